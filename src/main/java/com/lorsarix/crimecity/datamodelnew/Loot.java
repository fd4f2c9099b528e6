/*
 * Holds one loot entry: the item it grants, its type, tag, availability, weight, quantity and the
 * loot group it belongs to. The constructor also turns ITEM_ID and LOOT_GROUP_ID into Item and
 * LootGroup objects through getObjectFromId. writeTo puts back only the ids and plain columns,
 * plus the caller's version.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbLoot;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class Loot extends Data {

    public final int mId;
    public final int mItemId;
    public final Item mItem;
    public final String mLootType;
    public final String mTag;
    public final boolean mIsAvailable;
    public final int mLootWeight;
    public final int mQuantity;
    public final int mLootGroupId;
    public final LootGroup mLootGroup;

    public Loot(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbLoot.COLUMNS.ID);
        mItemId = ds.getInt(DbLoot.COLUMNS.ITEM_ID);
        // mItemId must be assigned before this call because it is the key passed in. mLootGroupId
        // likewise precedes the LootGroup lookup below.
        mItem = ds.getObjectFromId(Item.class, mItemId);
        mLootType = ds.getString(DbLoot.COLUMNS.LOOT_TYPE);
        mTag = ds.getString(DbLoot.COLUMNS.TAG);
        mIsAvailable = ds.getBoolean(DbLoot.COLUMNS.IS_AVAILABLE);
        mLootWeight = ds.getInt(DbLoot.COLUMNS.LOOT_WEIGHT);
        mQuantity = ds.getInt(DbLoot.COLUMNS.QUANTITY);
        mLootGroupId = ds.getInt(DbLoot.COLUMNS.LOOT_GROUP_ID);
        mLootGroup = ds.getObjectFromId(LootGroup.class, mLootGroupId);
    }

    @Override
    public void writeTo(DataOutputSource dos, String version) {
        // The resolved mItem and mLootGroup are not written, so only their ids persist in the
        // output row.
        dos.put(DbLoot.COLUMNS.ID, mId);
        dos.put(DbLoot.COLUMNS.ITEM_ID, mItemId);
        dos.put(DbLoot.COLUMNS.LOOT_TYPE, mLootType);
        dos.put(DbLoot.COLUMNS.TAG, mTag);
        dos.put(DbLoot.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dos.put(DbLoot.COLUMNS.LOOT_WEIGHT, mLootWeight);
        dos.put(DbLoot.COLUMNS.QUANTITY, mQuantity);
        dos.put(DbLoot.COLUMNS.LOOT_GROUP_ID, mLootGroupId);
        dos.put(DbLoot.COLUMNS.VERSION, version);
    }
}
