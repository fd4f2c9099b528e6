/*
 * Holds one loot group row: id, name, an integer drop chance and an availability flag. It is read
 * from a DataSource and written back by writeTo under the same columns, plus the caller's version.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroup;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class LootGroup extends Data {

    public final int mId;
    public final String mName;
    /**
     * The drop chance is an int here, unlike LockBox's float drop rate, and it is read and written
     * with the int accessors.
     */
    public final int mDropChance;
    public final boolean mIsAvailable;

    public LootGroup(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbLootGroup.COLUMNS.ID);
        mName = ds.getString(DbLootGroup.COLUMNS.NAME);
        mDropChance = ds.getInt(DbLootGroup.COLUMNS.DROP_CHANCE);
        mIsAvailable = ds.getBoolean(DbLootGroup.COLUMNS.IS_AVAILABLE);
    }

    @Override
    public void writeTo(DataOutputSource dos, String version) {
        dos.put(DbLootGroup.COLUMNS.ID, mId);
        dos.put(DbLootGroup.COLUMNS.NAME, mName);
        dos.put(DbLootGroup.COLUMNS.DROP_CHANCE, mDropChance);
        dos.put(DbLootGroup.COLUMNS.IS_AVAILABLE, mIsAvailable);
        dos.put(DbLootGroup.COLUMNS.VERSION, version);
    }
}
