/*
 * The base for alliance city news feed entries. By default it returns empty strings, NO_ITEM_ID
 * for both item and building ids, a non-portrait image and a generic title. Subclasses override
 * the body, image, title and ids. producedItem and acBuildingName are filled through setters, and
 * subclasses read them when they build their text. The action sets a result code on the activity
 * that holds the entry and then finishes that activity.
 */
package jp.talveren.rpgplus.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.ResourceIds;

public class AcFeed extends Feed {

    /**
     * A -1 sentinel, returned by both getItemId and getAcBuildingId when an entry names no item or
     * building.
     */
    public static final int NO_ITEM_ID = -1;

    /**
     * Result code that the finishing activity hands back to its caller, for that caller to act on.
     */
    public static final int RESULT_GOTO_ACMAP = 300;
    public Item producedItem;
    public String acBuildingName;

    @Override
    public String getActionText() {
        return mResources.getString(ResourceIds.getString("ac_newsfeed_action"));
    }

    @Override
    public String getOutfitBaseCacheKey() {
        return "";
    }

    public int getItemId() {
        return NO_ITEM_ID;
    }

    @Override
    public String getImagePath() {
        return "";
    }

    public int getAcBuildingId() {
        return NO_ITEM_ID;
    }

    @Override
    public String getAttackerName() {
        return "";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public boolean isPortraitImage() {
        return false;
    }

    @Override
    public String getPortraitUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return mResources.getString(ResourceIds.getString("ac_newsfeed_entry_title"));
    }

    @Override
    public void performAction(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.setResult(RESULT_GOTO_ACMAP);
            activity.finish();
        }
    }

    public void setAcBuildingName(String acBuildingName) {
        this.acBuildingName = acBuildingName;
    }
    
    public void setProducedItem(Item producedItem) {
    	this.producedItem = producedItem;
    }
}
