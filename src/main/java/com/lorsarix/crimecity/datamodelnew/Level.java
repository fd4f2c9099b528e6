/*
 * Holds one row of per-level tuning values. The constructor reads each value by column from a
 * DataSource, and writeTo puts each one back into a DataOutputSource. Every field is final and set
 * only in the constructor, so an instance does not change once built. The two methods name the
 * same columns in the same order. writeTo also adds a VERSION column that the constructor never
 * reads, so adding a field means adding both a read and a put.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbLevel;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

/**
 * The super(ds) call must come first, as Java requires. It hands the same DataSource to Data
 * before any field here is read from it.
 */
public class Level extends Data {

    /**
     * mId and mLevel come from separate columns, ID and LEVEL, so the row key and the level number
     * are kept apart and need not be equal.
     */
    public final int mId;
    public final int mLevel;
    /**
     * The increment and the running total are stored exactly as read. Nothing here checks that a
     * total equals the sum of the increments across levels.
     */
    public final int mExpIncrement;
    public final int mExpTotal;
    public final int mRecommendedMafiaSize;
    public final int mRecommendedEnergy;
    public final int mRecommendedStamina;
    public final int mAveragePlayerMaxEnergy;
    public final int mAveragePlayerMaxStamina;
    public final int mAverageJobEnergyCost;
    public final int mAverageJobMoneyPayout;
    public final int mAverageFightStaminaCost;
    /**
     * Each Min/Max pair is copied as two independent ints. No check here keeps the minimum at or
     * below the maximum, so any caller drawing from such a range relies on the data for that.
     */
    public final int mMinRespectDropAmount;
    public final int mMaxRespectDropAmount;
    public final int mMinMoneyDropAmount;
    public final int mMaxMoneyDropAmount;
    public final int mMinFightXp;
    public final int mMaxFightXp;
    public final int mMinMafiaBattleList;
    public final int mMaxMafiaBattleList;
    public final int mMaxMoneyLossAmount;
    public final int mFightCapBattleList;
    public final int mFightCapHours;
    public final int mFightCapGame;
    /**
     * These three values are floats, read with getFloat and written through the float overload of
     * put. Changing the type of one means changing both the read and the write together.
     */
    public final float mPvpAttackScale;
    public final float mPvpDefenseScale;
    public final float mRespectDropChance;
    public final int mHealCostPerHp;
    /**
     * This is the only boolean in the row, read with getBoolean and written through the boolean
     * put.
     */
    public final boolean mIsJobConstant;

    /**
     * Reads every column by name from ds. The order of the reads does not matter, since each one
     * sets its own final field exactly once.
     */
    public Level(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbLevel.COLUMNS.ID);
        mLevel = ds.getInt(DbLevel.COLUMNS.LEVEL);
        mExpIncrement = ds.getInt(DbLevel.COLUMNS.EXP_INCREMENT);
        mExpTotal = ds.getInt(DbLevel.COLUMNS.EXP_TOTAL);
        mRecommendedMafiaSize = ds.getInt(DbLevel.COLUMNS.RECOMMENDED_MAFIA_SIZE);
        mRecommendedEnergy = ds.getInt(DbLevel.COLUMNS.RECOMMENDED_ENERGY);
        mRecommendedStamina = ds.getInt(DbLevel.COLUMNS.RECOMMENDED_STAMINA);
        mAveragePlayerMaxEnergy = ds.getInt(DbLevel.COLUMNS.AVERAGE_PLAYER_MAX_ENERGY);
        mAveragePlayerMaxStamina = ds.getInt(DbLevel.COLUMNS.AVERAGE_PLAYER_MAX_STAMINA);
        mAverageJobEnergyCost = ds.getInt(DbLevel.COLUMNS.AVERAGE_JOB_ENERGY_COST);
        mAverageJobMoneyPayout = ds.getInt(DbLevel.COLUMNS.AVERAGE_JOB_MONEY_PAYOUT);
        mAverageFightStaminaCost = ds.getInt(DbLevel.COLUMNS.AVERAGE_FIGHT_STAMINA_COST);
        mMinRespectDropAmount = ds.getInt(DbLevel.COLUMNS.MIN_RESPECT_DROP_AMOUNT);
        mMaxRespectDropAmount = ds.getInt(DbLevel.COLUMNS.MAX_RESPECT_DROP_AMOUNT);
        mMinMoneyDropAmount = ds.getInt(DbLevel.COLUMNS.MIN_MONEY_DROP_AMOUNT);
        mMaxMoneyDropAmount = ds.getInt(DbLevel.COLUMNS.MAX_MONEY_DROP_AMOUNT);
        mMinFightXp = ds.getInt(DbLevel.COLUMNS.MIN_FIGHT_XP);
        mMaxFightXp = ds.getInt(DbLevel.COLUMNS.MAX_FIGHT_XP);
        mMinMafiaBattleList = ds.getInt(DbLevel.COLUMNS.MIN_MAFIA_BATTLE_LIST);
        mMaxMafiaBattleList = ds.getInt(DbLevel.COLUMNS.MAX_MAFIA_BATTLE_LIST);
        mMaxMoneyLossAmount = ds.getInt(DbLevel.COLUMNS.MAX_MONEY_LOSS_AMOUNT);
        mFightCapBattleList = ds.getInt(DbLevel.COLUMNS.FIGHT_CAP_BATTLE_LIST);
        mFightCapHours = ds.getInt(DbLevel.COLUMNS.FIGHT_CAP_HOURS);
        mFightCapGame = ds.getInt(DbLevel.COLUMNS.FIGHT_CAP_GAME);
        mPvpAttackScale = ds.getFloat(DbLevel.COLUMNS.PVP_ATTACK_SCALE);
        mPvpDefenseScale = ds.getFloat(DbLevel.COLUMNS.PVP_DEFENSE_SCALE);
        mRespectDropChance = ds.getFloat(DbLevel.COLUMNS.RESPECT_DROP_CHANCE);
        mHealCostPerHp = ds.getInt(DbLevel.COLUMNS.HEAL_COST_PER_HP);
        mIsJobConstant = ds.getBoolean(DbLevel.COLUMNS.IS_JOB_CONSTANT);
    }

    /**
     * Puts each field under the same column constant it was read from, one for one. The output row
     * therefore carries the same column set the constructor consumes, plus VERSION.
     */
    @Override
    public void writeTo(DataOutputSource dos, String version) {
        dos.put(DbLevel.COLUMNS.ID, mId);
        dos.put(DbLevel.COLUMNS.LEVEL, mLevel);
        dos.put(DbLevel.COLUMNS.EXP_INCREMENT, mExpIncrement);
        dos.put(DbLevel.COLUMNS.EXP_TOTAL, mExpTotal);
        dos.put(DbLevel.COLUMNS.RECOMMENDED_MAFIA_SIZE, mRecommendedMafiaSize);
        dos.put(DbLevel.COLUMNS.RECOMMENDED_ENERGY, mRecommendedEnergy);
        dos.put(DbLevel.COLUMNS.RECOMMENDED_STAMINA, mRecommendedStamina);
        dos.put(DbLevel.COLUMNS.AVERAGE_PLAYER_MAX_ENERGY, mAveragePlayerMaxEnergy);
        dos.put(DbLevel.COLUMNS.AVERAGE_PLAYER_MAX_STAMINA, mAveragePlayerMaxStamina);
        dos.put(DbLevel.COLUMNS.AVERAGE_JOB_ENERGY_COST, mAverageJobEnergyCost);
        dos.put(DbLevel.COLUMNS.AVERAGE_JOB_MONEY_PAYOUT, mAverageJobMoneyPayout);
        dos.put(DbLevel.COLUMNS.AVERAGE_FIGHT_STAMINA_COST, mAverageFightStaminaCost);
        dos.put(DbLevel.COLUMNS.MIN_RESPECT_DROP_AMOUNT, mMinRespectDropAmount);
        dos.put(DbLevel.COLUMNS.MAX_RESPECT_DROP_AMOUNT, mMaxRespectDropAmount);
        dos.put(DbLevel.COLUMNS.MIN_MONEY_DROP_AMOUNT, mMinMoneyDropAmount);
        dos.put(DbLevel.COLUMNS.MAX_MONEY_DROP_AMOUNT, mMaxMoneyDropAmount);
        dos.put(DbLevel.COLUMNS.MIN_FIGHT_XP, mMinFightXp);
        dos.put(DbLevel.COLUMNS.MAX_FIGHT_XP, mMaxFightXp);
        dos.put(DbLevel.COLUMNS.MIN_MAFIA_BATTLE_LIST, mMinMafiaBattleList);
        dos.put(DbLevel.COLUMNS.MAX_MAFIA_BATTLE_LIST, mMaxMafiaBattleList);
        dos.put(DbLevel.COLUMNS.MAX_MONEY_LOSS_AMOUNT, mMaxMoneyLossAmount);
        dos.put(DbLevel.COLUMNS.FIGHT_CAP_BATTLE_LIST, mFightCapBattleList);
        dos.put(DbLevel.COLUMNS.FIGHT_CAP_HOURS, mFightCapHours);
        dos.put(DbLevel.COLUMNS.FIGHT_CAP_GAME, mFightCapGame);
        dos.put(DbLevel.COLUMNS.PVP_ATTACK_SCALE, mPvpAttackScale);
        dos.put(DbLevel.COLUMNS.PVP_DEFENSE_SCALE, mPvpDefenseScale);
        dos.put(DbLevel.COLUMNS.RESPECT_DROP_CHANCE, mRespectDropChance);
        dos.put(DbLevel.COLUMNS.HEAL_COST_PER_HP, mHealCostPerHp);
        dos.put(DbLevel.COLUMNS.IS_JOB_CONSTANT, mIsJobConstant);
        // version comes from the caller, not from a field, because the constructor never reads
        // VERSION. Each write stamps the row with whatever version is passed in.
        dos.put(DbLevel.COLUMNS.VERSION, version);
    }
}
