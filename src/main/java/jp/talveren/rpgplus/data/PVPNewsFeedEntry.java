/*
 * Describes a player-versus-player attack read from JSON and shows it as a news feed entry. The
 * attacker's image and outfit keys serve as the entry's portrait and outfit. The success flag
 * picks both the action label and what tapping the entry does: either opening the attack animation
 * against that rival, or returning a revenge request to the activity that started the current one.
 */
package jp.talveren.rpgplus.data;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

/**
 * Abstract base class, providing functionality common to all PVP attacks which appear in the news feed.
 */
public abstract class PVPNewsFeedEntry extends Feed {
    /**
     * True gives the news_attack label and opens the animation screen on tap; false gives
     * news_revenge and ends the current activity with a result.
     */
    @JsonProperty("success")
    public boolean mSuccess;
    @JsonProperty("attacker_id")
    public String  mAttackerId;
    @JsonProperty("attacker_username")
    public String  mAttackerUsername;
    @JsonProperty("attacker_outfit_base_cache_key")
    public String  mAttackerOutfitBaseCacheKey;
    @JsonProperty("attacker_image_base_cache_key")
    public String  mAttackerImageBaseCacheKey;
    @JsonProperty("attacker_level")
    public int     mAttackerLevel;
    @JsonProperty("times")
    public int     mTimes;
    @JsonProperty("area_id")
    public int     mAreaId;


    @Override
    public String getPortraitUrl() {
        return mAttackerImageBaseCacheKey;
    }


    @Override
    public String getOutfitBaseCacheKey() {
        return mAttackerOutfitBaseCacheKey;
    }

    /*
     * (non-Javadoc)
     * @see jp.talveren.rpgplus.data.Feed#getActionText()
     */
    @Override
    public String getActionText() {
        return mSuccess ? mResources.getString(R.string.news_attack) : mResources.getString(R.string.news_revenge);
    }

    /*
     * (non-Javadoc)
     * @see jp.talveren.rpgplus.data.Feed#performAction(java.lang.ref.WeakReference)
     */
    @Override
    public void performAction(WeakReference<Activity> activityRef) {
        // The activity is held weakly and may already be gone or closing, in which case the tap
        // does nothing.
        Activity a = activityRef.get();
        if (null != a && !a.isFinishing()) {
            if (mSuccess) {
                Intent intent = new Intent(a, AttackAnimationActivity.class);
                intent.putExtra("rivalId", mAttackerId);
                intent.putExtra("rivalImageUrl", mAttackerImageBaseCacheKey);
                intent.putExtra("rivalOutfit", mAttackerOutfitBaseCacheKey);
                intent.putExtra("rivalName", mAttackerUsername);
                intent.putExtra("rivalLevel", mAttackerLevel);
                intent.putExtra("fromMore", false);
                intent.putExtra("showAnimation", true);
                // Request code 1337 routes the animation screen's outcome back to this activity's
                // onActivityResult.
                a.startActivityForResult(intent, 1337);
            } else {
                // Hand the revenge request back to the calling activity
                Intent intent = new Intent();
                intent.putExtra("jp.talveren.rpgplus.extras.type", 17);
                intent.putExtra("jp.talveren.rpgplus.extras.rivalId", mAttackerId);
                // The result has to be set before finish, so that the activity which started this
                // one for a result receives code 1005 together with both extras.
                a.setResult(1005, intent);
                a.finish();
            }
        }
    }
}
