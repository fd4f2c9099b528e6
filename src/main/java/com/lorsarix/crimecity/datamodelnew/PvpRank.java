/*
 * Holds one PvP rank row, read once from a DataSource and written back by writeTo with a version.
 * The row holds names, level and power thresholds, rewards and battle-point figures. The
 * constructor also resolves mItemUnlockId into an NpcOutfit through the same DataSource, so that
 * lookup runs every time a rank is built. writeTo stores only the id and not the outfit object,
 * which is looked up again on the next read.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbPvpRank;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class PvpRank extends Data {

    public final int mId;
    public final String mTierName;

    public final String mRankName, mBaseCacheKey;

    /**
     * These level fields are read as plain ints with no range checks, so how they relate to each
     * other depends on the source data.
     */
    public final int mLevel;
    public final int mLevelNeeded;
    public final int mPowerNeeded;
    public final int mMinDropLevel;
    public final int mMaxRiseLevel;

    public final int mRespectReward;
    public final int mMoneyReward;
    public final int mGoldReward;
    public final int mExpReward;

    public final int mBattlePointsIncrement;
    public final int mBattlePointsTotal;

    public final int mItemUnlockId;
    /**
     * Filled from mItemUnlockId during construction rather than from a column of its own. What it
     * holds when no outfit has that id depends on getObjectFromId.
     */
    public final NpcOutfit mNpcOutfit;

    public PvpRank(DataSource dataSource) {
        super(dataSource);

        mId = dataSource.getInt(DbPvpRank.COLUMNS.ID);
        mTierName = dataSource.getString(DbPvpRank.COLUMNS.TIER_NAME);
        mRankName = dataSource.getString(DbPvpRank.COLUMNS.RANK_NAME);
        mBaseCacheKey = dataSource.getString(DbPvpRank.COLUMNS.BASE_CACHE_KEY);
        mLevel = dataSource.getInt(DbPvpRank.COLUMNS.LEVEL);
        mLevelNeeded = dataSource.getInt(DbPvpRank.COLUMNS.LEVEL_NEEDED);
        mPowerNeeded = dataSource.getInt(DbPvpRank.COLUMNS.POWER_NEEDED);
        mMinDropLevel = dataSource.getInt(DbPvpRank.COLUMNS.MIN_DROP_LEVEL);
        mMaxRiseLevel = dataSource.getInt(DbPvpRank.COLUMNS.MAX_RISE_LEVEL);
        mRespectReward = dataSource.getInt(DbPvpRank.COLUMNS.RESPECT_REWARD);
        mMoneyReward = dataSource.getInt(DbPvpRank.COLUMNS.MONEY_REWARD);
        mGoldReward = dataSource.getInt(DbPvpRank.COLUMNS.GOLD_REWARD);
        mExpReward = dataSource.getInt(DbPvpRank.COLUMNS.EXP_REWARD);
        mBattlePointsIncrement = dataSource.getInt(DbPvpRank.COLUMNS.BATTLE_POINTS_INCREMENT);
        mBattlePointsTotal = dataSource.getInt(DbPvpRank.COLUMNS.BATTLE_POINTS_TOTAL);
        // Must be assigned before mNpcOutfit, because the next line passes it as the id to look
        // up. For example, an ITEM_UNLOCK_ID of 12 fetches the NpcOutfit with id 12.
        mItemUnlockId = dataSource.getInt(DbPvpRank.COLUMNS.ITEM_UNLOCK_ID);
        mNpcOutfit = dataSource.getObjectFromId(NpcOutfit.class, mItemUnlockId);
    }

    /**
     * Mirrors the constructor column by column. mNpcOutfit has no column, so on the next read it
     * is rebuilt from ITEM_UNLOCK_ID.
     */
    @Override
    public void writeTo(DataOutputSource dataOutput, String version) {
        dataOutput.put(DbPvpRank.COLUMNS.ID, mId);
        dataOutput.put(DbPvpRank.COLUMNS.TIER_NAME, mTierName);
        dataOutput.put(DbPvpRank.COLUMNS.RANK_NAME, mRankName);
        dataOutput.put(DbPvpRank.COLUMNS.BASE_CACHE_KEY, mBaseCacheKey);
        dataOutput.put(DbPvpRank.COLUMNS.LEVEL, mLevel);
        dataOutput.put(DbPvpRank.COLUMNS.LEVEL_NEEDED, mLevelNeeded);
        dataOutput.put(DbPvpRank.COLUMNS.POWER_NEEDED, mPowerNeeded);
        dataOutput.put(DbPvpRank.COLUMNS.MIN_DROP_LEVEL, mMinDropLevel);
        dataOutput.put(DbPvpRank.COLUMNS.MAX_RISE_LEVEL, mMaxRiseLevel);
        dataOutput.put(DbPvpRank.COLUMNS.RESPECT_REWARD, mRespectReward);
        dataOutput.put(DbPvpRank.COLUMNS.MONEY_REWARD, mMoneyReward);
        dataOutput.put(DbPvpRank.COLUMNS.GOLD_REWARD, mGoldReward);
        dataOutput.put(DbPvpRank.COLUMNS.EXP_REWARD, mExpReward);
        dataOutput.put(DbPvpRank.COLUMNS.BATTLE_POINTS_INCREMENT, mBattlePointsIncrement);
        dataOutput.put(DbPvpRank.COLUMNS.BATTLE_POINTS_TOTAL, mBattlePointsTotal);
        dataOutput.put(DbPvpRank.COLUMNS.ITEM_UNLOCK_ID, mItemUnlockId);
        dataOutput.put(DbPvpRank.COLUMNS.VERSION, version);
    }
}
