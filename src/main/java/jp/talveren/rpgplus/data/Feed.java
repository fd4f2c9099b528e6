/*
 * Abstract base for news feed entries that Jackson reads from JSON, choosing the subclass from the
 * "_explicitType" property by the names listed on the class. Subclasses supply the title, body,
 * action text, attacker name, portrait URL, outfit cache key and the action run for the entry. The
 * base gives defaults for image path, portrait flag and text colour. Each entry takes the
 * application's Resources when it is built, and isNew compares its date with a read time kept in
 * preferences.
 */
package jp.talveren.rpgplus.data;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.GameServices;

/**
 * Each line maps one "_explicitType" value to its subclass, so a new entry type needs both a
 * subclass and a line here before Jackson can build it.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "_explicitType")
@JsonSubTypes({@JsonSubTypes.Type(value = BattleLostFeedEntry.class, name = "newsfeed.BattleLostFeedEntry"),
        @JsonSubTypes.Type(value = BattleWonFeedEntry.class, name = "newsfeed.BattleWonFeedEntry"),
        @JsonSubTypes.Type(value = RobLostFeedEntry.class, name = "newsfeed.RobLostFeedEntry"),
        @JsonSubTypes.Type(value = RobWonFeedEntry.class, name = "newsfeed.RobWonFeedEntry"),
        @JsonSubTypes.Type(value = WallPostNewsFeedEntry.class, name = "newsfeed.WallPostNewsFeedEntry"),
        @JsonSubTypes.Type(value = AcBuildingStartFeedEntry.class, name = "newsfeed.AcBuildingStartFeedEntry"),
        @JsonSubTypes.Type(value = AcBuildingCompletedFeedEntry.class, name = "newsfeed.AcBuildingCompletedFeedEntry"),
        @JsonSubTypes.Type(value = AcMaterialStartFeedEntry.class, name = "newsfeed.AcMaterialStartFeedEntry"),
        @JsonSubTypes.Type(value = AcMaterialCompletedFeedEntry.class, name = "newsfeed.AcMaterialCompletedFeedEntry"),
        @JsonSubTypes.Type(value = AcResourceStartFeedEntry.class, name = "newsfeed.AcResourceStartFeedEntry"),
        @JsonSubTypes.Type(value = AcResourceCompletedFeedEntry.class, name = "newsfeed.AcResourceCompletedFeedEntry"),
        @JsonSubTypes.Type(value = AcResearchStartFeedEntry.class, name = "newsfeed.AcResearchStartFeedEntry"),
        @JsonSubTypes.Type(value = AcResearchCompletedFeedEntry.class, name = "newsfeed.AcResearchCompletedFeedEntry")})
public abstract class Feed {

    @JsonProperty("_explicitType")
    public String mExplicitType;

    @JsonProperty("consumed_items")
    public List<NewsConsumedItem> mConsumedItems;

    @JsonProperty("date")
    public Date mDate;

    // Set by the constructor, not from the payload.
    public Resources mResources;

    public Feed() {
        // Every entry, including those Jackson builds, reads resources from the application
        // object. RPGPlusApplication.context must be set before any feed is created.
        mResources = RPGPlusApplication.context.getResources();
    }

    // The activity arrives in a weak reference so an entry never keeps it alive, which means an
    // implementation must cope with get() returning null once the activity is gone.
    public abstract void performAction(WeakReference<Activity> activityWeakReference);

    public abstract String getBody();

    public abstract String getTitle();

    public abstract String getActionText();

    public abstract String getAttackerName();

    public abstract String getPortraitUrl();

    // Default for entries without an image of their own: an empty path.
    public String getImagePath() {
        return "";
    }

    public boolean isPortraitImage() {
        return true;
    }

    public List<NewsConsumedItem> getNewsConsumedItems() {
        return mConsumedItems;
    }

    public int getTextColor() {
        return Color.GREEN;
    }

    public abstract String getOutfitBaseCacheKey();

    /**
     * Is this a new news entry for the player?
     */
    public boolean isNew() {
        // With no stored "newsReadTime", the default of 0 makes every dated entry new.
        final long newsReadTime = GameServices.getUpdateManager().preferences.getLong("newsReadTime", 0L);
        return isNew(newsReadTime);
    }

    /**
     * Whether this entry is dated after the given read time.
     */
    public boolean isNew(final long newsReadTime) {
        // An undated entry is never new, and the comparison is strict: with a read time of 1000,
        // an entry dated 1000 ms is old and one dated 1001 ms is new.
        return mDate != null && mDate.getTime() > newsReadTime;
    }
}
