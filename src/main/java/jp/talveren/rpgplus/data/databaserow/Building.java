/*
 * Holds one read-only row of the building table. The ColumnName enum ties each Java constant to
 * its database column string. PROJECTION lists those strings in enum order, and the public final
 * fields and the full constructor's parameters follow that same order. A row comes either from one
 * value per column through the long constructor, or from the no-argument constructor, which fills
 * every field with zero, false, an empty string or the current time. Nothing here reads a cursor
 * or writes to the database; the class only carries values and the column names needed to ask for
 * them.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * [Building]
 * This class represents a single row in the building table of the database.
 */
public class Building extends DatabaseRow {
    /**
     * Name of the database table that the 53 columns below belong to.
     */
    public static final String TABLE_NAME = "building";
    /**
     * Type string for a set of building rows, in the Android content-provider directory form.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/building";
    /**
     * Type string for a single building row, in the Android content-provider item form.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.building";

    /**
     * If the row is serializable, Java serialization compares this value when reading a stored row
     * back, and a mismatch makes the read fail, so changing it breaks previously saved rows.
     */
    public static final long serialVersionUID = -632499188140456634L;

    /**
     * Each constant carries its column string in lower case with underscores, which getName()
     * returns. The enum's own name() returns the Java identifier instead, so BASE_CACHE_KEY.name()
     * gives "BASE_CACHE_KEY" while BASE_CACHE_KEY.getName() gives "base_cache_key". Adding a
     * column means adding a constant here, an entry in PROJECTION, a field and a constructor
     * parameter, all at the same position.
     */
    public enum ColumnName {
        /* @formatter:off */
        ID("id"),
        NAME("name"),
        BASE_CACHE_KEY("base_cache_key"),
        UNLOCK_LEVEL("unlock_level"),
        MIN_CLAN_SIZE("min_clan_size"),
        DEFENSE("defense"),
        ITEM_DEFENSE("item_defense"),
        ITEM_DEFENSE_ISO_RADIUS("item_defense_iso_radius"),
        MAX_OWNABLE("max_ownable"),
        BASE_UPGRADE_GOLD_COST("base_upgrade_gold_cost"),
        MAX_UPGRADE_RANK("max_upgrade_rank"),
        UPGRADE_RESOURCE_INCREMENT("upgrade_resource_increment"),
        UPGRADE_HARVEST_PERCENT_ADD("upgrade_harvest_percent_add"),
        NO_RESOURCES_ON_CONSTRUCTION("no_resources_on_construction"),
        MONEY_COST("money_cost"),
        RESPECT_COST("respect_cost"),
        GOLD_COST("gold_cost"), 
        BASE_HOURS_TO_UPGRADE("base_hours_to_upgrade"),
        HOURS_TO_CONSTRUCT("hours_to_construct"),
        BASE_HOURS_TO_OUTPUT("base_hours_to_output"),
        BASE_OUTPUT_QTY("base_output_qty"),
        OUTPUT_TYPE("output_type"),
        OUTPUT_ITEM_ID("output_item_id"),
        ANGLES("angles"),
        ISO_WIDTH("iso_width"),
        ISO_LENGTH("iso_length"),
        BUILDABLE_TERRAIN_TYPE("buildable_terrain_type"),
        IMAGE_WIDTH("image_width"), 
        IMAGE_HEIGHT("image_height"),
        MAX_HEALTH("max_health"),
        BASE_ROB_STAMINA("base_rob_stamina"),
        BASE_NORMAL_ROB_XP("base_normal_rob_xp"),
        BASE_FINAL_ROB_XP("base_final_rob_xp"),
        NORMAL_ROB_MONEY_PERCENT("normal_rob_money_percent"),
        FINAL_ROB_MONEY_PERCENT("final_rob_money_percent"),
        BASE_NORMAL_ROB_RESPECT("base_normal_rob_respect"),
        BASE_FINAL_ROB_RESPECT("base_final_rob_respect"),
        ROB_RESPECT_DROP_CHANCE("rob_respect_drop_chance"),
        ENHANCEMENT_TYPE("enhancement_type"),
        ENHANCEMENT_DESCRIPTION("enhancement_description"),
        ENHANCEMENT_ADDITIVE("enhancement_additive"),
        ENHANCEMENT_MULTIPLICATIVE("enhancement_multiplicative"),
        IN_STORE("in_store"),
        IS_PLAYER_BUILDING("is_player_building"), 
        IS_LIMITED("is_limited"),
        START_DATE("start_date"),
        DURATION("duration"),
        DISPLAY_ORDER("display_order"), 
        SPECIAL_DISPLAY_ORDER("special_display_order"),
        ASSET_DATA("asset_data"), 
        DESCRIPTION("description"), 
        MIN_CLIENT_VERSION("min_client_version"), 
        /**
         * Last of the 53 constants; at index 52 it must also be the last PROJECTION entry and the
         * last constructor parameter.
         */
        IS_AVAILABLE("is_available");
        /* @formatter:on */

        public final String name;

        /**
         * Runs once per constant when the enum class is initialized, storing that constant's
         * column string.
         */
        private ColumnName( String name ) {
            this.name = name;
        }

        /**
         * Returns the column string given at construction, never the constant's Java identifier.
         */
        public String getName() {
            return name;
        }
    };

    /**
     * Lists all 53 column strings in enum declaration order. A query using this projection returns
     * columns in this order: column 0 is id, column 45 is start_date and column 52 is
     * is_available, matching the constructor's parameters. The final modifier fixes only the array
     * reference, not the entries inside it.
     */
    public static final String[] PROJECTION = new String[] { ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.BASE_CACHE_KEY.getName(), ColumnName.UNLOCK_LEVEL.getName(),
            ColumnName.MIN_CLAN_SIZE.getName(), ColumnName.DEFENSE.getName(), ColumnName.ITEM_DEFENSE.getName(),
            ColumnName.ITEM_DEFENSE_ISO_RADIUS.getName(), ColumnName.MAX_OWNABLE.getName(),
            ColumnName.BASE_UPGRADE_GOLD_COST.getName(), ColumnName.MAX_UPGRADE_RANK.getName(),
            ColumnName.UPGRADE_RESOURCE_INCREMENT.getName(), ColumnName.UPGRADE_HARVEST_PERCENT_ADD.getName(),
            ColumnName.NO_RESOURCES_ON_CONSTRUCTION.getName(), ColumnName.MONEY_COST.getName(),
            ColumnName.RESPECT_COST.getName(), ColumnName.GOLD_COST.getName(),
            ColumnName.BASE_HOURS_TO_UPGRADE.getName(), ColumnName.HOURS_TO_CONSTRUCT.getName(),
            ColumnName.BASE_HOURS_TO_OUTPUT.getName(), ColumnName.BASE_OUTPUT_QTY.getName(),
            ColumnName.OUTPUT_TYPE.getName(), ColumnName.OUTPUT_ITEM_ID.getName(), ColumnName.ANGLES.getName(),
            ColumnName.ISO_WIDTH.getName(), ColumnName.ISO_LENGTH.getName(),
            ColumnName.BUILDABLE_TERRAIN_TYPE.getName(), ColumnName.IMAGE_WIDTH.getName(),
            ColumnName.IMAGE_HEIGHT.getName(), ColumnName.MAX_HEALTH.getName(), ColumnName.BASE_ROB_STAMINA.getName(),
            ColumnName.BASE_NORMAL_ROB_XP.getName(), ColumnName.BASE_FINAL_ROB_XP.getName(),
            ColumnName.NORMAL_ROB_MONEY_PERCENT.getName(), ColumnName.FINAL_ROB_MONEY_PERCENT.getName(),
            ColumnName.BASE_NORMAL_ROB_RESPECT.getName(), ColumnName.BASE_FINAL_ROB_RESPECT.getName(),
            ColumnName.ROB_RESPECT_DROP_CHANCE.getName(), ColumnName.ENHANCEMENT_TYPE.getName(),
            ColumnName.ENHANCEMENT_DESCRIPTION.getName(), ColumnName.ENHANCEMENT_ADDITIVE.getName(),
            ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(), ColumnName.IN_STORE.getName(),
            ColumnName.IS_PLAYER_BUILDING.getName(), ColumnName.IS_LIMITED.getName(), ColumnName.START_DATE.getName(),
            ColumnName.DURATION.getName(), ColumnName.DISPLAY_ORDER.getName(),
            ColumnName.SPECIAL_DISPLAY_ORDER.getName(), ColumnName.ASSET_DATA.getName(),
            ColumnName.DESCRIPTION.getName(), ColumnName.MIN_CLIENT_VERSION.getName(),
            ColumnName.IS_AVAILABLE.getName() };

    /* @formatter:off */
    public final int mId; 
    public final String mName; 
    public final String mBaseCacheKey; 
    public final int mUnlockLevel;
    public final int mMinClanSize;
    public final int mDefense;
    public final int mItemDefense;
    public final int mItemDefenseIsoRadius; 
    public final int mMaxOwnable; 
    public final int mBaseUpgradeGoldCost; 
    public final int mMaxUpgradeRank; 
    /**
     * The two upgrade factors are floats, so fractional values survive; this class stores them
     * without applying them.
     */
    public final float mUpgradeResourceIncrement; 
    public final float mUpgradeHarvestPercentAdd;
    public final boolean mNoResourcesOnConstruction;
    /**
     * Money, respect and gold costs are longs, allowing values up to 2^63-1. mBaseUpgradeGoldCost
     * above is an int, capped at 2^31-1.
     */
    public final long mMoneyCost; 
    public final long mRespectCost; 
    public final long mGoldCost; 
    /**
     * Hour counts are floats, so fractions of an hour, such as 0.5, are kept.
     */
    public final float mBaseHoursToUpgrade; 
    public final float mHoursToConstruct;
    public final float mBaseHoursToOutput; 
    public final long mBaseOutputQty; 
    public final String mOutputType; 
    public final int mOutputItemId;
    public final String mAngles; 
    public final int mIsoWidth; 
    public final int mIsoLength; 
    public final int mBuildableTerrainType; 
    public final int mImageWidth; 
    public final int mImageHeight;
    public final int mMaxHealth; 
    public final int mBaseRobStamina;
    public final int mBaseNormalRobXp;
    public final int mBaseFinalRobXp; 
    public final float mNormalRobMoneyPercent; 
    public final float mFinalRobMoneyPercent; 
    public final int mBaseNormalRobRespect; 
    public final int mBaseFinalRobRespect;
    public final float mRobRespectDropChance; 
    public final String mEnhancementType; 
    public final String mEnhancementDescription; 
    public final int mEnhancementAdditive; 
    /**
     * Holds the multiplicative part of the enhancement beside the int additive part; this class
     * keeps both and combines neither.
     */
    public final float mEnhancementMultiplicative;
    public final boolean mInStore; 
    public final boolean mIsPlayerBuilding;
    public final boolean mIsLimited;
    /**
     * The final modifier fixes only which Date object is held. That Date's time can still be
     * changed through its setters by any code holding a reference to it.
     */
    public final Date mStartDate;
    public final int mDuration;
    public final int mDisplayOrder; 
    public final int mSpecialDisplayOrder;
    public final String mAssetData; 
    public final String mDescription; 
    public final String mMinClientVersion;
    public final boolean mIsAvailable;
    /* @formatter:on */

    /**
     * Constructor that takes a value for every column.
     */
    public Building( int id, String name, String baseCacheKey, int unlockLevel, int minClanSize, int defense,
            int itemDefense, int itemDefenseIsoRadius, int maxOwnable, int baseUpgradeGoldCost, int maxUpgradeRank,
            float upgradeResourceIncrement, float upgradeHarvestPercentAdd, boolean noResourcesOnConstruction,
            long moneyCost, long respectCost, long goldCost, float baseHoursToUpgrade, float hoursToConstruct,
            float baseHoursToOutput, long baseOutputQty, String outputType, int outputItemID, String angles,
            int isoWidth, int isoLength, int buildableTerrainType, int imageWidth, int imageHeight, int maxHealth,
            int baseRobStamina, int baseNormalRobXP, int baseFinalRobXP, float normalRobMoneyPercent,
            float finalRobMoneyPercent, int baseNormalRobRespect, int baseFinalRobRespect,
            float robRespectDropChance, String enhancementType, String enhancementDescription, int enhancementAdditive,
            float enhancementMultiplicative, boolean inStore, boolean isPlayerBuilding, boolean isLimited,
            Date startDate, int duration, int displayOrder, int specialDisplayOrder, String assetData,
            String description, String minClientVersion, boolean isAvailable ) {
        // Every field is final, so each must be assigned exactly once in this constructor or the
        // class will not compile. Arguments are stored as given, with no range checks, null checks
        // or conversion.
        mId = id;
        mName = name;
        mBaseCacheKey = baseCacheKey;
        mUnlockLevel = unlockLevel;
        mMinClanSize = minClanSize;
        mDefense = defense;
        mItemDefense = itemDefense;
        mItemDefenseIsoRadius = itemDefenseIsoRadius;
        mMaxOwnable = maxOwnable;
        mBaseUpgradeGoldCost = baseUpgradeGoldCost;
        mMaxUpgradeRank = maxUpgradeRank;
        mUpgradeResourceIncrement = upgradeResourceIncrement;
        mUpgradeHarvestPercentAdd = upgradeHarvestPercentAdd;
        mNoResourcesOnConstruction = noResourcesOnConstruction;
        mMoneyCost = moneyCost;
        mRespectCost = respectCost;
        mGoldCost = goldCost;
        mBaseHoursToUpgrade = baseHoursToUpgrade;
        mHoursToConstruct = hoursToConstruct;
        mBaseHoursToOutput = baseHoursToOutput;
        mBaseOutputQty = baseOutputQty;
        mOutputType = outputType;
        mOutputItemId = outputItemID;
        mAngles = angles;
        mIsoWidth = isoWidth;
        mIsoLength = isoLength;
        mBuildableTerrainType = buildableTerrainType;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMaxHealth = maxHealth;
        mBaseRobStamina = baseRobStamina;
        mBaseNormalRobXp = baseNormalRobXP;
        mBaseFinalRobXp = baseFinalRobXP;
        mNormalRobMoneyPercent = normalRobMoneyPercent;
        mFinalRobMoneyPercent = finalRobMoneyPercent;
        mBaseNormalRobRespect = baseNormalRobRespect;
        mBaseFinalRobRespect = baseFinalRobRespect;
        mRobRespectDropChance = robRespectDropChance;
        mEnhancementType = enhancementType;
        mEnhancementDescription = enhancementDescription;
        mEnhancementAdditive = enhancementAdditive;
        mEnhancementMultiplicative = enhancementMultiplicative;
        mInStore = inStore;
        mIsPlayerBuilding = isPlayerBuilding;
        mIsLimited = isLimited;
        // Stores the caller's Date object itself rather than a copy, so later changes the caller
        // makes to that Date show up in this row.
        mStartDate = startDate;
        mDuration = duration;
        mDisplayOrder = displayOrder;
        mSpecialDisplayOrder = specialDisplayOrder;
        mAssetData = assetData;
        mDescription = description;
        mMinClientVersion = minClientVersion;
        mIsAvailable = isAvailable;
    }

    public Building() {
        // Builds a placeholder row: numbers zero, flags false, and strings empty rather than null,
        // so a default row's strings can be used without null checks.
        mId = 0;
        mName = "";
        mBaseCacheKey = "";
        mUnlockLevel = 0;
        mMinClanSize = 0;
        mDefense = 0;
        mItemDefense = 0;
        mItemDefenseIsoRadius = 0;
        mMaxOwnable = 0;
        mBaseUpgradeGoldCost = 0;
        mMaxUpgradeRank = 0;
        mUpgradeResourceIncrement = 0.0f;
        mUpgradeHarvestPercentAdd = 0.0f;
        mNoResourcesOnConstruction = false;
        mMoneyCost = 0;
        mRespectCost = 0;
        mGoldCost = 0;
        mBaseHoursToUpgrade = 0.0f;
        mHoursToConstruct = 0.0f;
        mBaseHoursToOutput = 0.0f;
        mBaseOutputQty = 0;
        mOutputType = "";
        mOutputItemId = 0;
        mAngles = "";
        mIsoWidth = 0;
        mIsoLength = 0;
        mBuildableTerrainType = 0;
        mImageWidth = 0;
        mImageHeight = 0;
        mMaxHealth = 0;
        mBaseRobStamina = 0;
        mBaseNormalRobXp = 0;
        mBaseFinalRobXp = 0;
        mNormalRobMoneyPercent = 0.0f;
        mFinalRobMoneyPercent = 0.0f;
        mBaseNormalRobRespect = 0;
        mBaseFinalRobRespect = 0;
        mRobRespectDropChance = 0.0f;
        mEnhancementType = "";
        mEnhancementDescription = "";
        mEnhancementAdditive = 0;
        // The default multiplicative value is 0.0f, not 1.0f, so multiplying by a default row's
        // factor gives 0, e.g. 100 × 0.0 = 0.
        mEnhancementMultiplicative = 0.0f;
        mInStore = false;
        mIsPlayerBuilding = false;
        mIsLimited = false;
        // The start date is the moment of construction, not a fixed value, so two default rows
        // made at different times differ in this field.
        mStartDate = new Date();
        mDuration = 0;
        mDisplayOrder = 0;
        mSpecialDisplayOrder = 0;
        mAssetData = "";
        mDescription = "";
        mMinClientVersion = "";
        mIsAvailable = false;
    }
}
