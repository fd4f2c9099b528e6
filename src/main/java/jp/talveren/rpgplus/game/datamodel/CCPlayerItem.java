/*
 * Mirrors the player's items into a static lookup keyed by item id, attaching each entry's
 * game-data Item definition. updateItems rebuilds the whole table from a raw list, so readers of
 * sPlayerItemSparseArray see only the items from the latest call.
 */
package jp.talveren.rpgplus.game.datamodel;

import android.util.SparseArray;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Item;
import jp.talveren.rpgplus.data.PlayerItem;

import unnamed.GameData;

public class CCPlayerItem {

    // Player items keyed by item id.
    public static SparseArray<CCPlayerItem> sPlayerItemSparseArray = new SparseArray<CCPlayerItem>();

    public String _explicitType;

    public int mId;
    public int mItemId;
    public int mQuantity;

    public int mDatabaseId;

    public int mUniqueId;

    public String mPlayerId;

    public Object mPayload;

    public String mTimeCreated;

    public String mTimeUpdated;

    public int mVersion;

    public Item mItem;

    public CCPlayerItem() {
        super();
    }

    /**
     * Copies the raw fields but leaves mItem null; updateItems attaches it afterwards.
     */
    public CCPlayerItem(PlayerItem rawPlayerItem) {
        _explicitType = rawPlayerItem.explicitType;

        mItemId = rawPlayerItem.mItemId;
        mQuantity = (int) rawPlayerItem.mQuantity;

        mId = rawPlayerItem.id;
        mDatabaseId = rawPlayerItem.databaseId;
        mUniqueId = rawPlayerItem.uniqueId;
        mPlayerId = rawPlayerItem.playerId;
        mPayload = rawPlayerItem.payload;
        mTimeCreated = rawPlayerItem.timeCreated;
        mTimeUpdated = rawPlayerItem.timeUpdated;
        mVersion = rawPlayerItem.version;
    }

    @Override
    public String toString(){
        String returnString = "CCPlayerItem [ id=" + mItemId + " quantity="+mQuantity+"]";
        return returnString;
    }

    public static void updateItems(ArrayList<PlayerItem> rawItems){
        // The table is cleared first, so a null or empty list leaves it empty rather than stale.
        sPlayerItemSparseArray.clear();

        if(rawItems != null && rawItems.size() > 0){
            for(PlayerItem rawItem : rawItems){
                CCPlayerItem newItem = new CCPlayerItem(rawItem);

                Item dataItem = GameData.getInstance().get(Item.class, newItem.mItemId);

                // Entries with no game-data definition, or with a quantity of zero or less, are
                // dropped. When an item id repeats, the later entry replaces the earlier one.
                if(dataItem != null && newItem.mQuantity > 0){
                    newItem.mItem = dataItem;
                    sPlayerItemSparseArray.put(newItem.mItemId, newItem);
                }
            }
        }
    }
}
