package jp.talveren.rpgplus.data.databasetable;
import android.database.Cursor;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Bank;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.BuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import unnamed.QueryFilter;

// 数据库表基类：把查询得到的 cursor 按列转换为各数据行对象
public abstract class ModernWarDatabaseTable extends DatabaseTable {
    /**
     * Shared by every subclass as the filter for the full-table check in throwIfTableInvalid.
     */
    public static final QueryFilter ALL = new QueryFilter();

    // 对表做一次全量查询并立即关闭 cursor，以检查表是否可用
    private void throwIfTableInvalid(DatabaseAdapter adapter, String dataTable, String[] queryColumns) {
        getClass().getSimpleName();
        String message = "throwIfTableInvalid: " + dataTable;
        // Only opening the query matters here, so the cursor is closed at once rather than held.
        // If getCursor throws, the exception leaves this method and close is never reached.
        getCursor(adapter, ALL, dataTable, queryColumns).close();
    }

    /**
     * Converters read only the row the cursor is already on and never move it, so the caller must
     * position the cursor and close it.
     */
    public AnimationMap convertAnimationMap(Cursor cursor) {
        // Every converter reads columns by ColumnName.ordinal(), so each enum's constant order
        // must match the column order of the query that built the cursor. Reordering either side
        // shifts values into the wrong fields, or fails where a text column is read as a number.
        return new AnimationMap(cursor.getInt(AnimationMap.ColumnName.ID.ordinal()),
                cursor.getString(AnimationMap.ColumnName.ANIMATION_TYPE.ordinal()),
                cursor.getString(AnimationMap.ColumnName.PLAYER_ACTION.ordinal()),
                cursor.getString(AnimationMap.ColumnName.TARGET_ACTION.ordinal()),
                cursor.getInt(AnimationMap.ColumnName.ACTION_DISTANCE.ordinal()),
                cursor.getString(AnimationMap.ColumnName.PLAYER_SOUND.ordinal()),
                cursor.getString(AnimationMap.ColumnName.TARGET_SOUND.ordinal()),
                cursor.getString(AnimationMap.ColumnName.EXTRA_SOUND.ordinal()));
    }

    /**
     * Flag columns such as IS_COMING_SOON are stored as integers, and any nonzero value reads as
     * true, not only 1. GOLD_COST is read as a long while the other numbers are ints.
     */
    public Area convertArea(Cursor cursor) {
        return new Area(cursor.getInt(Area.ColumnName.ID.ordinal()),
                cursor.getString(Area.ColumnName.NAME.ordinal()),
                cursor.getString(Area.ColumnName.AREA_TYPE.ordinal()),
                cursor.getString(Area.ColumnName.AREA_SUBTYPE.ordinal()),
                cursor.getInt(Area.ColumnName.UNLOCK_LEVEL.ordinal()),
                cursor.getInt(Area.ColumnName.UNLOCK_GOAL.ordinal()),
                cursor.getLong(Area.ColumnName.GOLD_COST.ordinal()),
                (cursor.getInt(Area.ColumnName.IS_COMING_SOON.ordinal()) != 0),
                (cursor.getInt(Area.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    public AreaBuilding convertAreaBuilding(Cursor cursor) {
        return new AreaBuilding(cursor.getInt(AreaBuilding.ColumnName.ID.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.BUILDING_ID.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.ISO_X.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.ISO_Y.ordinal()),
                cursor.getString(AreaBuilding.ColumnName.ISO_DIRECTION.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.JOB_X.ordinal()),
                cursor.getInt(AreaBuilding.ColumnName.JOB_Y.ordinal()));
    }

    public AreaFlag convertAreaFlag(Cursor cursor) {
        return new AreaFlag(cursor.getInt(AreaFlag.ColumnName.ID.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.ISO_WIDTH.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.ISO_HEIGHT.ordinal()),
                cursor.getString(AreaFlag.ColumnName.FLAGS.ordinal()));
    }

    public AreaMasteryReward convertAreaMasteryReward(Cursor cursor) {
        return new AreaMasteryReward(cursor.getInt(AreaMasteryReward.ColumnName.ID.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.MASTERY_LEVEL.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_EXP_REWARD.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_MONEY_REWARD.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_RESPECT_REWARD.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_GOLD_REWARD.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_SKILL_POINT_REWARD.ordinal()),
                cursor.getString(AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_TYPE.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_ID.ordinal()),
                cursor.getInt(AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_QUANTITY.ordinal()),
                (cursor.getInt(AreaMasteryReward.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    public AreaProp convertAreaProp(Cursor cursor) {
        return new AreaProp(cursor.getInt(AreaProp.ColumnName.ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.PROP_ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.ISO_X.ordinal()),
                cursor.getInt(AreaProp.ColumnName.ISO_Y.ordinal()),
                cursor.getString(AreaProp.ColumnName.ISO_DIRECTION.ordinal()));
    }

    /**
     * Capacity is read as a long, while the money cost and minutes are read as ints.
     */
    public Bank convertBank(Cursor cursor) {
        return new Bank(cursor.getInt(Bank.ColumnName.ID.ordinal()),
                cursor.getInt(Bank.ColumnName.LEVEL.ordinal()),
                cursor.getLong(Bank.ColumnName.CAPACITY.ordinal()),
                cursor.getInt(Bank.ColumnName.MONEY_COST.ordinal()),
                cursor.getInt(Bank.ColumnName.MINUTES_TO_COMPLETE.ordinal()));
    }

    public BonusCarrier convertBonusCarrier(Cursor cursor) {
        return new BonusCarrier(cursor.getInt(BonusCarrier.ColumnName.ID.ordinal()),
                cursor.getString(BonusCarrier.ColumnName.CARRIER_TYPE.ordinal()),
                cursor.getInt(BonusCarrier.ColumnName.CARRIER_ID.ordinal()),
                cursor.getInt(BonusCarrier.ColumnName.BONUS_GROUP_ID.ordinal()),
                (cursor.getInt(BonusCarrier.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    public BonusGroup convertBonusGroup(Cursor cursor) {
        // 0 indicates no end date & should be the max date (aka does not end)
        long utcTimeEndBonus = cursor.getLong(BonusGroup.ColumnName.END_DATE.ordinal());
        // Zero and nonzero end dates take separate paths. Date(Long.MAX_VALUE) compares after
        // every other Date, so it can stand for an end that never comes.
        Date endDate;
        if (utcTimeEndBonus == 0) {
            endDate = new Date(Long.MAX_VALUE);
        } else {
            // The end date is stored in seconds since epoch, and Dates in Java
            // use milliseconds since epoch
            long utcTimeEndBonusMs = utcTimeEndBonus * 1000L;
            // For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms. Values above
            // Long.MAX_VALUE / 1000 wrap when multiplied, and a negative value becomes a date
            // before the epoch.
            endDate = new Date(utcTimeEndBonusMs);
        }
        return new BonusGroup(cursor.getInt(BonusGroup.ColumnName.ID.ordinal()),
                cursor.getString(BonusGroup.ColumnName.NAME.ordinal()),
                cursor.getInt(BonusGroup.ColumnName.BONUS_TYPE_ID.ordinal()),
                cursor.getInt(BonusGroup.ColumnName.BONUS_AMOUNT.ordinal()),
                (cursor.getInt(BonusGroup.ColumnName.IS_PERCENT.ordinal()) != 0),
                (cursor.getInt(BonusGroup.ColumnName.IS_STACKABLE.ordinal()) != 0),
                cursor.getString(BonusGroup.ColumnName.DISPLAY_TEXT.ordinal()),
                cursor.getString(BonusGroup.ColumnName.EVENT_TYPE.ordinal()),
                cursor.getInt(BonusGroup.ColumnName.EVENT_ID.ordinal()),
                (cursor.getInt(BonusGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0),
                endDate);
    }

    public BonusType convertBonusType(Cursor cursor) {
        return new BonusType(cursor.getInt(BonusType.ColumnName.ID.ordinal()),
                cursor.getString(BonusType.ColumnName.NAME.ordinal()),
                cursor.getString(BonusType.ColumnName.DISPLAY_NAME.ordinal()),
                (cursor.getInt(BonusType.ColumnName.IS_INCREASE.ordinal()) != 0),
                (cursor.getInt(BonusType.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    /**
     * CLICK_REGEN_TIME_MINS is read as a float, so fractional minutes are kept. VERB_LIST is
     * passed on as the raw string.
     */
    public Boss convertBoss(Cursor cursor) {
        return new Boss(cursor.getInt(Boss.ColumnName.ID.ordinal()),
                cursor.getString(Boss.ColumnName.NAME.ordinal()),
                cursor.getInt(Boss.ColumnName.MONEY_PAYOUT_MIN.ordinal()),
                cursor.getInt(Boss.ColumnName.MONEY_PAYOUT_MAX.ordinal()),
                cursor.getInt(Boss.ColumnName.STEEL_PAYOUT.ordinal()),
                cursor.getInt(Boss.ColumnName.EXP_PAYOUT.ordinal()),
                cursor.getInt(Boss.ColumnName.NUM_CLICKS.ordinal()),
                cursor.getFloat(Boss.ColumnName.CLICK_REGEN_TIME_MINS.ordinal()),
                cursor.getInt(Boss.ColumnName.DEFENSE_ADDED_PER_CLICK.ordinal()),
                cursor.getString(Boss.ColumnName.ANIMATION_TYPE.ordinal()),
                cursor.getString(Boss.ColumnName.COMPLETION_TEXT.ordinal()),
                (cursor.getInt(Boss.ColumnName.USE_RANDOM_VERB.ordinal()) != 0),
                cursor.getString(Boss.ColumnName.VERB_LIST.ordinal()));
    }

    /**
     * START_DATE is also stored in seconds and scaled by 1000, but unlike the bonus end date, a
     * stored 0 gets no special case and becomes the epoch itself. With this many positional
     * arguments of repeated types, a swapped pair still compiles and silently loads wrong values.
     */
    public Building convertBuilding(Cursor cursor) {
        return new Building(cursor.getInt(Building.ColumnName.ID.ordinal()),
                cursor.getString(Building.ColumnName.NAME.ordinal()),
                cursor.getString(Building.ColumnName.BASE_CACHE_KEY.ordinal()),
                cursor.getInt(Building.ColumnName.UNLOCK_LEVEL.ordinal()),
                cursor.getInt(Building.ColumnName.MIN_CLAN_SIZE.ordinal()),
                cursor.getInt(Building.ColumnName.DEFENSE.ordinal()),
                cursor.getInt(Building.ColumnName.ITEM_DEFENSE.ordinal()),
                cursor.getInt(Building.ColumnName.ITEM_DEFENSE_ISO_RADIUS.ordinal()),
                cursor.getInt(Building.ColumnName.MAX_OWNABLE.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_UPGRADE_GOLD_COST.ordinal()),
                cursor.getInt(Building.ColumnName.MAX_UPGRADE_RANK.ordinal()),
                cursor.getFloat(Building.ColumnName.UPGRADE_RESOURCE_INCREMENT.ordinal()),
                cursor.getFloat(Building.ColumnName.UPGRADE_HARVEST_PERCENT_ADD.ordinal()),
                (cursor.getInt(Building.ColumnName.NO_RESOURCES_ON_CONSTRUCTION.ordinal()) != 0),
                cursor.getLong(Building.ColumnName.MONEY_COST.ordinal()),
                cursor.getLong(Building.ColumnName.RESPECT_COST.ordinal()),
                cursor.getLong(Building.ColumnName.GOLD_COST.ordinal()),
                cursor.getFloat(Building.ColumnName.BASE_HOURS_TO_UPGRADE.ordinal()),
                cursor.getFloat(Building.ColumnName.HOURS_TO_CONSTRUCT.ordinal()),
                cursor.getFloat(Building.ColumnName.BASE_HOURS_TO_OUTPUT.ordinal()),
                cursor.getLong(Building.ColumnName.BASE_OUTPUT_QTY.ordinal()),
                cursor.getString(Building.ColumnName.OUTPUT_TYPE.ordinal()),
                cursor.getInt(Building.ColumnName.OUTPUT_ITEM_ID.ordinal()),
                cursor.getString(Building.ColumnName.ANGLES.ordinal()),
                cursor.getInt(Building.ColumnName.ISO_WIDTH.ordinal()),
                cursor.getInt(Building.ColumnName.ISO_LENGTH.ordinal()),
                cursor.getInt(Building.ColumnName.BUILDABLE_TERRAIN_TYPE.ordinal()),
                cursor.getInt(Building.ColumnName.IMAGE_WIDTH.ordinal()),
                cursor.getInt(Building.ColumnName.IMAGE_HEIGHT.ordinal()),
                cursor.getInt(Building.ColumnName.MAX_HEALTH.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_ROB_STAMINA.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_NORMAL_ROB_XP.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_FINAL_ROB_XP.ordinal()),
                cursor.getFloat(Building.ColumnName.NORMAL_ROB_MONEY_PERCENT.ordinal()),
                cursor.getFloat(Building.ColumnName.FINAL_ROB_MONEY_PERCENT.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_NORMAL_ROB_RESPECT.ordinal()),
                cursor.getInt(Building.ColumnName.BASE_FINAL_ROB_RESPECT.ordinal()),
                cursor.getFloat(Building.ColumnName.ROB_RESPECT_DROP_CHANCE.ordinal()),
                cursor.getString(Building.ColumnName.ENHANCEMENT_TYPE.ordinal()),
                cursor.getString(Building.ColumnName.ENHANCEMENT_DESCRIPTION.ordinal()),
                cursor.getInt(Building.ColumnName.ENHANCEMENT_ADDITIVE.ordinal()),
                cursor.getFloat(Building.ColumnName.ENHANCEMENT_MULTIPLICATIVE.ordinal()),
                (cursor.getInt(Building.ColumnName.IN_STORE.ordinal()) != 0),
                (cursor.getInt(Building.ColumnName.IS_PLAYER_BUILDING.ordinal()) != 0),
                (cursor.getInt(Building.ColumnName.IS_LIMITED.ordinal()) != 0),
                new Date(cursor.getLong(Building.ColumnName.START_DATE.ordinal()) * 1000L),
                cursor.getInt(Building.ColumnName.DURATION.ordinal()),
                cursor.getInt(Building.ColumnName.DISPLAY_ORDER.ordinal()),
                cursor.getInt(Building.ColumnName.SPECIAL_DISPLAY_ORDER.ordinal()),
                cursor.getString(Building.ColumnName.ASSET_DATA.ordinal()),
                cursor.getString(Building.ColumnName.DESCRIPTION.ordinal()),
                cursor.getString(Building.ColumnName.MIN_CLIENT_VERSION.ordinal()),
                (cursor.getInt(Building.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    /**
     * COST is read as a long and UPGRADE_TIME as a float, the same wider types Building uses for
     * its costs and hours.
     */
    public BuildingUpgrade convertBuildingUpgrade(Cursor cursor) {
        return new BuildingUpgrade(cursor.getInt(BuildingUpgrade.ColumnName.ID.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.BUILDING_ID.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.UPGRADE_LEVEL.ordinal()),
                cursor.getLong(BuildingUpgrade.ColumnName.COST.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.BUILDING_DEFENSE.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.ITEM_DEFENSE.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.OUTPUT.ordinal()),
                cursor.getString(BuildingUpgrade.ColumnName.ENHANCEMENT_TYPE.ordinal()),
                cursor.getInt(BuildingUpgrade.ColumnName.ENHANCEMENT_ADDITIVE.ordinal()),
                cursor.getFloat(BuildingUpgrade.ColumnName.ENHANCEMENT_MULTIPLICATIVE.ordinal()),
                cursor.getFloat(BuildingUpgrade.ColumnName.UPGRADE_TIME.ordinal()));
    }

    /**
     * Unlike Area and Building, the costs here are read with getInt rather than getLong.
     */
    public CharacterClass convertCharacterClass(Cursor cursor) {
        return new CharacterClass(cursor.getInt(CharacterClass.ColumnName.ID.ordinal()),
                cursor.getString(CharacterClass.ColumnName.NAME.ordinal()),
                cursor.getString(CharacterClass.ColumnName.DESCRIPTION.ordinal()),
                cursor.getInt(CharacterClass.ColumnName.MONEY_COST.ordinal()),
                cursor.getInt(CharacterClass.ColumnName.GOLD_COST.ordinal()),
                cursor.getInt(CharacterClass.ColumnName.DISPLAY_ORDER.ordinal()),
                (cursor.getInt(CharacterClass.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    /**
     * ADDITIVE is read as an int and MULTIPLICATIVE as a float, the same split that Building and
     * BuildingUpgrade use for their enhancement pair.
     */
    public CharacterClassBuff convertCharacterClassBuff(Cursor cursor) {
        return new CharacterClassBuff(cursor.getInt(CharacterClassBuff.ColumnName.ID.ordinal()),
                cursor.getInt(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.ordinal()),
                cursor.getString(CharacterClassBuff.ColumnName.BUFF_TYPE.ordinal()),
                cursor.getInt(CharacterClassBuff.ColumnName.ADDITIVE.ordinal()),
                cursor.getFloat(CharacterClassBuff.ColumnName.MULTIPLICATIVE.ordinal()),
                (cursor.getInt(CharacterClassBuff.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

}
