/*
 * Loads the game's static data tables from a DatabaseAdapter into row objects, and turns row
 * objects back into ContentValues maps. The list methods that take a QueryFilter ask the inherited
 * getCursor for one named table with that row type's PROJECTION. Each walks the cursor from
 * moveToFirst through moveToNext, hands every position to a converter, closes the cursor and
 * returns the list. The one-argument forms pass a fresh QueryFilter, and the count methods read
 * only cursor.getCount(). The convert methods pick columns by each ColumnName constant's ordinal,
 * while the getContentValues overloads key values by ColumnName.getName(), so reads depend on enum
 * order and writes on enum names. isDatabaseValid opens and closes a full cursor on each listed
 * table and answers false at the first exception.
 */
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
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.CurrentLeaderboard;
import jp.talveren.rpgplus.data.databaserow.GameNewsItem;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.data.databaserow.KinghillUnits;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.LockboxDrop;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import java.util.List;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Npc;
import jp.talveren.rpgplus.data.databaserow.NpcOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.data.databaserow.StoreGroup;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import unnamed.Slot;
import android.content.ContentValues;
import java.util.ArrayList;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.LockboxLoot;
import unnamed.RowWriter;
import net.sqlcipher.database.SQLiteDiskIOException;

// 数据库表基类：把查询得到的 cursor 按列转换为各数据行对象
public abstract class ModernWarDatabaseTable extends DatabaseTable {
    /**
     * Shared filter with no conditions added in this class. throwIfTableInvalid is its only user
     * here; the count and list helpers create a new QueryFilter on every call instead.
     */
    public static final QueryFilter ALL = new QueryFilter();

    // 对表做一次全量查询并立即关闭 cursor，以检查表是否可用
    private void throwIfTableInvalid(DatabaseAdapter adapter, String dataTable, String[] queryColumns) {
        getClass().getSimpleName();
        String message = "throwIfTableInvalid: " + dataTable;
        // The cursor is opened over every row and closed without being read. An empty table
        // therefore passes the check, which fails only when getCursor or close throws; that
        // exception goes straight up to the catch in isDatabaseValid.
        getCursor(adapter, ALL, dataTable, queryColumns).close();
    }

    /**
     * Reads the row the cursor currently points at, so the caller must already have moved it with
     * moveToFirst or moveToNext, as the list methods do. Every column index is the ordinal of an
     * AnimationMap.ColumnName constant, so the cursor's columns must come in the enum's
     * declaration order. Moving one constant inside the enum shifts the index of every constant
     * after it, and this method then reads the wrong columns without any error.
     */
    public AnimationMap convertAnimationMap(Cursor cursor) {
        // ACTION_DISTANCE is the only int read besides ID. The action and sound columns go to the
        // constructor as strings exactly as getString returns them.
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
     * IS_COMING_SOON and IS_AVAILABLE are stored as integers and become booleans through the
     * nonzero test, so 1 and 2 both give true and only 0 gives false. GOLD_COST is read with
     * getLong, which can hold a value such as 3000000000 that lies outside the int range.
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

    /**
     * Maps one placed building: the AREA_ID and BUILDING_ID references, an isometric position
     * ISO_X/ISO_Y, a text ISO_DIRECTION and a second coordinate pair JOB_X/JOB_Y. The ids are
     * taken as stored, with no check here that the area or building rows exist.
     */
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

    /**
     * FLAGS is read as one string and passed on unparsed. ISO_WIDTH and ISO_HEIGHT are the only
     * size fields, and any structure inside the flag text is left to AreaFlag and its users.
     */
    public AreaFlag convertAreaFlag(Cursor cursor) {
        return new AreaFlag(cursor.getInt(AreaFlag.ColumnName.ID.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.ISO_WIDTH.ordinal()),
                cursor.getInt(AreaFlag.ColumnName.ISO_HEIGHT.ordinal()),
                cursor.getString(AreaFlag.ColumnName.FLAGS.ordinal()));
    }

    /**
     * Reads five reward amounts for one AREA_ID and MASTERY_LEVEL (exp, money, respect, gold and
     * skill points) as ints. A typed reward follows, given by AREA_MASTERY_REWARD_TYPE,
     * AREA_MASTERY_REWARD_ID and AREA_MASTERY_REWARD_QUANTITY. Only IS_AVAILABLE goes through the
     * nonzero test. getContentValues(AreaMasteryReward) writes back the same twelve fields read
     * here.
     */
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

    /**
     * Same placement shape as convertAreaBuilding, but for a PROP_ID and without the JOB_X/JOB_Y
     * pair. The six columns read here are the six that getContentValues(AreaProp) writes.
     */
    public AreaProp convertAreaProp(Cursor cursor) {
        return new AreaProp(cursor.getInt(AreaProp.ColumnName.ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.AREA_ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.PROP_ID.ordinal()),
                cursor.getInt(AreaProp.ColumnName.ISO_X.ordinal()),
                cursor.getInt(AreaProp.ColumnName.ISO_Y.ordinal()),
                cursor.getString(AreaProp.ColumnName.ISO_DIRECTION.ordinal()));
    }

    /**
     * CAPACITY is the one column read with getLong, so it may exceed the int range. LEVEL,
     * MONEY_COST and MINUTES_TO_COMPLETE are read as ints.
     */
    public Bank convertBank(Cursor cursor) {
        return new Bank(cursor.getInt(Bank.ColumnName.ID.ordinal()),
                cursor.getInt(Bank.ColumnName.LEVEL.ordinal()),
                cursor.getLong(Bank.ColumnName.CAPACITY.ordinal()),
                cursor.getInt(Bank.ColumnName.MONEY_COST.ordinal()),
                cursor.getInt(Bank.ColumnName.MINUTES_TO_COMPLETE.ordinal()));
    }

    /**
     * Links one carrier, given as a CARRIER_TYPE string plus a CARRIER_ID, to a BONUS_GROUP_ID.
     * The ids are taken as stored, and IS_AVAILABLE is true for any nonzero value.
     */
    public BonusCarrier convertBonusCarrier(Cursor cursor) {
        return new BonusCarrier(cursor.getInt(BonusCarrier.ColumnName.ID.ordinal()),
                cursor.getString(BonusCarrier.ColumnName.CARRIER_TYPE.ordinal()),
                cursor.getInt(BonusCarrier.ColumnName.CARRIER_ID.ordinal()),
                cursor.getInt(BonusCarrier.ColumnName.BONUS_GROUP_ID.ordinal()),
                (cursor.getInt(BonusCarrier.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    /**
     * END_DATE is turned into a Date before the constructor call because BonusGroup receives a
     * Date, not seconds. getContentValues(BonusGroup) performs the reverse mapping, so a stored 0
     * is read as Long.MAX_VALUE milliseconds and written back as 0.
     */
    public BonusGroup convertBonusGroup(Cursor cursor) {
        // 0 indicates no end date & should be the max date (aka does not end)
        long utcTimeEndBonus = cursor.getLong(BonusGroup.ColumnName.END_DATE.ordinal());
        Date endDate;
        if (utcTimeEndBonus == 0) {
            // No time a Date can hold lies after Long.MAX_VALUE milliseconds, so a before/after or
            // compareTo check against any current time finds this end date still ahead.
            endDate = new Date(Long.MAX_VALUE);
        } else {
            // The end date is stored in seconds since epoch, and Dates in Java
            // use milliseconds since epoch
            long utcTimeEndBonusMs = utcTimeEndBonus * 1000L;
            endDate = new Date(utcTimeEndBonusMs);
        }
        // The remaining columns are read after END_DATE; the order of reads has no effect, because
        // each getter names its column index. IS_PERCENT and IS_STACKABLE become booleans through
        // the nonzero test, like IS_AVAILABLE.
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

    /**
     * NAME and DISPLAY_NAME are kept as two separate strings. IS_INCREASE and IS_AVAILABLE become
     * booleans, true for any nonzero stored value.
     */
    public BonusType convertBonusType(Cursor cursor) {
        return new BonusType(cursor.getInt(BonusType.ColumnName.ID.ordinal()),
                cursor.getString(BonusType.ColumnName.NAME.ordinal()),
                cursor.getString(BonusType.ColumnName.DISPLAY_NAME.ordinal()),
                (cursor.getInt(BonusType.ColumnName.IS_INCREASE.ordinal()) != 0),
                (cursor.getInt(BonusType.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    /**
     * CLICK_REGEN_TIME_MINS is the single fractional column, read with getFloat. MONEY_PAYOUT_MIN
     * and MONEY_PAYOUT_MAX are read independently, with no check that min is at most max.
     * USE_RANDOM_VERB becomes a boolean, and VERB_LIST is handed over as one undivided string.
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
     * Costs and BASE_OUTPUT_QTY are read with getLong. Hour counts, percentages, chances and
     * multipliers are read with getFloat. The yes/no columns NO_RESOURCES_ON_CONSTRUCTION,
     * IN_STORE, IS_PLAYER_BUILDING, IS_LIMITED and IS_AVAILABLE go through the nonzero test. Ids,
     * sizes, ranks and counts stay ints.
     */
    public Building convertBuilding(Cursor cursor) {
        // START_DATE is the only column turned into a Date, by multiplying the stored seconds by
        // 1000L, so 3600 becomes 3600000 ms. Unlike BonusGroup's END_DATE there is no sentinel: a
        // stored 0 gives the epoch itself, not an open-ended date.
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
     * One row per BUILDING_ID and UPGRADE_LEVEL. COST is read as a long. The enhancement pair
     * mirrors Building, with ENHANCEMENT_ADDITIVE an int and ENHANCEMENT_MULTIPLICATIVE a float.
     * UPGRADE_TIME is a float passed on without any unit conversion.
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
     * MONEY_COST and GOLD_COST are ints here, unlike the long cost columns of Building and Item.
     * IS_AVAILABLE uses the nonzero test, and DISPLAY_ORDER is passed through unchanged.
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
     * Each buff belongs to one CHARACTER_CLASS_ID and carries a BUFF_TYPE string with an int
     * ADDITIVE and a float MULTIPLICATIVE amount. This is the same additive/multiplicative split
     * that Building and BuildingUpgrade use for enhancements.
     */
    public CharacterClassBuff convertCharacterClassBuff(Cursor cursor) {
        return new CharacterClassBuff(cursor.getInt(CharacterClassBuff.ColumnName.ID.ordinal()),
                cursor.getInt(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.ordinal()),
                cursor.getString(CharacterClassBuff.ColumnName.BUFF_TYPE.ordinal()),
                cursor.getInt(CharacterClassBuff.ColumnName.ADDITIVE.ordinal()),
                cursor.getFloat(CharacterClassBuff.ColumnName.MULTIPLICATIVE.ordinal()),
                (cursor.getInt(CharacterClassBuff.ColumnName.IS_AVAILABLE.ordinal()) != 0));
    }

    // Turns a database cursor row into the matching row object for each game table.
    public CommerceProduct convertCommerceProduct(Cursor row) {
        // From here on, converters read each column into a local first and call the constructor
        // once at the end. The order of the locals does not matter, since every read names its own
        // column index.
        int id = row.getInt(CommerceProduct.ColumnName.ID.ordinal());
        String name = row.getString(CommerceProduct.ColumnName.NAME.ordinal());
        String description = row.getString(CommerceProduct.ColumnName.DESCRIPTION.ordinal());
        String type = row.getString(CommerceProduct.ColumnName.TYPE.ordinal());
        String appStoreKey = row.getString(CommerceProduct.ColumnName.APP_STORE_KEY.ordinal());
        int baseAmount = row.getInt(CommerceProduct.ColumnName.BASE_AMOUNT.ordinal());
        // ACTUAL_AMOUNT is read as a float beside the int BASE_AMOUNT, so a fractional value such
        // as 1.5 keeps its fraction only in this column.
        float actualAmount = row.getFloat(CommerceProduct.ColumnName.ACTUAL_AMOUNT.ordinal());
        int goldCost = row.getInt(CommerceProduct.ColumnName.GOLD_COST.ordinal());
        // USD_COST is read as an int with no scaling applied; whatever unit the column holds
        // reaches the object unchanged.
        int usdCost = row.getInt(CommerceProduct.ColumnName.USD_COST.ordinal());
        boolean inStore = row.getInt(CommerceProduct.ColumnName.IN_STORE.ordinal()) != 0;
        // IS_AVAILABLE stays the raw int instead of going through the nonzero test that IN_STORE
        // and BEST_VALUE get, so a stored 2 reaches the CommerceProduct constructor as 2, not as
        // true.
        int isAvailable = row.getInt(CommerceProduct.ColumnName.IS_AVAILABLE.ordinal());
        int displayOrder = row.getInt(CommerceProduct.ColumnName.DISPLAY_ORDER.ordinal());
        boolean bestValue = row.getInt(CommerceProduct.ColumnName.BEST_VALUE.ordinal()) != 0;

        return new CommerceProduct(id, name, description, type, appStoreKey, baseAmount, actualAmount, goldCost, usdCost, inStore, isAvailable, displayOrder, bestValue);
    }

    /**
     * getLeaderboards reads these rows from the table named leaderboard. LEADERBOARD_TYPE is text
     * and LEADERBOARD_TYPE_ID a number, both passed on as stored.
     */
    public CurrentLeaderboard convertCurrentLeaderboard(Cursor row) {
        int id = row.getInt(CurrentLeaderboard.ColumnName.ID.ordinal());
        String name = row.getString(CurrentLeaderboard.ColumnName.NAME.ordinal());
        String leaderboardType = row.getString(CurrentLeaderboard.ColumnName.LEADERBOARD_TYPE.ordinal());
        int leaderboardTypeId = row.getInt(CurrentLeaderboard.ColumnName.LEADERBOARD_TYPE_ID.ordinal());
        // GAR_LEADERBOARD_ID is kept as a string and is not parsed as a number.
        String garLeaderboardId = row.getString(CurrentLeaderboard.ColumnName.GAR_LEADERBOARD_ID.ordinal());
        // MINUTES_TO_FREEZE is an int count of minutes; no conversion to milliseconds or to a Date
        // happens here.
        int minutesToFreeze = row.getInt(CurrentLeaderboard.ColumnName.MINUTES_TO_FREEZE.ordinal());
        boolean isAvailable = row.getInt(CurrentLeaderboard.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new CurrentLeaderboard(id, name, leaderboardType, leaderboardTypeId, garLeaderboardId, minutesToFreeze, isAvailable);
    }

    /**
     * Every field except ID and IS_AVAILABLE is text. LINK_TYPE and LINK are passed on as stored,
     * so what a link type means is decided by GameNewsItem's users.
     */
    public GameNewsItem convertGameNewsItem(Cursor row) {
        int id = row.getInt(GameNewsItem.ColumnName.ID.ordinal());
        String title = row.getString(GameNewsItem.ColumnName.TITLE.ordinal());
        String cacheKey = row.getString(GameNewsItem.ColumnName.CACHE_KEY.ordinal());
        String description = row.getString(GameNewsItem.ColumnName.DESCRIPTION.ordinal());
        String linkType = row.getString(GameNewsItem.ColumnName.LINK_TYPE.ordinal());
        String link = row.getString(GameNewsItem.ColumnName.LINK.ordinal());
        boolean isAvailable = row.getInt(GameNewsItem.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new GameNewsItem(id, title, cacheKey, description, linkType, link, isAvailable);
    }

    /**
     * No ID column is read: a row is known only by BREADTH, MAX_LEVEL, DEPTH, PREREQ_COUNT and
     * ITEM_ID. getContentValues(GuildBonusTree) writes back exactly these five, so neither
     * direction handles a key column.
     */
    public GuildBonusTree convertGuildBonusTree(Cursor row) {
        int breadth = row.getInt(GuildBonusTree.ColumnName.BREADTH.ordinal());
        int maxLevel = row.getInt(GuildBonusTree.ColumnName.MAX_LEVEL.ordinal());
        int depth = row.getInt(GuildBonusTree.ColumnName.DEPTH.ordinal());
        int prereqCount = row.getInt(GuildBonusTree.ColumnName.PREREQ_COUNT.ordinal());
        int itemId = row.getInt(GuildBonusTree.ColumnName.ITEM_ID.ordinal());

        return new GuildBonusTree(breadth, maxLevel, depth, prereqCount, itemId);
    }

    /**
     * Also read without an ID. DONATE_TYPE is text, DONATE_TYPE_ID a number, and DESCRIPTION_ID is
     * passed on as an int reference rather than text.
     */
    public GuildDonateables convertGuildDonateables(Cursor row) {
        String donateType = row.getString(GuildDonateables.ColumnName.DONATE_TYPE.ordinal());
        int donateTypeId = row.getInt(GuildDonateables.ColumnName.DONATE_TYPE_ID.ordinal());
        boolean isAvailable = row.getInt(GuildDonateables.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int descriptionId = row.getInt(GuildDonateables.ColumnName.DESCRIPTION_ID.ordinal());

        return new GuildDonateables(donateType, donateTypeId, isAvailable, descriptionId);
    }

    /**
     * Item reads its money, steel, respect and gold costs and its attack and defense with getLong,
     * so these may exceed the int range. Levels, ranks, counts and ids use getInt.
     */
    public Item convertItem(Cursor row) {
        int id = row.getInt(Item.ColumnName.ID.ordinal());
        String name = row.getString(Item.ColumnName.NAME.ordinal());
        String pluralName = row.getString(Item.ColumnName.PLURAL_NAME.ordinal());
        String baseCacheKey = row.getString(Item.ColumnName.BASE_CACHE_KEY.ordinal());
        int unlockLevel = row.getInt(Item.ColumnName.UNLOCK_LEVEL.ordinal());
        int unlockBuildingId = row.getInt(Item.ColumnName.UNLOCK_BUILDING_ID.ordinal());
        int unlockBuildingUpgradeRank = row.getInt(Item.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.ordinal());
        int minClanSize = row.getInt(Item.ColumnName.MIN_CLAN_SIZE.ordinal());
        // IN_STORE, like the later flags IS_CONSUMABLE, IS_LOOT, IS_LIMITED, IS_UNOBTAINABLE,
        // IS_AVAILABLE and IS_SPECIAL, is true for any nonzero stored value and false only for 0.
        boolean inStore = row.getInt(Item.ColumnName.IN_STORE.ordinal()) != 0;
        String type = row.getString(Item.ColumnName.TYPE.ordinal());
        String countersType = row.getString(Item.ColumnName.COUNTERS_TYPE.ordinal());
        long moneyCost = row.getLong(Item.ColumnName.MONEY_COST.ordinal());
        long steelCost = row.getLong(Item.ColumnName.STEEL_COST.ordinal());
        long respectCost = row.getLong(Item.ColumnName.RESPECT_COST.ordinal());
        long goldCost = row.getLong(Item.ColumnName.GOLD_COST.ordinal());
        long attack = row.getLong(Item.ColumnName.ATTACK.ordinal());
        long defense = row.getLong(Item.ColumnName.DEFENSE.ordinal());
        int effectiveLevel = row.getInt(Item.ColumnName.EFFECTIVE_LEVEL.ordinal());
        int displayOrder = row.getInt(Item.ColumnName.DISPLAY_ORDER.ordinal());
        boolean isConsumable = row.getInt(Item.ColumnName.IS_CONSUMABLE.ordinal()) != 0;
        boolean isLoot = row.getInt(Item.ColumnName.IS_LOOT.ordinal()) != 0;
        boolean isLimited = row.getInt(Item.ColumnName.IS_LIMITED.ordinal()) != 0;
        // CONSUME_PERCENT and DIMINISH_PERCENT are floats read as stored; this method neither
        // divides by 100 nor clamps them, so a stored 25 stays 25.0.
        float consumePercent = row.getFloat(Item.ColumnName.CONSUME_PERCENT.ordinal());
        String consumeDescription = row.getString(Item.ColumnName.CONSUME_DESCRIPTION.ordinal());
        float diminishPercent = row.getFloat(Item.ColumnName.DIMINISH_PERCENT.ordinal());
        // start date is stored in seconds
        Date startDate = new Date(row.getLong(Item.ColumnName.START_DATE.ordinal()) * 1000L);
        // DURATION is read as an int with no unit conversion, and nothing here combines it with
        // startDate.
        int duration = row.getInt(Item.ColumnName.DURATION.ordinal());
        String minClientVersion = row.getString(Item.ColumnName.MIN_CLIENT_VERSION.ordinal());
        int setId = row.getInt(Item.ColumnName.SET_ID.ordinal());
        boolean isUnobtainable = row.getInt(Item.ColumnName.IS_UNOBTAINABLE.ordinal()) != 0;
        boolean isAvailable = row.getInt(Item.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isSpecial = row.getInt(Item.ColumnName.IS_SPECIAL.ordinal()) != 0;
        // MAX_NUM_ALLOWED and TARGET_ID are passed as plain ints; a stored 0 stays 0 and gets no
        // special meaning here.
        int maxNumAllowed = row.getInt(Item.ColumnName.MAX_NUM_ALLOWED.ordinal());
        int targetId = row.getInt(Item.ColumnName.TARGET_ID.ordinal());

        // The constructor takes these 34 locals in a fixed order. A new column needs a local here,
        // a place in this argument list and a matching put in getContentValues(Item), or the read
        // and write sides stop agreeing.
        return new Item(id, name, pluralName, baseCacheKey, unlockLevel, unlockBuildingId, unlockBuildingUpgradeRank, minClanSize, inStore, type, countersType, moneyCost, steelCost, respectCost, goldCost, attack, defense, effectiveLevel, displayOrder, isConsumable, isLoot, isLimited, consumePercent, consumeDescription,
                diminishPercent, startDate, duration, minClientVersion, setId, isUnobtainable, isAvailable, isSpecial, maxNumAllowed, targetId);
    }

    /**
     * One price row per ITEM_ID and NUMBER_OWNED. The three costs are read with getLong, and
     * IS_AVAILABLE goes through the nonzero test.
     */
    public ItemCost convertItemCost(Cursor row) {
        int id = row.getInt(ItemCost.ColumnName.ID.ordinal());
        int itemId = row.getInt(ItemCost.ColumnName.ITEM_ID.ordinal());
        int numberOwned = row.getInt(ItemCost.ColumnName.NUMBER_OWNED.ordinal());
        long moneyCost = row.getLong(ItemCost.ColumnName.MONEY_COST.ordinal());
        long respectCost = row.getLong(ItemCost.ColumnName.RESPECT_COST.ordinal());
        long goldCost = row.getLong(ItemCost.ColumnName.GOLD_COST.ordinal());
        boolean isAvailable = row.getInt(ItemCost.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new ItemCost(id, itemId, numberOwned, moneyCost, respectCost, goldCost, isAvailable);
    }

    /**
     * Job reads DEFENSE, RARITY_FACTOR and LOOT_DROP_CHANCE as floats, while Building and Npc read
     * their DEFENSE as an int, so a stored 12.5 keeps its fraction only here.
     */
    public Job convertJob(Cursor row) {
        int id = row.getInt(Job.ColumnName.ID.ordinal());
        String name = row.getString(Job.ColumnName.NAME.ordinal());
        int areaId = row.getInt(Job.ColumnName.AREA_ID.ordinal());
        int areaJobIndex = row.getInt(Job.ColumnName.AREA_JOB_INDEX.ordinal());
        String animationType = row.getString(Job.ColumnName.ANIMATION_TYPE.ordinal());
        // MAFIA_ANIMATION_TYPES is one string, passed on without being split into separate types.
        String mafiaAnimationTypes = row.getString(Job.ColumnName.MAFIA_ANIMATION_TYPES.ordinal());
        String targetType = row.getString(Job.ColumnName.TARGET_TYPE.ordinal());
        int targetId = row.getInt(Job.ColumnName.TARGET_ID.ordinal());
        String jobVerb = row.getString(Job.ColumnName.JOB_VERB.ordinal());
        int unlockLevel = row.getInt(Job.ColumnName.UNLOCK_LEVEL.ordinal());
        float defense = row.getFloat(Job.ColumnName.DEFENSE.ordinal());
        float rarityFactor = row.getFloat(Job.ColumnName.RARITY_FACTOR.ordinal());
        int energyRequired = row.getInt(Job.ColumnName.ENERGY_REQUIRED.ordinal());
        float lootDropChance = row.getFloat(Job.ColumnName.LOOT_DROP_CHANCE.ordinal());
        // MONEY_PAYOUT_MIN and MONEY_PAYOUT_MAX are read independently; no ordering between them
        // is checked here.
        int moneyPayoutMin = row.getInt(Job.ColumnName.MONEY_PAYOUT_MIN.ordinal());
        int moneyPayoutMax = row.getInt(Job.ColumnName.MONEY_PAYOUT_MAX.ordinal());
        int expPayout = row.getInt(Job.ColumnName.EXP_PAYOUT.ordinal());
        // BOSS_ID is an int reference, taken as stored with no lookup in the boss table.
        int bossId = row.getInt(Job.ColumnName.BOSS_ID.ordinal());
        // REMOVE_TARGET, IS_ACTIVE and IS_AREA_MASTERY are the row's three flags, each true for
        // any nonzero value.
        boolean removeTarget = row.getInt(Job.ColumnName.REMOVE_TARGET.ordinal()) != 0;
        boolean isActive = row.getInt(Job.ColumnName.IS_ACTIVE.ordinal()) != 0;
        int jobGroup = row.getInt(Job.ColumnName.JOB_GROUP.ordinal());
        boolean isAreaMastery = row.getInt(Job.ColumnName.IS_AREA_MASTERY.ordinal()) != 0;
        String jobDisplayName = row.getString(Job.ColumnName.JOB_DISPLAY_NAME.ordinal());

        return new Job(id, name, areaId, areaJobIndex, animationType, mafiaAnimationTypes, targetType, targetId, jobVerb, unlockLevel, defense, rarityFactor, energyRequired, lootDropChance, moneyPayoutMin, moneyPayoutMax, expPayout, bossId, removeTarget, isActive, jobGroup, isAreaMastery, jobDisplayName);
    }

    /**
     * Ties a JOB_ID to an ITEM_ID, an AREA_ID and a QUANTITY; all five columns are plain ints
     * taken as stored.
     */
    public JobReq convertJobReq(Cursor row) {
        int id = row.getInt(JobReq.ColumnName.ID.ordinal());
        int jobId = row.getInt(JobReq.ColumnName.JOB_ID.ordinal());
        int itemId = row.getInt(JobReq.ColumnName.ITEM_ID.ordinal());
        int areaId = row.getInt(JobReq.ColumnName.AREA_ID.ordinal());
        int quantity = row.getInt(JobReq.ColumnName.QUANTITY.ordinal());

        return new JobReq(id, jobId, itemId, areaId, quantity);
    }

    /**
     * DEPLOY_POINTS is read with getLong, unlike the four id columns, so it may exceed the int
     * range.
     */
    public KinghillUnits convertKinghillUnits(Cursor row) {
        int id = row.getInt(KinghillUnits.ColumnName.ID.ordinal());
        int eventId = row.getInt(KinghillUnits.ColumnName.EVENT_ID.ordinal());
        int itemId = row.getInt(KinghillUnits.ColumnName.ITEM_ID.ordinal());
        int groupId = row.getInt(KinghillUnits.ColumnName.GROUP_ID.ordinal());
        long deployPoints = row.getLong(KinghillUnits.ColumnName.DEPLOY_POINTS.ordinal());

        return new KinghillUnits(id, eventId, itemId, groupId, deployPoints);
    }

    /**
     * Level carries both EXP_INCREMENT and EXP_TOTAL as longs. Each is taken as stored, with no
     * check that the total equals the sum of earlier increments.
     */
    public Level convertLevel(Cursor row) {
        int id = row.getInt(Level.ColumnName.ID.ordinal());
        int level = row.getInt(Level.ColumnName.LEVEL.ordinal());
        long expIncrement = row.getLong(Level.ColumnName.EXP_INCREMENT.ordinal());
        long expTotal = row.getLong(Level.ColumnName.EXP_TOTAL.ordinal());
        // RESPECT_DROP_CHANCE is a float; the minimum and maximum respect drop amounts that follow
        // are ints.
        float respectDropChance = row.getFloat(Level.ColumnName.RESPECT_DROP_CHANCE.ordinal());
        int minMafiaBattleList = row.getInt(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.ordinal());
        int maxMafiaBattleList = row.getInt(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.ordinal());
        int minRespectDropAmount = row.getInt(Level.ColumnName.MIN_RESPECT_DROP_AMOUNT.ordinal());
        int maxRespectDropAmount = row.getInt(Level.ColumnName.MAX_RESPECT_DROP_AMOUNT.ordinal());
        int maxMoneyDropAmount = row.getInt(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.ordinal());
        int maxMoneyLossAmount = row.getInt(Level.ColumnName.MAX_MONEY_LOSS_AMOUNT.ordinal());
        int fightCapHours = row.getInt(Level.ColumnName.FIGHT_CAP_HOURS.ordinal());
        int fightCapBattleList = row.getInt(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.ordinal());
        int fightCapGame = row.getInt(Level.ColumnName.FIGHT_CAP_GAME.ordinal());
        // FIGHT_XP_MIN and FIGHT_XP_MAX are floats, unlike the int fight caps read just above.
        float fightXpMin = row.getFloat(Level.ColumnName.FIGHT_XP_MIN.ordinal());
        float fightXpMax = row.getFloat(Level.ColumnName.FIGHT_XP_MAX.ordinal());
        int healCostPerHp = row.getInt(Level.ColumnName.HEAL_COST_PER_HP.ordinal());
        // The PVP scale factors and the AVG_ fields below are floats, passed on without rounding.
        float pvpAttackScale = row.getFloat(Level.ColumnName.PVP_ATTACK_SCALE.ordinal());
        float pvpDefenseScale = row.getFloat(Level.ColumnName.PVP_DEFENSE_SCALE.ordinal());
        float avgJobEnergyCost = row.getFloat(Level.ColumnName.AVG_JOB_ENERGY_COST.ordinal());
        float avgFightStaminaCost = row.getFloat(Level.ColumnName.AVG_FIGHT_STAMINA_COST.ordinal());
        float avgJobMoneyPayout = row.getFloat(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.ordinal());
        float avgPlayerMaxEnergy = row.getFloat(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.ordinal());
        float avgPlayerMaxStamina = row.getFloat(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.ordinal());
        int recommendedMafiaSize = row.getInt(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.ordinal());
        int recommendedEnergy = row.getInt(Level.ColumnName.RECOMMENDED_ENERGY.ordinal());
        int recommendedStamina = row.getInt(Level.ColumnName.RECOMMENDED_STAMINA.ordinal());
        int jobConstant = row.getInt(Level.ColumnName.JOB_CONSTANT.ordinal());
        int maxHealth = row.getInt(Level.ColumnName.MAX_HEALTH.ordinal());
        int healthRefillPerMinute = row.getInt(Level.ColumnName.HEALTH_REFILL_PER_MINUTE.ordinal());

        // The constructor takes these 30 values in this fixed order, and getContentValues(Level)
        // writes the same 30 fields back by column name.
        return new Level(id, level, expIncrement, expTotal, respectDropChance, minMafiaBattleList, maxMafiaBattleList, minRespectDropAmount, maxRespectDropAmount, maxMoneyDropAmount, maxMoneyLossAmount, fightCapHours, fightCapBattleList, fightCapGame, fightXpMin, fightXpMax, healCostPerHp, pvpAttackScale, pvpDefenseScale,
                avgJobEnergyCost, avgFightStaminaCost, avgJobMoneyPayout, avgPlayerMaxEnergy, avgPlayerMaxStamina, recommendedMafiaSize, recommendedEnergy, recommendedStamina, jobConstant, maxHealth, healthRefillPerMinute);
    }

    /**
     * DROP_RATE is a float and MIN_ENERGY_REQUIRED an int threshold; both are passed on as stored.
     */
    public LockboxDrop convertLockboxDrop(Cursor row) {
        int id = row.getInt(LockboxDrop.ColumnName.ID.ordinal());
        int eventId = row.getInt(LockboxDrop.ColumnName.EVENT_ID.ordinal());
        int itemId = row.getInt(LockboxDrop.ColumnName.ITEM_ID.ordinal());
        int minEnergyRequired = row.getInt(LockboxDrop.ColumnName.MIN_ENERGY_REQUIRED.ordinal());
        float dropRate = row.getFloat(LockboxDrop.ColumnName.DROP_RATE.ordinal());
        boolean isAvailable = row.getInt(LockboxDrop.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new LockboxDrop(id, eventId, itemId, minEnergyRequired, dropRate, isAvailable);
    }

    /**
     * LOOT_WEIGHT and QUANTITY are ints and TAG is free text. LOOT_TYPE together with LOOT_ID
     * names the dropped thing, taken as stored.
     */
    public Loot convertLoot(Cursor row) {
        int id = row.getInt(Loot.ColumnName.ID.ordinal());
        int lootGroupId = row.getInt(Loot.ColumnName.LOOT_GROUP_ID.ordinal());
        String lootType = row.getString(Loot.ColumnName.LOOT_TYPE.ordinal());
        int lootId = row.getInt(Loot.ColumnName.LOOT_ID.ordinal());
        int quantity = row.getInt(Loot.ColumnName.QUANTITY.ordinal());
        int lootWeight = row.getInt(Loot.ColumnName.LOOT_WEIGHT.ordinal());
        String tag = row.getString(Loot.ColumnName.TAG.ordinal());
        boolean isAvailable = row.getInt(Loot.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new Loot(id, lootGroupId, lootType, lootId, quantity, lootWeight, tag, isAvailable);
    }

    /**
     * DROP_CHANCE is read with getInt here, while LockboxDrop's DROP_RATE and Job's
     * LOOT_DROP_CHANCE are floats, so a stored 12.5 would lose its fraction in this field.
     */
    public LootGroup convertLootGroup(Cursor row) {
        int id = row.getInt(LootGroup.ColumnName.ID.ordinal());
        String name = row.getString(LootGroup.ColumnName.NAME.ordinal());
        int dropChance = row.getInt(LootGroup.ColumnName.DROP_CHANCE.ordinal());
        boolean isAvailable = row.getInt(LootGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new LootGroup(id, name, dropChance, isAvailable);
    }

    /**
     * ACTION_TYPE is the only text column. The other eight are ints taken as stored, with no check
     * that MIN_LEVEL is at most MAX_LEVEL.
     */
    public LootGroupLocation convertLootGroupLocation(Cursor row) {
        int id = row.getInt(LootGroupLocation.ColumnName.ID.ordinal());
        int minLevel = row.getInt(LootGroupLocation.ColumnName.MIN_LEVEL.ordinal());
        int maxLevel = row.getInt(LootGroupLocation.ColumnName.MAX_LEVEL.ordinal());
        int abTestGroup = row.getInt(LootGroupLocation.ColumnName.AB_TEST_GROUP.ordinal());
        int minEnergyRequired = row.getInt(LootGroupLocation.ColumnName.MIN_ENERGY_REQUIRED.ordinal());
        int sourceId = row.getInt(LootGroupLocation.ColumnName.SOURCE_ID.ordinal());
        String actionType = row.getString(LootGroupLocation.ColumnName.ACTION_TYPE.ordinal());
        int lootGroupId = row.getInt(LootGroupLocation.ColumnName.LOOT_GROUP_ID.ordinal());
        boolean isAvailable = row.getInt(LootGroupLocation.ColumnName.IS_AVAILABLE.ordinal()) != 0;

        return new LootGroupLocation(id, minLevel, maxLevel, abTestGroup, minEnergyRequired, sourceId, actionType, lootGroupId, isAvailable);
    }

    /**
     * No availability column is read for a gift, unlike Loot. MYSTERY_GIFT_WEIGHT is an int, and
     * TAG is free text.
     */
    public MysteryGift convertMysteryGift(Cursor row) {
        int id = row.getInt(MysteryGift.ColumnName.ID.ordinal());
        int mysteryGroupId = row.getInt(MysteryGift.ColumnName.MYSTERY_GROUP_ID.ordinal());
        String type = row.getString(MysteryGift.ColumnName.TYPE.ordinal());
        int objectId = row.getInt(MysteryGift.ColumnName.OBJECT_ID.ordinal());
        int quantity = row.getInt(MysteryGift.ColumnName.QUANTITY.ordinal());
        int mysteryGiftWeight = row.getInt(MysteryGift.ColumnName.MYSTERY_GIFT_WEIGHT.ordinal());
        String tag = row.getString(MysteryGift.ColumnName.TAG.ordinal());

        return new MysteryGift(id, mysteryGroupId, type, objectId, quantity, mysteryGiftWeight, tag);
    }

    /**
     * Reads the start date in seconds and the duration in hours, and keeps the two apart, so no
     * end time is computed here.
     */
    public MysteryGroup convertMysteryGroup(Cursor c) {        
        int id = c.getInt(MysteryGroup.ColumnName.ID.ordinal());
        String name = c.getString(MysteryGroup.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(MysteryGroup.ColumnName.BASE_CACHE_KEY.ordinal());
        int numberGiftsToReward = c.getInt(MysteryGroup.ColumnName.NUMBER_GIFTS_TO_REWARD.ordinal());
        int goldCost = c.getInt(MysteryGroup.ColumnName.GOLD_COST.ordinal());
        boolean inStore = c.getInt(MysteryGroup.ColumnName.IN_STORE.ordinal()) != 0;
        int displayOrder = c.getInt(MysteryGroup.ColumnName.DISPLAY_ORDER.ordinal());
        // Stored seconds times 1000L, so 7200 becomes 7200000 ms. A stored 0 gives the epoch, not
        // an open-ended date as in convertBonusGroup.
        Date startDate = new Date(c.getLong(MysteryGroup.ColumnName.START_DATE.ordinal()) * 1000L);
        // getLong's primitive result is boxed into a Long and unboxed again with longValue() on
        // the next line, so the boxed value can never be null.
        Long durationHours = c.getLong(MysteryGroup.ColumnName.DURATION_HOURS.ordinal());
        return new MysteryGroup(id, name, baseCacheKey, numberGiftsToReward, goldCost, inStore, displayOrder, startDate, durationHours.longValue());
    }
    
    /**
     * An Npc links to an AREA_ID and an NPC_OUTFIT_ID, both taken as stored. DEFENSE is an int
     * here, unlike Job's float DEFENSE.
     */
    public Npc convertNpc(Cursor c) {        
        int id = c.getInt(Npc.ColumnName.ID.ordinal());
        int areaId = c.getInt(Npc.ColumnName.AREA_ID.ordinal());
        int npcOutfitId = c.getInt(Npc.ColumnName.NPC_OUTFIT_ID.ordinal());
        String name = c.getString(Npc.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(Npc.ColumnName.BASE_CACHE_KEY.ordinal());
        int defense = c.getInt(Npc.ColumnName.DEFENSE.ordinal());
        String gender = c.getString(Npc.ColumnName.GENDER.ordinal());
        // Same seconds-to-milliseconds step as the other start dates: 60 becomes 60000 ms.
        Date startDate = new Date(c.getLong(Npc.ColumnName.START_DATE.ordinal()) * 1000L);
        // DURATION is read as a long, boxed, and passed as a primitive through longValue(); its
        // unit is not converted.
        Long duration = c.getLong(Npc.ColumnName.DURATION.ordinal());
        boolean isAvailable = c.getInt(Npc.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new Npc(id, areaId, npcOutfitId, name, baseCacheKey, defense, gender, startDate, duration.longValue(), isAvailable);
    }
    
    /**
     * Every outfit slot (BODY, TOP, BOTTOM, HAIR, HAT, MASK, GLASSES, FACIAL_HAIR) is a string
     * taken as stored. Only ID and IS_AVAILABLE are non-text.
     */
    public NpcOutfit convertNpcOutfit(Cursor c) {        
        int id = c.getInt(NpcOutfit.ColumnName.ID.ordinal());
        String gender = c.getString(NpcOutfit.ColumnName.GENDER.ordinal());
        String body = c.getString(NpcOutfit.ColumnName.BODY.ordinal());
        String top = c.getString(NpcOutfit.ColumnName.TOP.ordinal());
        String bottom = c.getString(NpcOutfit.ColumnName.BOTTOM.ordinal());
        String hair = c.getString(NpcOutfit.ColumnName.HAIR.ordinal());
        String hat = c.getString(NpcOutfit.ColumnName.HAT.ordinal());
        String mask = c.getString(NpcOutfit.ColumnName.MASK.ordinal());
        String glasses = c.getString(NpcOutfit.ColumnName.GLASSES.ordinal());
        String facialHair = c.getString(NpcOutfit.ColumnName.FACIAL_HAIR.ordinal());
        boolean isAvailable = c.getInt(NpcOutfit.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new NpcOutfit(id, gender, body, top, bottom, hair, hat, mask, glasses, facialHair, isAvailable);
    }
    
    /**
     * OutfitOption is the only converter here that reads ID with getLong, and
     * getContentValues(OutfitOption) writes it back with Long.valueOf to match.
     */
    public OutfitOption convertOutfitOption(Cursor c) {
        long id = c.getLong(OutfitOption.ColumnName.ID.ordinal());
        String name = c.getString(OutfitOption.ColumnName.NAME.ordinal());
        String displayName = c.getString(OutfitOption.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = c.getInt(OutfitOption.ColumnName.DISPLAY_ORDER.ordinal());
        String type = c.getString(OutfitOption.ColumnName.TYPE.ordinal());
        String gender = c.getString(OutfitOption.ColumnName.GENDER.ordinal());
        int unlockLevel = c.getInt(OutfitOption.ColumnName.UNLOCK_LEVEL.ordinal());
        // The four costs are longs, as in Item and Prop. GENDER and TYPE are strings passed on as
        // stored.
        long moneyCost = c.getLong(OutfitOption.ColumnName.MONEY_COST.ordinal());
        long steelCost = c.getLong(OutfitOption.ColumnName.STEEL_COST.ordinal());
        long respectCost = c.getLong(OutfitOption.ColumnName.RESPECT_COST.ordinal());
        long goldCost = c.getLong(OutfitOption.ColumnName.GOLD_COST.ordinal());
        String assetData = c.getString(OutfitOption.ColumnName.ASSET_DATA.ordinal());
        boolean inStore = c.getInt(OutfitOption.ColumnName.IN_STORE.ordinal()) != 0;
        boolean isAvailable = c.getInt(OutfitOption.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new OutfitOption(id, name, displayName, displayOrder, type, gender, unlockLevel, moneyCost, steelCost, respectCost, goldCost, 
                                assetData, inStore, isAvailable);
    }
    
    /**
     * Prop follows the Item pattern: long costs, int sizes and counts, string ANGLES and
     * ASSET_DATA, and IN_STORE, IS_LIMITED and IS_AVAILABLE turned into booleans.
     */
    public Prop convertProp(Cursor c) {        
        int id = c.getInt(Prop.ColumnName.ID.ordinal());
        String name = c.getString(Prop.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(Prop.ColumnName.BASE_CACHE_KEY.ordinal());
        int unlockLevel = c.getInt(Prop.ColumnName.UNLOCK_LEVEL.ordinal());
        String category = c.getString(Prop.ColumnName.CATEGORY.ordinal());
        int maxOwnable = c.getInt(Prop.ColumnName.MAX_OWNABLE.ordinal());
        int minClanSize = c.getInt(Prop.ColumnName.MIN_CLAN_SIZE.ordinal());
        long moneyCost = c.getLong(Prop.ColumnName.MONEY_COST.ordinal());
        long steelCost = c.getLong(Prop.ColumnName.STEEL_COST.ordinal());
        long respectCost = c.getLong(Prop.ColumnName.RESPECT_COST.ordinal());
        long goldCost = c.getLong(Prop.ColumnName.GOLD_COST.ordinal());
        int displayOrder = c.getInt(Prop.ColumnName.DISPLAY_ORDER.ordinal());
        // ANGLES is one string and is not split into separate angle values here.
        String angles = c.getString(Prop.ColumnName.ANGLES.ordinal());
        int isoWidth = c.getInt(Prop.ColumnName.ISO_WIDTH.ordinal());
        int isoLength = c.getInt(Prop.ColumnName.ISO_LENGTH.ordinal());
        int imageWidth = c.getInt(Prop.ColumnName.IMAGE_WIDTH.ordinal());
        int imageHeight = c.getInt(Prop.ColumnName.IMAGE_HEIGHT.ordinal());
        boolean inStore = c.getInt(Prop.ColumnName.IN_STORE.ordinal()) != 0;
        boolean isLimited = c.getInt(Prop.ColumnName.IS_LIMITED.ordinal()) != 0;
        // A stored 86400 becomes 86400000 ms. getContentValues(Prop) divides by 1000L when storing
        // it again, so a round trip keeps whole seconds.
        Date startDate = new Date(c.getLong(Prop.ColumnName.START_DATE.ordinal()) * 1000L);
        int duration = c.getInt(Prop.ColumnName.DURATION.ordinal());
        String assetData = c.getString(Prop.ColumnName.ASSET_DATA.ordinal());
        String minClientVersion = c.getString(Prop.ColumnName.MIN_CLIENT_VERSION.ordinal());
        boolean isAvailable = c.getInt(Prop.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new Prop(id, name, baseCacheKey, unlockLevel, category, maxOwnable, minClanSize,
                        moneyCost, steelCost, respectCost, goldCost,
                        displayOrder, angles, isoWidth, isoLength, imageWidth, imageHeight,
                        inStore, isLimited, startDate, duration,
                        assetData, minClientVersion, isAvailable);
    }
    
    /**
     * PvpRank mixes int thresholds (LEVEL_NEEDED, POWER_NEEDED, MIN_DROP_LEVEL, MAX_RISE_LEVEL),
     * three strings and long battle point counts. ITEM_UNLOCK_ID is read as an int and is the
     * column getPvpRanksWithItemUnlocks puts its condition on.
     */
    public PvpRank convertPvpRank(Cursor c) {
        int id = c.getInt(PvpRank.ColumnName.ID.ordinal());
        int level = c.getInt(PvpRank.ColumnName.LEVEL.ordinal());
        int minDropLevel = c.getInt(PvpRank.ColumnName.MIN_DROP_LEVEL.ordinal());
        int maxRiseLevel = c.getInt(PvpRank.ColumnName.MAX_RISE_LEVEL.ordinal());
        int powerNeeded = c.getInt(PvpRank.ColumnName.POWER_NEEDED.ordinal());
        int levelNeeded = c.getInt(PvpRank.ColumnName.LEVEL_NEEDED.ordinal());
        String baseCacheKey = c.getString(PvpRank.ColumnName.BASE_CACHE_KEY.ordinal());
        String rankName = c.getString(PvpRank.ColumnName.RANK_NAME.ordinal());
        String tierName = c.getString(PvpRank.ColumnName.TIER_NAME.ordinal());
        // BATTLE_POINTS_INCREMENT and BATTLE_POINTS_TOTAL are read with getLong, the same
        // increment/total pair that convertLevel reads for experience.
        long battlePointsIncrement = c.getLong(PvpRank.ColumnName.BATTLE_POINTS_INCREMENT.ordinal());
        long battlePointsTotal = c.getLong(PvpRank.ColumnName.BATTLE_POINTS_TOTAL.ordinal());
        int valorReward = c.getInt(PvpRank.ColumnName.VALOR_REWARD.ordinal());
        int cashReward = c.getInt(PvpRank.ColumnName.CASH_REWARD.ordinal());
        int xpReward = c.getInt(PvpRank.ColumnName.XP_REWARD.ordinal());
        int goldReward = c.getInt(PvpRank.ColumnName.GOLD_REWARD.ordinal());
        int itemUnlockId = c.getInt(PvpRank.ColumnName.ITEM_UNLOCK_ID.ordinal());
        
        return new PvpRank(id, level, minDropLevel, maxRiseLevel, powerNeeded, levelNeeded, baseCacheKey, rankName, tierName,
                battlePointsIncrement, battlePointsTotal, valorReward, cashReward, xpReward, goldReward, itemUnlockId);
    }
    
    /**
     * Each reward kind appears twice, as a plain column and an EVENT_ column. Both are read and
     * kept side by side, so choosing between them is left to ScratcherReward's users.
     */
    public ScratcherReward convertScratcherReward(Cursor c) {
        final int id = c.getInt(ScratcherReward.ColumnName.ID.ordinal());
        final String name = c.getString(ScratcherReward.ColumnName.NAME.ordinal());
        final int scratcherLevel = c.getInt(ScratcherReward.ColumnName.SCRATCHER_LEVEL.ordinal());
        final long gold = c.getLong(ScratcherReward.ColumnName.GOLD.ordinal());
        final long eventGold = c.getLong(ScratcherReward.ColumnName.EVENT_GOLD.ordinal());
        final long money = c.getLong(ScratcherReward.ColumnName.MONEY.ordinal());
        final long eventMoney = c.getLong(ScratcherReward.ColumnName.EVENT_MONEY.ordinal());
        final long respect = c.getLong(ScratcherReward.ColumnName.RESPECT.ordinal());
        final long eventRespect = c.getLong(ScratcherReward.ColumnName.EVENT_RESPECT.ordinal());
        final int meleeId = c.getInt(ScratcherReward.ColumnName.MELEE_ID.ordinal());
        final int eventMeleeId = c.getInt(ScratcherReward.ColumnName.EVENT_MELEE_ID.ordinal());
        final int gunId = c.getInt(ScratcherReward.ColumnName.GUN_ID.ordinal());
        final int eventGunId = c.getInt(ScratcherReward.ColumnName.EVENT_GUN_ID.ordinal());
        final int armorId = c.getInt(ScratcherReward.ColumnName.ARMOR_ID.ordinal());
        final int eventArmorId = c.getInt(ScratcherReward.ColumnName.EVENT_ARMOR_ID.ordinal());
        final int carId = c.getInt(ScratcherReward.ColumnName.CAR_ID.ordinal());
        final int eventCarId = c.getInt(ScratcherReward.ColumnName.EVENT_CAR_ID.ordinal());
        // The ternary gives the same result as the != 0 test used elsewhere: 0 is false and any
        // other value is true.
        final boolean inStore = (c.getInt(ScratcherReward.ColumnName.IN_STORE.ordinal()) == 0) ? false : true;
        final long moneyCost = c.getLong(ScratcherReward.ColumnName.MONEY_COST.ordinal());
        final long goldCost = c.getLong(ScratcherReward.ColumnName.GOLD_COST.ordinal());
        final String baseCacheKey = c.getString(ScratcherReward.ColumnName.BASE_CACHE_KEY.ordinal());
        final int displayOrder = c.getInt(ScratcherReward.ColumnName.DISPLAY_ORDER.ordinal());

        return new ScratcherReward(id, name, scratcherLevel, gold, eventGold, money, eventMoney, respect, eventRespect, meleeId,
                eventMeleeId, gunId, eventGunId, armorId, eventArmorId, carId, eventCarId, inStore, moneyCost, goldCost, baseCacheKey,
                displayOrder);
    }
    
    /**
     * Slot takes its indexes from Slot.SlotColumn rather than a ColumnName enum, so its column
     * order is fixed by that enum's declaration order.
     */
    public Slot convertSlot(Cursor c) {
        int id = c.getInt(Slot.SlotColumn.ID.ordinal());
        String allowedItemType = c.getString(Slot.SlotColumn.ALLOWED_ITEM_TYPE.ordinal());
        boolean isAvailable = c.getInt(Slot.SlotColumn.IS_AVAILABLE.ordinal()) != 0;
        return new Slot(id, allowedItemType, isAvailable);
    }
    
    /**
     * StoreGroup has unlock fields like Item (UNLOCK_LEVEL, UNLOCK_BUILDING_ID,
     * UNLOCK_BUILDING_UPGRADE_RANK, MIN_CLAN_SIZE) plus a SET_ID. IS_LIMITED, IS_AVAILABLE and
     * IS_SPECIAL become booleans.
     */
    public StoreGroup convertStoreGroup(Cursor c) {        
        int id = c.getInt(StoreGroup.ColumnName.ID.ordinal());
        String name = c.getString(StoreGroup.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(StoreGroup.ColumnName.BASE_CACHE_KEY.ordinal());
        String type = c.getString(StoreGroup.ColumnName.TYPE.ordinal());
        int unlockLevel = c.getInt(StoreGroup.ColumnName.UNLOCK_LEVEL.ordinal());
        int unlockBuildingId = c.getInt(StoreGroup.ColumnName.UNLOCK_BUILDING_ID.ordinal());
        int minClanSize = c.getInt(StoreGroup.ColumnName.MIN_CLAN_SIZE.ordinal());
        int displayOrder = c.getInt(StoreGroup.ColumnName.DISPLAY_ORDER.ordinal());
        int unlockBuildingUpgradeRank = c.getInt(StoreGroup.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.ordinal());
        // Seconds to milliseconds, as for Item: a stored 1 becomes 1000 ms and a stored 0 the
        // epoch.
        Date startDate = new Date(c.getLong(StoreGroup.ColumnName.START_DATE.ordinal()) * 1000L);
        int duration = c.getInt(StoreGroup.ColumnName.DURATION.ordinal());
        boolean isLimited = c.getInt(StoreGroup.ColumnName.IS_LIMITED.ordinal()) != 0;
        boolean isAvailable = c.getInt(StoreGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isSpecial = c.getInt(StoreGroup.ColumnName.IS_SPECIAL.ordinal()) != 0;
        int setId = c.getInt(StoreGroup.ColumnName.SET_ID.ordinal());
        return new StoreGroup(id, name, baseCacheKey, type, unlockLevel, unlockBuildingId, minClanSize, displayOrder, unlockBuildingUpgradeRank, 
                              startDate, duration, isLimited, isAvailable, isSpecial, setId);
    }

    /**
     * Two id columns appear besides ID, STORE_GROUP_ID and STORE_PACKAGE_ID. They and ITEM_ID and
     * QUANTITY are all ints taken as stored.
     */
    public StorePackage convertStorePackage(Cursor c) {        
        int id = c.getInt(StorePackage.ColumnName.ID.ordinal());
        int storeGroupId = c.getInt(StorePackage.ColumnName.STORE_GROUP_ID.ordinal());
        int storePackageId = c.getInt(StorePackage.ColumnName.STORE_PACKAGE_ID.ordinal());
        int itemId = c.getInt(StorePackage.ColumnName.ITEM_ID.ordinal());
        int quantity = c.getInt(StorePackage.ColumnName.QUANTITY.ordinal());
        return new StorePackage(id, storeGroupId, storePackageId, itemId, quantity);
    }

    /**
     * Three long costs and a NAME; no availability flag is read for a package detail.
     */
    public StorePackageDetail convertStorePackageDetail(Cursor c) {        
        int id = c.getInt(StorePackageDetail.ColumnName.ID.ordinal());
        String name = c.getString(StorePackageDetail.ColumnName.NAME.ordinal());
        long moneyCost = c.getLong(StorePackageDetail.ColumnName.MONEY_COST.ordinal());
        long goldCost = c.getLong(StorePackageDetail.ColumnName.GOLD_COST.ordinal());
        long respectCost = c.getLong(StorePackageDetail.ColumnName.RESPECT_COST.ordinal());
        return new StorePackageDetail(id, name, moneyCost, goldCost, respectCost);
    }

    /**
     * Counts all rows of animation_map. The new QueryFilter has no conditions added, getCount
     * supplies the row count, and the cursor is closed before the number is returned. An empty
     * table yields 0, and an exception from getCursor reaches the caller.
     */
    public int getAnimationMapCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "animation_map", AnimationMap.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * One-argument form: delegates to getAnimationMaps(adapter, filter) with a fresh QueryFilter,
     * so every row the table yields is converted.
     */
    public List<AnimationMap> getAnimationMaps(DatabaseAdapter adapter) {
        return getAnimationMaps(adapter, new QueryFilter());
    }

    /**
     * Same count pattern for area_building. The projection is passed only because getCursor needs
     * one; the count depends on the rows matched, not on the columns.
     */
    public int getAreaBuildingCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_building", AreaBuilding.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Returns every area_building row through the two-argument form. The list is empty rather than
     * null when the table has no rows.
     */
    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter adapter) {
        return getAreaBuildings(adapter, new QueryFilter());
    }

    /**
     * Row count of the area table with a fresh filter. The cursor is closed before returning, so
     * no cursor stays open after the call.
     */
    public int getAreaCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area", Area.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Counts area_flag rows; no row is converted, so the FLAGS text is never read.
     */
    public int getAreaFlagCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_flag", AreaFlag.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * All area_flag rows, through the filtered overload with an empty QueryFilter.
     */
    public List<AreaFlag> getAreaFlags(DatabaseAdapter adapter) {
        return getAreaFlags(adapter, new QueryFilter());
    }

    /**
     * Counts area_mastery_reward rows the same way as the other count methods.
     */
    public int getAreaMasteryRewardCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_mastery_reward", AreaMasteryReward.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Loads every area mastery reward, each built by convertAreaMasteryReward inside the filtered
     * overload.
     */
    public List<AreaMasteryReward> getAreaMasteryRewards(DatabaseAdapter adapter) {
        return getAreaMasteryRewards(adapter, new QueryFilter());
    }

    /**
     * Counts area_prop rows; the number equals the size of the list getAreaProps(adapter) would
     * return for the same data.
     */
    public int getAreaPropCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_prop", AreaProp.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Every area_prop row through getAreaProps(adapter, filter).
     */
    public List<AreaProp> getAreaProps(DatabaseAdapter adapter) {
        return getAreaProps(adapter, new QueryFilter());
    }

    /**
     * Every area row through getAreas(adapter, filter), which converts each one with convertArea.
     */
    public List<Area> getAreas(DatabaseAdapter adapter) {
        return getAreas(adapter, new QueryFilter());
    }

    /**
     * Counts rows of the bank table with a fresh, condition-free filter.
     */
    public int getBankCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bank", Bank.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Delegates to the filtered getBanks, which uses convertBank for each row.
     */
    public List<Bank> getBanks(DatabaseAdapter adapter) {
        return getBanks(adapter, new QueryFilter());
    }

    /**
     * Counts rows of bonus_carrier.
     */
    public int getBonusCarrierCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_carrier", BonusCarrier.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Delegates to getBonusCarriers(adapter, filter) with no conditions.
     */
    public List<BonusCarrier> getBonusCarriers(DatabaseAdapter adapter) {
        return getBonusCarriers(adapter, new QueryFilter());
    }

    /**
     * Counts bonus_group rows. No row is converted, so the END_DATE sentinel plays no part in the
     * count.
     */
    public int getBonusGroupCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_group", BonusGroup.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * All bonus groups, each with its END_DATE turned into a Date by convertBonusGroup.
     */
    public List<BonusGroup> getBonusGroups(DatabaseAdapter adapter) {
        return getBonusGroups(adapter, new QueryFilter());
    }

    /**
     * Counts bonus_type rows.
     */
    public int getBonusTypeCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_type", BonusType.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * All bonus_type rows through the filtered overload.
     */
    public List<BonusType> getBonusTypes(DatabaseAdapter adapter) {
        return getBonusTypes(adapter, new QueryFilter());
    }

    /**
     * Counts boss rows.
     */
    public int getBossCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "boss", Boss.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * All boss rows. The name keeps the doubled s of its filtered overload, and callers must use
     * it as spelled.
     */
    public List<Boss> getBosss(DatabaseAdapter adapter) {
        return getBosss(adapter, new QueryFilter());
    }

    /**
     * Counts building rows without converting any of them.
     */
    public int getBuildingCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "building", Building.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Counts building_upgrade rows.
     */
    public int getBuildingUpgradeCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "building_upgrade", BuildingUpgrade.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * All building upgrades through the filtered overload.
     */
    public List<BuildingUpgrade> getBuildingUpgrades(DatabaseAdapter adapter) {
        return getBuildingUpgrades(adapter, new QueryFilter());
    }

    /**
     * All building rows, each through convertBuilding.
     */
    public List<Building> getBuildings(DatabaseAdapter adapter) {
        return getBuildings(adapter, new QueryFilter());
    }

    /**
     * Runs throwIfTableInvalid on each listed table in a fixed order inside one try block. The
     * first table whose cursor cannot be opened or closed ends the checks: the tables after it are
     * not touched, and the method answers false. A database in which every listed table opens and
     * closes, even with no rows, gives true.
     */
    public boolean isDatabaseValid(DatabaseAdapter database) {
        try {
            // alliance_city_v05 is checked with AllianceCity_v05.PROJECTION; only the projection
            // is needed to open the cursor.
            throwIfTableInvalid(database, "alliance_city_v05", AllianceCity_v05.PROJECTION);
            throwIfTableInvalid(database, "animation_map", AnimationMap.PROJECTION);
            throwIfTableInvalid(database, "area", Area.PROJECTION);
            throwIfTableInvalid(database, "area_building", AreaBuilding.PROJECTION);
            throwIfTableInvalid(database, "area_flag", AreaFlag.PROJECTION);
            throwIfTableInvalid(database, "area_mastery_reward", AreaMasteryReward.PROJECTION);
            throwIfTableInvalid(database, "area_prop", AreaProp.PROJECTION);
            throwIfTableInvalid(database, "bank", Bank.PROJECTION);
            throwIfTableInvalid(database, "bonus_carrier", BonusCarrier.PROJECTION);
            throwIfTableInvalid(database, "bonus_group", BonusGroup.PROJECTION);
            throwIfTableInvalid(database, "bonus_type", BonusType.PROJECTION);
            throwIfTableInvalid(database, "boss", Boss.PROJECTION);
            throwIfTableInvalid(database, "building", Building.PROJECTION);
            throwIfTableInvalid(database, "building_upgrade", BuildingUpgrade.PROJECTION);
            throwIfTableInvalid(database, "character_class", CharacterClass.PROJECTION);
            throwIfTableInvalid(database, "character_class_buff", CharacterClassBuff.PROJECTION);
            throwIfTableInvalid(database, "commerce_product", CommerceProduct.PROJECTION);
            throwIfTableInvalid(database, "game_news_item", GameNewsItem.PROJECTION);
            throwIfTableInvalid(database, "guild_bonus_tree", GuildBonusTree.PROJECTION);
            throwIfTableInvalid(database, "guild_donateables", GuildDonateables.PROJECTION);
            throwIfTableInvalid(database, "item", Item.PROJECTION);
            throwIfTableInvalid(database, "item_cost", ItemCost.PROJECTION);
            throwIfTableInvalid(database, "job", Job.PROJECTION);
            throwIfTableInvalid(database, "job_req", JobReq.PROJECTION);
            throwIfTableInvalid(database, "kinghill_units", KinghillUnits.PROJECTION);
            throwIfTableInvalid(database, "level", Level.PROJECTION);
            throwIfTableInvalid(database, "lockbox_drop", LockboxDrop.PROJECTION);
            throwIfTableInvalid(database, "loot", Loot.PROJECTION);
            throwIfTableInvalid(database, "loot_group", LootGroup.PROJECTION);
            throwIfTableInvalid(database, "loot_group_location", LootGroupLocation.PROJECTION);
            throwIfTableInvalid(database, "mystery_gift", MysteryGift.PROJECTION);
            throwIfTableInvalid(database, "mystery_group", MysteryGroup.PROJECTION);
            throwIfTableInvalid(database, "npc", Npc.PROJECTION);
            throwIfTableInvalid(database, "npc_outfit", NpcOutfit.PROJECTION);
            throwIfTableInvalid(database, "outfit_option", OutfitOption.PROJECTION);
            throwIfTableInvalid(database, "prop", Prop.PROJECTION);
            throwIfTableInvalid(database, "pvp_rank", PvpRank.PROJECTION);
            throwIfTableInvalid(database, "scratcher_reward", ScratcherReward.PROJECTION);
            throwIfTableInvalid(database, "store_group", StoreGroup.PROJECTION);
            throwIfTableInvalid(database, "store_package", StorePackage.PROJECTION);
            throwIfTableInvalid(database, "store_package_detail", StorePackageDetail.PROJECTION);
            throwIfTableInvalid(database, "slot", Slot.PROJECTION);
            // Reached only when none of the checks above threw.
            return true;
        }
        catch (Exception e) {
            // The catch takes any Exception, so whatever getCursor or close throws for any table
            // ends up here. The stack trace is printed and false is returned, instead of the
            // exception being passed on.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the query on animation_map with the caller's filter and converts every matched row in
     * cursor order.
     */
    public List<AnimationMap> getAnimationMaps(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "animation_map", AnimationMap.PROJECTION);
        List<AnimationMap> ret = new ArrayList<AnimationMap>();
        // moveToFirst returns false when no row matched, so the do-while body is skipped and an
        // empty list comes back. Otherwise moveToNext advances after each row until it returns
        // false past the last one.
        if (c.moveToFirst()) {
            do {
                // convertAnimationMap reads the row the cursor points at, which is why it runs
                // between moves and not after the loop.
                ret.add(convertAnimationMap(c));
            } while (c.moveToNext());
        }
        // Closing after the loop frees the cursor once every row has been copied into objects; the
        // returned list no longer needs the cursor.
        c.close();
        return ret;
    }

    /**
     * Filtered query on the area table; an empty result gives an empty list.
     */
    public List<Area> getAreas(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area", Area.PROJECTION);
        List<Area> ret = new ArrayList<Area>();
        if (c.moveToFirst()) {
            do {
                // Each Area is built from the current cursor row before moveToNext advances it.
                ret.add(convertArea(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same loop over area_building with AreaBuilding.PROJECTION; the filter decides which
     * placements are returned.
     */
    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area_building", AreaBuilding.PROJECTION);
        List<AreaBuilding> ret = new ArrayList<AreaBuilding>();
        if (c.moveToFirst()) {
            do {
                // The loop converts each matched row into an AreaBuilding before the cursor moves
                // on.
                ret.add(convertAreaBuilding(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same loop over area_flag. Each AreaFlag keeps its FLAGS text unparsed, as convertAreaFlag
     * passes it.
     */
    public List<AreaFlag> getAreaFlags(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area_flag", AreaFlag.PROJECTION);
        List<AreaFlag> ret = new ArrayList<AreaFlag>();
        if (c.moveToFirst()) {
            do {
                ret.add(convertAreaFlag(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same loop over area_mastery_reward; list order is the order the cursor yields rows in.
     */
    public List<AreaMasteryReward> getAreaMasteryRewards(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area_mastery_reward", AreaMasteryReward.PROJECTION);
        List<AreaMasteryReward> ret = new ArrayList<AreaMasteryReward>();
        if (c.moveToFirst()) {
            do {
                ret.add(convertAreaMasteryReward(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same loop over area_prop; an empty match gives an empty list and the cursor is still closed.
     */
    public List<AreaProp> getAreaProps(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area_prop", AreaProp.PROJECTION);
        List<AreaProp> ret = new ArrayList<AreaProp>();
        if (c.moveToFirst()) {
            do {
                ret.add(convertAreaProp(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * All character_class_buff rows through the filtered overload.
     */
    public List<CharacterClassBuff> getCharacterClassBuffs(DatabaseAdapter database) {
        return getCharacterClassBuffs(database, new QueryFilter());
    }

    /**
     * Counts character_class_buff rows. The count is read from the cursor before close, then
     * returned.
     */
    public int getCharacterClassBuffCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "character_class_buff", CharacterClassBuff.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All character_class rows. The name repeats the triple s of its filtered overload.
     */
    public List<CharacterClass> getCharacterClasss(DatabaseAdapter database) {
        return getCharacterClasss(database, new QueryFilter());
    }

    /**
     * Counts character_class rows with a fresh filter.
     */
    public int getCharacterClassCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "character_class", CharacterClass.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All commerce_product rows; each keeps IS_AVAILABLE as the raw int that
     * convertCommerceProduct passes on.
     */
    public List<CommerceProduct> getCommerceProducts(DatabaseAdapter database) {
        return getCommerceProducts(database, new QueryFilter());
    }

    /**
     * Counts commerce_product rows.
     */
    public int getCommerceProductCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "commerce_product", CommerceProduct.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All game_news_item rows through the filtered overload.
     */
    public List<GameNewsItem> getGameNewsItems(DatabaseAdapter database) {
        return getGameNewsItems(database, new QueryFilter());
    }

    /**
     * Counts game_news_item rows.
     */
    public int getGameNewsItemCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "game_news_item", GameNewsItem.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All guild_bonus_tree rows; these rows carry no ID column.
     */
    public List<GuildBonusTree> getGuildBonusTrees(DatabaseAdapter database) {
        return getGuildBonusTrees(database, new QueryFilter());
    }

    /**
     * Counts guild_bonus_tree rows.
     */
    public int getGuildBonusTreeCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "guild_bonus_tree", GuildBonusTree.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All guild_donateables rows. The method name adds a second s to the plural and must be called
     * as spelled.
     */
    public List<GuildDonateables> getGuildDonateabless(DatabaseAdapter database) {
        return getGuildDonateabless(database, new QueryFilter());
    }

    /**
     * Counts guild_donateables rows.
     */
    public int getGuildDonateablesCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "guild_donateables", GuildDonateables.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All item_cost rows through the filtered overload.
     */
    public List<ItemCost> getItemCosts(DatabaseAdapter database) {
        return getItemCosts(database, new QueryFilter());
    }

    /**
     * Counts item_cost rows.
     */
    public int getItemCostCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "item_cost", ItemCost.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All item rows. Through the filtered getItems, a disk I/O error can cut this list short
     * instead of failing the call.
     */
    public List<Item> getItems(DatabaseAdapter database) {
        return getItems(database, new QueryFilter());
    }

    /**
     * Counts item rows. Unlike getItems, this path has no catch for disk I/O errors, so such an
     * error reaches the caller.
     */
    public int getItemCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "item", Item.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All job_req rows through the filtered overload.
     */
    public List<JobReq> getJobReqs(DatabaseAdapter database) {
        return getJobReqs(database, new QueryFilter());
    }

    /**
     * Counts job_req rows.
     */
    public int getJobReqCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "job_req", JobReq.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All job rows through the filtered overload.
     */
    public List<Job> getJobs(DatabaseAdapter database) {
        return getJobs(database, new QueryFilter());
    }

    /**
     * Counts every job row, ignoring any filter.
     */
    public int getJobCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "job", Job.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Like getJobCount but with the caller's filter, so only matched job rows are counted. Passing
     * an empty QueryFilter gives the same result as getJobCount.
     */
    public int getJobsCount(DatabaseAdapter database, QueryFilter filter) {
        int count;
        Cursor c = getCursor(database, filter, "job", Job.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All kinghill_units rows. The name doubles the final s, matching its filtered overload.
     */
    public List<KinghillUnits> getKinghillUnitss(DatabaseAdapter database) {
        return getKinghillUnitss(database, new QueryFilter());
    }

    /**
     * Counts kinghill_units rows.
     */
    public int getKinghillUnitsCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "kinghill_units", KinghillUnits.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All rows of the leaderboard table, each built by convertCurrentLeaderboard.
     */
    public List<CurrentLeaderboard> getLeaderboards(DatabaseAdapter database) {
        return getLeaderboards(database, new QueryFilter());
    }

    /**
     * All level rows through the filtered overload.
     */
    public List<Level> getLevels(DatabaseAdapter database) {
        return getLevels(database, new QueryFilter());
    }

    /**
     * Counts level rows.
     */
    public int getLevelCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "level", Level.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All lockbox_drop rows through the filtered overload.
     */
    public List<LockboxDrop> getLockboxDrops(DatabaseAdapter database) {
        return getLockboxDrops(database, new QueryFilter());
    }

    /**
     * Counts lockbox_drop rows.
     */
    public int getLockboxDropCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "lockbox_drop", LockboxDrop.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All lockbox_loot rows, each built by LockboxLoot.newInstance in the filtered overload.
     */
    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter database) {
        return getLockboxLoots(database, new QueryFilter());
    }

    /**
     * Builds a filter restricted by whereEquals on the EVENT_ID column and the given eventId, then
     * reuses the filtered getLockboxLoots. No other condition is added.
     */
    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter database, int eventId) {
        QueryFilter filter = new QueryFilter();
        // getName supplies the column name text for the condition. The enum's ordinal plays no
        // part here, so renaming the constant's name changes which column is queried.
        filter.whereEquals(LockboxLoot.ColumnName.EVENT_ID.getName(), eventId);
        return getLockboxLoots(database, filter);
    }

    /**
     * All loot_group_location rows through the filtered overload.
     */
    public List<LootGroupLocation> getLootGroupLocations(DatabaseAdapter database) {
        return getLootGroupLocations(database, new QueryFilter());
    }

    /**
     * Counts loot_group_location rows.
     */
    public int getLootGroupLocationCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot_group_location", LootGroupLocation.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All loot_group rows through the filtered overload.
     */
    public List<LootGroup> getLootGroups(DatabaseAdapter database) {
        return getLootGroups(database, new QueryFilter());
    }

    /**
     * Counts loot_group rows.
     */
    public int getLootGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot_group", LootGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All loot rows through the filtered overload.
     */
    public List<Loot> getLoots(DatabaseAdapter database) {
        return getLoots(database, new QueryFilter());
    }

    /**
     * Counts loot rows.
     */
    public int getLootCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot", Loot.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All mystery_gift rows through the filtered overload.
     */
    public List<MysteryGift> getMysteryGifts(DatabaseAdapter database) {
        return getMysteryGifts(database, new QueryFilter());
    }

    /**
     * Counts mystery_gift rows.
     */
    public int getMysteryGiftCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "mystery_gift", MysteryGift.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All mystery_group rows, each with its start date converted from seconds by
     * convertMysteryGroup.
     */
    public List<MysteryGroup> getMysteryGroups(DatabaseAdapter database) {
        return getMysteryGroups(database, new QueryFilter());
    }

    /**
     * Counts mystery_group rows.
     */
    public int getMysteryGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "mystery_group", MysteryGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All npc rows through the filtered overload.
     */
    public List<Npc> getNpcs(DatabaseAdapter database) {
        return getNpcs(database, new QueryFilter());
    }

    /**
     * Counts npc rows.
     */
    public int getNpcCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "npc", Npc.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All npc_outfit rows through the filtered overload.
     */
    public List<NpcOutfit> getNpcOutfits(DatabaseAdapter database) {
        return getNpcOutfits(database, new QueryFilter());
    }

    /**
     * Counts npc_outfit rows.
     */
    public int getNpcOutfitCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "npc_outfit", NpcOutfit.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All outfit_option rows, each with a long ID.
     */
    public List<OutfitOption> getOutfitOptions(DatabaseAdapter database) {
        return getOutfitOptions(database, new QueryFilter());
    }

    /**
     * Counts outfit_option rows.
     */
    public int getOutfitOptionCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "outfit_option", OutfitOption.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All prop rows through the filtered overload.
     */
    public List<Prop> getProps(DatabaseAdapter database) {
        return getProps(database, new QueryFilter());
    }

    /**
     * Counts prop rows.
     */
    public int getPropCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "prop", Prop.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All pvp_rank rows through the filtered overload.
     */
    public List<PvpRank> getPvpRanks(DatabaseAdapter database) {
        return getPvpRanks(database, new QueryFilter());
    }

    /**
     * Counts pvp_rank rows.
     */
    public int getPvpRankCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "pvp_rank", PvpRank.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Starts from an empty filter and adds one condition on the ITEM_UNLOCK_ID column with the
     * value 0 and the flag false. How that flag shapes the comparison is decided inside
     * QueryFilter.addCondition; the rows that pass are converted by the filtered getPvpRanks.
     */
    public List<PvpRank> getPvpRanksWithItemUnlocks(DatabaseAdapter database) {
        QueryFilter filter = new QueryFilter();
        filter.addCondition(PvpRank.ColumnName.ITEM_UNLOCK_ID.getName(), 0, false);
        return getPvpRanks(database, filter);
    }

    /**
     * All scratcher_reward rows through the filtered overload.
     */
    public List<ScratcherReward> getScratcherRewards(DatabaseAdapter database) {
        return getScratcherRewards(database, new QueryFilter());
    }

    /**
     * Counts scratcher_reward rows.
     */
    public int getScratcherRewardCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "scratcher_reward", ScratcherReward.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All store_group rows through the filtered overload.
     */
    public List<StoreGroup> getStoreGroups(DatabaseAdapter database) {
        return getStoreGroups(database, new QueryFilter());
    }

    /**
     * Counts store_group rows.
     */
    public int getStoreGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_group", StoreGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All store_package rows through the filtered overload.
     */
    public List<StorePackage> getStorePackages(DatabaseAdapter database) {
        return getStorePackages(database, new QueryFilter());
    }

    /**
     * Counts store_package rows.
     */
    public int getStorePackageCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_package", StorePackage.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * All store_package_detail rows through the filtered overload.
     */
    public List<StorePackageDetail> getStorePackageDetails(DatabaseAdapter database) {
        return getStorePackageDetails(database, new QueryFilter());
    }

    /**
     * Counts store_package_detail rows; like the other count methods, it opens and closes its own
     * cursor.
     */
    public int getStorePackageDetailCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_package_detail", StorePackageDetail.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Builds a new ContentValues map for an AnimationMap with one entry per column, keyed by
     * AnimationMap.ColumnName.getName(). The eight fields written here are the eight that
     * convertAnimationMap reads.
     */
    public ContentValues getContentValues(AnimationMap table) {
        ContentValues values = new ContentValues();
        // Keys are column names, not ordinals, so this write depends on each constant's getName
        // and not on the order of the enum.
        values.put(AnimationMap.ColumnName.ID.getName(), table.mId);
        values.put(AnimationMap.ColumnName.ANIMATION_TYPE.getName(), table.mAnimationType);
        values.put(AnimationMap.ColumnName.PLAYER_ACTION.getName(), table.mPlayerAction);
        values.put(AnimationMap.ColumnName.TARGET_ACTION.getName(), table.mTargetAction);
        values.put(AnimationMap.ColumnName.ACTION_DISTANCE.getName(), table.mActionDistance);
        values.put(AnimationMap.ColumnName.PLAYER_SOUND.getName(), table.mPlayerSound);
        values.put(AnimationMap.ColumnName.TARGET_SOUND.getName(), table.mTargetSound);
        values.put(AnimationMap.ColumnName.EXTRA_SOUND.getName(), table.mExtraSound);
        return values;
    }

    // Always ends in a NullPointerException.
    public void writeTo(AnimationMap table, RowWriter writer) {
        AnimationMap.ColumnName.ID.getName();
        int id = table.mId;
        throw null;
    }

    // Always ends in a NullPointerException.
    public void writeTo(Area table, RowWriter writer) {
        Area.ColumnName.ID.getName();
        int id = table.mId;
        throw null;
    }

    // Each getter runs a query with a filter and converts every row with a convert method.
    public List<Bank> getBanks(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on the bank table, with the cursor taken from the inherited getCursor
        // using Bank.PROJECTION.
        Cursor cursor = getCursor(adapter, queryFilter, "bank", Bank.PROJECTION);

        List<Bank> entries = new ArrayList<Bank>();
        // An empty result leaves entries empty, because moveToFirst returns false and the body
        // never runs.
        if (cursor.moveToFirst()) {
            do {
                // Each Bank is copied out of the current row, so the list stays valid after the
                // cursor is closed below.
                entries.add(convertBank(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BonusCarrier> getBonusCarriers(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on bonus_carrier; the loop that follows is the same walk as getBanks.
        Cursor cursor = getCursor(adapter, queryFilter, "bonus_carrier", BonusCarrier.PROJECTION);

        List<BonusCarrier> entries = new ArrayList<BonusCarrier>();
        if (cursor.moveToFirst()) {
            do {
                // convertBonusCarrier turns IS_AVAILABLE into a boolean for each row added here.
                entries.add(convertBonusCarrier(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BonusGroup> getBonusGroups(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on bonus_group; each matched row passes through the END_DATE handling in
        // convertBonusGroup.
        Cursor cursor = getCursor(adapter, queryFilter, "bonus_group", BonusGroup.PROJECTION);

        List<BonusGroup> entries = new ArrayList<BonusGroup>();
        if (cursor.moveToFirst()) {
            do {
                // A stored END_DATE of 0 becomes an open-ended Date in the BonusGroup added here.
                entries.add(convertBonusGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BonusType> getBonusTypes(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on bonus_type; list order follows the cursor's row order.
        Cursor cursor = getCursor(adapter, queryFilter, "bonus_type", BonusType.PROJECTION);

        List<BonusType> entries = new ArrayList<BonusType>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBonusType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Boss> getBosss(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on the boss table; the doubled s in the name is part of the method's
        // signature.
        Cursor cursor = getCursor(adapter, queryFilter, "boss", Boss.PROJECTION);

        List<Boss> entries = new ArrayList<Boss>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBoss(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BuildingUpgrade> getBuildingUpgrades(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on building_upgrade, converting each matched row with
        // convertBuildingUpgrade.
        Cursor cursor = getCursor(adapter, queryFilter, "building_upgrade", BuildingUpgrade.PROJECTION);

        List<BuildingUpgrade> entries = new ArrayList<BuildingUpgrade>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBuildingUpgrade(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Building> getBuildings(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on building. Each row is the widest read in this class, with START_DATE
        // turned from seconds into a Date.
        Cursor cursor = getCursor(adapter, queryFilter, "building", Building.PROJECTION);

        List<Building> entries = new ArrayList<Building>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBuilding(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<CharacterClassBuff> getCharacterClassBuffs(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on character_class_buff.
        Cursor cursor = getCursor(adapter, queryFilter, "character_class_buff", CharacterClassBuff.PROJECTION);

        List<CharacterClassBuff> entries = new ArrayList<CharacterClassBuff>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertCharacterClassBuff(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<CharacterClass> getCharacterClasss(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on character_class.
        Cursor cursor = getCursor(adapter, queryFilter, "character_class", CharacterClass.PROJECTION);

        List<CharacterClass> entries = new ArrayList<CharacterClass>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertCharacterClass(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<CommerceProduct> getCommerceProducts(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on commerce_product.
        Cursor cursor = getCursor(adapter, queryFilter, "commerce_product", CommerceProduct.PROJECTION);

        List<CommerceProduct> entries = new ArrayList<CommerceProduct>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertCommerceProduct(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<GameNewsItem> getGameNewsItems(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on game_news_item.
        Cursor cursor = getCursor(adapter, queryFilter, "game_news_item", GameNewsItem.PROJECTION);

        List<GameNewsItem> entries = new ArrayList<GameNewsItem>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertGameNewsItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<GuildBonusTree> getGuildBonusTrees(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on guild_bonus_tree; rows have no ID, so duplicates in the table become
        // separate equal-looking objects.
        Cursor cursor = getCursor(adapter, queryFilter, "guild_bonus_tree", GuildBonusTree.PROJECTION);

        List<GuildBonusTree> entries = new ArrayList<GuildBonusTree>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertGuildBonusTree(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<GuildDonateables> getGuildDonateabless(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on guild_donateables; the double s in the name matches the one-argument
        // form.
        Cursor cursor = getCursor(adapter, queryFilter, "guild_donateables", GuildDonateables.PROJECTION);

        List<GuildDonateables> entries = new ArrayList<GuildDonateables>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertGuildDonateables(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<ItemCost> getItemCosts(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on item_cost, giving one ItemCost per matched row.
        Cursor cursor = getCursor(adapter, queryFilter, "item_cost", ItemCost.PROJECTION);

        List<ItemCost> entries = new ArrayList<ItemCost>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertItemCost(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }



    /**
     * The only list method here that wraps its cursor walk in try/catch/finally.
     */
    public List<Item> getItems(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "item", Item.PROJECTION);

        List<Item> entries = new ArrayList<Item>();
        // The try covers only the cursor walk. getCursor on the line above runs outside it, so a
        // failure to open the cursor still propagates to the caller.
        try {
            if (cursor.moveToFirst()) {
                do {
                    entries.add(convertItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteDiskIOException exception) {
            exception.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path: a normal end, a caught disk
            // error, or any other exception.
            cursor.close();
        }
        return entries;
    }

    public List<JobReq> getJobReqs(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on job_req.
        Cursor cursor = getCursor(adapter, queryFilter, "job_req", JobReq.PROJECTION);

        List<JobReq> entries = new ArrayList<JobReq>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertJobReq(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Job> getJobs(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on job; getJobsCount with the same filter counts the rows this returns.
        Cursor cursor = getCursor(adapter, queryFilter, "job", Job.PROJECTION);

        List<Job> entries = new ArrayList<Job>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertJob(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<KinghillUnits> getKinghillUnitss(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on kinghill_units.
        Cursor cursor = getCursor(adapter, queryFilter, "kinghill_units", KinghillUnits.PROJECTION);

        List<KinghillUnits> entries = new ArrayList<KinghillUnits>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertKinghillUnits(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<CurrentLeaderboard> getLeaderboards(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // The table name is leaderboard, while the row type and converter are named
        // CurrentLeaderboard.
        Cursor cursor = getCursor(adapter, queryFilter, "leaderboard", CurrentLeaderboard.PROJECTION);

        List<CurrentLeaderboard> entries = new ArrayList<CurrentLeaderboard>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertCurrentLeaderboard(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Level> getLevels(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on level.
        Cursor cursor = getCursor(adapter, queryFilter, "level", Level.PROJECTION);

        List<Level> entries = new ArrayList<Level>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<LockboxDrop> getLockboxDrops(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on lockbox_drop.
        Cursor cursor = getCursor(adapter, queryFilter, "lockbox_drop", LockboxDrop.PROJECTION);

        List<LockboxDrop> entries = new ArrayList<LockboxDrop>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertLockboxDrop(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<LootGroupLocation> getLootGroupLocations(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on loot_group_location.
        Cursor cursor = getCursor(adapter, queryFilter, "loot_group_location", LootGroupLocation.PROJECTION);

        List<LootGroupLocation> entries = new ArrayList<LootGroupLocation>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertLootGroupLocation(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<LootGroup> getLootGroups(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on loot_group.
        Cursor cursor = getCursor(adapter, queryFilter, "loot_group", LootGroup.PROJECTION);

        List<LootGroup> entries = new ArrayList<LootGroup>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertLootGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Loot> getLoots(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on loot.
        Cursor cursor = getCursor(adapter, queryFilter, "loot", Loot.PROJECTION);

        List<Loot> entries = new ArrayList<Loot>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertLoot(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<MysteryGift> getMysteryGifts(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on mystery_gift.
        Cursor cursor = getCursor(adapter, queryFilter, "mystery_gift", MysteryGift.PROJECTION);

        List<MysteryGift> entries = new ArrayList<MysteryGift>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertMysteryGift(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<MysteryGroup> getMysteryGroups(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on mystery_group.
        Cursor cursor = getCursor(adapter, queryFilter, "mystery_group", MysteryGroup.PROJECTION);

        List<MysteryGroup> entries = new ArrayList<MysteryGroup>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertMysteryGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<NpcOutfit> getNpcOutfits(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on npc_outfit.
        Cursor cursor = getCursor(adapter, queryFilter, "npc_outfit", NpcOutfit.PROJECTION);

        List<NpcOutfit> entries = new ArrayList<NpcOutfit>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertNpcOutfit(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Npc> getNpcs(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on npc.
        Cursor cursor = getCursor(adapter, queryFilter, "npc", Npc.PROJECTION);

        List<Npc> entries = new ArrayList<Npc>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertNpc(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<OutfitOption> getOutfitOptions(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on outfit_option.
        Cursor cursor = getCursor(adapter, queryFilter, "outfit_option", OutfitOption.PROJECTION);

        List<OutfitOption> entries = new ArrayList<OutfitOption>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertOutfitOption(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<Prop> getProps(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on prop.
        Cursor cursor = getCursor(adapter, queryFilter, "prop", Prop.PROJECTION);

        List<Prop> entries = new ArrayList<Prop>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertProp(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<PvpRank> getPvpRanks(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on pvp_rank; getPvpRanksWithItemUnlocks calls this with its
        // ITEM_UNLOCK_ID condition.
        Cursor cursor = getCursor(adapter, queryFilter, "pvp_rank", PvpRank.PROJECTION);

        List<PvpRank> entries = new ArrayList<PvpRank>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertPvpRank(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<ScratcherReward> getScratcherRewards(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on scratcher_reward.
        Cursor cursor = getCursor(adapter, queryFilter, "scratcher_reward", ScratcherReward.PROJECTION);

        List<ScratcherReward> entries = new ArrayList<ScratcherReward>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertScratcherReward(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<StoreGroup> getStoreGroups(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on store_group.
        Cursor cursor = getCursor(adapter, queryFilter, "store_group", StoreGroup.PROJECTION);

        List<StoreGroup> entries = new ArrayList<StoreGroup>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertStoreGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<StorePackageDetail> getStorePackageDetails(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on store_package_detail.
        Cursor cursor = getCursor(adapter, queryFilter, "store_package_detail", StorePackageDetail.PROJECTION);

        List<StorePackageDetail> entries = new ArrayList<StorePackageDetail>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertStorePackageDetail(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<StorePackage> getStorePackages(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on store_package.
        Cursor cursor = getCursor(adapter, queryFilter, "store_package", StorePackage.PROJECTION);

        List<StorePackage> entries = new ArrayList<StorePackage>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertStorePackage(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public void writeTo(AreaBuilding areabuilding, RowWriter rowwriter) {
        AreaBuilding.ColumnName.ID.getName();
        int mId = areabuilding.mId;
        throw null;
    }

    public void writeTo(AreaFlag areaflag, RowWriter rowwriter) {
        AreaFlag.ColumnName.ID.getName();
        int mId = areaflag.mId;
        throw null;
    }

    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter adapter, QueryFilter queryFilter) {
        // Filtered query on lockbox_loot. Both the eventId form and the unfiltered form end up
        // here.
        Cursor cursor = getCursor(adapter, queryFilter, "lockbox_loot", LockboxLoot.PROJECTION);

        List<LockboxLoot> entries = new ArrayList<LockboxLoot>();
        if (cursor.moveToFirst()) {
            do {
                // Rows of lockbox_loot are built by LockboxLoot.newInstance from the current
                // cursor position rather than by a convert method in this class.
                entries.add(LockboxLoot.newInstance(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public void writeTo(AreaMasteryReward areamasteryreward, RowWriter rowwriter) {
        AreaMasteryReward.ColumnName.ID.getName();
        int mId = areamasteryreward.mId;
        throw null;
    }

    public void writeTo(AreaProp areaprop, RowWriter rowwriter) {
        AreaProp.ColumnName.ID.getName();
        int mId = areaprop.mId;
        throw null;
    }

    public void writeTo(Bank bank, RowWriter rowwriter) {
        Bank.ColumnName.ID.getName();
        int mId = bank.mId;
        throw null;
    }

    public void writeTo(BonusCarrier boniscarrier, RowWriter rowwriter) {
        BonusCarrier.ColumnName.ID.getName();
        int mId = boniscarrier.mId;
        throw null;
    }

    public void writeTo(BonusGroup bonusgroup, RowWriter rowwriter) {
        BonusGroup.ColumnName.ID.getName();
        int mId = bonusgroup.mId;
        throw null;
    }

    /**
     * Writes the nine Area fields that convertArea reads. Numbers are boxed explicitly with
     * Integer.valueOf or Long.valueOf, and the two flags with Boolean.valueOf, which picks the
     * matching ContentValues.put overload for each.
     */
    public ContentValues getContentValues(Area area) {
        ContentValues values = new ContentValues();
        values.put(Area.ColumnName.ID.getName(), Integer.valueOf(area.mId));
        values.put(Area.ColumnName.NAME.getName(), area.mName);
        values.put(Area.ColumnName.AREA_TYPE.getName(), area.mAreaType);
        values.put(Area.ColumnName.AREA_SUBTYPE.getName(), area.mAreaSubtype);
        values.put(Area.ColumnName.UNLOCK_LEVEL.getName(), Integer.valueOf(area.mUnlockLevel));
        values.put(Area.ColumnName.UNLOCK_GOAL.getName(), Integer.valueOf(area.mUnlockGoal));
        // GOLD_COST goes in as a Long, matching the getLong used when it is read back.
        values.put(Area.ColumnName.GOLD_COST.getName(), Long.valueOf(area.mGoldCost));
        // The flag is stored through the Boolean put, while convertArea reads the same column with
        // getInt and the nonzero test.
        values.put(Area.ColumnName.IS_COMING_SOON.getName(), Boolean.valueOf(area.mIsComingSoon));
        values.put(Area.ColumnName.IS_AVAILABLE.getName(), Boolean.valueOf(area.mIsAvailable));
        return values;
    }

    public void writeTo(BonusType bonustype, RowWriter rowwriter) {
        BonusType.ColumnName.ID.getName();
        int mId = bonustype.mId;
        throw null;
    }

    public void writeTo(Boss boss, RowWriter rowwriter) {
        Boss.ColumnName.ID.getName();
        int mId = boss.mId;
        throw null;
    }

    public void writeTo(Building building, RowWriter rowwriter) {
        Building.ColumnName.ID.getName();
        int mId = building.mId;
        throw null;
    }

    public void writeTo(BuildingUpgrade buildingupgrade, RowWriter rowwriter) {
        BuildingUpgrade.ColumnName.ID.getName();
        int mId = buildingupgrade.mId;
        throw null;
    }

    public void writeTo(CharacterClass characterclass, RowWriter rowwriter) {
        CharacterClass.ColumnName.ID.getName();
        int mId = characterclass.mId;
        throw null;
    }

    public void writeTo(CharacterClassBuff characterclassbuff, RowWriter rowwriter) {
        CharacterClassBuff.ColumnName.ID.getName();
        int mId = characterclassbuff.mId;
        throw null;
    }

    public void writeTo(CommerceProduct commerceproduct, RowWriter rowwriter) {
        CommerceProduct.ColumnName.ID.getName();
        int mId = commerceproduct.mId;
        throw null;
    }

    public void writeTo(GameNewsItem gamenewsitem, RowWriter rowwriter) {
        GameNewsItem.ColumnName.ID.getName();
        int mId = gamenewsitem.mId;
        throw null;
    }

    /**
     * Base for the game's data tables. Each getContentValues overload builds a fresh map keyed by the
     * column names of that row type's ColumnName enum, so a renamed enum name changes the key written.
     */
    // The writeTo overloads only look up their first column and its value, then always throw a NullPointerException.
    public void writeTo(GuildBonusTree guildBonusTree, RowWriter writer) {
        GuildBonusTree.ColumnName breadthCol = GuildBonusTree.ColumnName.BREADTH;
        breadthCol.getName();
        int breadth = guildBonusTree.mBreadth;
        throw null;
    }

    public void writeTo(GuildDonateables guildDonateables, RowWriter writer) {
        GuildDonateables.ColumnName skillLevelCol = GuildDonateables.ColumnName.DONATE_TYPE;
        skillLevelCol.getName();
        String donateType = guildDonateables.mDonateType;
        throw null;
    }

    public void writeTo(Job job, RowWriter writer) {
        Job.ColumnName idCol = Job.ColumnName.ID;
        idCol.getName();
        int id = job.mId;
        throw null;
    }

    public void writeTo(JobReq jobReq, RowWriter writer) {
        JobReq.ColumnName idCol = JobReq.ColumnName.ID;
        idCol.getName();
        int id = jobReq.mId;
        throw null;
    }

    public void writeTo(Level level, RowWriter writer) {
        Level.ColumnName idCol = Level.ColumnName.ID;
        idCol.getName();
        int id = level.mId;
        throw null;
    }

    public void writeTo(Loot loot, RowWriter writer) {
        Loot.ColumnName idCol = Loot.ColumnName.ID;
        idCol.getName();
        int id = loot.mId;
        throw null;
    }

    public void writeTo(LootGroup lootGroup, RowWriter writer) {
        LootGroup.ColumnName idCol = LootGroup.ColumnName.ID;
        idCol.getName();
        int id = lootGroup.mId;
        throw null;
    }

    public void writeTo(LootGroupLocation lootGroupLocation, RowWriter writer) {
        LootGroupLocation.ColumnName idCol = LootGroupLocation.ColumnName.ID;
        idCol.getName();
        int id = lootGroupLocation.mId;
        throw null;
    }

    public void writeTo(ItemCost equipmentUnlockables, RowWriter writer) {
        ItemCost.ColumnName idCol = ItemCost.ColumnName.ID;
        idCol.getName();
        int id = equipmentUnlockables.mId;
        throw null;
    }

    public void writeTo(Prop prop, RowWriter writer) {
        Prop.ColumnName idCol = Prop.ColumnName.ID;
        idCol.getName();
        int id = prop.mId;
        throw null;
    }

    public void writeTo(Npc npc, RowWriter writer) {
        Npc.ColumnName idCol = Npc.ColumnName.ID;
        idCol.getName();
        int id = npc.mId;
        throw null;
    }

    public void writeTo(NpcOutfit npcOutfit, RowWriter writer) {
        NpcOutfit.ColumnName idCol = NpcOutfit.ColumnName.ID;
        idCol.getName();
        int id = npcOutfit.mId;
        throw null;
    }

    public void writeTo(OutfitOption outfitOption, RowWriter writer) {
        OutfitOption.ColumnName idCol = OutfitOption.ColumnName.ID;
        idCol.getName();
        long id = outfitOption.mId;
        throw null;
    }

    public void writeTo(MysteryGroup mysteryGroup, RowWriter writer) {
        MysteryGroup.ColumnName idCol = MysteryGroup.ColumnName.ID;
        idCol.getName();
        int id = mysteryGroup.mId;
        throw null;
    }

    public void writeTo(KinghillUnits equipmentUnlockables, RowWriter writer) {
        KinghillUnits.ColumnName idCol = KinghillUnits.ColumnName.ID;
        idCol.getName();
        int id = equipmentUnlockables.mId;
        throw null;
    }

    public void writeTo(ScratcherReward scratcherReward, RowWriter writer) {
        ScratcherReward.ColumnName idCol = ScratcherReward.ColumnName.ID;
        idCol.getName();
        int id = scratcherReward.mId;
        throw null;
    }

    public void writeTo(LockboxDrop lockboxDrop, RowWriter writer) {
        LockboxDrop.ColumnName idCol = LockboxDrop.ColumnName.ID;
        idCol.getName();
        int id = lockboxDrop.mId;
        throw null;
    }

    /**
     * Puts the eight AreaBuilding fields, the same eight convertAreaBuilding reads, under the
     * names from AreaBuilding.ColumnName. Each enum constant is first held in a local; that
     * changes nothing about the key written.
     */
    public ContentValues getContentValues(AreaBuilding areaBuilding) {
        ContentValues contentValues = new ContentValues();
        AreaBuilding.ColumnName idCol = AreaBuilding.ColumnName.ID;
        contentValues.put(idCol.getName(), areaBuilding.mId);
        AreaBuilding.ColumnName areaIdCol = AreaBuilding.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaBuilding.mAreaId);
        AreaBuilding.ColumnName buildingIdCol = AreaBuilding.ColumnName.BUILDING_ID;
        contentValues.put(buildingIdCol.getName(), areaBuilding.mBuildingId);
        AreaBuilding.ColumnName isoXCol = AreaBuilding.ColumnName.ISO_X;
        contentValues.put(isoXCol.getName(), areaBuilding.mIsoX);
        AreaBuilding.ColumnName isoYCol = AreaBuilding.ColumnName.ISO_Y;
        contentValues.put(isoYCol.getName(), areaBuilding.mIsoY);
        AreaBuilding.ColumnName isoDirectionCol = AreaBuilding.ColumnName.ISO_DIRECTION;
        contentValues.put(isoDirectionCol.getName(), areaBuilding.mIsoDirection);
        AreaBuilding.ColumnName jobXCol = AreaBuilding.ColumnName.JOB_X;
        contentValues.put(jobXCol.getName(), areaBuilding.mJobX);
        AreaBuilding.ColumnName jobYCol = AreaBuilding.ColumnName.JOB_Y;
        contentValues.put(jobYCol.getName(), areaBuilding.mJobY);
        return contentValues;
    }

    public void writeTo(MysteryGift mysteryGift, RowWriter writer) {
        MysteryGift.ColumnName idCol = MysteryGift.ColumnName.ID;
        idCol.getName();
        int id = mysteryGift.mId;
        throw null;
    }

    public void writeTo(StoreGroup storeGroup, RowWriter writer) {
        StoreGroup.ColumnName idCol = StoreGroup.ColumnName.ID;
        idCol.getName();
        int id = storeGroup.mId;
        throw null;
    }

    /**
     * Writes the twelve AreaMasteryReward fields in the same order convertAreaMasteryReward reads
     * them. Order does not matter to ContentValues, but it keeps the two methods easy to compare.
     */
    public ContentValues getContentValues(AreaMasteryReward areaMasteryReward) {
        ContentValues contentValues = new ContentValues();
        AreaMasteryReward.ColumnName idCol = AreaMasteryReward.ColumnName.ID;
        contentValues.put(idCol.getName(), areaMasteryReward.mId);
        AreaMasteryReward.ColumnName areaIdCol = AreaMasteryReward.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaMasteryReward.mAreaId);
        AreaMasteryReward.ColumnName masteryLevelCol = AreaMasteryReward.ColumnName.MASTERY_LEVEL;
        contentValues.put(masteryLevelCol.getName(), areaMasteryReward.mMasteryLevel);
        AreaMasteryReward.ColumnName areaMasteryExpRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_EXP_REWARD;
        contentValues.put(areaMasteryExpRewardCol.getName(), areaMasteryReward.mAreaMasteryExpReward);
        AreaMasteryReward.ColumnName areaMasteryMoneyRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_MONEY_REWARD;
        contentValues.put(areaMasteryMoneyRewardCol.getName(), areaMasteryReward.mAreaMasteryMoneyReward);
        AreaMasteryReward.ColumnName areaMasteryRespectRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_RESPECT_REWARD;
        contentValues.put(areaMasteryRespectRewardCol.getName(), areaMasteryReward.mAreaMasteryRespectReward);
        AreaMasteryReward.ColumnName areaMasteryGoldRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_GOLD_REWARD;
        contentValues.put(areaMasteryGoldRewardCol.getName(), areaMasteryReward.mAreaMasteryGoldReward);
        AreaMasteryReward.ColumnName areaMasterySkillPointRewardCol = AreaMasteryReward.ColumnName.AREA_MASTERY_SKILL_POINT_REWARD;
        contentValues.put(areaMasterySkillPointRewardCol.getName(), areaMasteryReward.mAreaMasterySkillPointReward);
        AreaMasteryReward.ColumnName areaMasteryRewardTypeCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_TYPE;
        contentValues.put(areaMasteryRewardTypeCol.getName(), areaMasteryReward.mAreaMasteryRewardType);
        AreaMasteryReward.ColumnName areaMasteryRewardIdCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_ID;
        contentValues.put(areaMasteryRewardIdCol.getName(), areaMasteryReward.mAreaMasteryRewardId);
        AreaMasteryReward.ColumnName areaMasteryRewardQuantityCol = AreaMasteryReward.ColumnName.AREA_MASTERY_REWARD_QUANTITY;
        contentValues.put(areaMasteryRewardQuantityCol.getName(), areaMasteryReward.mAreaMasteryRewardQuantity);
        AreaMasteryReward.ColumnName isAvailableCol = AreaMasteryReward.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), areaMasteryReward.mIsAvailable);
        return contentValues;
    }

    public void writeTo(StorePackage storePackage, RowWriter writer) {
        StorePackage.ColumnName idCol = StorePackage.ColumnName.ID;
        idCol.getName();
        int id = storePackage.mId;
        throw null;
    }

    public void writeTo(StorePackageDetail storePackageDetail, RowWriter writer) {
        StorePackageDetail.ColumnName idCol = StorePackageDetail.ColumnName.ID;
        idCol.getName();
        int id = storePackageDetail.mId;
        throw null;
    }
    
    /**
     * Five Bank fields under their column names, matching the five that convertBank reads.
     */
    public ContentValues getContentValues(Bank bank) {
    	ContentValues contentValues = new ContentValues();    	
    	Bank.ColumnName id = Bank.ColumnName.ID;
    	contentValues.put(id.getName(), bank.mId);
    	Bank.ColumnName level = Bank.ColumnName.LEVEL;
    	contentValues.put(level.getName(), bank.mLevel);
    	Bank.ColumnName capacity = Bank.ColumnName.CAPACITY;
    	// mCapacity goes under CAPACITY, the column convertBank reads with getLong.
    	contentValues.put(capacity.getName(), bank.mCapacity);
    	Bank.ColumnName moneyCost = Bank.ColumnName.MONEY_COST;
    	contentValues.put(moneyCost.getName(), bank.mMoneyCost);
    	Bank.ColumnName minutesToComplete = Bank.ColumnName.MINUTES_TO_COMPLETE;
    	contentValues.put(minutesToComplete.getName(), bank.mMinutesToComplete);
    	return contentValues;
    }

    /**
     * Five AreaFlag fields. FLAGS is written as the same single string convertAreaFlag reads.
     */
    public ContentValues getContentValues(AreaFlag flag) {
        ContentValues contentValues = new ContentValues();
        final AreaFlag.ColumnName idCol = AreaFlag.ColumnName.ID;
        contentValues.put(idCol.getName(), flag.mId);
        final AreaFlag.ColumnName areaIdCol = AreaFlag.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), flag.mAreaId);
        final AreaFlag.ColumnName isoWidthCol = AreaFlag.ColumnName.ISO_WIDTH;
        contentValues.put(isoWidthCol.getName(), flag.mIsoWidth);
        final AreaFlag.ColumnName isoHeightCol = AreaFlag.ColumnName.ISO_HEIGHT;
        contentValues.put(isoHeightCol.getName(), flag.mIsoHeight);
        final AreaFlag.ColumnName flagsCol = AreaFlag.ColumnName.FLAGS;
        contentValues.put(flagsCol.getName(), flag.mFlags);

        return contentValues;
    }

    /**
     * Six AreaProp fields, the same six convertAreaProp reads.
     */
    public ContentValues getContentValues(AreaProp areaProp) {
        ContentValues contentValues = new ContentValues();
        final AreaProp.ColumnName idCol = AreaProp.ColumnName.ID;
        contentValues.put(idCol.getName(), areaProp.mId);
        final AreaProp.ColumnName areaIdCol = AreaProp.ColumnName.AREA_ID;
        contentValues.put(areaIdCol.getName(), areaProp.mAreaId);
        final AreaProp.ColumnName propIdCol = AreaProp.ColumnName.PROP_ID;
        contentValues.put(propIdCol.getName(), areaProp.mPropId);
        final AreaProp.ColumnName isoXCol = AreaProp.ColumnName.ISO_X;
        contentValues.put(isoXCol.getName(), areaProp.mIsoX);
        final AreaProp.ColumnName isoYCol = AreaProp.ColumnName.ISO_Y;
        contentValues.put(isoYCol.getName(), areaProp.mIsoY);
        final AreaProp.ColumnName isoDirectionCol = AreaProp.ColumnName.ISO_DIRECTION;
        contentValues.put(isoDirectionCol.getName(), areaProp.mIsoDirection);

        return contentValues;
    }

    public void writeTo(final PvpRank pvpRank, final RowWriter writer) {
        final PvpRank.ColumnName rankCol = PvpRank.ColumnName.ID;
        rankCol.getName();
        int id = pvpRank.mId;
        throw null;
    }

    public void writeTo(Item item, RowWriter writer) {
        Item.ColumnName idCol = Item.ColumnName.ID;
        idCol.getName();
        int id = item.mId;
        throw null;
    }

    /**
     * Writes the eleven BonusGroup fields convertBonusGroup reads; END_DATE is the only one
     * transformed on the way.
     */
    public ContentValues getContentValues(BonusGroup bonusGroup) {
        ContentValues contentValues = new ContentValues();
        BonusGroup.ColumnName idCol = BonusGroup.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusGroup.mId);
        BonusGroup.ColumnName nameCol = BonusGroup.ColumnName.NAME;
        contentValues.put(nameCol.getName(), bonusGroup.mName);
        BonusGroup.ColumnName bonusTypeCol = BonusGroup.ColumnName.BONUS_TYPE_ID;
        contentValues.put(bonusTypeCol.getName(), bonusGroup.mBonusTypeId);
        BonusGroup.ColumnName bonusAmountCol = BonusGroup.ColumnName.BONUS_AMOUNT;
        contentValues.put(bonusAmountCol.getName(), bonusGroup.mBonusAmount);
        BonusGroup.ColumnName isPercentCol = BonusGroup.ColumnName.IS_PERCENT;
        contentValues.put(isPercentCol.getName(), bonusGroup.mIsPercent);
        BonusGroup.ColumnName isStackableCol = BonusGroup.ColumnName.IS_STACKABLE;
        contentValues.put(isStackableCol.getName(), bonusGroup.mIsStackable);
        BonusGroup.ColumnName displayTextCol = BonusGroup.ColumnName.DISPLAY_TEXT;
        contentValues.put(displayTextCol.getName(), bonusGroup.mDisplayText);
        BonusGroup.ColumnName eventTypeCol = BonusGroup.ColumnName.EVENT_TYPE;
        contentValues.put(eventTypeCol.getName(), bonusGroup.mEventType);
        BonusGroup.ColumnName eventIdCol = BonusGroup.ColumnName.EVENT_ID;
        contentValues.put(eventIdCol.getName(), bonusGroup.mEventId);
        // Stored in seconds since epoch; 0 stands for an end that never comes, as convertBonusGroup reads it.
        BonusGroup.ColumnName endDateCol = BonusGroup.ColumnName.END_DATE;
        // mEndDate must not be null, because getTime() on it would throw NullPointerException and
        // no map would be returned.
        long endDateMs = bonusGroup.mEndDate.getTime();
        // Integer division drops the sub-second part, so a Date of 90500 ms is stored as 90 and
        // convertBonusGroup reads it back as 90000 ms. Only exactly Long.MAX_VALUE becomes 0; a
        // Date one millisecond earlier is stored as its seconds value.
        contentValues.put(endDateCol.getName(), Long.valueOf(endDateMs == Long.MAX_VALUE ? 0L : endDateMs / 1000L));
        BonusGroup.ColumnName isAvailableCol = BonusGroup.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusGroup.mIsAvailable);
        return contentValues;
    }

    /**
     * Five BonusCarrier fields, matching convertBonusCarrier's five reads.
     */
    public ContentValues getContentValues(BonusCarrier bonusCarrier) {
        ContentValues contentValues = new ContentValues();
        BonusCarrier.ColumnName idCol = BonusCarrier.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusCarrier.mId);
        BonusCarrier.ColumnName carrierTypeCol = BonusCarrier.ColumnName.CARRIER_TYPE;
        contentValues.put(carrierTypeCol.getName(), bonusCarrier.mCarrierType);
        BonusCarrier.ColumnName carrierIdCol = BonusCarrier.ColumnName.CARRIER_ID;
        contentValues.put(carrierIdCol.getName(), bonusCarrier.mCarrierId);
        BonusCarrier.ColumnName bonusGroupIdCol = BonusCarrier.ColumnName.BONUS_GROUP_ID;
        contentValues.put(bonusGroupIdCol.getName(), bonusCarrier.mBonusGroupId);
        BonusCarrier.ColumnName isAvailableCol = BonusCarrier.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusCarrier.mIsAvailable);
        return contentValues;
    }

    /**
     * Five BonusType fields, matching convertBonusType.
     */
    public ContentValues getContentValues(BonusType bonusType) {
        ContentValues contentValues = new ContentValues();
        BonusType.ColumnName idCol = BonusType.ColumnName.ID;
        contentValues.put(idCol.getName(), bonusType.mId);
        BonusType.ColumnName nameCol = BonusType.ColumnName.NAME;
        contentValues.put(nameCol.getName(), bonusType.mName);
        BonusType.ColumnName displayNameCol = BonusType.ColumnName.DISPLAY_NAME;
        contentValues.put(displayNameCol.getName(), bonusType.mDisplayName);
        BonusType.ColumnName isIncreaseCol = BonusType.ColumnName.IS_INCREASE;
        contentValues.put(isIncreaseCol.getName(), bonusType.mIsIncrease);
        BonusType.ColumnName isAvailableCol = BonusType.ColumnName.IS_AVAILABLE;
        contentValues.put(isAvailableCol.getName(), bonusType.mIsAvailable);
        return contentValues;
    }

    /**
     * Writes the thirteen Boss fields convertBoss reads, each keyed by Boss.ColumnName.getName().
     */
    public ContentValues getContentValues(final Boss row) {
        final ContentValues values = new ContentValues();
        values.put(Boss.ColumnName.ID.getName(), row.mId);
        values.put(Boss.ColumnName.NAME.getName(), row.mName);
        values.put(Boss.ColumnName.MONEY_PAYOUT_MIN.getName(), row.mMoneyPayoutMin);
        values.put(Boss.ColumnName.MONEY_PAYOUT_MAX.getName(), row.mMoneyPayoutMax);
        values.put(Boss.ColumnName.STEEL_PAYOUT.getName(), row.mSteelPayout);
        values.put(Boss.ColumnName.EXP_PAYOUT.getName(), row.mExpPayout);
        values.put(Boss.ColumnName.NUM_CLICKS.getName(), row.mNumClicks);
        // mClickRegenTimeMins is the value convertBoss reads with getFloat.
        values.put(Boss.ColumnName.CLICK_REGEN_TIME_MINS.getName(), row.mClickRegenTimeMins);
        values.put(Boss.ColumnName.DEFENSE_ADDED_PER_CLICK.getName(), row.mDefenseAddedPerClick);
        values.put(Boss.ColumnName.ANIMATION_TYPE.getName(), row.mAnimationType);
        values.put(Boss.ColumnName.COMPLETION_TEXT.getName(), row.mCompletionText);
        values.put(Boss.ColumnName.USE_RANDOM_VERB.getName(), row.mUseRandomVerb);
        values.put(Boss.ColumnName.VERB_LIST.getName(), row.mVerbList);
        return values;
    }

    /**
     * Writes every column convertBuilding reads, fifty-three in all, START_DATE included.
     */
    public ContentValues getContentValues(final Building row) {
        final ContentValues values = new ContentValues();
        values.put(Building.ColumnName.ID.getName(), row.mId);
        values.put(Building.ColumnName.NAME.getName(), row.mName);
        values.put(Building.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        values.put(Building.ColumnName.UNLOCK_LEVEL.getName(), row.mUnlockLevel);
        values.put(Building.ColumnName.MIN_CLAN_SIZE.getName(), row.mMinClanSize);
        values.put(Building.ColumnName.DEFENSE.getName(), row.mDefense);
        values.put(Building.ColumnName.ITEM_DEFENSE.getName(), row.mItemDefense);
        values.put(Building.ColumnName.ITEM_DEFENSE_ISO_RADIUS.getName(), row.mItemDefenseIsoRadius);
        values.put(Building.ColumnName.MAX_OWNABLE.getName(), row.mMaxOwnable);
        values.put(Building.ColumnName.BASE_UPGRADE_GOLD_COST.getName(), row.mBaseUpgradeGoldCost);
        values.put(Building.ColumnName.MAX_UPGRADE_RANK.getName(), row.mMaxUpgradeRank);
        values.put(Building.ColumnName.UPGRADE_RESOURCE_INCREMENT.getName(), row.mUpgradeResourceIncrement);
        values.put(Building.ColumnName.UPGRADE_HARVEST_PERCENT_ADD.getName(), row.mUpgradeHarvestPercentAdd);
        values.put(Building.ColumnName.NO_RESOURCES_ON_CONSTRUCTION.getName(), row.mNoResourcesOnConstruction);
        values.put(Building.ColumnName.MONEY_COST.getName(), row.mMoneyCost);
        values.put(Building.ColumnName.RESPECT_COST.getName(), row.mRespectCost);
        values.put(Building.ColumnName.GOLD_COST.getName(), row.mGoldCost);
        values.put(Building.ColumnName.BASE_HOURS_TO_UPGRADE.getName(), row.mBaseHoursToUpgrade);
        values.put(Building.ColumnName.HOURS_TO_CONSTRUCT.getName(), row.mHoursToConstruct);
        values.put(Building.ColumnName.BASE_HOURS_TO_OUTPUT.getName(), row.mBaseHoursToOutput);
        values.put(Building.ColumnName.BASE_OUTPUT_QTY.getName(), row.mBaseOutputQty);
        values.put(Building.ColumnName.OUTPUT_TYPE.getName(), row.mOutputType);
        values.put(Building.ColumnName.OUTPUT_ITEM_ID.getName(), row.mOutputItemId);
        values.put(Building.ColumnName.ANGLES.getName(), row.mAngles);
        values.put(Building.ColumnName.ISO_WIDTH.getName(), row.mIsoWidth);
        values.put(Building.ColumnName.ISO_LENGTH.getName(), row.mIsoLength);
        values.put(Building.ColumnName.BUILDABLE_TERRAIN_TYPE.getName(), row.mBuildableTerrainType);
        values.put(Building.ColumnName.IMAGE_WIDTH.getName(), row.mImageWidth);
        values.put(Building.ColumnName.IMAGE_HEIGHT.getName(), row.mImageHeight);
        values.put(Building.ColumnName.MAX_HEALTH.getName(), row.mMaxHealth);
        values.put(Building.ColumnName.BASE_ROB_STAMINA.getName(), row.mBaseRobStamina);
        values.put(Building.ColumnName.BASE_NORMAL_ROB_XP.getName(), row.mBaseNormalRobXp);
        values.put(Building.ColumnName.BASE_FINAL_ROB_XP.getName(), row.mBaseFinalRobXp);
        values.put(Building.ColumnName.NORMAL_ROB_MONEY_PERCENT.getName(), row.mNormalRobMoneyPercent);
        values.put(Building.ColumnName.FINAL_ROB_MONEY_PERCENT.getName(), row.mFinalRobMoneyPercent);
        values.put(Building.ColumnName.BASE_NORMAL_ROB_RESPECT.getName(), row.mBaseNormalRobRespect);
        values.put(Building.ColumnName.BASE_FINAL_ROB_RESPECT.getName(), row.mBaseFinalRobRespect);
        values.put(Building.ColumnName.ROB_RESPECT_DROP_CHANCE.getName(), row.mRobRespectDropChance);
        values.put(Building.ColumnName.ENHANCEMENT_TYPE.getName(), row.mEnhancementType);
        values.put(Building.ColumnName.ENHANCEMENT_DESCRIPTION.getName(), row.mEnhancementDescription);
        values.put(Building.ColumnName.ENHANCEMENT_ADDITIVE.getName(), row.mEnhancementAdditive);
        values.put(Building.ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(), row.mEnhancementMultiplicative);
        values.put(Building.ColumnName.IN_STORE.getName(), row.mInStore);
        values.put(Building.ColumnName.IS_PLAYER_BUILDING.getName(), row.mIsPlayerBuilding);
        values.put(Building.ColumnName.IS_LIMITED.getName(), row.mIsLimited);
        // Unlike the other fields, the start date is stored as whole seconds since the epoch. A null
        // mStartDate throws a NullPointerException here and no map is returned, so every Building
        // passed in must carry a start date.
        values.put(Building.ColumnName.START_DATE.getName(), Long.valueOf(row.mStartDate.getTime() / 1000L));
        // DURATION is written as held, with no unit change, unlike the start date on the line
        // above.
        values.put(Building.ColumnName.DURATION.getName(), row.mDuration);
        values.put(Building.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder);
        values.put(Building.ColumnName.SPECIAL_DISPLAY_ORDER.getName(), row.mSpecialDisplayOrder);
        values.put(Building.ColumnName.ASSET_DATA.getName(), row.mAssetData);
        values.put(Building.ColumnName.DESCRIPTION.getName(), row.mDescription);
        values.put(Building.ColumnName.MIN_CLIENT_VERSION.getName(), row.mMinClientVersion);
        values.put(Building.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        return values;
    }

    // Maps game data rows to ContentValues for database storage.
    public ContentValues getContentValues(BuildingUpgrade data) {
        ContentValues values = new ContentValues();
        values.put(BuildingUpgrade.ColumnName.ID.getName(), data.mId);
        values.put(BuildingUpgrade.ColumnName.BUILDING_ID.getName(), data.mBuildingId);
        values.put(BuildingUpgrade.ColumnName.UPGRADE_LEVEL.getName(), data.mUpgradeLevel);
        values.put(BuildingUpgrade.ColumnName.COST.getName(), data.mCost);
        values.put(BuildingUpgrade.ColumnName.BUILDING_DEFENSE.getName(), data.mBuildingDefense);
        values.put(BuildingUpgrade.ColumnName.ITEM_DEFENSE.getName(), data.mItemDefense);
        values.put(BuildingUpgrade.ColumnName.OUTPUT.getName(), data.mOutput);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_TYPE.getName(), data.mEnhancementType);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_ADDITIVE.getName(),
                data.mEnhancementAdditive);
        values.put(BuildingUpgrade.ColumnName.ENHANCEMENT_MULTIPLICATIVE.getName(),
                data.mEnhancementMultiplicative);
        values.put(BuildingUpgrade.ColumnName.UPGRADE_TIME.getName(), data.mUpgradeTime);
        return values;
    }

    /**
     * Seven CharacterClass fields, matching convertCharacterClass.
     */
    public ContentValues getContentValues(CharacterClass data) {
        ContentValues values = new ContentValues();
        values.put(CharacterClass.ColumnName.ID.getName(), data.mId);
        values.put(CharacterClass.ColumnName.NAME.getName(), data.mName);
        values.put(CharacterClass.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(CharacterClass.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(CharacterClass.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(CharacterClass.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(CharacterClass.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    /**
     * Six CharacterClassBuff fields, matching convertCharacterClassBuff.
     */
    public ContentValues getContentValues(CharacterClassBuff data) {
        ContentValues values = new ContentValues();
        values.put(CharacterClassBuff.ColumnName.ID.getName(), data.mId);
        values.put(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.getName(),
                data.mCharacterClassId);
        values.put(CharacterClassBuff.ColumnName.BUFF_TYPE.getName(), data.mBuffType);
        values.put(CharacterClassBuff.ColumnName.ADDITIVE.getName(), data.mAdditive);
        values.put(CharacterClassBuff.ColumnName.MULTIPLICATIVE.getName(), data.mMultiplicative);
        values.put(CharacterClassBuff.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    /**
     * Thirteen CommerceProduct fields, matching convertCommerceProduct.
     */
    public ContentValues getContentValues(CommerceProduct data) {
        ContentValues values = new ContentValues();
        values.put(CommerceProduct.ColumnName.ID.getName(), data.mId);
        values.put(CommerceProduct.ColumnName.NAME.getName(), data.mName);
        values.put(CommerceProduct.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(CommerceProduct.ColumnName.TYPE.getName(), data.mType);
        values.put(CommerceProduct.ColumnName.APP_STORE_KEY.getName(), data.mAppStoreKey);
        values.put(CommerceProduct.ColumnName.BASE_AMOUNT.getName(), data.mBaseAmount);
        values.put(CommerceProduct.ColumnName.ACTUAL_AMOUNT.getName(), data.mActualAmount);
        values.put(CommerceProduct.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(CommerceProduct.ColumnName.USD_COST.getName(), data.mUsdCost);
        values.put(CommerceProduct.ColumnName.IN_STORE.getName(), data.mInStore);
        // mIsAvailable goes under IS_AVAILABLE, the column convertCommerceProduct reads back as a
        // raw int.
        values.put(CommerceProduct.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(CommerceProduct.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(CommerceProduct.ColumnName.BEST_VALUE.getName(), data.mBestValue);
        return values;
    }

    /**
     * Seven GameNewsItem fields, matching convertGameNewsItem.
     */
    public ContentValues getContentValues(GameNewsItem data) {
        ContentValues values = new ContentValues();
        values.put(GameNewsItem.ColumnName.ID.getName(), data.mId);
        values.put(GameNewsItem.ColumnName.TITLE.getName(), data.mTitle);
        values.put(GameNewsItem.ColumnName.CACHE_KEY.getName(), data.mCacheKey);
        values.put(GameNewsItem.ColumnName.DESCRIPTION.getName(), data.mDescription);
        values.put(GameNewsItem.ColumnName.LINK_TYPE.getName(), data.mLinkType);
        values.put(GameNewsItem.ColumnName.LINK.getName(), data.mLink);
        values.put(GameNewsItem.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    /**
     * The five GuildBonusTree fields. No ID entry is written, just as none is read.
     */
    public ContentValues getContentValues(GuildBonusTree data) {
        ContentValues values = new ContentValues();
        values.put(GuildBonusTree.ColumnName.BREADTH.getName(), data.mBreadth);
        values.put(GuildBonusTree.ColumnName.MAX_LEVEL.getName(), data.mMaxLevel);
        values.put(GuildBonusTree.ColumnName.DEPTH.getName(), data.mDepth);
        values.put(GuildBonusTree.ColumnName.PREREQ_COUNT.getName(), data.mPrereqCount);
        values.put(GuildBonusTree.ColumnName.ITEM_ID.getName(), data.mItemId);
        return values;
    }

    /**
     * The four GuildDonateables fields, also without an ID.
     */
    public ContentValues getContentValues(GuildDonateables data) {
        ContentValues values = new ContentValues();
        values.put(GuildDonateables.ColumnName.DONATE_TYPE.getName(), data.mDonateType);
        values.put(GuildDonateables.ColumnName.DONATE_TYPE_ID.getName(), data.mDonateTypeId);
        values.put(GuildDonateables.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(GuildDonateables.ColumnName.DESCRIPTION_ID.getName(), data.mDescriptionId);
        return values;
    }

    /**
     * Writes the 34 Item fields convertItem reads; only START_DATE is transformed on the way.
     */
    public ContentValues getContentValues(Item data) {
        ContentValues values = new ContentValues();
        values.put(Item.ColumnName.ID.getName(), data.mId);
        values.put(Item.ColumnName.NAME.getName(), data.mName);
        values.put(Item.ColumnName.PLURAL_NAME.getName(), data.mPluralName);
        values.put(Item.ColumnName.BASE_CACHE_KEY.getName(), data.mBaseCacheKey);
        values.put(Item.ColumnName.UNLOCK_LEVEL.getName(), data.mUnlockLevel);
        values.put(Item.ColumnName.UNLOCK_BUILDING_ID.getName(), data.mUnlockBuildingId);
        values.put(Item.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), data.mUnlockBuildingUpgradeRank);
        values.put(Item.ColumnName.MIN_CLAN_SIZE.getName(), data.mMinClanSize);
        values.put(Item.ColumnName.IN_STORE.getName(), data.mInStore);
        values.put(Item.ColumnName.TYPE.getName(), data.mType);
        values.put(Item.ColumnName.COUNTERS_TYPE.getName(), data.mCountersType);
        values.put(Item.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(Item.ColumnName.STEEL_COST.getName(), data.mSteelCost);
        values.put(Item.ColumnName.RESPECT_COST.getName(), data.mRespectCost);
        values.put(Item.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(Item.ColumnName.ATTACK.getName(), data.mAttack);
        values.put(Item.ColumnName.DEFENSE.getName(), data.mDefense);
        values.put(Item.ColumnName.EFFECTIVE_LEVEL.getName(), data.mEffectiveLevel);
        values.put(Item.ColumnName.DISPLAY_ORDER.getName(), data.mDisplayOrder);
        values.put(Item.ColumnName.IS_CONSUMABLE.getName(), data.mIsConsumable);
        values.put(Item.ColumnName.IS_LOOT.getName(), data.mIsLoot);
        values.put(Item.ColumnName.IS_LIMITED.getName(), data.mIsLimited);
        values.put(Item.ColumnName.CONSUME_PERCENT.getName(), data.mConsumePercent);
        values.put(Item.ColumnName.CONSUME_DESCRIPTION.getName(), data.mConsumeDescription);
        values.put(Item.ColumnName.DIMINISH_PERCENT.getName(), data.mDiminishPercent);
        // The column receives the start date as whole seconds since the epoch, not the date object.
        // Whatever reads this column back has to scale it to milliseconds. A null mStartDate throws
        // NullPointerException here and no values are returned for the item, so every Item needs a
        // start date before it is mapped.
        values.put(Item.ColumnName.START_DATE.getName(), Long.valueOf(data.mStartDate.getTime() / 1000L));
        // DURATION, unlike START_DATE just above, is written without any scaling.
        values.put(Item.ColumnName.DURATION.getName(), data.mDuration);
        values.put(Item.ColumnName.MIN_CLIENT_VERSION.getName(), data.mMinClientVersion);
        values.put(Item.ColumnName.SET_ID.getName(), data.mSetId);
        values.put(Item.ColumnName.IS_UNOBTAINABLE.getName(), data.mIsUnobtainable);
        values.put(Item.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        values.put(Item.ColumnName.IS_SPECIAL.getName(), data.mIsSpecial);
        values.put(Item.ColumnName.MAX_NUM_ALLOWED.getName(), data.mMaxNumAllowed);
        values.put(Item.ColumnName.TARGET_ID.getName(), data.mTargetId);
        return values;
    }

    /**
     * Seven ItemCost fields, matching convertItemCost.
     */
    public ContentValues getContentValues(ItemCost data) {
        ContentValues values = new ContentValues();
        values.put(ItemCost.ColumnName.ID.getName(), data.mId);
        values.put(ItemCost.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(ItemCost.ColumnName.NUMBER_OWNED.getName(), data.mNumberOwned);
        values.put(ItemCost.ColumnName.MONEY_COST.getName(), data.mMoneyCost);
        values.put(ItemCost.ColumnName.RESPECT_COST.getName(), data.mRespectCost);
        values.put(ItemCost.ColumnName.GOLD_COST.getName(), data.mGoldCost);
        values.put(ItemCost.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    /**
     * The 23 Job fields convertJob reads, keyed by Job.ColumnName.getName().
     */
    public ContentValues getContentValues(Job data) {
        ContentValues values = new ContentValues();
        values.put(Job.ColumnName.ID.getName(), data.mId);
        values.put(Job.ColumnName.NAME.getName(), data.mName);
        values.put(Job.ColumnName.AREA_ID.getName(), data.mAreaId);
        values.put(Job.ColumnName.AREA_JOB_INDEX.getName(), data.mAreaJobIndex);
        values.put(Job.ColumnName.ANIMATION_TYPE.getName(), data.mAnimationType);
        values.put(Job.ColumnName.MAFIA_ANIMATION_TYPES.getName(), data.mMafiaAnimationTypes);
        values.put(Job.ColumnName.TARGET_TYPE.getName(), data.mTargetType);
        values.put(Job.ColumnName.TARGET_ID.getName(), data.mTargetId);
        values.put(Job.ColumnName.JOB_VERB.getName(), data.mJobVerb);
        values.put(Job.ColumnName.UNLOCK_LEVEL.getName(), data.mUnlockLevel);
        values.put(Job.ColumnName.DEFENSE.getName(), data.mDefense);
        values.put(Job.ColumnName.RARITY_FACTOR.getName(), data.mRarityFactor);
        values.put(Job.ColumnName.ENERGY_REQUIRED.getName(), data.mEnergyRequired);
        values.put(Job.ColumnName.LOOT_DROP_CHANCE.getName(), data.mLootDropChance);
        values.put(Job.ColumnName.MONEY_PAYOUT_MIN.getName(), data.mMoneyPayoutMin);
        values.put(Job.ColumnName.MONEY_PAYOUT_MAX.getName(), data.mMoneyPayoutMax);
        values.put(Job.ColumnName.EXP_PAYOUT.getName(), data.mExpPayout);
        values.put(Job.ColumnName.BOSS_ID.getName(), data.mBossId);
        values.put(Job.ColumnName.REMOVE_TARGET.getName(), data.mRemoveTarget);
        values.put(Job.ColumnName.IS_ACTIVE.getName(), data.mIsActive);
        values.put(Job.ColumnName.JOB_GROUP.getName(), data.mJobGroup);
        values.put(Job.ColumnName.IS_AREA_MASTERY.getName(), data.mIsAreaMastery);
        values.put(Job.ColumnName.JOB_DISPLAY_NAME.getName(), data.mJobDisplayName);
        return values;
    }

    /**
     * Five JobReq fields, matching convertJobReq.
     */
    public ContentValues getContentValues(JobReq data) {
        ContentValues values = new ContentValues();
        values.put(JobReq.ColumnName.ID.getName(), data.mId);
        values.put(JobReq.ColumnName.JOB_ID.getName(), data.mJobId);
        values.put(JobReq.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(JobReq.ColumnName.AREA_ID.getName(), data.mAreaId);
        values.put(JobReq.ColumnName.QUANTITY.getName(), data.mQuantity);
        return values;
    }

    /**
     * Five KinghillUnits fields, matching convertKinghillUnits.
     */
    public ContentValues getContentValues(KinghillUnits data) {
        ContentValues values = new ContentValues();
        values.put(KinghillUnits.ColumnName.ID.getName(), data.mId);
        values.put(KinghillUnits.ColumnName.EVENT_ID.getName(), data.mEventId);
        values.put(KinghillUnits.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(KinghillUnits.ColumnName.GROUP_ID.getName(), data.mGroupId);
        values.put(KinghillUnits.ColumnName.DEPLOY_POINTS.getName(), data.mDeployPoints);
        return values;
    }

    /**
     * The 30 Level fields convertLevel reads, in the same order.
     */
    public ContentValues getContentValues(Level data) {
        ContentValues values = new ContentValues();
        values.put(Level.ColumnName.ID.getName(), data.mId);
        values.put(Level.ColumnName.LEVEL.getName(), data.mLevel);
        values.put(Level.ColumnName.EXP_INCREMENT.getName(), data.mExpIncrement);
        values.put(Level.ColumnName.EXP_TOTAL.getName(), data.mExpTotal);
        values.put(Level.ColumnName.RESPECT_DROP_CHANCE.getName(), data.mRespectDropChance);
        values.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), data.mMinMafiaBattleList);
        values.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), data.mMaxMafiaBattleList);
        values.put(Level.ColumnName.MIN_RESPECT_DROP_AMOUNT.getName(), data.mMinRespectDropAmount);
        values.put(Level.ColumnName.MAX_RESPECT_DROP_AMOUNT.getName(), data.mMaxRespectDropAmount);
        values.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), data.mMaxMoneyDropAmount);
        values.put(Level.ColumnName.MAX_MONEY_LOSS_AMOUNT.getName(), data.mMaxMoneyLossAmount);
        values.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), data.mFightCapHours);
        values.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), data.mFightCapBattleList);
        values.put(Level.ColumnName.FIGHT_CAP_GAME.getName(), data.mFightCapGame);
        values.put(Level.ColumnName.FIGHT_XP_MIN.getName(), data.mFightXpMin);
        values.put(Level.ColumnName.FIGHT_XP_MAX.getName(), data.mFightXpMax);
        values.put(Level.ColumnName.HEAL_COST_PER_HP.getName(), data.mHealCostPerHp);
        values.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), data.mPvpAttackScale);
        values.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), data.mPvpDefenseScale);
        values.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), data.mAvgJobEnergyCost);
        values.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(),
                data.mAvgFightStaminaCost);
        values.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), data.mAvgJobMoneyPayout);
        values.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), data.mAvgPlayerMaxEnergy);
        values.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), data.mAvgPlayerMaxStamina);
        values.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), data.mRecommendedMafiaSize);
        values.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), data.mRecommendedEnergy);
        values.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), data.mRecommendedStamina);
        values.put(Level.ColumnName.JOB_CONSTANT.getName(), data.mJobConstant);
        values.put(Level.ColumnName.MAX_HEALTH.getName(), data.mMaxHealth);
        values.put(Level.ColumnName.HEALTH_REFILL_PER_MINUTE.getName(), data.mHealthRefillPerMinute);
        return values;
    }

    /**
     * Six LockboxDrop fields, matching convertLockboxDrop.
     */
    public ContentValues getContentValues(LockboxDrop data) {
        ContentValues values = new ContentValues();
        values.put(LockboxDrop.ColumnName.ID.getName(), data.mId);
        values.put(LockboxDrop.ColumnName.EVENT_ID.getName(), data.mEventId);
        values.put(LockboxDrop.ColumnName.ITEM_ID.getName(), data.mItemId);
        values.put(LockboxDrop.ColumnName.MIN_ENERGY_REQUIRED.getName(), data.mMinEnergyRequired);
        values.put(LockboxDrop.ColumnName.DROP_RATE.getName(), data.mDropRate);
        values.put(LockboxDrop.ColumnName.IS_AVAILABLE.getName(), data.mIsAvailable);
        return values;
    }

    // Overloaded getContentValues methods convert each row type into a ContentValues object for storage.
	public ContentValues getContentValues(Loot loot) {
		ContentValues cv = new ContentValues();

		cv.put(Loot.ColumnName.ID.getName(), loot.mId);
		cv.put(Loot.ColumnName.LOOT_GROUP_ID.getName(), loot.mLootGroupId);
		cv.put(Loot.ColumnName.LOOT_TYPE.getName(), loot.mLootType);
		cv.put(Loot.ColumnName.LOOT_ID.getName(), loot.mLootId);
		cv.put(Loot.ColumnName.QUANTITY.getName(), loot.mQuantity);
		cv.put(Loot.ColumnName.LOOT_WEIGHT.getName(), loot.mLootWeight);
		cv.put(Loot.ColumnName.TAG.getName(), loot.mTag);
		cv.put(Loot.ColumnName.IS_AVAILABLE.getName(), loot.mIsAvailable);

		return cv;
	}

	/**
	 * Four LootGroup fields, matching convertLootGroup.
	 */
	public ContentValues getContentValues(LootGroup lootGroup) {
		ContentValues cv = new ContentValues();

		cv.put(LootGroup.ColumnName.ID.getName(), lootGroup.mId);
		cv.put(LootGroup.ColumnName.NAME.getName(), lootGroup.mName);
		cv.put(LootGroup.ColumnName.DROP_CHANCE.getName(), lootGroup.mDropChance);
		cv.put(LootGroup.ColumnName.IS_AVAILABLE.getName(), lootGroup.mIsAvailable);

		return cv;
	}

	/**
	 * Nine LootGroupLocation fields, matching convertLootGroupLocation.
	 */
	public ContentValues getContentValues(LootGroupLocation lootGroupLocation) {
		ContentValues cv = new ContentValues();

		cv.put(LootGroupLocation.ColumnName.ID.getName(), lootGroupLocation.mId);
		cv.put(LootGroupLocation.ColumnName.MIN_LEVEL.getName(), lootGroupLocation.mMinLevel);
		cv.put(LootGroupLocation.ColumnName.MAX_LEVEL.getName(), lootGroupLocation.mMaxLevel);
		cv.put(LootGroupLocation.ColumnName.AB_TEST_GROUP.getName(), lootGroupLocation.mAbTestGroup);
		cv.put(LootGroupLocation.ColumnName.MIN_ENERGY_REQUIRED.getName(), lootGroupLocation.mMinEnergyRequired);
		cv.put(LootGroupLocation.ColumnName.SOURCE_ID.getName(), lootGroupLocation.mSourceId);
		cv.put(LootGroupLocation.ColumnName.ACTION_TYPE.getName(), lootGroupLocation.mActionType);
		cv.put(LootGroupLocation.ColumnName.LOOT_GROUP_ID.getName(), lootGroupLocation.mLootGroupId);
		cv.put(LootGroupLocation.ColumnName.IS_AVAILABLE.getName(), lootGroupLocation.mIsAvailable);

		return cv;
	}

	/**
	 * Seven MysteryGift fields; like convertMysteryGift, no availability entry is written.
	 */
	public ContentValues getContentValues(MysteryGift gift) {
		ContentValues cv = new ContentValues();

		cv.put(MysteryGift.ColumnName.ID.getName(), gift.mId);
		cv.put(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName(), gift.mMysteryGroupId);
		cv.put(MysteryGift.ColumnName.TYPE.getName(), gift.mType);
		cv.put(MysteryGift.ColumnName.OBJECT_ID.getName(), gift.mObjectId);
		cv.put(MysteryGift.ColumnName.QUANTITY.getName(), gift.mQuantity);
		cv.put(MysteryGift.ColumnName.MYSTERY_GIFT_WEIGHT.getName(), gift.mMysteryGiftWeight);
		cv.put(MysteryGift.ColumnName.TAG.getName(), gift.mTag);

		return cv;
	}

	/**
	 * The start date is stored as seconds since the epoch and the duration as a Long.
	 */
	public ContentValues getContentValues(MysteryGroup mysteryGroup) {
		ContentValues cv = new ContentValues();

		cv.put(MysteryGroup.ColumnName.ID.getName(), mysteryGroup.mId);
		cv.put(MysteryGroup.ColumnName.NAME.getName(), mysteryGroup.mName);
		cv.put(MysteryGroup.ColumnName.BASE_CACHE_KEY.getName(), mysteryGroup.mBaseCacheKey);
		cv.put(MysteryGroup.ColumnName.NUMBER_GIFTS_TO_REWARD.getName(), mysteryGroup.mNumberGiftsToReward);
		cv.put(MysteryGroup.ColumnName.GOLD_COST.getName(), mysteryGroup.mGoldCost);
		cv.put(MysteryGroup.ColumnName.IN_STORE.getName(), mysteryGroup.mInStore);
		cv.put(MysteryGroup.ColumnName.DISPLAY_ORDER.getName(), mysteryGroup.mDisplayOrder);
		// The date is stored as whole seconds since the epoch. A null mStartDate throws
		// NullPointerException here and no values are returned.
		cv.put(MysteryGroup.ColumnName.START_DATE.getName(), Long.valueOf(mysteryGroup.mStartDate.getTime() / 1000L));
		// Long.valueOf boxes the hour count as is, and convertMysteryGroup reads it back with
		// getLong, so the value survives a round trip unchanged.
		cv.put(MysteryGroup.ColumnName.DURATION_HOURS.getName(), Long.valueOf(mysteryGroup.mDurationHours));

		return cv;
	}

	/**
	 * Ten Npc fields, matching convertNpc.
	 */
	public ContentValues getContentValues(Npc npc) {
		ContentValues cv = new ContentValues();

		cv.put(Npc.ColumnName.ID.getName(), npc.mId);
		cv.put(Npc.ColumnName.AREA_ID.getName(), npc.mAreaId);
		cv.put(Npc.ColumnName.NPC_OUTFIT_ID.getName(), npc.mNpcOutfitId);
		cv.put(Npc.ColumnName.NAME.getName(), npc.mName);
		cv.put(Npc.ColumnName.BASE_CACHE_KEY.getName(), npc.mBaseCacheKey);
		cv.put(Npc.ColumnName.DEFENSE.getName(), npc.mDefense);
		cv.put(Npc.ColumnName.GENDER.getName(), npc.mGender);
		// Seconds are written: a start of 60000 ms is stored as 60 and read back by convertNpc as
		// 60000 ms, while 60999 ms would also be stored as 60.
		cv.put(Npc.ColumnName.START_DATE.getName(), Long.valueOf(npc.mStartDate.getTime() / 1000L));
		// The duration is boxed as a Long, matching the getLong read in convertNpc.
		cv.put(Npc.ColumnName.DURATION.getName(), Long.valueOf(npc.mDuration));
		cv.put(Npc.ColumnName.IS_AVAILABLE.getName(), npc.mIsAvailable);

		return cv;
	}

	/**
	 * Eleven NpcOutfit fields, matching convertNpcOutfit.
	 */
	public ContentValues getContentValues(NpcOutfit npcOutfit) {
		ContentValues cv = new ContentValues();

		cv.put(NpcOutfit.ColumnName.ID.getName(), npcOutfit.mId);
		cv.put(NpcOutfit.ColumnName.GENDER.getName(), npcOutfit.mGender);
		cv.put(NpcOutfit.ColumnName.BODY.getName(), npcOutfit.mBody);
		cv.put(NpcOutfit.ColumnName.TOP.getName(), npcOutfit.mTop);
		cv.put(NpcOutfit.ColumnName.BOTTOM.getName(), npcOutfit.mBottom);
		cv.put(NpcOutfit.ColumnName.HAIR.getName(), npcOutfit.mHair);
		cv.put(NpcOutfit.ColumnName.HAT.getName(), npcOutfit.mHat);
		cv.put(NpcOutfit.ColumnName.MASK.getName(), npcOutfit.mMask);
		cv.put(NpcOutfit.ColumnName.GLASSES.getName(), npcOutfit.mGlasses);
		cv.put(NpcOutfit.ColumnName.FACIAL_HAIR.getName(), npcOutfit.mFacialHair);
		cv.put(NpcOutfit.ColumnName.IS_AVAILABLE.getName(), npcOutfit.mIsAvailable);

		return cv;
	}

	/**
	 * Fourteen OutfitOption fields; ID and the four costs are boxed as Long to match their getLong
	 * reads.
	 */
	public ContentValues getContentValues(OutfitOption outfitOption) {
		ContentValues cv = new ContentValues();

		cv.put(OutfitOption.ColumnName.ID.getName(), Long.valueOf(outfitOption.mId));
		cv.put(OutfitOption.ColumnName.NAME.getName(), outfitOption.mName);
		cv.put(OutfitOption.ColumnName.DISPLAY_NAME.getName(), outfitOption.mDisplayName);
		cv.put(OutfitOption.ColumnName.DISPLAY_ORDER.getName(), outfitOption.mDisplayOrder);
		cv.put(OutfitOption.ColumnName.TYPE.getName(), outfitOption.mType);
		cv.put(OutfitOption.ColumnName.GENDER.getName(), outfitOption.mGender);
		cv.put(OutfitOption.ColumnName.UNLOCK_LEVEL.getName(), outfitOption.mUnlockLevel);
		cv.put(OutfitOption.ColumnName.MONEY_COST.getName(), Long.valueOf(outfitOption.mMoneyCost));
		cv.put(OutfitOption.ColumnName.STEEL_COST.getName(), Long.valueOf(outfitOption.mSteelCost));
		cv.put(OutfitOption.ColumnName.RESPECT_COST.getName(), Long.valueOf(outfitOption.mRespectCost));
		cv.put(OutfitOption.ColumnName.GOLD_COST.getName(), Long.valueOf(outfitOption.mGoldCost));
		cv.put(OutfitOption.ColumnName.ASSET_DATA.getName(), outfitOption.mAssetData);
		cv.put(OutfitOption.ColumnName.IN_STORE.getName(), outfitOption.mInStore);
		cv.put(OutfitOption.ColumnName.IS_AVAILABLE.getName(), outfitOption.mIsAvailable);

		return cv;
	}

	/**
	 * Twenty-four Prop fields, matching convertProp.
	 */
	public ContentValues getContentValues(Prop prop) {
		ContentValues cv = new ContentValues();

		cv.put(Prop.ColumnName.ID.getName(), prop.mId);
		cv.put(Prop.ColumnName.NAME.getName(), prop.mName);
		cv.put(Prop.ColumnName.BASE_CACHE_KEY.getName(), prop.mBaseCacheKey);
		cv.put(Prop.ColumnName.UNLOCK_LEVEL.getName(), prop.mUnlockLevel);
		cv.put(Prop.ColumnName.CATEGORY.getName(), prop.mCategory);
		cv.put(Prop.ColumnName.MAX_OWNABLE.getName(), prop.mMaxOwnable);
		cv.put(Prop.ColumnName.MIN_CLAN_SIZE.getName(), prop.mMinClanSize);
		cv.put(Prop.ColumnName.MONEY_COST.getName(), Long.valueOf(prop.mMoneyCost));
		cv.put(Prop.ColumnName.STEEL_COST.getName(), Long.valueOf(prop.mSteelCost));
		cv.put(Prop.ColumnName.RESPECT_COST.getName(), Long.valueOf(prop.mRespectCost));
		cv.put(Prop.ColumnName.GOLD_COST.getName(), Long.valueOf(prop.mGoldCost));
		cv.put(Prop.ColumnName.DISPLAY_ORDER.getName(), prop.mDisplayOrder);
		cv.put(Prop.ColumnName.ANGLES.getName(), prop.mAngles);
		cv.put(Prop.ColumnName.ISO_WIDTH.getName(), prop.mIsoWidth);
		cv.put(Prop.ColumnName.ISO_LENGTH.getName(), prop.mIsoLength);
		cv.put(Prop.ColumnName.IMAGE_WIDTH.getName(), prop.mImageWidth);
		cv.put(Prop.ColumnName.IMAGE_HEIGHT.getName(), prop.mImageHeight);
		cv.put(Prop.ColumnName.IN_STORE.getName(), prop.mInStore);
		cv.put(Prop.ColumnName.IS_LIMITED.getName(), prop.mIsLimited);
		// Stored in whole seconds: a start of 86400000 ms is written as 86400.
		cv.put(Prop.ColumnName.START_DATE.getName(), Long.valueOf(prop.mStartDate.getTime() / 1000L));
		cv.put(Prop.ColumnName.DURATION.getName(), prop.mDuration);
		cv.put(Prop.ColumnName.ASSET_DATA.getName(), prop.mAssetData);
		cv.put(Prop.ColumnName.MIN_CLIENT_VERSION.getName(), prop.mMinClientVersion);
		cv.put(Prop.ColumnName.IS_AVAILABLE.getName(), prop.mIsAvailable);

		return cv;
	}

	/**
	 * Sixteen PvpRank fields; the two battle point counts are boxed as Long.
	 */
	public ContentValues getContentValues(PvpRank pvpRank) {
		ContentValues cv = new ContentValues();

		cv.put(PvpRank.ColumnName.ID.getName(), pvpRank.mId);
		cv.put(PvpRank.ColumnName.LEVEL.getName(), pvpRank.mLevel);
		cv.put(PvpRank.ColumnName.MIN_DROP_LEVEL.getName(), pvpRank.mMinDropLevel);
		cv.put(PvpRank.ColumnName.MAX_RISE_LEVEL.getName(), pvpRank.mMaxRiseLevel);
		cv.put(PvpRank.ColumnName.POWER_NEEDED.getName(), pvpRank.mPowerNeeded);
		cv.put(PvpRank.ColumnName.LEVEL_NEEDED.getName(), pvpRank.mLevelNeeded);
		cv.put(PvpRank.ColumnName.BASE_CACHE_KEY.getName(), pvpRank.mBaseCacheKey);
		cv.put(PvpRank.ColumnName.RANK_NAME.getName(), pvpRank.mRankName);
		cv.put(PvpRank.ColumnName.TIER_NAME.getName(), pvpRank.mTierName);
		cv.put(PvpRank.ColumnName.BATTLE_POINTS_INCREMENT.getName(), Long.valueOf(pvpRank.mBattlePointsIncrement));
		cv.put(PvpRank.ColumnName.BATTLE_POINTS_TOTAL.getName(), Long.valueOf(pvpRank.mBattlePointsTotal));
		cv.put(PvpRank.ColumnName.VALOR_REWARD.getName(), pvpRank.mValorReward);
		cv.put(PvpRank.ColumnName.CASH_REWARD.getName(), pvpRank.mCashReward);
		cv.put(PvpRank.ColumnName.XP_REWARD.getName(), pvpRank.mXpReward);
		cv.put(PvpRank.ColumnName.GOLD_REWARD.getName(), pvpRank.mGoldReward);
		cv.put(PvpRank.ColumnName.ITEM_UNLOCK_ID.getName(), pvpRank.mItemUnlockId);

		return cv;
	}

	/**
	 * The 22 ScratcherReward fields, with the currency amounts and costs boxed as Long to match
	 * their getLong reads.
	 */
	public ContentValues getContentValues(ScratcherReward scratcherReward) {
		ContentValues cv = new ContentValues();

		cv.put(ScratcherReward.ColumnName.ID.getName(), scratcherReward.mId);
		cv.put(ScratcherReward.ColumnName.NAME.getName(), scratcherReward.mName);
		cv.put(ScratcherReward.ColumnName.SCRATCHER_LEVEL.getName(), scratcherReward.mScratcherLevel);
		cv.put(ScratcherReward.ColumnName.GOLD.getName(), Long.valueOf(scratcherReward.mGold));
		cv.put(ScratcherReward.ColumnName.EVENT_GOLD.getName(), Long.valueOf(scratcherReward.mEventGold));
		cv.put(ScratcherReward.ColumnName.MONEY.getName(), Long.valueOf(scratcherReward.mMoney));
		cv.put(ScratcherReward.ColumnName.EVENT_MONEY.getName(), Long.valueOf(scratcherReward.mEventMoney));
		cv.put(ScratcherReward.ColumnName.RESPECT.getName(), Long.valueOf(scratcherReward.mRespect));
		cv.put(ScratcherReward.ColumnName.EVENT_RESPECT.getName(), Long.valueOf(scratcherReward.mEventRespect));
		cv.put(ScratcherReward.ColumnName.MELEE_ID.getName(), scratcherReward.mMeleeId);
		cv.put(ScratcherReward.ColumnName.EVENT_MELEE_ID.getName(), scratcherReward.mEventMeleeId);
		cv.put(ScratcherReward.ColumnName.GUN_ID.getName(), scratcherReward.mGunId);
		cv.put(ScratcherReward.ColumnName.EVENT_GUN_ID.getName(), scratcherReward.mEventGunId);
		cv.put(ScratcherReward.ColumnName.ARMOR_ID.getName(), scratcherReward.mArmorId);
		cv.put(ScratcherReward.ColumnName.EVENT_ARMOR_ID.getName(), scratcherReward.mEventArmorId);
		cv.put(ScratcherReward.ColumnName.CAR_ID.getName(), scratcherReward.mCarId);
		cv.put(ScratcherReward.ColumnName.EVENT_CAR_ID.getName(), scratcherReward.mEventCarId);
		cv.put(ScratcherReward.ColumnName.IN_STORE.getName(), scratcherReward.mInStore);
		cv.put(ScratcherReward.ColumnName.MONEY_COST.getName(), Long.valueOf(scratcherReward.mMoneyCost));
		cv.put(ScratcherReward.ColumnName.GOLD_COST.getName(), Long.valueOf(scratcherReward.mGoldCost));
		cv.put(ScratcherReward.ColumnName.BASE_CACHE_KEY.getName(), scratcherReward.mBaseCacheKey);
		cv.put(ScratcherReward.ColumnName.DISPLAY_ORDER.getName(), scratcherReward.mDisplayOrder);

		return cv;
	}

	/**
	 * The start date is written as seconds since the epoch here, the same way as for Prop and MysteryGroup.
	 */
	public ContentValues getContentValues(StoreGroup storeGroup) {
		ContentValues cv = new ContentValues();

		cv.put(StoreGroup.ColumnName.ID.getName(), storeGroup.mId);
		cv.put(StoreGroup.ColumnName.NAME.getName(), storeGroup.mName);
		cv.put(StoreGroup.ColumnName.BASE_CACHE_KEY.getName(), storeGroup.mBaseCacheKey);
		cv.put(StoreGroup.ColumnName.TYPE.getName(), storeGroup.mType);
		cv.put(StoreGroup.ColumnName.UNLOCK_LEVEL.getName(), storeGroup.mUnlockLevel);
		cv.put(StoreGroup.ColumnName.UNLOCK_BUILDING_ID.getName(), storeGroup.mUnlockBuildingId);
		cv.put(StoreGroup.ColumnName.MIN_CLAN_SIZE.getName(), storeGroup.mMinClanSize);
		cv.put(StoreGroup.ColumnName.DISPLAY_ORDER.getName(), storeGroup.mDisplayOrder);
		cv.put(StoreGroup.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), storeGroup.mUnlockBuildingUpgradeRank);
		// A start of 1500 ms is stored as 1, and convertStoreGroup later reads that back as 1000
		// ms.
		cv.put(StoreGroup.ColumnName.START_DATE.getName(), Long.valueOf(storeGroup.mStartDate.getTime() / 1000L));
		cv.put(StoreGroup.ColumnName.DURATION.getName(), storeGroup.mDuration);
		cv.put(StoreGroup.ColumnName.IS_LIMITED.getName(), storeGroup.mIsLimited);
		cv.put(StoreGroup.ColumnName.IS_AVAILABLE.getName(), storeGroup.mIsAvailable);
		cv.put(StoreGroup.ColumnName.IS_SPECIAL.getName(), storeGroup.mIsSpecial);
		cv.put(StoreGroup.ColumnName.SET_ID.getName(), storeGroup.mSetId);

		return cv;
	}

	/**
	 * Five StorePackage fields, matching convertStorePackage.
	 */
	public ContentValues getContentValues(StorePackage storePackage) {
		ContentValues cv = new ContentValues();

		cv.put(StorePackage.ColumnName.ID.getName(), storePackage.mId);
		cv.put(StorePackage.ColumnName.STORE_GROUP_ID.getName(), storePackage.mStoreGroupId);
		cv.put(StorePackage.ColumnName.STORE_PACKAGE_ID.getName(), storePackage.mStorePackageId);
		cv.put(StorePackage.ColumnName.ITEM_ID.getName(), storePackage.mItemId);
		cv.put(StorePackage.ColumnName.QUANTITY.getName(), storePackage.mQuantity);

		return cv;
	}

	/**
	 * Five StorePackageDetail fields, with the three costs boxed as Long.
	 */
	public ContentValues getContentValues(StorePackageDetail storePackageDetail) {
		ContentValues cv = new ContentValues();

		cv.put(StorePackageDetail.ColumnName.ID.getName(), storePackageDetail.mId);
		cv.put(StorePackageDetail.ColumnName.NAME.getName(), storePackageDetail.mName);
		cv.put(StorePackageDetail.ColumnName.MONEY_COST.getName(), Long.valueOf(storePackageDetail.mMoneyCost));
		cv.put(StorePackageDetail.ColumnName.GOLD_COST.getName(), Long.valueOf(storePackageDetail.mGoldCost));
		cv.put(StorePackageDetail.ColumnName.RESPECT_COST.getName(), Long.valueOf(storePackageDetail.mRespectCost));

		return cv;
	}
}
