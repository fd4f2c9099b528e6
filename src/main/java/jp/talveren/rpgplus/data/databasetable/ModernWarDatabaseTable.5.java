package jp.talveren.rpgplus.data.databasetable;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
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

import net.sqlcipher.database.SQLiteDiskIOException;

import unnamed.RowWriter;
import unnamed.QueryFilter;

// Each getter runs a query with a filter and converts every row with a convert method.
public abstract class ModernWarDatabaseTable extends DatabaseTable {

    /**
     * Returns one Bank per matching row, in cursor order. A filter that matches nothing gives an
     * empty list, never null. For example, three matching rows give a list of size 3.
     */
    public List<Bank> getBanks(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "bank", Bank.PROJECTION);

        List<Bank> entries = new ArrayList<Bank>();
        // moveToFirst guards the do-while. On an empty cursor it returns false, so convertBank is
        // never called without a current row.
        if (cursor.moveToFirst()) {
            do {
                // The convert call reads the current row, so the cursor moves only after it
                // returns.
                entries.add(convertBank(cursor));
            } while (cursor.moveToNext());
        }
        // The list is returned after the cursor is closed, so the entries must not depend on the
        // cursor staying open.
        cursor.close();
        return entries;
    }

    /**
     * This getter and the rest, through getStorePackages, follow getBanks step for step. They
     * differ only in table name, projection and converter, except getItems and getLockboxLoots.
     */
    public List<BonusCarrier> getBonusCarriers(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "bonus_carrier", BonusCarrier.PROJECTION);

        List<BonusCarrier> entries = new ArrayList<BonusCarrier>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBonusCarrier(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BonusGroup> getBonusGroups(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "bonus_group", BonusGroup.PROJECTION);

        List<BonusGroup> entries = new ArrayList<BonusGroup>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(convertBonusGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    public List<BonusType> getBonusTypes(DatabaseAdapter adapter, QueryFilter queryFilter) {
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
     * getItems is the only getter here that catches a read failure. A SQLiteDiskIOException raised
     * while stepping or converting is printed and swallowed, and the items converted before it are
     * returned. For example, a failure on the fifth row returns the first four items. Callers
     * cannot tell such a partial list from a complete one.
     */
    public List<Item> getItems(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "item", Item.PROJECTION);

        List<Item> entries = new ArrayList<Item>();
        // The try covers both the cursor moves and convertItem, so a disk error on any row ends
        // the loop at that row.
        try {
            if (cursor.moveToFirst()) {
                do {
                    entries.add(convertItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteDiskIOException exception) {
            // Only this exception type is caught. Any other exception still propagates, after the
            // finally block has closed the cursor.
            exception.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path: after the last row, after a
            // caught disk error, or while another exception passes through.
            cursor.close();
        }
        return entries;
    }

    public List<JobReq> getJobReqs(DatabaseAdapter adapter, QueryFilter queryFilter) {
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

    /**
     * The table "leaderboard" is read with CurrentLeaderboard's projection and converter. The
     * method name follows the table, not the row type.
     */
    public List<CurrentLeaderboard> getLeaderboards(DatabaseAdapter adapter, QueryFilter queryFilter) {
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

    /**
     * Rows become objects through LockboxLoot.newInstance rather than a convert method of this
     * class, so conversion for this table is changed in LockboxLoot. It behaves like the other
     * getters on empty results and closes the cursor the same way.
     */
    public List<LockboxLoot> getLockboxLoots(DatabaseAdapter adapter, QueryFilter queryFilter) {
        Cursor cursor = getCursor(adapter, queryFilter, "lockbox_loot", LockboxLoot.PROJECTION);

        List<LockboxLoot> entries = new ArrayList<LockboxLoot>();
        if (cursor.moveToFirst()) {
            do {
                // newInstance reads only the row the cursor is on. The loop advances the cursor
                // after it returns.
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
     * Builds the column-to-value map for one Area. The keys come from Area.ColumnName, so renaming
     * a column there changes the key written here. All nine columns are put, including ID, so any
     * write using these values also sets the row's id.
     */
    public ContentValues getContentValues(Area area) {
        ContentValues values = new ContentValues();
        // Integer.valueOf selects ContentValues.put(String, Integer). Unlock level and unlock goal
        // are boxed the same way.
        values.put(Area.ColumnName.ID.getName(), Integer.valueOf(area.mId));
        // Name, type and subtype are passed as held, and the put overload is picked by each
        // field's declared type.
        values.put(Area.ColumnName.NAME.getName(), area.mName);
        values.put(Area.ColumnName.AREA_TYPE.getName(), area.mAreaType);
        values.put(Area.ColumnName.AREA_SUBTYPE.getName(), area.mAreaSubtype);
        values.put(Area.ColumnName.UNLOCK_LEVEL.getName(), Integer.valueOf(area.mUnlockLevel));
        values.put(Area.ColumnName.UNLOCK_GOAL.getName(), Integer.valueOf(area.mUnlockGoal));
        // Gold cost is boxed as Long, so it is stored as a 64-bit integer.
        values.put(Area.ColumnName.GOLD_COST.getName(), Long.valueOf(area.mGoldCost));
        // These flags go in through put(String, Boolean). SQLite has no boolean storage class, so
        // they are bound as 1 or 0.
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

}
