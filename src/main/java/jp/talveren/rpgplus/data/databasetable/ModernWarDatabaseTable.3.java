package jp.talveren.rpgplus.data.databasetable;
import android.database.Cursor;
import java.util.Date;
import java.util.List;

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
import unnamed.QueryFilter;
import unnamed.Slot;

/**
 * Reads game data rows out of Cursors into row objects, and counts or lists whole tables. Every
 * converter finds its columns by the ordinal of a column enum. Each enum's declaration order must
 * therefore match the column order of the projection the cursor was opened with. Reordering,
 * inserting or removing an enum constant shifts every later read to the wrong column, and no error
 * is raised.
 */
public abstract class ModernWarDatabaseTable extends DatabaseTable {
    
    /**
     * Builds a MysteryGroup from the cursor's current row. The cursor must already sit on a row;
     * it is neither moved nor closed here, so the caller keeps ownership of it.
     */
    public MysteryGroup convertMysteryGroup(Cursor c) {        
        int id = c.getInt(MysteryGroup.ColumnName.ID.ordinal());
        String name = c.getString(MysteryGroup.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(MysteryGroup.ColumnName.BASE_CACHE_KEY.ordinal());
        int numberGiftsToReward = c.getInt(MysteryGroup.ColumnName.NUMBER_GIFTS_TO_REWARD.ordinal());
        int goldCost = c.getInt(MysteryGroup.ColumnName.GOLD_COST.ordinal());
        // Flags are stored as integers. Only 0 gives false, and any other value, not just 1, gives
        // true.
        boolean inStore = c.getInt(MysteryGroup.ColumnName.IN_STORE.ordinal()) != 0;
        int displayOrder = c.getInt(MysteryGroup.ColumnName.DISPLAY_ORDER.ordinal());
        // START_DATE holds whole seconds since the epoch, while Date takes milliseconds, hence the
        // factor of 1000. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms. The multiply
        // is done in long, so it does not wrap at the int range.
        Date startDate = new Date(c.getLong(MysteryGroup.ColumnName.START_DATE.ordinal()) * 1000L);
        // getLong returns a primitive, so this boxed value is never null and the longValue() call
        // below cannot throw.
        Long durationHours = c.getLong(MysteryGroup.ColumnName.DURATION_HOURS.ordinal());
        return new MysteryGroup(id, name, baseCacheKey, numberGiftsToReward, goldCost, inStore, displayOrder, startDate, durationHours.longValue());
    }
    
    /**
     * Builds an Npc from the current row under the same ordinal and cursor-position rules.
     * DURATION is read as a long here, while Prop and StoreGroup read their DURATION as an int.
     */
    public Npc convertNpc(Cursor c) {        
        int id = c.getInt(Npc.ColumnName.ID.ordinal());
        int areaId = c.getInt(Npc.ColumnName.AREA_ID.ordinal());
        int npcOutfitId = c.getInt(Npc.ColumnName.NPC_OUTFIT_ID.ordinal());
        String name = c.getString(Npc.ColumnName.NAME.ordinal());
        String baseCacheKey = c.getString(Npc.ColumnName.BASE_CACHE_KEY.ordinal());
        int defense = c.getInt(Npc.ColumnName.DEFENSE.ordinal());
        String gender = c.getString(Npc.ColumnName.GENDER.ordinal());
        // Seconds to milliseconds, as in convertMysteryGroup.
        Date startDate = new Date(c.getLong(Npc.ColumnName.START_DATE.ordinal()) * 1000L);
        Long duration = c.getLong(Npc.ColumnName.DURATION.ordinal());
        boolean isAvailable = c.getInt(Npc.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new Npc(id, areaId, npcOutfitId, name, baseCacheKey, defense, gender, startDate, duration.longValue(), isAvailable);
    }
    
    /**
     * Builds an NpcOutfit from the current row. Only IS_AVAILABLE is converted; the outfit part
     * columns are passed on as the strings read.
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
     * This is the only converter that reads its id with getLong; the others use getInt. The four
     * costs are longs, so their order in the constructor call below has to match the parameter
     * order exactly.
     */
    public OutfitOption convertOutfitOption(Cursor c) {
        long id = c.getLong(OutfitOption.ColumnName.ID.ordinal());
        String name = c.getString(OutfitOption.ColumnName.NAME.ordinal());
        String displayName = c.getString(OutfitOption.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = c.getInt(OutfitOption.ColumnName.DISPLAY_ORDER.ordinal());
        String type = c.getString(OutfitOption.ColumnName.TYPE.ordinal());
        String gender = c.getString(OutfitOption.ColumnName.GENDER.ordinal());
        int unlockLevel = c.getInt(OutfitOption.ColumnName.UNLOCK_LEVEL.ordinal());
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
     * Builds a Prop from the current row. This is the widest row here, so it is the most exposed
     * to the column-order rule on the enum.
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
        String angles = c.getString(Prop.ColumnName.ANGLES.ordinal());
        int isoWidth = c.getInt(Prop.ColumnName.ISO_WIDTH.ordinal());
        int isoLength = c.getInt(Prop.ColumnName.ISO_LENGTH.ordinal());
        int imageWidth = c.getInt(Prop.ColumnName.IMAGE_WIDTH.ordinal());
        int imageHeight = c.getInt(Prop.ColumnName.IMAGE_HEIGHT.ordinal());
        boolean inStore = c.getInt(Prop.ColumnName.IN_STORE.ordinal()) != 0;
        boolean isLimited = c.getInt(Prop.ColumnName.IS_LIMITED.ordinal()) != 0;
        // Seconds to milliseconds. DURATION stays a plain int and is not turned into a Date or
        // added to the start here.
        Date startDate = new Date(c.getLong(Prop.ColumnName.START_DATE.ordinal()) * 1000L);
        int duration = c.getInt(Prop.ColumnName.DURATION.ordinal());
        String assetData = c.getString(Prop.ColumnName.ASSET_DATA.ordinal());
        String minClientVersion = c.getString(Prop.ColumnName.MIN_CLIENT_VERSION.ordinal());
        boolean isAvailable = c.getInt(Prop.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        // Arguments are positional, and many neighbours share a type: four long costs and four int
        // sizes. A swapped pair still compiles and silently mixes values, so keep this order in
        // step with the Prop constructor.
        return new Prop(id, name, baseCacheKey, unlockLevel, category, maxOwnable, minClanSize,
                        moneyCost, steelCost, respectCost, goldCost,
                        displayOrder, angles, isoWidth, isoLength, imageWidth, imageHeight,
                        inStore, isLimited, startDate, duration,
                        assetData, minClientVersion, isAvailable);
    }
    
    /**
     * Builds a PvpRank from the current row. Battle point amounts are read as long, while rank
     * levels and rewards are read as int.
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
        long battlePointsIncrement = c.getLong(PvpRank.ColumnName.BATTLE_POINTS_INCREMENT.ordinal());
        long battlePointsTotal = c.getLong(PvpRank.ColumnName.BATTLE_POINTS_TOTAL.ordinal());
        int valorReward = c.getInt(PvpRank.ColumnName.VALOR_REWARD.ordinal());
        int cashReward = c.getInt(PvpRank.ColumnName.CASH_REWARD.ordinal());
        int xpReward = c.getInt(PvpRank.ColumnName.XP_REWARD.ordinal());
        int goldReward = c.getInt(PvpRank.ColumnName.GOLD_REWARD.ordinal());
        int itemUnlockId = c.getInt(PvpRank.ColumnName.ITEM_UNLOCK_ID.ordinal());
        
        // Positional arguments with long runs of ints. Their order must follow the PvpRank
        // constructor, not the enum order.
        return new PvpRank(id, level, minDropLevel, maxRiseLevel, powerNeeded, levelNeeded, baseCacheKey, rankName, tierName,
                battlePointsIncrement, battlePointsTotal, valorReward, cashReward, xpReward, goldReward, itemUnlockId);
    }
    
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
        // Same truth rule as the other flags: 0 is false and anything else is true.
        final boolean inStore = (c.getInt(ScratcherReward.ColumnName.IN_STORE.ordinal()) == 0) ? false : true;
        final long moneyCost = c.getLong(ScratcherReward.ColumnName.MONEY_COST.ordinal());
        final long goldCost = c.getLong(ScratcherReward.ColumnName.GOLD_COST.ordinal());
        final String baseCacheKey = c.getString(ScratcherReward.ColumnName.BASE_CACHE_KEY.ordinal());
        final int displayOrder = c.getInt(ScratcherReward.ColumnName.DISPLAY_ORDER.ordinal());

        // Each base reward is followed by its event counterpart. Keep the pairs in this order when
        // the ScratcherReward constructor changes.
        return new ScratcherReward(id, name, scratcherLevel, gold, eventGold, money, eventMoney, respect, eventRespect, meleeId,
                eventMeleeId, gunId, eventGunId, armorId, eventArmorId, carId, eventCarId, inStore, moneyCost, goldCost, baseCacheKey,
                displayOrder);
    }
    
    /**
     * Slot uses SlotColumn instead of a ColumnName enum. The same rule applies: its declaration
     * order must match the cursor's column order.
     */
    public Slot convertSlot(Cursor c) {
        int id = c.getInt(Slot.SlotColumn.ID.ordinal());
        String allowedItemType = c.getString(Slot.SlotColumn.ALLOWED_ITEM_TYPE.ordinal());
        boolean isAvailable = c.getInt(Slot.SlotColumn.IS_AVAILABLE.ordinal()) != 0;
        return new Slot(id, allowedItemType, isAvailable);
    }
    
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
        // Seconds to milliseconds, as in the other converters.
        Date startDate = new Date(c.getLong(StoreGroup.ColumnName.START_DATE.ordinal()) * 1000L);
        int duration = c.getInt(StoreGroup.ColumnName.DURATION.ordinal());
        boolean isLimited = c.getInt(StoreGroup.ColumnName.IS_LIMITED.ordinal()) != 0;
        boolean isAvailable = c.getInt(StoreGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isSpecial = c.getInt(StoreGroup.ColumnName.IS_SPECIAL.ordinal()) != 0;
        int setId = c.getInt(StoreGroup.ColumnName.SET_ID.ordinal());
        // Positional arguments. Three adjacent booleans (isLimited, isAvailable, isSpecial) can be
        // swapped without any compile error.
        return new StoreGroup(id, name, baseCacheKey, type, unlockLevel, unlockBuildingId, minClanSize, displayOrder, unlockBuildingUpgradeRank, 
                              startDate, duration, isLimited, isAvailable, isSpecial, setId);
    }

    /**
     * The row has its own id as well as a storePackageId, and the two are kept as separate values.
     */
    public StorePackage convertStorePackage(Cursor c) {        
        int id = c.getInt(StorePackage.ColumnName.ID.ordinal());
        int storeGroupId = c.getInt(StorePackage.ColumnName.STORE_GROUP_ID.ordinal());
        int storePackageId = c.getInt(StorePackage.ColumnName.STORE_PACKAGE_ID.ordinal());
        int itemId = c.getInt(StorePackage.ColumnName.ITEM_ID.ordinal());
        int quantity = c.getInt(StorePackage.ColumnName.QUANTITY.ordinal());
        return new StorePackage(id, storeGroupId, storePackageId, itemId, quantity);
    }

    public StorePackageDetail convertStorePackageDetail(Cursor c) {        
        int id = c.getInt(StorePackageDetail.ColumnName.ID.ordinal());
        String name = c.getString(StorePackageDetail.ColumnName.NAME.ordinal());
        long moneyCost = c.getLong(StorePackageDetail.ColumnName.MONEY_COST.ordinal());
        long goldCost = c.getLong(StorePackageDetail.ColumnName.GOLD_COST.ordinal());
        long respectCost = c.getLong(StorePackageDetail.ColumnName.RESPECT_COST.ordinal());
        return new StorePackageDetail(id, name, moneyCost, goldCost, respectCost);
    }

    /**
     * Counts the rows returned for a filter with nothing added to it. The cursor is closed once
     * counted, so only the int escapes. The table name must be the table that
     * AnimationMap.PROJECTION describes.
     */
    public int getAnimationMapCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "animation_map", AnimationMap.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * The one-argument form passes a fresh QueryFilter to the filtered overload, so callers
     * needing conditions should call that overload directly.
     */
    public List<AnimationMap> getAnimationMaps(DatabaseAdapter adapter) {
        return getAnimationMaps(adapter, new QueryFilter());
    }

    /**
     * Same count pattern as getAnimationMapCount, over area_building with its own projection.
     */
    public int getAreaBuildingCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_building", AreaBuilding.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter adapter) {
        return getAreaBuildings(adapter, new QueryFilter());
    }

    /**
     * Count over area. The matching list getter sits further down, under getAreas.
     */
    public int getAreaCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area", Area.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public int getAreaFlagCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_flag", AreaFlag.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<AreaFlag> getAreaFlags(DatabaseAdapter adapter) {
        return getAreaFlags(adapter, new QueryFilter());
    }

    public int getAreaMasteryRewardCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_mastery_reward", AreaMasteryReward.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<AreaMasteryReward> getAreaMasteryRewards(DatabaseAdapter adapter) {
        return getAreaMasteryRewards(adapter, new QueryFilter());
    }

    public int getAreaPropCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "area_prop", AreaProp.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<AreaProp> getAreaProps(DatabaseAdapter adapter) {
        return getAreaProps(adapter, new QueryFilter());
    }

    public List<Area> getAreas(DatabaseAdapter adapter) {
        return getAreas(adapter, new QueryFilter());
    }

    /**
     * Count over bank. Opening a cursor only to call getCount reads through the table's rows, so
     * frequent calls cost a full query each.
     */
    public int getBankCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bank", Bank.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<Bank> getBanks(DatabaseAdapter adapter) {
        return getBanks(adapter, new QueryFilter());
    }

    public int getBonusCarrierCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_carrier", BonusCarrier.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<BonusCarrier> getBonusCarriers(DatabaseAdapter adapter) {
        return getBonusCarriers(adapter, new QueryFilter());
    }

    public int getBonusGroupCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_group", BonusGroup.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<BonusGroup> getBonusGroups(DatabaseAdapter adapter) {
        return getBonusGroups(adapter, new QueryFilter());
    }

    public int getBonusTypeCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "bonus_type", BonusType.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<BonusType> getBonusTypes(DatabaseAdapter adapter) {
        return getBonusTypes(adapter, new QueryFilter());
    }

    /**
     * Count over boss. Its list getter keeps the name getBosss, which callers use as it stands.
     */
    public int getBossCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "boss", Boss.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<Boss> getBosss(DatabaseAdapter adapter) {
        return getBosss(adapter, new QueryFilter());
    }

    /**
     * Count over building. Its list getter is getBuildings, below getBuildingUpgrades.
     */
    public int getBuildingCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "building", Building.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public int getBuildingUpgradeCount(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        Cursor cursor = getCursor(adapter, filter, "building_upgrade", BuildingUpgrade.PROJECTION);
        int result = cursor.getCount();
        cursor.close();

        return result;
    }

    public List<BuildingUpgrade> getBuildingUpgrades(DatabaseAdapter adapter) {
        return getBuildingUpgrades(adapter, new QueryFilter());
    }

    public List<Building> getBuildings(DatabaseAdapter adapter) {
        return getBuildings(adapter, new QueryFilter());
    }

}
