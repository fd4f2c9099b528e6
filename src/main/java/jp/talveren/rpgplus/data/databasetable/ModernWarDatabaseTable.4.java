package jp.talveren.rpgplus.data.databasetable;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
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
import jp.talveren.rpgplus.data.databaserow.LockboxLoot;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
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

import unnamed.RowWriter;
import unnamed.Slot;
import unnamed.QueryFilter;

public abstract class ModernWarDatabaseTable extends DatabaseTable {

    /**
     * Checks each listed table against the columns its row class projects, in this order. The
     * first table that fails throws, so the tables after it are never checked. Any exception,
     * whatever its kind, becomes a false return. Adding a row type means adding its table here
     * too, or a broken schema for it passes.
     */
    public boolean isDatabaseValid(DatabaseAdapter database) {
        try {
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
            // The slot table is checked last, so every other table must pass before it is reached.
            throwIfTableInvalid(database, "slot", Slot.PROJECTION);
            return true;
        }
        catch (Exception e) {
            // The stack trace is the only record of which table failed; the return value says only
            // that one did.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns one AnimationMap per row the filter selects, in cursor order. An empty result gives
     * an empty list, never null.
     */
    public List<AnimationMap> getAnimationMaps(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "animation_map", AnimationMap.PROJECTION);
        List<AnimationMap> ret = new ArrayList<AnimationMap>();
        // moveToFirst is false on an empty cursor, which skips the do-while. A plain do-while
        // would otherwise read a row that is not there.
        if (c.moveToFirst()) {
            do {
                ret.add(convertAnimationMap(c));
            } while (c.moveToNext());
        }
        // The cursor is closed only after every row has been converted, because each conversion
        // reads the current cursor position.
        c.close();
        return ret;
    }

    /**
     * Same cursor-to-list pattern as getAnimationMaps, for the area table.
     */
    public List<Area> getAreas(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area", Area.PROJECTION);
        List<Area> ret = new ArrayList<Area>();
        if (c.moveToFirst()) {
            do {
                ret.add(convertArea(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same cursor-to-list pattern as getAnimationMaps, for the area_building table.
     */
    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter database, QueryFilter filter) {
        Cursor c = getCursor(database, filter, "area_building", AreaBuilding.PROJECTION);
        List<AreaBuilding> ret = new ArrayList<AreaBuilding>();
        if (c.moveToFirst()) {
            do {
                ret.add(convertAreaBuilding(c));
            } while (c.moveToNext());
        }
        c.close();
        return ret;
    }

    /**
     * Same cursor-to-list pattern as getAnimationMaps, for the area_flag table.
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
     * Same cursor-to-list pattern as getAnimationMaps, for the area_mastery_reward table.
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
     * Same cursor-to-list pattern as getAnimationMaps, for the area_prop table.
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
     * A new, empty QueryFilter is passed, so every row of the table is meant to be returned. The
     * other no-filter getters below follow the same rule.
     */
    public List<CharacterClassBuff> getCharacterClassBuffs(DatabaseAdapter database) {
        return getCharacterClassBuffs(database, new QueryFilter());
    }

    /**
     * The count comes from a full query with the whole projection, so it equals the number of rows
     * the matching list getter returns with an empty filter. For example, 12 rows give 12 here and
     * 12 elements there. The same holds for every count method below.
     */
    public int getCharacterClassBuffCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "character_class_buff", CharacterClassBuff.PROJECTION);
        // getCount is read before close, because a closed cursor can no longer report its row
        // count.
        count = c.getCount();
        c.close();
        return count;
    }

    public List<CharacterClass> getCharacterClasss(DatabaseAdapter database) {
        return getCharacterClasss(database, new QueryFilter());
    }

    public int getCharacterClassCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "character_class", CharacterClass.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<CommerceProduct> getCommerceProducts(DatabaseAdapter database) {
        return getCommerceProducts(database, new QueryFilter());
    }

    public int getCommerceProductCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "commerce_product", CommerceProduct.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<GameNewsItem> getGameNewsItems(DatabaseAdapter database) {
        return getGameNewsItems(database, new QueryFilter());
    }

    public int getGameNewsItemCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "game_news_item", GameNewsItem.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<GuildBonusTree> getGuildBonusTrees(DatabaseAdapter database) {
        return getGuildBonusTrees(database, new QueryFilter());
    }

    public int getGuildBonusTreeCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "guild_bonus_tree", GuildBonusTree.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<GuildDonateables> getGuildDonateabless(DatabaseAdapter database) {
        return getGuildDonateabless(database, new QueryFilter());
    }

    public int getGuildDonateablesCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "guild_donateables", GuildDonateables.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<ItemCost> getItemCosts(DatabaseAdapter database) {
        return getItemCosts(database, new QueryFilter());
    }

    public int getItemCostCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "item_cost", ItemCost.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<Item> getItems(DatabaseAdapter database) {
        return getItems(database, new QueryFilter());
    }

    public int getItemCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "item", Item.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<JobReq> getJobReqs(DatabaseAdapter database) {
        return getJobReqs(database, new QueryFilter());
    }

    public int getJobReqCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "job_req", JobReq.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<Job> getJobs(DatabaseAdapter database) {
        return getJobs(database, new QueryFilter());
    }

    public int getJobCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "job", Job.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Unlike getJobCount, this count honours the caller's filter. Passing an empty QueryFilter
     * gives the same number as getJobCount.
     */
    public int getJobsCount(DatabaseAdapter database, QueryFilter filter) {
        int count;
        Cursor c = getCursor(database, filter, "job", Job.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<KinghillUnits> getKinghillUnitss(DatabaseAdapter database) {
        return getKinghillUnitss(database, new QueryFilter());
    }

    public int getKinghillUnitsCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "kinghill_units", KinghillUnits.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Returns CurrentLeaderboard rows. No count method or validity check exists for this type.
     */
    public List<CurrentLeaderboard> getLeaderboards(DatabaseAdapter database) {
        return getLeaderboards(database, new QueryFilter());
    }

    public List<Level> getLevels(DatabaseAdapter database) {
        return getLevels(database, new QueryFilter());
    }

    public int getLevelCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "level", Level.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<LockboxDrop> getLockboxDrops(DatabaseAdapter database) {
        return getLockboxDrops(database, new QueryFilter());
    }

    public int getLockboxDropCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "lockbox_drop", LockboxDrop.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * No count method exists for LockboxLoot, and lockbox_loot is not among the tables
     * isDatabaseValid checks.
     */
    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter database) {
        return getLockboxLoots(database, new QueryFilter());
    }

    /**
     * Narrows lockbox loot to rows whose event id column equals eventId. An id that no row has
     * gives an empty list, not an error.
     */
    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter database, int eventId) {
        QueryFilter filter = new QueryFilter();
        // The column name comes from the row class's ColumnName enum, so renaming that enum value
        // keeps this filter in step with the projection.
        filter.whereEquals(LockboxLoot.ColumnName.EVENT_ID.getName(), eventId);
        return getLockboxLoots(database, filter);
    }

    public List<LootGroupLocation> getLootGroupLocations(DatabaseAdapter database) {
        return getLootGroupLocations(database, new QueryFilter());
    }

    public int getLootGroupLocationCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot_group_location", LootGroupLocation.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<LootGroup> getLootGroups(DatabaseAdapter database) {
        return getLootGroups(database, new QueryFilter());
    }

    public int getLootGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot_group", LootGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<Loot> getLoots(DatabaseAdapter database) {
        return getLoots(database, new QueryFilter());
    }

    public int getLootCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "loot", Loot.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<MysteryGift> getMysteryGifts(DatabaseAdapter database) {
        return getMysteryGifts(database, new QueryFilter());
    }

    public int getMysteryGiftCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "mystery_gift", MysteryGift.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<MysteryGroup> getMysteryGroups(DatabaseAdapter database) {
        return getMysteryGroups(database, new QueryFilter());
    }

    public int getMysteryGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "mystery_group", MysteryGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<Npc> getNpcs(DatabaseAdapter database) {
        return getNpcs(database, new QueryFilter());
    }

    public int getNpcCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "npc", Npc.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<NpcOutfit> getNpcOutfits(DatabaseAdapter database) {
        return getNpcOutfits(database, new QueryFilter());
    }

    public int getNpcOutfitCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "npc_outfit", NpcOutfit.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<OutfitOption> getOutfitOptions(DatabaseAdapter database) {
        return getOutfitOptions(database, new QueryFilter());
    }

    public int getOutfitOptionCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "outfit_option", OutfitOption.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<Prop> getProps(DatabaseAdapter database) {
        return getProps(database, new QueryFilter());
    }

    public int getPropCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "prop", Prop.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<PvpRank> getPvpRanks(DatabaseAdapter database) {
        return getPvpRanks(database, new QueryFilter());
    }

    public int getPvpRankCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "pvp_rank", PvpRank.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Builds its filter on the item unlock id column against 0, with the flag passed as false. The
     * effect of the flag is defined by QueryFilter.addCondition.
     */
    public List<PvpRank> getPvpRanksWithItemUnlocks(DatabaseAdapter database) {
        QueryFilter filter = new QueryFilter();
        // The value 0 is compared as an int. A column stored with another type depends on how
        // QueryFilter binds it.
        filter.addCondition(PvpRank.ColumnName.ITEM_UNLOCK_ID.getName(), 0, false);
        return getPvpRanks(database, filter);
    }

    public List<ScratcherReward> getScratcherRewards(DatabaseAdapter database) {
        return getScratcherRewards(database, new QueryFilter());
    }

    public int getScratcherRewardCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "scratcher_reward", ScratcherReward.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<StoreGroup> getStoreGroups(DatabaseAdapter database) {
        return getStoreGroups(database, new QueryFilter());
    }

    public int getStoreGroupCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_group", StoreGroup.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<StorePackage> getStorePackages(DatabaseAdapter database) {
        return getStorePackages(database, new QueryFilter());
    }

    public int getStorePackageCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_package", StorePackage.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    public List<StorePackageDetail> getStorePackageDetails(DatabaseAdapter database) {
        return getStorePackageDetails(database, new QueryFilter());
    }

    public int getStorePackageDetailCount(DatabaseAdapter database) {
        int count;
        Cursor c = getCursor(database, new QueryFilter(), "store_package_detail", StorePackageDetail.PROJECTION);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Copies every field of one AnimationMap into a ContentValues keyed by the enum column names.
     * The id is included, so an insert with these values sets the primary key column explicitly.
     */
    public ContentValues getContentValues(AnimationMap table) {
        ContentValues values = new ContentValues();
        // Keys come from ColumnName.getName(), the same source the filters use, so a write and a
        // later read name the same columns.
        values.put(AnimationMap.ColumnName.ID.getName(), table.mId);
        values.put(AnimationMap.ColumnName.ANIMATION_TYPE.getName(), table.mAnimationType);
        values.put(AnimationMap.ColumnName.PLAYER_ACTION.getName(), table.mPlayerAction);
        values.put(AnimationMap.ColumnName.TARGET_ACTION.getName(), table.mTargetAction);
        // Each put is chosen by the Java type of the field. A field whose type changes changes the
        // stored value type too.
        values.put(AnimationMap.ColumnName.ACTION_DISTANCE.getName(), table.mActionDistance);
        values.put(AnimationMap.ColumnName.PLAYER_SOUND.getName(), table.mPlayerSound);
        values.put(AnimationMap.ColumnName.TARGET_SOUND.getName(), table.mTargetSound);
        values.put(AnimationMap.ColumnName.EXTRA_SOUND.getName(), table.mExtraSound);
        return values;
    }

    // Always ends in a NullPointerException.
    public void writeTo(AnimationMap table, RowWriter writer) {
        // The result of getName is discarded here.
        AnimationMap.ColumnName.ID.getName();
        int id = table.mId;
        throw null;
    }

    // Always ends in a NullPointerException.
    public void writeTo(Area table, RowWriter writer) {
        // The result of getName is discarded here.
        Area.ColumnName.ID.getName();
        int id = table.mId;
        throw null;
    }

}
