/*
 * Ties a loot group to a job for a range of player levels and an action type, with a flag for the
 * first A/B test group. The constructor reads the ids and turns them into LootGroup and Job
 * objects via getObjectFromId. writeTo writes back only the ids, the level bounds, the action type
 * and the flag, plus the caller's version.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroupLocation;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class LootGroupLocation extends Data {

    public final int mId;
    public final int mLootGroupId;
    public final LootGroup mLootGroup;
    public final int mJobId;
    public final Job mJob;
    /**
     * Both level bounds are stored as read. Nothing here checks their order, and nothing here says
     * whether they are inclusive.
     */
    public final int mMinLevel;
    public final int mMaxLevel;
    public final String mActionType;
    public final boolean mIsInFirstAbTestGroup;

    public LootGroupLocation(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbLootGroupLocation.COLUMNS.ID);
        mLootGroupId = ds.getInt(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID);
        // mLootGroupId is assigned on the line above, which it must be because it is the lookup
        // key. mJobId precedes the Job lookup in the same way.
        mLootGroup = ds.getObjectFromId(LootGroup.class, mLootGroupId);
        mJobId = ds.getInt(DbLootGroupLocation.COLUMNS.JOB_ID);
        mJob = ds.getObjectFromId(Job.class, mJobId);
        mMinLevel = ds.getInt(DbLootGroupLocation.COLUMNS.MIN_LEVEL);
        mMaxLevel = ds.getInt(DbLootGroupLocation.COLUMNS.MAX_LEVEL);
        mActionType = ds.getString(DbLootGroupLocation.COLUMNS.ACTION_TYPE);
        mIsInFirstAbTestGroup = ds.getBoolean(DbLootGroupLocation.COLUMNS.IS_IN_FIRST_AB_TEST_GROUP);
    }

    @Override
    public void writeTo(DataOutputSource dos, String version) {
        // Only the ids go out. The resolved mLootGroup and mJob objects are dropped, so a reader
        // has to look them up again from the ids.
        dos.put(DbLootGroupLocation.COLUMNS.ID, mId);
        dos.put(DbLootGroupLocation.COLUMNS.LOOT_GROUP_ID, mLootGroupId);
        dos.put(DbLootGroupLocation.COLUMNS.JOB_ID, mJobId);
        dos.put(DbLootGroupLocation.COLUMNS.MIN_LEVEL, mMinLevel);
        dos.put(DbLootGroupLocation.COLUMNS.MAX_LEVEL, mMaxLevel);
        dos.put(DbLootGroupLocation.COLUMNS.ACTION_TYPE, mActionType);
        dos.put(DbLootGroupLocation.COLUMNS.IS_IN_FIRST_AB_TEST_GROUP, mIsInFirstAbTestGroup);
        dos.put(DbLootGroupLocation.COLUMNS.VERSION, version);
    }
}
