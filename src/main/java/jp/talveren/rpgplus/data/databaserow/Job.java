/*
 * Holds one row of the job table as an immutable value. The nested ColumnName enum maps each
 * constant to its SQL column name, PROJECTION lists those names in enum declaration order, and the
 * two constructors fill the matching final fields either with neutral defaults or with caller
 * values. Code that reads a query result into a Job can pass PROJECTION to the query and then
 * index the cursor by ColumnName ordinal, because each name's array position equals its constant's
 * ordinal. All fields are public and final, so a row cannot change after construction.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Represents a specific row in the job table.
 */
public class Job extends DatabaseRow {
    /**
     * If rows are serialized, Java serialization checks this value against the stream's; changing
     * it makes earlier serialized Job objects fail to load.
     */
    public static final long serialVersionUID = -5637268811809925921L;

    public static final String TABLE_NAME = "job";
    /**
     * MIME type in the Android content-provider form for a set of job rows; CONTENT_ITEM_TYPE
     * below is the form for a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/job";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.job";

    /**
     * Declaration order matters because it fixes both each constant's ordinal and the order of
     * PROJECTION, so inserting a constant anywhere but the end shifts every later column index.
     */
    public enum ColumnName {

        ID("id"),
        NAME("name"),
        AREA_ID("area_id"),
        AREA_JOB_INDEX("area_job_index"),
        ANIMATION_TYPE("animation_type"),
        MAFIA_ANIMATION_TYPES("mafia_animation_types"),
        TARGET_TYPE("target_type"),
        TARGET_ID("target_id"),
        JOB_VERB("job_verb"),
        UNLOCK_LEVEL("unlock_level"),
        DEFENSE("defense"),
        RARITY_FACTOR("rarity_factor"),
        ENERGY_REQUIRED("energy_required"),
        LOOT_DROP_CHANCE("loot_drop_chance"),
        MONEY_PAYOUT_MIN("money_payout_min"),
        MONEY_PAYOUT_MAX("money_payout_max"),
        EXP_PAYOUT("exp_payout"),
        BOSS_ID("boss_id"),
        REMOVE_TARGET("remove_target"),
        IS_ACTIVE("is_active"),
        JOB_GROUP("job_group"),
        IS_AREA_MASTERY("is_area_mastery"),
        JOB_DISPLAY_NAME("job_display_name");

        public final String name;

        ColumnName(final String columnName) {
            name = columnName;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Twenty-three names, one per ColumnName constant in declaration order; for example JOB_VERB
     * is ordinal 8 and also PROJECTION[8].
     */
    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.AREA_ID.getName(), ColumnName.AREA_JOB_INDEX.getName(),
            ColumnName.ANIMATION_TYPE.getName(), ColumnName.MAFIA_ANIMATION_TYPES.getName(),
            ColumnName.TARGET_TYPE.getName(), ColumnName.TARGET_ID.getName(),
            ColumnName.JOB_VERB.getName(), ColumnName.UNLOCK_LEVEL.getName(),
            ColumnName.DEFENSE.getName(), ColumnName.RARITY_FACTOR.getName(),
            ColumnName.ENERGY_REQUIRED.getName(), ColumnName.LOOT_DROP_CHANCE.getName(),
            ColumnName.MONEY_PAYOUT_MIN.getName(), ColumnName.MONEY_PAYOUT_MAX.getName(),
            ColumnName.EXP_PAYOUT.getName(), ColumnName.BOSS_ID.getName(),
            ColumnName.REMOVE_TARGET.getName(), ColumnName.IS_ACTIVE.getName(),
            ColumnName.JOB_GROUP.getName(), ColumnName.IS_AREA_MASTERY.getName(),
            ColumnName.JOB_DISPLAY_NAME.getName()};

    public final int mId;
    public final String mName;
    public final int mAreaId;
    public final int mAreaJobIndex;
    public final String mAnimationType;
    public final String mMafiaAnimationTypes;
    public final String mTargetType;
    public final int mTargetId;
    public final String mJobVerb;
    public final int mUnlockLevel;
    public final float mDefense;
    public final float mRarityFactor;
    public final int mEnergyRequired;
    public final float mLootDropChance;
    public final int mMoneyPayoutMin;
    public final int mMoneyPayoutMax;
    public final int mExpPayout;
    public final int mBossId;
    public final boolean mRemoveTarget;
    public final boolean mIsActive;
    public final int mJobGroup;
    public final boolean mIsAreaMastery;
    public final String mJobDisplayName;

    /**
     * Default row: numeric fields are 0, booleans false and strings the empty string rather than
     * null, so callers can read the text fields of a default Job without a null check.
     */
    public Job() {
        mId = 0;
        mName = "";
        mAreaId = 0;
        mAreaJobIndex = 0;
        mAnimationType = "";
        mMafiaAnimationTypes = "";
        mTargetType = "";
        mTargetId = 0;
        mJobVerb = "";
        mUnlockLevel = 0;
        mDefense = 0;
        mRarityFactor = 0;
        mEnergyRequired = 0;
        mLootDropChance = 0;
        mMoneyPayoutMin = 0;
        mMoneyPayoutMax = 0;
        mExpPayout = 0;
        mBossId = 0;
        mRemoveTarget = false;
        mIsActive = false;
        mJobGroup = 0;
        mIsAreaMastery = false;
        mJobDisplayName = "";
    }

    /**
     * Parameters appear in PROJECTION order and reuse the field names, which is why each
     * assignment needs the this. prefix. Values are stored as given with no range checks, so for
     * instance an mMoneyPayoutMin above mMoneyPayoutMax is kept unchanged.
     */
    public Job(final int mId, final String mName, final int mAreaId, final int mAreaJobIndex,
               final String mAnimationType, final String mMafiaAnimationTypes,
               final String mTargetType, final int mTargetId, final String mJobVerb,
               final int mUnlockLevel, final float mDefense, final float mRarityFactor,
               final int mEnergyRequired, final float mLootDropChance, final int mMoneyPayoutMin,
               final int mMoneyPayoutMax, final int mExpPayout, final int mBossId,
               final boolean mRemoveTarget, final boolean mIsActive, final int mJobGroup,
               final boolean mIsAreaMastery, final String mJobDisplayName) {
        this.mId = mId;
        this.mName = mName;
        this.mAreaId = mAreaId;
        this.mAreaJobIndex = mAreaJobIndex;
        this.mAnimationType = mAnimationType;
        this.mMafiaAnimationTypes = mMafiaAnimationTypes;
        this.mTargetType = mTargetType;
        this.mTargetId = mTargetId;
        this.mJobVerb = mJobVerb;
        this.mUnlockLevel = mUnlockLevel;
        this.mDefense = mDefense;
        this.mRarityFactor = mRarityFactor;
        this.mEnergyRequired = mEnergyRequired;
        this.mLootDropChance = mLootDropChance;
        this.mMoneyPayoutMin = mMoneyPayoutMin;
        this.mMoneyPayoutMax = mMoneyPayoutMax;
        this.mExpPayout = mExpPayout;
        this.mBossId = mBossId;
        this.mRemoveTarget = mRemoveTarget;
        this.mIsActive = mIsActive;
        this.mJobGroup = mJobGroup;
        this.mIsAreaMastery = mIsAreaMastery;
        this.mJobDisplayName = mJobDisplayName;
    }
}
