/*
 * Holds one row of the item table as an immutable object, with a Jackson @JsonProperty name on
 * each field that matches its snake_case column name. PROJECTION lists the table columns in
 * ColumnName order. vip_level has a JSON name and a field but no column constant, so it is not
 * part of PROJECTION. Items are built either with the default constructor, which fills neutral
 * values, or with the full constructor. newInstance derives a copy whose attack and defense come
 * from a PlayerVariableItem.
 */
package jp.talveren.rpgplus.data.databaserow;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;

public class Item extends DatabaseRow {

    /**
     * If instances go through Java serialization, this fixed identifier is used as the stream
     * version instead of one computed from the class shape.
     */
    public static final long serialVersionUID = 3761759221336419368L;

    /*
     * Constant Fields
     */
    public static final String TABLE_NAME = "item";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/item";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.item";

    /**
     * Each name sits at the index equal to its ColumnName ordinal; keep both lists in the same
     * order when adding a column so the two stay aligned.
     */
    public static final String[] PROJECTION = { ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.PLURAL_NAME.getName(), ColumnName.BASE_CACHE_KEY.getName(),
            ColumnName.UNLOCK_LEVEL.getName(), ColumnName.UNLOCK_BUILDING_ID.getName(),
            ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), ColumnName.MIN_CLAN_SIZE.getName(),
            ColumnName.IN_STORE.getName(), ColumnName.TYPE.getName(),
            ColumnName.COUNTERS_TYPE.getName(), ColumnName.MONEY_COST.getName(),
            ColumnName.STEEL_COST.getName(), ColumnName.RESPECT_COST.getName(),
            ColumnName.GOLD_COST.getName(), ColumnName.ATTACK.getName(),
            ColumnName.DEFENSE.getName(), ColumnName.EFFECTIVE_LEVEL.getName(),
            ColumnName.DISPLAY_ORDER.getName(), ColumnName.IS_CONSUMABLE.getName(),
            ColumnName.IS_LOOT.getName(), ColumnName.IS_LIMITED.getName(),
            ColumnName.CONSUME_PERCENT.getName(), ColumnName.CONSUME_DESCRIPTION.getName(),
            ColumnName.DIMINISH_PERCENT.getName(), ColumnName.START_DATE.getName(),
            ColumnName.DURATION.getName(), ColumnName.MIN_CLIENT_VERSION.getName(),
            ColumnName.SET_ID.getName(), ColumnName.IS_UNOBTAINABLE.getName(),
            ColumnName.IS_AVAILABLE.getName(), ColumnName.IS_SPECIAL.getName(),
            ColumnName.MAX_NUM_ALLOWED.getName(), ColumnName.TARGET_ID.getName() };

    /*
     * Enums
     */
    public static enum ColumnName {
        /**
         * No constant exists for vip_level, so mVipLevel has no column name in this enum or in
         * PROJECTION.
         */
        ID("id"), NAME("name"), PLURAL_NAME("plural_name"), BASE_CACHE_KEY("base_cache_key"), UNLOCK_LEVEL(
                "unlock_level"), UNLOCK_BUILDING_ID("unlock_building_id"), UNLOCK_BUILDING_UPGRADE_RANK(
                "unlock_building_upgrade_rank"), MIN_CLAN_SIZE("min_clan_size"), IN_STORE(
                "in_store"), TYPE("type"), COUNTERS_TYPE("counters_type"), MONEY_COST("money_cost"), STEEL_COST(
                "steel_cost"), RESPECT_COST("respect_cost"), GOLD_COST("gold_cost"), ATTACK("attack"), DEFENSE(
                "defense"), EFFECTIVE_LEVEL("effective_level"), DISPLAY_ORDER("display_order"), IS_CONSUMABLE(
                "is_consumable"), IS_LOOT("is_loot"), IS_LIMITED("is_limited"), CONSUME_PERCENT(
                "consume_percent"), CONSUME_DESCRIPTION("consume_description"), DIMINISH_PERCENT(
                "diminish_percent"), START_DATE("start_date"), DURATION("duration"), MIN_CLIENT_VERSION(
                "min_client_version"), SET_ID("set_id"), IS_UNOBTAINABLE("is_unobtainable"), IS_AVAILABLE(
                "is_available"), IS_SPECIAL("is_special"), MAX_NUM_ALLOWED("max_num_allowed"), TARGET_ID(
                "target_id");

        public final String name;

        private ColumnName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /*
     * Instance Fields
     */
    @JsonProperty("id")
    public final int mId;

    @JsonProperty("name")
    public final String mName;

    @JsonProperty("plural_name")
    public final String mPluralName;

    @JsonProperty("base_cache_key")
    public final String mBaseCacheKey;

    @JsonProperty("unlock_level")
    public final int mUnlockLevel;

    /**
     * Neither constructor accepts a value for this field; both set it to 0.
     */
    @JsonProperty("vip_level")
    public final int mVipLevel;

    @JsonProperty("unlock_building_id")
    public final int mUnlockBuildingId;

    @JsonProperty("unlock_building_upgrade_rank")
    public final int mUnlockBuildingUpgradeRank;

    @JsonProperty("min_clan_size")
    public final int mMinClanSize;

    @JsonProperty("in_store")
    public final boolean mInStore;

    @JsonProperty("type")
    public final String mType;

    @JsonProperty("counters_type")
    public final String mCountersType;

    @JsonProperty("money_cost")
    public final long mMoneyCost;

    @JsonProperty("steel_cost")
    public final long mSteelCost;

    @JsonProperty("respect_cost")
    public final long mRespectCost;

    @JsonProperty("gold_cost")
    public final long mGoldCost;

    @JsonProperty("attack")
    public final long mAttack;

    @JsonProperty("defense")
    public final long mDefense;

    @JsonProperty("effective_level")
    public final int mEffectiveLevel;

    @JsonProperty("display_order")
    public final int mDisplayOrder;

    @JsonProperty("is_consumable")
    public final boolean mIsConsumable;

    @JsonProperty("is_loot")
    public final boolean mIsLoot;

    @JsonProperty("is_limited")
    public final boolean mIsLimited;

    @JsonProperty("consume_percent")
    public final float mConsumePercent;

    @JsonProperty("consume_description")
    public final String mConsumeDescription;

    @JsonProperty("diminish_percent")
    public final float mDiminishPercent;

    /**
     * The default constructor sets this to the moment the Item is created, not to a fixed value.
     */
    @JsonProperty("start_date")
    public final Date mStartDate;

    @JsonProperty("duration")
    public final int mDuration;

    @JsonProperty("min_client_version")
    public final String mMinClientVersion;

    @JsonProperty("set_id")
    public final int mSetId;

    @JsonProperty("is_unobtainable")
    public final boolean mIsUnobtainable;

    @JsonProperty("is_available")
    public final boolean mIsAvailable;

    @JsonProperty("is_special")
    public final boolean mIsSpecial;

    @JsonProperty("max_num_allowed")
    public final int mMaxNumAllowed;

    @JsonProperty("target_id")
    public final int mTargetId;

    /**
     * Fills neutral defaults: zeros, empty strings and false flags. mStartDate is the current
     * time, so two default Items created at different moments differ in that field.
     */
    public Item() {
        mId = 0;
        mName = "";
        mPluralName = "";
        mBaseCacheKey = "";
        mUnlockLevel = 0;
        mVipLevel = 0;
        mUnlockBuildingId = 0;
        mUnlockBuildingUpgradeRank = 0;
        mMinClanSize = 0;
        mInStore = false;
        mType = "";
        mCountersType = "";
        mMoneyCost = 0;
        mSteelCost = 0;
        mRespectCost = 0;
        mGoldCost = 0;
        mAttack = 0;
        mDefense = 0;
        mEffectiveLevel = 0;
        mDisplayOrder = 0;
        mIsConsumable = false;
        mIsLoot = false;
        mIsLimited = false;
        mConsumePercent = 0;
        mConsumeDescription = "";
        mDiminishPercent = 0;
        mStartDate = new Date();
        mDuration = 0;
        mMinClientVersion = "";
        mSetId = 0;
        mIsUnobtainable = false;
        mIsAvailable = false;
        mIsSpecial = false;
        mMaxNumAllowed = 0;
        mTargetId = 0;
    }

    public boolean isAvaiable() {
        return mIsAvailable;
    }

    /**
     * Copies every field of this Item into a new one, except attack and defense, which come from
     * the given PlayerVariableItem. This Item is left unchanged because its fields are final. A
     * null item throws NullPointerException when item.attack is read. mVipLevel is not carried
     * over, since the full constructor always sets it to 0. mStartDate is passed as the same Date
     * object, so both Items share it.
     */
    public Item newInstance(PlayerVariableItem item) {

        // Arguments must follow the constructor's parameter order exactly. moneyCost through
        // defense are adjacent long parameters, so a swapped pair would still compile.
        return new Item(mId, 
                        mName, 
                        mPluralName, 
                        mBaseCacheKey, 
                        mUnlockLevel, 
                        mUnlockBuildingId, 
                        mUnlockBuildingUpgradeRank,
                        mMinClanSize, 
                        mInStore,
                        mType,
                        mCountersType,
                        mMoneyCost,
                        mSteelCost,
                        mRespectCost,
                        mGoldCost,
                        item.attack, 
                        item.defense,
                        mEffectiveLevel,
                        mDisplayOrder,
                        mIsConsumable, 
                        mIsLoot,
                        mIsLimited,
                        mConsumePercent, 
                        mConsumeDescription,
                        mDiminishPercent, 
                        mStartDate,
                        mDuration,
                        mMinClientVersion,
                        mSetId, 
                        mIsUnobtainable, 
                        mIsAvailable,
                        mIsSpecial,
                        mMaxNumAllowed,
                        mTargetId);
    }

    /**
     * Parameters follow ColumnName order one for one, with no parameter for the VIP level. Each
     * argument is assigned to its field without checks, and string or Date arguments may be null.
     */
    public Item(int id, 
                String name, 
                String pluralName, 
                String baseCacheKey,
                int unlockLevel,
                int unlockBuildingId,
                int unlockBuildingUpgradeRank,
                int minClanSize,
                boolean inStore,
                String type,
                String countersType,
                long moneyCost, 
                long steelCost,
                long respectCost,
                long goldCost, 
                long attack, 
                long defense, 
                int effectiveLevel, 
                int displayOrder, 
                boolean isConsumable,
                boolean isLoot,
                boolean isLimited, 
                float consumePercent,
                String consumeDescription, 
                float diminishPercent, 
                Date startDate, 
                int duration, 
                String minClientVersion,
                int setId,
                boolean isUnobtainable,
                boolean isAvailable, 
                boolean isSpecial,
                int maxNumAllowed, 
                int targetId) {
        
        this.mId = id;
        this.mName = name;
        this.mPluralName = pluralName;
        this.mBaseCacheKey = baseCacheKey; 
        this.mUnlockLevel = unlockLevel;
        // Fixed at 0 because there is no matching parameter, so a non-zero VIP level cannot be set
        // through this constructor.
        this.mVipLevel = 0;
        this.mUnlockBuildingId = unlockBuildingId;
        this.mUnlockBuildingUpgradeRank = unlockBuildingUpgradeRank;
        this.mMinClanSize = minClanSize;
        this.mInStore = inStore;
        this.mType = type;
        this.mCountersType = countersType;
        this.mMoneyCost = moneyCost;
        this.mSteelCost = steelCost;
        this.mRespectCost = respectCost;
        this.mGoldCost = goldCost;
        this.mAttack = attack;
        this.mDefense = defense;
        this.mEffectiveLevel = effectiveLevel;
        this.mDisplayOrder = displayOrder;
        this.mIsConsumable = isConsumable;
        this.mIsLoot = isLoot;
        this.mIsLimited = isLimited;
        this.mConsumePercent = consumePercent;
        this.mConsumeDescription = consumeDescription;
        this.mDiminishPercent = diminishPercent;
        // Stores the caller's Date reference directly, so later changes to that Date object show
        // through this Item.
        this.mStartDate = startDate;
        this.mDuration = duration;
        this.mMinClientVersion = minClientVersion;
        this.mSetId = setId;
        this.mIsUnobtainable = isUnobtainable;
        this.mIsAvailable = isAvailable;
        this.mIsSpecial = isSpecial;
        this.mMaxNumAllowed = maxNumAllowed;
        this.mTargetId = targetId;
    }
}
