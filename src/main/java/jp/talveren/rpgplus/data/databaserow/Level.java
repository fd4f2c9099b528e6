/*
 * Holds one row of the level table as an immutable value of thirty public final fields. The nested
 * ColumnName enum maps each constant to its column name, PROJECTION lists those names in enum
 * declaration order so that array position and ordinal coincide, and the two constructors either
 * zero every field or copy thirty caller values in that same order. The numeric types vary by
 * column: the experience amounts are long, rate, scale and average columns are float, and the rest
 * are int, so each constructor parameter must keep the type of its field.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Represents a specific level (row) in a game's level table.
 */
public class Level extends DatabaseRow {
    /**
     * If rows are serialized, Java serialization checks this value against the stream's; changing
     * it makes earlier serialized Level objects fail to load.
     */
    public static final long serialVersionUID = -4005996775987429315L;

    // Table Name
    public static final String TABLE_NAME = "level";
    /**
     * Android content-provider MIME type for a set of level rows; CONTENT_ITEM_TYPE names the
     * single-row form.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/level";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.level";

    // Used to identify columns.
    public enum ColumnName {
        /**
         * Constant order is significant: each ordinal is the column's position in PROJECTION, so
         * new constants belong at the end to keep earlier positions stable.
         */
        ID("id"),
        LEVEL("level"),
        EXP_INCREMENT("exp_increment"),
        EXP_TOTAL("exp_total"),
        RESPECT_DROP_CHANCE("respect_drop_chance"),
        MIN_MAFIA_BATTLE_LIST("min_mafia_battle_list"),
        MAX_MAFIA_BATTLE_LIST("max_mafia_battle_list"),
        MIN_RESPECT_DROP_AMOUNT("min_respect_drop_amount"),
        MAX_RESPECT_DROP_AMOUNT("max_respect_drop_amount"),
        MAX_MONEY_DROP_AMOUNT("max_money_drop_amount"),
        MAX_MONEY_LOSS_AMOUNT("max_money_loss_amount"),
        FIGHT_CAP_HOURS("fight_cap_hours"),
        FIGHT_CAP_BATTLE_LIST("fight_cap_battle_list"),
        FIGHT_CAP_GAME("fight_cap_game"),
        FIGHT_XP_MIN("fight_xp_min"),
        FIGHT_XP_MAX("fight_xp_max"),
        HEAL_COST_PER_HP("heal_cost_per_hp"),
        PVP_ATTACK_SCALE("pvp_attack_scale"),
        PVP_DEFENSE_SCALE("pvp_defense_scale"),
        AVG_JOB_ENERGY_COST("avg_job_energy_cost"),
        AVG_FIGHT_STAMINA_COST("avg_fight_stamina_cost"),
        AVG_JOB_MONEY_PAYOUT("avg_job_money_payout"),
        AVG_PLAYER_MAX_ENERGY("avg_player_max_energy"),
        AVG_PLAYER_MAX_STAMINA("avg_player_max_stamina"),
        RECOMMENDED_MAFIA_SIZE("recommended_mafia_size"),
        RECOMMENDED_ENERGY("recommended_energy"),
        RECOMMENDED_STAMINA("recommended_stamina"),
        JOB_CONSTANT("job_constant"),
        MAX_HEALTH("max_health"),
        HEALTH_REFILL_PER_MINUTE("health_refill_per_minute");

        /**
         * Read both directly and through getName(); the enum's built-in name() still returns the
         * Java constant name such as EXP_TOTAL, not exp_total.
         */
        public final String name;

        /**
         * Only records the literal column text; enum constructors are implicitly private, so no
         * other code can create further constants.
         */
        ColumnName(final String columnName) {
            name = columnName;
        }

        // Return the name of the column
        public String getName() {
            return name;
        }
    }

    // Names of all columns of a row
    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.LEVEL.getName(),
            ColumnName.EXP_INCREMENT.getName(), ColumnName.EXP_TOTAL.getName(),
            ColumnName.RESPECT_DROP_CHANCE.getName(), ColumnName.MIN_MAFIA_BATTLE_LIST.getName(),
            ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), ColumnName.MIN_RESPECT_DROP_AMOUNT.getName(),
            ColumnName.MAX_RESPECT_DROP_AMOUNT.getName(), ColumnName.MAX_MONEY_DROP_AMOUNT.getName(),
            ColumnName.MAX_MONEY_LOSS_AMOUNT.getName(), ColumnName.FIGHT_CAP_HOURS.getName(),
            ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), ColumnName.FIGHT_CAP_GAME.getName(),
            ColumnName.FIGHT_XP_MIN.getName(), ColumnName.FIGHT_XP_MAX.getName(),
            ColumnName.HEAL_COST_PER_HP.getName(), ColumnName.PVP_ATTACK_SCALE.getName(),
            ColumnName.PVP_DEFENSE_SCALE.getName(), ColumnName.AVG_JOB_ENERGY_COST.getName(),
            ColumnName.AVG_FIGHT_STAMINA_COST.getName(), ColumnName.AVG_JOB_MONEY_PAYOUT.getName(),
            ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), ColumnName.AVG_PLAYER_MAX_STAMINA.getName(),
            ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), ColumnName.RECOMMENDED_ENERGY.getName(),
            ColumnName.RECOMMENDED_STAMINA.getName(), ColumnName.JOB_CONSTANT.getName(),
            ColumnName.MAX_HEALTH.getName(), ColumnName.HEALTH_REFILL_PER_MINUTE.getName()};

    public final int mId; // For database key
    public final int mLevel; // Player's level
    /**
     * Stored as long, unlike most counters here, so experience values above 2,147,483,647 are kept
     * without int overflow.
     */
    public final long mExpIncrement;
    public final long mExpTotal;
    /**
     * Held as a float; this class does not constrain it to 0..1 or to any other range.
     */
    public final float mRespectDropChance;
    /**
     * Min and max pairs such as this one and mMaxMafiaBattleList are stored independently; nothing
     * here enforces min not exceeding max.
     */
    public final int mMinMafiaBattleList;
    public final int mMaxMafiaBattleList;
    public final int mMinRespectDropAmount;
    public final int mMaxRespectDropAmount;
    public final int mMaxMoneyDropAmount;
    public final int mMaxMoneyLossAmount;
    /**
     * This and the two fight cap fields after it are plain ints copied as given; this class
     * performs no conversion or time arithmetic with them.
     */
    public final int mFightCapHours;
    public final int mFightCapBattleList;
    public final int mFightCapGame;
    public final float mFightXpMin;
    public final float mFightXpMax;
    public final int mHealCostPerHp; // The cost of healing 1 HP
    /**
     * Float scale factors copied verbatim; a default Level leaves them at 0, so any product with
     * them taken from a default row is 0.
     */
    public final float mPvpAttackScale;
    public final float mPvpDefenseScale;
    /**
     * The avg_ and recommended_ columns are stored as read, float for the averages and int for the
     * recommendations; none is derived from other fields in this class.
     */
    public final float mAvgJobEnergyCost;
    public final float mAvgFightStaminaCost;
    public final float mAvgJobMoneyPayout;
    public final float mAvgPlayerMaxEnergy;
    public final float mAvgPlayerMaxStamina;
    public final int mRecommendedMafiaSize;
    public final int mRecommendedEnergy;
    public final int mRecommendedStamina;
    public final int mJobConstant;
    public final int mMaxHealth; // The maximum health a player can have
    public final int mHealthRefillPerMinute;

    /**
     * Zero default for every field; with no String fields in this table, a default Level holds no
     * null references.
     */
    public Level() {
        mId = 0;
        mLevel = 0;
        mExpIncrement = 0;
        mExpTotal = 0;
        mRespectDropChance = 0;
        mMinMafiaBattleList = 0;
        mMaxMafiaBattleList = 0;
        mMinRespectDropAmount = 0;
        mMaxRespectDropAmount = 0;
        mMaxMoneyDropAmount = 0;
        mMaxMoneyLossAmount = 0;
        mFightCapHours = 0;
        mFightCapBattleList = 0;
        mFightCapGame = 0;
        mFightXpMin = 0;
        mFightXpMax = 0;
        mHealCostPerHp = 0;
        mPvpAttackScale = 0;
        mPvpDefenseScale = 0;
        mAvgJobEnergyCost = 0;
        mAvgFightStaminaCost = 0;
        mAvgJobMoneyPayout = 0;
        mAvgPlayerMaxEnergy = 0;
        mAvgPlayerMaxStamina = 0;
        mRecommendedMafiaSize = 0;
        mRecommendedEnergy = 0;
        mRecommendedStamina = 0;
        mJobConstant = 0;
        mMaxHealth = 0;
        mHealthRefillPerMinute = 0;
    }

    /**
     * Thirty parameters in PROJECTION order, each named like its field, so the assignments need
     * this.; swapping two same-typed neighbours such as mFightXpMin and mFightXpMax still
     * compiles, so callers must match the order exactly.
     */
    public Level(final int mId, final int mLevel, final long mExpIncrement, final long mExpTotal,
                 final float mRespectDropChance, final int mMinMafiaBattleList,
                 final int mMaxMafiaBattleList, final int mMinRespectDropAmount,
                 final int mMaxRespectDropAmount, final int mMaxMoneyDropAmount,
                 final int mMaxMoneyLossAmount, final int mFightCapHours,
                 final int mFightCapBattleList, final int mFightCapGame, final float mFightXpMin,
                 final float mFightXpMax, final int mHealCostPerHp, final float mPvpAttackScale,
                 final float mPvpDefenseScale, final float mAvgJobEnergyCost,
                 final float mAvgFightStaminaCost, final float mAvgJobMoneyPayout,
                 final float mAvgPlayerMaxEnergy, final float mAvgPlayerMaxStamina,
                 final int mRecommendedMafiaSize, final int mRecommendedEnergy,
                 final int mRecommendedStamina, final int mJobConstant, final int mMaxHealth,
                 final int mHealthRefillPerMinute) {
        this.mId = mId;
        this.mLevel = mLevel;
        this.mExpIncrement = mExpIncrement;
        this.mExpTotal = mExpTotal;
        this.mRespectDropChance = mRespectDropChance;
        this.mMinMafiaBattleList = mMinMafiaBattleList;
        this.mMaxMafiaBattleList = mMaxMafiaBattleList;
        this.mMinRespectDropAmount = mMinRespectDropAmount;
        this.mMaxRespectDropAmount = mMaxRespectDropAmount;
        this.mMaxMoneyDropAmount = mMaxMoneyDropAmount;
        this.mMaxMoneyLossAmount = mMaxMoneyLossAmount;
        this.mFightCapHours = mFightCapHours;
        this.mFightCapBattleList = mFightCapBattleList;
        this.mFightCapGame = mFightCapGame;
        this.mFightXpMin = mFightXpMin;
        this.mFightXpMax = mFightXpMax;
        this.mHealCostPerHp = mHealCostPerHp;
        this.mPvpAttackScale = mPvpAttackScale;
        this.mPvpDefenseScale = mPvpDefenseScale;
        this.mAvgJobEnergyCost = mAvgJobEnergyCost;
        this.mAvgFightStaminaCost = mAvgFightStaminaCost;
        this.mAvgJobMoneyPayout = mAvgJobMoneyPayout;
        this.mAvgPlayerMaxEnergy = mAvgPlayerMaxEnergy;
        this.mAvgPlayerMaxStamina = mAvgPlayerMaxStamina;
        this.mRecommendedMafiaSize = mRecommendedMafiaSize;
        this.mRecommendedEnergy = mRecommendedEnergy;
        this.mRecommendedStamina = mRecommendedStamina;
        this.mJobConstant = mJobConstant;
        this.mMaxHealth = mMaxHealth;
        this.mHealthRefillPerMinute = mHealthRefillPerMinute;
    }
}
