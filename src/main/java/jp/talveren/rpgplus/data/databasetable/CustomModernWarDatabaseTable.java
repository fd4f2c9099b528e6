/*
 * Loads the game's static data tables into row objects and answers lookups over them, adding to
 * the generated readers of ModernWarDatabaseTable. Each convert method copies the cursor's current
 * row into a row object, and the filter-taking list getters run a QueryFilter through getCursor,
 * convert every row and close the cursor. The single-row getters wrap those lists: most return the
 * first match or a fresh default-constructed object, and a few return null. Long id lists are
 * split into IN queries of at most DEFAULT_BATCH_SIZE ids, and SQLiteException is logged and
 * answered with an empty list or a one-id-per-query retry. Mystery groups are joined to their
 * gifts in memory, and card subjects are built from items, buildings, props or currency types,
 * with deploy points from GameDataManager.
 */
package jp.talveren.rpgplus.data.databasetable;

import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.model.Rewardable;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcCombineAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcMap;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcMonumentUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreRefreshCost;
import jp.talveren.rpgplus.data.databaserow.AcRandomStoreSlot;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.AcSpeedupItem;
import jp.talveren.rpgplus.data.databaserow.AcStoreItem;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankMilestone;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.GuildDonatableDescription;
import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.HrWeapon;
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
import jp.talveren.rpgplus.datamodel.RarityType;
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
import jp.talveren.rpgplus.data.databaserow.VipBonus;
import jp.talveren.rpgplus.data.databaserow.VipBonusType;

import net.sqlcipher.database.SQLiteException;

import unnamed.CommonUtils;
import unnamed.CurrencyItem;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.MysteryGiftHolder;
import unnamed.MysteryGroupHolder;
import unnamed.PlayerBuildingState;
import unnamed.QueryFilter;
import unnamed.RewardEntry;
import unnamed.ServerLogger;
import unnamed.Slot;

/**
 * getCursor, convertSlot, convertMysteryGift, convertMysteryGroup and the many filter-taking
 * getters called here without being declared in this class (getAreas, getBuildings, getItems,
 * getLoots and others) are inherited from ModernWarDatabaseTable or its ancestors, so changes to
 * those signatures ripple into this class.
 */
public class CustomModernWarDatabaseTable extends ModernWarDatabaseTable {
    /**
     * Largest number of ids put into one IN query by the batching getters. The List<String>
     * variants split only when the size is strictly greater, so exactly 999 ids still go out as
     * one query. The int[] variants flush a batch as soon as it reaches this size.
     */
    public static final int DEFAULT_BATCH_SIZE = 999;
    /**
     * Tag passed to ServerLogger.logError whenever one of the list getters catches an
     * SQLiteException.
     */
    public static final String TAG = "CustomModernWarDatabaseTable";

    /**
     * Unseeded generator used only by getRandomOutfitOption to pick one row from the matching
     * outfit options. It is shared by every call on this instance.
     */
    public final Random mRandom = new Random();

    /**
     * Keeps, in input order, the holders whose gift mMysteryGroupId equals mgId. This is a linear scan per
     * call, so running it for G groups over N gifts costs G × N comparisons.
     */
    private List<MysteryGiftHolder> getGiftsOfMGId(int mgId, List<MysteryGiftHolder> mysteryGiftHolders) {
        List<MysteryGiftHolder> result = new ArrayList<MysteryGiftHolder>();
        for (MysteryGiftHolder giftHolder : mysteryGiftHolders) {
            if (giftHolder.getGift().mMysteryGroupId == mgId) {
                result.add(giftHolder);
            }
        }
        return result;
    }

    /**
     * Builds the bind-parameter list for the IN clause in getMysteryGiftsOfGroupIds: one "?" per
     * value, joined by commas. For example, len 3 gives "?,?,?". A len of 0 or less throws, so
     * callers must not pass an empty id array.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity len * 2 - 1 is exactly the final length: len question marks plus len -
            // 1 commas. For len 3 that is 5 characters, so the builder never grows.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
    /**
     * Wraps each gift in a MysteryGiftHolder in input order. The holder gets the gift's Item only
     * when the gift type is the string "item". For every other type the holder's item stays null,
     * so readers of the holder must handle a missing item.
     */
    private List<MysteryGiftHolder> mysteryGiftsToLocalMysteryGifts(DatabaseAdapter adapter, List<MysteryGift> mysteryGifts) {
        List<MysteryGiftHolder> result = new ArrayList<MysteryGiftHolder>();
        for (MysteryGift mysteryGift : mysteryGifts) {
            Item item = null;
            // Each matching gift costs a separate getItem query keyed by mObjectId. A group of 20
            // item gifts therefore runs 20 item queries on top of the gift query.
            if ("item".equals(mysteryGift.mType)) {
                item = getItem(adapter, mysteryGift.mObjectId);
            }
            MysteryGiftHolder giftHolder = new MysteryGiftHolder(mysteryGift, item);
            result.add(giftHolder);
        }
        return result;
    }

    /**
     * Reads the current row by position: each column index is the ordinal of the matching
     * ColumnName constant. The row is read correctly only while the cursor's columns come back in
     * the enum's declaration order, which getCursor is given through AcBuilding.PROJECTION.
     */
    public AcBuilding convertAcBuilding(Cursor cursor) {
        int id = cursor.getInt(AcBuilding.ColumnName.ID.ordinal());
        String name = cursor.getString(AcBuilding.ColumnName.NAME.ordinal());
        int tier = cursor.getInt(AcBuilding.ColumnName.TIER.ordinal());
        String description = cursor.getString(AcBuilding.ColumnName.DESCRIPTION.ordinal());
        // The column stores seconds, and Date expects milliseconds, hence the multiplication by
        // 1000. For example, 90 stored seconds become 90000 ms. getLong makes this long
        // arithmetic, so large second counts do not overflow as they would in int.
        Date release_date = new Date(cursor.getLong(AcBuilding.ColumnName.RELEASE_DATE.ordinal())*1000);
        int max_ownable = cursor.getInt(AcBuilding.ColumnName.MAX_OWNABLE.ordinal());
        return new AcBuilding(id, name, tier, description, release_date, max_ownable);
    }

    /**
     * Copies one upgrade step of an alliance building, keyed by ac_building_id and building_level,
     * into AcBuildingUpgrade. The row holds five resource quantities and up to three prerequisite
     * (building id, level) pairs, all read as long. The constructor is positional, so the argument
     * order on the return line must match the constructor's parameter order exactly.
     */
    public AcBuildingUpgrade convertAcBuildingUpgrade(Cursor cursor) {
        int id = cursor.getInt(AcBuildingUpgrade.ColumnName.ID.ordinal());
        int ac_building_id = cursor.getInt(AcBuildingUpgrade.ColumnName.AC_BUILDING_ID.ordinal());
        int building_id = cursor.getInt(AcBuildingUpgrade.ColumnName.BUILDING_ID.ordinal());
        int building_level = cursor.getInt(AcBuildingUpgrade.ColumnName.BUILDING_LEVEL.ordinal());
        long seconds_to_upgrade = cursor.getLong(AcBuildingUpgrade.ColumnName.SECONDS_TO_UPGRADE.ordinal());
        long metascore = cursor.getLong(AcBuildingUpgrade.ColumnName.METASCORE.ordinal());
        Date release_date = new Date(cursor.getLong(AcBuildingUpgrade.ColumnName.RELEASE_DATE.ordinal())*1000);
        long required_soft_currency_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_SOFT_CURRENCY_QUANTITY.ordinal());
        long required_ac_resource1_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.ordinal());
        long required_ac_resource2_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.ordinal());
        long required_ac_resource3_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.ordinal());
        long required_ac_resource4_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.ordinal());
        long required_ac_resource5_quantity = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.ordinal());
        // Prerequisites are stored as three fixed id/level column pairs rather than a child table,
        // so each pair is read separately and kept side by side.
        long required_ac_building_id1 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_ID1.ordinal());
        long required_ac_building_level1 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_LEVEL1.ordinal());
        long required_ac_building_id2 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_ID2.ordinal());
        long required_ac_building_level2 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_LEVEL2.ordinal());
        long required_ac_building_id3 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_ID3.ordinal());
        long required_ac_building_level3 = cursor.getLong(AcBuildingUpgrade.ColumnName.REQUIRED_AC_BUILDING_LEVEL3.ordinal());
        return new AcBuildingUpgrade(id, ac_building_id, building_id, building_level, seconds_to_upgrade, metascore, release_date, required_soft_currency_quantity, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_building_id1, required_ac_building_level1, required_ac_building_id2, required_ac_building_level2, required_ac_building_id3, required_ac_building_level3);
    }

    /**
     * One combine recipe per row: a single required material id and quantity yield a single
     * produced material id and quantity. All values are read with getInt.
     */
    public AcCombineAcMaterial convertAcCombineAcMaterial(Cursor cursor) {
        int id = cursor.getInt(AcCombineAcMaterial.ColumnName.ID.ordinal());
        int produced_ac_material_id = cursor.getInt(AcCombineAcMaterial.ColumnName.PRODUCED_AC_MATERIAL_ID.ordinal());
        int produced_ac_material_quantity = cursor.getInt(AcCombineAcMaterial.ColumnName.PRODUCED_AC_MATERIAL_QUANTITY.ordinal());
        int required_ac_material_id = cursor.getInt(AcCombineAcMaterial.ColumnName.REQUIRED_AC_MATERIAL_ID.ordinal());
        int required_ac_material_quantity = cursor.getInt(AcCombineAcMaterial.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY.ordinal());
        return new AcCombineAcMaterial(id, produced_ac_material_id, produced_ac_material_quantity, required_ac_material_id, required_ac_material_quantity);
    }

    /**
     * Places an alliance building on an area grid at integer x and y. direction and type come back
     * as raw strings, which this method neither checks nor parses.
     */
    public AcMap convertAcMap(Cursor cursor) {
        int id = cursor.getInt(AcMap.ColumnName.ID.ordinal());
        int area_id = cursor.getInt(AcMap.ColumnName.AREA_ID.ordinal());
        int building_id = cursor.getInt(AcMap.ColumnName.BUILDING_ID.ordinal());
        int x = cursor.getInt(AcMap.ColumnName.X.ordinal());
        int y = cursor.getInt(AcMap.ColumnName.Y.ordinal());
        String direction = cursor.getString(AcMap.ColumnName.DIRECTION.ordinal());
        int tier = cursor.getInt(AcMap.ColumnName.TIER.ordinal());
        String type = cursor.getString(AcMap.ColumnName.TYPE.ordinal());
        return new AcMap(id, area_id, building_id, x, y, direction, tier, type);
    }

    /**
     * Material rows link to the general item table through item_id. release_date is converted from
     * seconds as in the other converters.
     */
    public AcMaterial convertAcMaterial(Cursor cursor) {
        int id = cursor.getInt(AcMaterial.ColumnName.ID.ordinal());
        String name = cursor.getString(AcMaterial.ColumnName.NAME.ordinal());
        Date release_date = new Date(cursor.getLong(AcMaterial.ColumnName.RELEASE_DATE.ordinal())*1000);
        int item_id = cursor.getInt(AcMaterial.ColumnName.ITEM_ID.ordinal());
        int type_id = cursor.getInt(AcMaterial.ColumnName.TYPE_ID.ordinal());
        int level = cursor.getInt(AcMaterial.ColumnName.LEVEL.ordinal());
        return new AcMaterial(id, name, release_date, item_id, type_id, level);
    }

    /**
     * Monument upgrade rows read every quantity with getInt but metascore with getLong. A stored
     * quantity outside int range would not fit these fields.
     */
    public AcMonumentUpgrade convertAcMonumentUpgrade(Cursor cursor) {
        int id = cursor.getInt(AcMonumentUpgrade.ColumnName.ID.ordinal());
        int level = cursor.getInt(AcMonumentUpgrade.ColumnName.LEVEL.ordinal());
        int building_id = cursor.getInt(AcMonumentUpgrade.ColumnName.BUILDING_ID.ordinal());
        int reward_item_id = cursor.getInt(AcMonumentUpgrade.ColumnName.REWARD_ITEM_ID.ordinal());
        long metascore = cursor.getLong(AcMonumentUpgrade.ColumnName.METASCORE.ordinal());
        Date release_date = new Date(cursor.getLong(AcMonumentUpgrade.ColumnName.RELEASE_DATE.ordinal())*1000);
        // There are five resource quantities followed by four (material id, quantity) pairs, read
        // in the same order the constructor takes them.
        int required_ac_resource1_quantity = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.ordinal());
        int required_ac_resource2_quantity = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.ordinal());
        int required_ac_resource3_quantity = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.ordinal());
        int required_ac_resource4_quantity = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.ordinal());
        int required_ac_resource5_quantity = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.ordinal());
        int required_ac_material_id1 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID1.ordinal());
        int required_ac_material_quantity1 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.ordinal());
        int required_ac_material_id2 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID2.ordinal());
        int required_ac_material_quantity2 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.ordinal());
        int required_ac_material_id3 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID3.ordinal());
        int required_ac_material_quantity3 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.ordinal());
        int required_ac_material_id4 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID4.ordinal());
        int required_ac_material_quantity4 = cursor.getInt(AcMonumentUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.ordinal());
        return new AcMonumentUpgrade(id, level, building_id, reward_item_id, metascore, release_date, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4);
    }

    /**
     * Production recipe for a material: a time in seconds, a required building level and five
     * resource quantities. The REQUIERD column constant is used under its given name, so it must
     * stay in step with the ColumnName enum.
     */
    public AcProduceAcMaterial convertAcProduceAcMaterial(Cursor cursor) {
        int id = cursor.getInt(AcProduceAcMaterial.ColumnName.ID.ordinal());
        int produced_ac_material_id = cursor.getInt(AcProduceAcMaterial.ColumnName.PRODUCED_AC_MATERIAL_ID.ordinal());
        int produced_ac_material_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.PRODUCED_AC_MATERIAL_QUANTITY.ordinal());
        long metascore = cursor.getLong(AcProduceAcMaterial.ColumnName.METASCORE.ordinal());
        Date release_date = new Date(cursor.getLong(AcProduceAcMaterial.ColumnName.RELEASE_DATE.ordinal())*1000);
        int seconds_to_complete = cursor.getInt(AcProduceAcMaterial.ColumnName.SECONDS_TO_COMPLETE.ordinal());
        int requierd_building_level = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIERD_BUILDING_LEVEL.ordinal());
        int required_ac_resource1_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIRED_AC_RESOURCE1_QUANTITY.ordinal());
        int required_ac_resource2_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIRED_AC_RESOURCE2_QUANTITY.ordinal());
        int required_ac_resource3_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIRED_AC_RESOURCE3_QUANTITY.ordinal());
        int required_ac_resource4_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIRED_AC_RESOURCE4_QUANTITY.ordinal());
        int required_ac_resource5_quantity = cursor.getInt(AcProduceAcMaterial.ColumnName.REQUIRED_AC_RESOURCE5_QUANTITY.ordinal());
        return new AcProduceAcMaterial(id, produced_ac_material_id, produced_ac_material_quantity, metascore, release_date, seconds_to_complete, requierd_building_level, required_ac_resource1_quantity, required_ac_resource2_quantity, required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity);
    }

    /**
     * Resource production per alliance building and level. production_type is kept as a string,
     * soft currency and metascore are read as long, and the required material slots are numbered 0
     * to 4.
     */
    public AcProduceAcResource convertAcProduceAcResource(Cursor cursor) {
        int id = cursor.getInt(AcProduceAcResource.ColumnName.ID.ordinal());
        int ac_building_id = cursor.getInt(AcProduceAcResource.ColumnName.AC_BUILDING_ID.ordinal());
        int ac_building_level = cursor.getInt(AcProduceAcResource.ColumnName.AC_BUILDING_LEVEL.ordinal());
        String production_type = cursor.getString(AcProduceAcResource.ColumnName.PRODUCTION_TYPE.ordinal());
        int produced_ac_resource_id = cursor.getInt(AcProduceAcResource.ColumnName.PRODUCED_AC_RESOURCE_ID.ordinal());
        int produced_ac_resource_quantity = cursor.getInt(AcProduceAcResource.ColumnName.PRODUCED_AC_RESOURCE_QUANTITY.ordinal());
        long metascore = cursor.getLong(AcProduceAcResource.ColumnName.METASCORE.ordinal());
        long allegiance = cursor.getLong(AcProduceAcResource.ColumnName.ALLEGIANCE.ordinal());
        int seconds_to_complete = cursor.getInt(AcProduceAcResource.ColumnName.SECONDS_TO_COMPLETE.ordinal());
        long required_soft_currency_quantity = cursor.getLong(AcProduceAcResource.ColumnName.REQUIRED_SOFT_CURRENCY_QUANTITY.ordinal());
        int required_material0_quantity = cursor.getInt(AcProduceAcResource.ColumnName.REQUIRED_MATERIAL0_QUANTITY.ordinal());
        int required_material1_quantity = cursor.getInt(AcProduceAcResource.ColumnName.REQUIRED_MATERIAL1_QUANTITY.ordinal());
        int required_material2_quantity = cursor.getInt(AcProduceAcResource.ColumnName.REQUIRED_MATERIAL2_QUANTITY.ordinal());
        int required_material3_quantity = cursor.getInt(AcProduceAcResource.ColumnName.REQUIRED_MATERIAL3_QUANTITY.ordinal());
        int required_material4_quantity = cursor.getInt(AcProduceAcResource.ColumnName.REQUIRED_MATERIAL4_QUANTITY.ordinal());
        return new AcProduceAcResource(id, ac_building_id, ac_building_level, production_type, produced_ac_resource_id, produced_ac_resource_quantity, metascore, allegiance, seconds_to_complete, required_soft_currency_quantity, required_material0_quantity, required_material1_quantity, required_material2_quantity, required_material3_quantity, required_material4_quantity);
    }

    /**
     * Maps a refresh count to its gold cost. Rows come back as stored, and choosing which row
     * applies to the current count is left to the caller.
     */
    public AcRandomStoreRefreshCost convertAcRandomStoreRefreshCost(Cursor cursor) {
        int id = cursor.getInt(AcRandomStoreRefreshCost.ColumnName.ID.ordinal());
        int refresh_count = cursor.getInt(AcRandomStoreRefreshCost.ColumnName.REFRESH_COUNT.ordinal());
        int gold_cost = cursor.getInt(AcRandomStoreRefreshCost.ColumnName.GOLD_COST.ordinal());
        return new AcRandomStoreRefreshCost(id, refresh_count, gold_cost);
    }

    /**
     * A random-store slot unlocks at required_ac_building_level. This is the only data besides the
     * id.
     */
    public AcRandomStoreSlot convertAcRandomStoreSlot(Cursor cursor) {
        int id = cursor.getInt(AcRandomStoreSlot.ColumnName.ID.ordinal());
        int required_ac_building_level = cursor.getInt(AcRandomStoreSlot.ColumnName.REQUIRED_AC_BUILDING_LEVEL.ordinal());
        return new AcRandomStoreSlot(id, required_ac_building_level);
    }

    /**
     * Research node: its grid position in the tree (row, column), a base_cache_key string and up
     * to three prerequisite research id/level pairs.
     */
    public AcResearch convertAcResearch(Cursor cursor) {
        int id = cursor.getInt(AcResearch.ColumnName.ID.ordinal());
        String name = cursor.getString(AcResearch.ColumnName.NAME.ordinal());
        String type = cursor.getString(AcResearch.ColumnName.TYPE.ordinal());
        int position_on_tree_row = cursor.getInt(AcResearch.ColumnName.POSITION_ON_TREE_ROW.ordinal());
        int position_on_tree_column = cursor.getInt(AcResearch.ColumnName.POSITION_ON_TREE_COLUMN.ordinal());
        String base_cache_key = cursor.getString(AcResearch.ColumnName.BASE_CACHE_KEY.ordinal());
        int required_research1_id = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH1_ID.ordinal());
        int required_research1_level = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH1_LEVEL.ordinal());
        int required_research2_id = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH2_ID.ordinal());
        int required_research2_level = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH2_LEVEL.ordinal());
        int required_research3_id = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH3_ID.ordinal());
        int required_research3_level = cursor.getInt(AcResearch.ColumnName.REQUIRED_RESEARCH3_LEVEL.ordinal());
        Date release_date = new Date(cursor.getLong(AcResearch.ColumnName.RELEASE_DATE.ordinal())*1000);
        return new AcResearch(id, name, type, position_on_tree_row, position_on_tree_column, base_cache_key, required_research1_id, required_research1_level, required_research2_id, required_research2_level, required_research3_id, required_research3_level, release_date);
    }

    /**
     * Research upgrade step for one research at one level. Material ids are read as int but their
     * quantities as long, so the four pairs mix the two widths.
     */
    public AcResearchUpgrade convertAcResearchUpgrade(Cursor cursor) {
        int id = cursor.getInt(AcResearchUpgrade.ColumnName.ID.ordinal());
        int research_id = cursor.getInt(AcResearchUpgrade.ColumnName.RESEARCH_ID.ordinal());
        int level = cursor.getInt(AcResearchUpgrade.ColumnName.LEVEL.ordinal());
        int reward_item_id = cursor.getInt(AcResearchUpgrade.ColumnName.REWARD_ITEM_ID.ordinal());
        int reward_item_quantity = cursor.getInt(AcResearchUpgrade.ColumnName.REWARD_ITEM_QUANTITY.ordinal());
        long metascore = cursor.getLong(AcResearchUpgrade.ColumnName.METASCORE.ordinal());
        int seconds_to_complete = cursor.getInt(AcResearchUpgrade.ColumnName.SECONDS_TO_COMPLETE.ordinal());
        int required_building_level = cursor.getInt(AcResearchUpgrade.ColumnName.REQUIRED_BUILDING_LEVEL.ordinal());
        int required_ac_material_id1 = cursor.getInt(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID1.ordinal());
        long required_ac_material_quantity1 = cursor.getLong(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.ordinal());
        int required_ac_material_id2 = cursor.getInt(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID2.ordinal());
        long required_ac_material_quantity2 = cursor.getLong(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.ordinal());
        int required_ac_material_id3 = cursor.getInt(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID3.ordinal());
        long required_ac_material_quantity3 = cursor.getLong(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.ordinal());
        int required_ac_material_id4 = cursor.getInt(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_ID4.ordinal());
        long required_ac_material_quantity4 = cursor.getLong(AcResearchUpgrade.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.ordinal());
        Date release_date = new Date(cursor.getLong(AcResearchUpgrade.ColumnName.RELEASE_DATE.ordinal())*1000);
        return new AcResearchUpgrade(id, research_id, level, reward_item_id, reward_item_quantity, metascore, seconds_to_complete, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4, release_date);
    }

    /**
     * Alliance resource rows pair a display name with the item_id used for inventory.
     */
    public AcResource convertAcResource(Cursor cursor) {
        int id = cursor.getInt(AcResource.ColumnName.ID.ordinal());
        String name = cursor.getString(AcResource.ColumnName.NAME.ordinal());
        int item_id = cursor.getInt(AcResource.ColumnName.ITEM_ID.ordinal());
        return new AcResource(id, name, item_id);
    }

    /**
     * A speedup item removes reduced_seconds from a timer and carries its gold_cost next to the
     * linked item_id.
     */
    public AcSpeedupItem convertAcSpeedupItem(Cursor cursor) {
        int id = cursor.getInt(AcSpeedupItem.ColumnName.ID.ordinal());
        String name = cursor.getString(AcSpeedupItem.ColumnName.NAME.ordinal());
        int item_id = cursor.getInt(AcSpeedupItem.ColumnName.ITEM_ID.ordinal());
        int reduced_seconds = cursor.getInt(AcSpeedupItem.ColumnName.REDUCED_SECONDS.ordinal());
        int gold_cost = cursor.getInt(AcSpeedupItem.ColumnName.GOLD_COST.ordinal());
        return new AcSpeedupItem(id, name, item_id, reduced_seconds, gold_cost);
    }

    /**
     * Store offer: item_quantity units of item_id for currency_cost units of currency_item_id.
     * Quantity and cost are read as long. item_group_id groups offers.
     */
    public AcStoreItem convertAcStoreItem(Cursor cursor) {
        int id = cursor.getInt(AcStoreItem.ColumnName.ID.ordinal());
        int item_id = cursor.getInt(AcStoreItem.ColumnName.ITEM_ID.ordinal());
        long item_quantity = cursor.getLong(AcStoreItem.ColumnName.ITEM_QUANTITY.ordinal());
        long currency_cost = cursor.getLong(AcStoreItem.ColumnName.CURRENCY_COST.ordinal());
        int currency_item_id = cursor.getInt(AcStoreItem.ColumnName.CURRENCY_ITEM_ID.ordinal());
        int item_group_id = cursor.getInt(AcStoreItem.ColumnName.ITEM_GROUP_ID.ordinal());
        return new AcStoreItem(id, item_id, item_quantity, currency_cost, currency_item_id, item_group_id);
    }

    /**
     * Temporary boost definition: a duration in seconds, a reward item and quantity, a required
     * building level and four material id/quantity pairs.
     */
    public AcTemporaryBoostType convertAcTemporaryBoostType(Cursor cursor) {
        int id = cursor.getInt(AcTemporaryBoostType.ColumnName.ID.ordinal());
        String name = cursor.getString(AcTemporaryBoostType.ColumnName.NAME.ordinal());
        String type = cursor.getString(AcTemporaryBoostType.ColumnName.TYPE.ordinal());
        String base_cache_key = cursor.getString(AcTemporaryBoostType.ColumnName.BASE_CACHE_KEY.ordinal());
        Date release_date = new Date(cursor.getLong(AcTemporaryBoostType.ColumnName.RELEASE_DATE.ordinal())*1000);
        int reward_item_id = cursor.getInt(AcTemporaryBoostType.ColumnName.REWARD_ITEM_ID.ordinal());
        int reward_item_quantity = cursor.getInt(AcTemporaryBoostType.ColumnName.REWARD_ITEM_QUANTITY.ordinal());
        int duration_seconds = cursor.getInt(AcTemporaryBoostType.ColumnName.DURATION_SECONDS.ordinal());
        int required_building_level = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_BUILDING_LEVEL.ordinal());
        int required_ac_material_id1 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_ID1.ordinal());
        int required_ac_material_quantity1 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY1.ordinal());
        int required_ac_material_id2 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_ID2.ordinal());
        int required_ac_material_quantity2 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY2.ordinal());
        int required_ac_material_id3 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_ID3.ordinal());
        int required_ac_material_quantity3 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY3.ordinal());
        int required_ac_material_id4 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_ID4.ordinal());
        int required_ac_material_quantity4 = cursor.getInt(AcTemporaryBoostType.ColumnName.REQUIRED_AC_MATERIAL_QUANTITY4.ordinal());
        return new AcTemporaryBoostType(id, name, type, base_cache_key, release_date, reward_item_id, reward_item_quantity, duration_seconds, required_building_level, required_ac_material_id1, required_ac_material_quantity1, required_ac_material_id2, required_ac_material_quantity2, required_ac_material_id3, required_ac_material_quantity3, required_ac_material_id4, required_ac_material_quantity4);
    }

    /**
     * Per-phase totals for the alliance city: soft currency and five material amounts, all long,
     * plus the bonus group id unlocked.
     */
    public AllianceCity_v05 convertAllianceCity_v05(Cursor cursor) {
        int id = cursor.getInt(AllianceCity_v05.ColumnName.ID.ordinal());
        int phase = cursor.getInt(AllianceCity_v05.ColumnName.PHASE.ordinal());
        long soft_currency = cursor.getLong(AllianceCity_v05.ColumnName.SOFT_CURRENCY.ordinal());
        long material0 = cursor.getLong(AllianceCity_v05.ColumnName.MATERIAL0.ordinal());
        long material1 = cursor.getLong(AllianceCity_v05.ColumnName.MATERIAL1.ordinal());
        long material2 = cursor.getLong(AllianceCity_v05.ColumnName.MATERIAL2.ordinal());
        long material3 = cursor.getLong(AllianceCity_v05.ColumnName.MATERIAL3.ordinal());
        long material4 = cursor.getLong(AllianceCity_v05.ColumnName.MATERIAL4.ordinal());
        int bonus_group_id = cursor.getInt(AllianceCity_v05.ColumnName.BONUS_GROUP_ID.ordinal());
        long metascore = cursor.getLong(AllianceCity_v05.ColumnName.METASCORE.ordinal());
        return new AllianceCity_v05(id, phase, soft_currency, material0, material1, material2, material3, material4, bonus_group_id, metascore);
    }

    /**
     * Rank rewards for a daily group event: rank, rank name and points, currency, xp and respect
     * amounts, plus three item id/quantity slots read as separate columns.
     */
    public DailyGroupRankDailyReward convertDailyGroupRankDailyReward(Cursor cursor) {
        int id = cursor.getInt(DailyGroupRankDailyReward.ColumnName.ID.ordinal());
        int event_id = cursor.getInt(DailyGroupRankDailyReward.ColumnName.EVENT_ID.ordinal());
        String event_type = cursor.getString(DailyGroupRankDailyReward.ColumnName.EVENT_TYPE.ordinal());
        long rank = cursor.getLong(DailyGroupRankDailyReward.ColumnName.RANK.ordinal());
        String rank_name = cursor.getString(DailyGroupRankDailyReward.ColumnName.RANK_NAME.ordinal());
        long rank_points = cursor.getLong(DailyGroupRankDailyReward.ColumnName.RANK_POINTS.ordinal());
        long soft_currency = cursor.getLong(DailyGroupRankDailyReward.ColumnName.SOFT_CURRENCY.ordinal());
        long xp = cursor.getLong(DailyGroupRankDailyReward.ColumnName.XP.ordinal());
        long respect = cursor.getLong(DailyGroupRankDailyReward.ColumnName.RESPECT.ordinal());
        int item_id_1 = cursor.getInt(DailyGroupRankDailyReward.ColumnName.ITEM_ID_1.ordinal());
        int item_id_2 = cursor.getInt(DailyGroupRankDailyReward.ColumnName.ITEM_ID_2.ordinal());
        int item_id_3 = cursor.getInt(DailyGroupRankDailyReward.ColumnName.ITEM_ID_3.ordinal());
        long item_quantity_1 = cursor.getLong(DailyGroupRankDailyReward.ColumnName.ITEM_QUANTITY_1.ordinal());
        long item_quantity_2 = cursor.getLong(DailyGroupRankDailyReward.ColumnName.ITEM_QUANTITY_2.ordinal());
        long item_quantity_3 = cursor.getLong(DailyGroupRankDailyReward.ColumnName.ITEM_QUANTITY_3.ordinal());
        return new DailyGroupRankDailyReward(id, event_id, event_type, rank, rank_name, rank_points, soft_currency, xp, respect, item_id_1, item_id_2, item_id_3, item_quantity_1, item_quantity_2, item_quantity_3);
    }

    /**
     * Milestone row: reaching clear_times clears in event event_id grants item_id.
     */
    public DailyGroupRankMilestone convertDailyGroupRankMilestone(Cursor cursor) {
        int id = cursor.getInt(DailyGroupRankMilestone.ColumnName.ID.ordinal());
        int event_id = cursor.getInt(DailyGroupRankMilestone.ColumnName.EVENT_ID.ordinal());
        String event_type = cursor.getString(DailyGroupRankMilestone.ColumnName.EVENT_TYPE.ordinal());
        int clear_times = cursor.getInt(DailyGroupRankMilestone.ColumnName.CLEAR_TIMES.ordinal());
        int item_id = cursor.getInt(DailyGroupRankMilestone.ColumnName.ITEM_ID.ordinal());
        return new DailyGroupRankMilestone(id, event_id, event_type, clear_times, item_id);
    }

    /**
     * Reward rows bounded by min and max rank points. reward_type is a string, and reward_type_id
     * selects the specific reward.
     */
    public DailyGroupRankReward convertDailyGroupRankReward(Cursor cursor) {
        int id = cursor.getInt(DailyGroupRankReward.ColumnName.ID.ordinal());
        int event_id = cursor.getInt(DailyGroupRankReward.ColumnName.EVENT_ID.ordinal());
        String event_type = cursor.getString(DailyGroupRankReward.ColumnName.EVENT_TYPE.ordinal());
        long min_rank_points_required = cursor.getLong(DailyGroupRankReward.ColumnName.MIN_RANK_POINTS_REQUIRED.ordinal());
        long max_rank_points_required = cursor.getLong(DailyGroupRankReward.ColumnName.MAX_RANK_POINTS_REQUIRED.ordinal());
        String reward_type = cursor.getString(DailyGroupRankReward.ColumnName.REWARD_TYPE.ordinal());
        int reward_type_id = cursor.getInt(DailyGroupRankReward.ColumnName.REWARD_TYPE_ID.ordinal());
        long reward_quantity = cursor.getLong(DailyGroupRankReward.ColumnName.REWARD_QUANTITY.ordinal());
        return new DailyGroupRankReward(id, event_id, event_type, min_rank_points_required, max_rank_points_required, reward_type, reward_type_id, reward_quantity);
    }

    /**
     * Loads the whole ac_building table on every call and scans it linearly for the id. Callers in
     * a loop pay a full table read per lookup.
     */
    public String getAcBuildingName(DatabaseAdapter adapter, int id) {
        List<AcBuilding> acBuildings = getAcBuildings(adapter);
        // An unknown id yields the empty string, never null.
        String name = "";

        for (AcBuilding row : acBuildings) {
            if (row.id == id) {
                name = row.name;
                break;
            }
        }

        return name;
    }

    /**
     * Scans all upgrade rows in table order and returns the first with both the matching building
     * id and level. It returns null when none matches, unlike the getters that fall back to an
     * empty instance.
     */
    public AcBuildingUpgrade getAcBuildingUpgrade(DatabaseAdapter adapter, int ac_building_id, int building_level) {
        List<AcBuildingUpgrade> acBuildingUpgrades = getAcBuildingUpgrades(adapter);
        AcBuildingUpgrade result = null;

        for (AcBuildingUpgrade row : acBuildingUpgrades) {
            if (row.ac_building_id == ac_building_id && row.building_level == building_level) {
                result = row;
                break;
            }
        }

        return result;
    }

    /**
     * Unfiltered overload: an empty QueryFilter passed to the filter-taking variant reads every
     * upgrade row.
     */
    public List<AcBuildingUpgrade> getAcBuildingUpgrades(DatabaseAdapter adapter) {
        return getAcBuildingUpgrades(adapter, new QueryFilter());
    }

    /**
     * The available donateable of type "item" (the material members donate to the guild), or null
     * when the table has none.
     */
    public GuildDonateables getGuildDonateableItem(DatabaseAdapter adapter) {
        // When several available item donateables exist, only the first row returned is used.
        QueryFilter filter = new QueryFilter();
        filter.addEquals(GuildDonateables.ColumnName.DONATE_TYPE.getName(), "item");
        filter.addEquals(GuildDonateables.ColumnName.IS_AVAILABLE.getName(), 1);
        List<GuildDonateables> rows = getGuildDonateabless(adapter, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Delegates to getAcBuldings, the filter-taking reader, with an empty filter, so every
     * ac_building row is returned.
     */
    public List<AcBuilding> getAcBuildings(DatabaseAdapter adapter) {
        return getAcBuldings(adapter, new QueryFilter());
    }

    /**
     * Opens a cursor on ac_building for the filter, converts every row with convertAcBuilding and
     * closes the cursor before returning. An empty result gives an empty list, not null.
     */
    public List<AcBuilding> getAcBuldings(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_building", AcBuilding.PROJECTION);
        List<AcBuilding> result = new ArrayList<AcBuilding>();
        // moveToFirst is false on an empty cursor, so the do/while body runs only when at least
        // one row exists. After that, moveToNext ends the loop after the last row.
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcBuilding(cursor));
            } while (cursor.moveToNext());
        }
        // The cursor is closed only on the normal path. An exception in convertAcBuilding would
        // leave it open.
        cursor.close();
        return result;
    }

    /**
     * These one-line overloads each pass an empty QueryFilter to the filter-taking reader of the
     * same name, so each returns its whole table.
     */
    public List<AcCombineAcMaterial> getAcCombineAcMaterials(DatabaseAdapter adapter) {
        return getAcCombineAcMaterials(adapter, new QueryFilter());
    }

    public List<AcMap> getAcMaps(DatabaseAdapter adapter) {
        return getAcMaps(adapter, new QueryFilter());
    }

    public List<AcMaterial> getAcMaterials(DatabaseAdapter adapter) {
        return getAcMaterials(adapter, new QueryFilter());
    }

    public List<AcMonumentUpgrade> getAcMonumentUpgrades(DatabaseAdapter adapter) {
        return getAcMonumentUpgrades(adapter, new QueryFilter());
    }

    public List<AcProduceAcMaterial> getAcProduceAcMaterials(DatabaseAdapter adapter) {
        return getAcProduceAcMaterials(adapter, new QueryFilter());
    }

    /**
     * Returns the first row for the id, or a default-constructed AcProduceAcResource when the
     * cursor is empty. Callers therefore never see null but must tell a real row from the blank
     * one.
     */
    public AcProduceAcResource getAcProduceAcResource(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter(AcProduceAcResource.ColumnName.ID.toString(), id);
        Cursor cursor = getCursor(adapter, filter, "ac_produce_ac_resource", AcProduceAcResource.PROJECTION);
        AcProduceAcResource result;
        if (cursor.moveToFirst()) {
            result = convertAcProduceAcResource(cursor);
        } else {
            result = new AcProduceAcResource();
        }
        cursor.close();
        return result;
    }

    public List<AcProduceAcResource> getAcProduceAcResources(DatabaseAdapter adapter) {
        return getAcProduceAcResources(adapter, new QueryFilter());
    }

    public List<AcRandomStoreRefreshCost> getAcRandomStoreRefreshCosts(DatabaseAdapter adapter) {
        return getAcRandomStoreRefreshCosts(adapter, new QueryFilter());
    }

    /**
     * Id lookup through getAcRandomStoreSlots. A missing id gives a new, default-constructed
     * AcRandomStoreSlot.
     */
    public AcRandomStoreSlot getAcRandomStoreSlot(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AcRandomStoreSlot.ColumnName.ID.getName(), id);

        List<AcRandomStoreSlot> acRandomStoreSlots = getAcRandomStoreSlots(adapter, filter);

        AcRandomStoreSlot slot = null;
        if (acRandomStoreSlots.isEmpty()) {
            slot = new AcRandomStoreSlot();
        } else {
            slot = acRandomStoreSlots.get(0);
        }
        return slot;
    }

    public List<AcRandomStoreSlot> getAcRandomStoreSlots(DatabaseAdapter adapter) {
        return getAcRandomStoreSlots(adapter, new QueryFilter());
    }

    /**
     * Loads every research row through the shared RPGPlusApplication.databaseTable, not through
     * this instance, and scans for the id. A row is taken only once GameServices.messageCenter
     * reports its release_date has passed. Otherwise the scan continues, and null is returned when
     * no released row has the id.
     */
    public AcResearch getAcResearch(DatabaseAdapter adapter, int id) {
        List<AcResearch> acResearches = RPGPlusApplication.databaseTable.getAcResearchs(adapter);
        AcResearch research = null;

        for (AcResearch row : acResearches) {
            if (row.id == id) {
                // Make sure the research has already been released
                if (GameServices.messageCenter.hasPassed(row.release_date)) {
                    research = row;
                    break;
                }
            }
        }

        return research;
    }

    /**
     * Fetches all given research ids in one IN query, without batching. An empty id array returns
     * an empty list without touching the database.
     */
    public List<AcResearch> getAcResearchList(DatabaseAdapter adapter, int[] ids) {
        try {
            QueryFilter filter = new QueryFilter();
            List<AcResearch> result = new ArrayList<AcResearch>();
            List<String> values = new ArrayList<String>();
            for (int id : ids) {
                // Ids go into the filter as strings, one per element, so duplicates in ids are
                // repeated in the IN list.
                values.add(id + "");
            }
            if (!values.isEmpty()) {
                filter.addIn(AcResearch.ColumnName.ID.getName(), values);
                result = getAcResearchs(adapter, filter);
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<AcResearch>();
        }
    }

    public List<AcResearchUpgrade> getAcResearchUpgrades(DatabaseAdapter adapter) {
        return getAcResearchUpgrades(adapter, new QueryFilter());
    }

    public List<AcResearch> getAcResearchs(DatabaseAdapter adapter) {
        return getAcResearchs(adapter, new QueryFilter());
    }

    public List<AcResource> getAcResources(DatabaseAdapter adapter) {
        return getAcResources(adapter, new QueryFilter());
    }

    /**
     * The singular name returns the whole list; it forwards to the filter-taking overload with an
     * empty filter.
     */
    public List<AcSpeedupItem> getAcSpeedupItem(DatabaseAdapter adapter) {
        return getAcSpeedupItem(adapter, new QueryFilter());
    }

    /**
     * First store item with the id, or a new default AcStoreItem when none exists.
     */
    public AcStoreItem getAcStoreItem(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AcStoreItem.ColumnName.ID.getName(), id);

        List<AcStoreItem> acStoreItems = getAcStoreItems(adapter, filter);

        AcStoreItem item = null;
        if (acStoreItems.isEmpty()) {
            item = new AcStoreItem();
        } else {
            item = acStoreItems.get(0);
        }
        return item;
    }

    /**
     * Reads ac_store_item rows for the filter through convertAcStoreItem. This is the list reader
     * that getAcStoreItem depends on.
     */
    public List<AcStoreItem> getAcStoreItems(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_store_item", AcStoreItem.PROJECTION);
        List<AcStoreItem> result = new ArrayList<AcStoreItem>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcStoreItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * First boost type with the id, else a default AcTemporaryBoostType. Callers cannot tell
     * "missing" from a real row by null.
     */
    public AcTemporaryBoostType getAcTemporaryBoostType(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AcTemporaryBoostType.ColumnName.ID.getName(), id);

        List<AcTemporaryBoostType> acTemporaryBoostTypes = getAcTemporaryBoostTypes(adapter, filter);

        AcTemporaryBoostType type = null;
        if (acTemporaryBoostTypes.isEmpty()) {
            type = new AcTemporaryBoostType();
        } else {
            type = acTemporaryBoostTypes.get(0);
        }
        return type;
    }

    public List<AcTemporaryBoostType> getAcTemporaryBoostTypes(DatabaseAdapter adapter) {
        return getAcTemporaryBoostTypes(adapter, new QueryFilter());
    }

    public List<AllianceCity_v05> getAllianceCity05s(DatabaseAdapter adapter) {
        return getAllianceCity05s(adapter, new QueryFilter());
    }

    /**
     * Matches on animation_type rather than id. If several rows share the type, the first returned
     * wins.
     */
    public AnimationMap getAnimationMap(DatabaseAdapter adapter, String animation_type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AnimationMap.ColumnName.ANIMATION_TYPE.getName(), animation_type);
        List<AnimationMap> AnimationMaps = getAnimationMaps(adapter, filter);
        AnimationMap animationMap = null;
        if (AnimationMaps.isEmpty()) {
            animationMap = new AnimationMap();
        } else {
            animationMap = AnimationMaps.get(0);
        }
        return animationMap;
    }

    /**
     * Id lookup returning a new Area when nothing matches, so area.mId of the result may be the
     * default value rather than a real id.
     */
    public Area getArea(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Area.ColumnName.ID.getName(), id);
        List<Area> areas = getAreas(adapter, filter);
        Area area;
        if (areas.isEmpty()) {
            area = new Area();
        } else {
            area = areas.get(0);
        }
        return area;
    }

    /**
     * Uses the area's mId, so passing the default Area from a failed getArea looks up buildings
     * for that default id.
     */
    public List<AreaBuilding> getAreaBuildings(DatabaseAdapter adapter, Area area) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaBuilding.ColumnName.AREA_ID.getName(), area.mId);
        return getAreaBuildings(adapter, filter);
    }

    /**
     * Several areas can share one unlock level. Ordering by id (flag true) makes the choice of the
     * first one repeatable.
     */
    public Area getAreaByUnlockLevel(DatabaseAdapter adapter, int iLevel) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Area.ColumnName.UNLOCK_LEVEL.getName(), iLevel);
        filter.orderBy(Area.ColumnName.ID.getName(), true);
        List<Area> areas = getAreas(adapter, filter);
        Area area;
        if (areas.isEmpty()) {
            area = new Area();
        } else {
            area = areas.get(0);
        }
        return area;
    }

    /**
     * Only the first flag row for the area is used. An area with none gets a default AreaFlag.
     */
    public AreaFlag getAreaFlag(DatabaseAdapter adapter, Area area) {
        int id = area.mId;
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaFlag.ColumnName.AREA_ID.getName(), id);
        List<AreaFlag> areaFlags = getAreaFlags(adapter, filter);
        AreaFlag areaFlag;
        if (areaFlags.isEmpty()) {
            areaFlag = new AreaFlag();
        } else {
            areaFlag = areaFlags.get(0);
        }
        return areaFlag;
    }

    /**
     * Both area_id and mastery_level are matched. A missing pair gives a new AreaMasteryReward
     * rather than null.
     */
    public AreaMasteryReward getAreaMasteryReward(DatabaseAdapter adapter, int area_id, int mastery_level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaMasteryReward.ColumnName.AREA_ID.getName(), area_id);
        filter.addEquals(AreaMasteryReward.ColumnName.MASTERY_LEVEL.getName(), mastery_level);
        List<AreaMasteryReward> areaMasteryRewards = getAreaMasteryRewards(adapter, filter);
        AreaMasteryReward masteryReward;
        if (areaMasteryRewards.isEmpty()) {
            masteryReward = new AreaMasteryReward();
        } else {
            masteryReward = areaMasteryRewards.get(0);
        }
        return masteryReward;
    }

    /**
     * All mastery reward rows for the area, in whatever order the base reader returns them, since
     * no ordering is requested.
     */
    public List<AreaMasteryReward> getAreaMasteryRewards(DatabaseAdapter adapter, Area area) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaMasteryReward.ColumnName.AREA_ID.getName(), area.mId);
        return getAreaMasteryRewards(adapter, filter);
    }

    /**
     * AreaProp rows for the area's mId. The int overload further down does the same from a raw id.
     */
    public List<AreaProp> getAreaProps(DatabaseAdapter adapter, Area area) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaProp.ColumnName.AREA_ID.getName(), area.mId);
        return getAreaProps(adapter, filter);
    }

    /**
     * Counts, per area, the jobs whose area_job_index is above 0 and returns them keyed by area
     * id. For example, an area whose jobs have indexes 0, 1 and 2 maps to 2. Areas without such
     * jobs are absent, and SparseIntArray.get returns 0 for them.
     */
    public SparseIntArray getAreaTotalJobCounts(DatabaseAdapter adapter) {
        // The join is written as JOIN with the condition in WHERE. This behaves like an inner
        // join, so areas with no qualifying jobs produce no row at all.
        String query = "SELECT A.id, count(A.id) FROM area AS A JOIN job AS J WHERE J.area_id=A.id AND J.area_job_index>0 GROUP BY A.id;";
        Cursor cursor = adapter.rawQuery(query, null);
        SparseIntArray result = new SparseIntArray();
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the area id and column 1 the count, matching the SELECT order.
                // Reordering the SELECT would swap keys and values.
                result.put(cursor.getInt(0), cursor.getInt(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Areas whose unlock level lies between levelLow and levelHigh (the true flags are passed to
     * both bounds), minus the two areas excluded by name, ordered by unlock level.
     */
    public List<Area> getAreas(DatabaseAdapter adapter, int levelLow, int levelHigh) {
        QueryFilter filter = new QueryFilter();
        filter.addGreaterThan(Area.ColumnName.UNLOCK_LEVEL.getName(), levelLow, true);
        filter.addLessThan(Area.ColumnName.UNLOCK_LEVEL.getName(), (long) levelHigh, true);
        // The exclusion is by exact display name, so renaming either area in the data would let it
        // back into the result.
        filter.addNotEquals(Area.ColumnName.NAME.getName(), "Hometown");
        filter.addNotEquals(Area.ColumnName.NAME.getName(), "Insurgent Camp");
        filter.orderBy(Area.ColumnName.UNLOCK_LEVEL.getName(), true);
        return getAreas(adapter, filter);
    }

    /**
     * First BonusCarrier for the carrier id, or a default object. getBonusCarriersByCarrierId
     * returns every row for the same id.
     */
    public BonusCarrier getBonusCarrier(DatabaseAdapter adapter, int carrier_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(BonusCarrier.ColumnName.CARRIER_ID.getName(), carrier_id);
        List<BonusCarrier> bonusCarriers = getBonusCarriers(adapter, filter);
        BonusCarrier carrier;
        if (bonusCarriers.isEmpty()) {
            carrier = new BonusCarrier();
        } else {
            carrier = bonusCarriers.get(0);
        }
        return carrier;
    }

    /**
     * One IN query over all carrier ids, without batching. Empty input returns an empty list, and
     * an SQLiteException is logged and also yields an empty list.
     */
    public List<BonusCarrier> getBonusCarrierList(DatabaseAdapter adapter, int[] ids) {
        try {
            QueryFilter filter = new QueryFilter();
            List<BonusCarrier> result = new ArrayList<BonusCarrier>();
            List<String> values = new ArrayList<String>();
            for (int id : ids) {
                values.add(id + "");
            }
            if (!values.isEmpty()) {
                filter.addIn(BonusCarrier.ColumnName.CARRIER_ID.getName(), values);
                result = getBonusCarriers(adapter, filter);
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<BonusCarrier>();
        }
    }

    /**
     * Unlike getBonusCarrier, this keeps every row for the carrier, so a carrier linked to several
     * bonus groups yields several entries.
     */
    public List<BonusCarrier> getBonusCarriersByCarrierId(DatabaseAdapter adapter, int carrierId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(BonusCarrier.ColumnName.CARRIER_ID.getName(), carrierId);
        return getBonusCarriers(adapter, filter);
    }

    /**
     * Maps each carrier id to its bonus group's display_text using one raw SQL join. Null or empty
     * input returns an empty map without querying. When a carrier belongs to several groups, later
     * rows overwrite earlier ones in the map, so only one text per carrier survives.
     */
    public Map<Integer, String> getBonusDescription(DatabaseAdapter adapter, List<Integer> carrierids) {

        if (carrierids != null && !carrierids.isEmpty()) {
            // Builds the literal IN list by hand: every id but the last is followed by ", ", and
            // the last by ")". For [4, 7] this gives "(4, 7)". The ids are ints, so only digits
            // and minus signs reach the SQL text.
            StringBuilder ids = CommonUtils.newStringBuilder("(");
            for (int i = 0; i < carrierids.size() - 1; i++) {
                ids.append(Integer.toString(carrierids.get(i))).append(", ");
            }
            int finalIndx = carrierids.size() - 1;
            ids.append(Integer.toString(carrierids.get(finalIndx))).append(")");

            // The IN list is concatenated into the SQL rather than bound, so its length grows with
            // the input and is not split into batches.
            String query = "SELECT bonus_carrier.carrier_id, bonus_group.display_text FROM bonus_carrier, bonus_group WHERE bonus_carrier.bonus_group_id=bonus_group.id AND bonus_carrier.carrier_id IN " + ids + ";";

            Cursor cursor = adapter.rawQuery(query, null);
            Map<Integer, String> result = new HashMap<Integer, String>();

            if (cursor.moveToFirst()) {
                do {
                    // This loop advances with moveToNext and stops on isAfterLast instead of using
                    // moveToNext's return value. Both end after the last row.
                    result.put(cursor.getInt(0), cursor.getString(1));
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }

            cursor.close();
            return result;
        } else {
            // A fresh map is returned per call, so callers may modify it.
            return new HashMap<Integer, String>();
        }
    }

    /**
     * Id lookup through the QueryFilter constructor that takes the condition directly. A missing
     * id returns a default BonusGroup.
     */
    public BonusGroup getBonusGroupById(DatabaseAdapter adapter, int bonus_group_id) {
        List<BonusGroup> groups = getBonusGroups(adapter, new QueryFilter(BonusGroup.ColumnName.ID.getName(), bonus_group_id));

        if (groups.size() > 0) {
            return groups.get(0);
        }

        return new BonusGroup();
    }

    /**
     * Returns one BonusGroupInfo per joined bonus group and carrier pair, with carrier_id,
     * is_stackable, display_text and end_date. A group linked to three carriers therefore yields
     * three entries. end_date is read with getInt, unlike the converters, which read dates as long
     * seconds.
     */
    public List<GameDataManager.BonusGroupInfo> getBonusGroupCacheByItemId(DatabaseAdapter adapter) {
        String query = "SELECT C.carrier_id, G.is_stackable, G.display_text, G.end_date FROM bonus_group AS G JOIN bonus_carrier AS C WHERE G.id=C.bonus_group_id";
        Cursor cursor = adapter.rawQuery(query, null);
        List<GameDataManager.BonusGroupInfo> result = new ArrayList<GameDataManager.BonusGroupInfo>();
        if (cursor.moveToFirst()) {
            do {
                // The getters use positions 0 to 3 in the SELECT order; the BonusGroupInfo
                // constructor receives them in that order.
                result.add(new GameDataManager.BonusGroupInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Same single-IN pattern as the other int[] list getters here: empty input gives an empty
     * list, and SQLiteException gives an empty list after logging.
     */
    public List<BonusGroup> getBonusGroupList(DatabaseAdapter adapter, int[] ids) {
        try {
            QueryFilter filter = new QueryFilter();
            List<BonusGroup> result = new ArrayList<BonusGroup>();
            List<String> values = new ArrayList<String>();
            for (int id : ids) {
                values.add(id + "");
            }
            if (!values.isEmpty()) {
                filter.addIn(BonusGroup.ColumnName.ID.getName(), values);
                result = getBonusGroups(adapter, filter);
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<BonusGroup>();
        }

    }

    /**
     * First BonusType with the id, else a default instance.
     */
    public BonusType getBonusTypeById(DatabaseAdapter adapter, int bonus_type_id) {
        List<BonusType> types = getBonusTypes(adapter, new QueryFilter(BonusType.ColumnName.ID.getName(), bonus_type_id));

        if (types.size() > 0) {
            return types.get(0);
        }

        return new BonusType();
    }

    /**
     * Name lookup through begin and addCondition with the flag 1, rather than addEquals. Only the
     * first matching type is returned, or a default BonusType.
     */
    public BonusType getBonusTypeByName(DatabaseAdapter adapter, String name) {
        String column = BonusType.ColumnName.NAME.getName();
        QueryFilter filter = new QueryFilter();
        filter.begin();
        filter.addCondition(column, name, 1);

        List<BonusType> types = getBonusTypes(adapter, filter);
        if (types.size() > 0) {
            return types.get(0);
        }
        return new BonusType();
    }

    /**
     * Bonus types for all ids in one IN query. Returns an empty list for empty input or on
     * SQLiteException.
     */
    public List<BonusType> getBonusTypeList(DatabaseAdapter adapter, int[] ids) {
        try {
            QueryFilter filter = new QueryFilter();
            List<BonusType> result = new ArrayList<BonusType>();
            List<String> values = new ArrayList<String>();
            for (int id : ids) {
                values.add(id + "");
            }
            if (!values.isEmpty()) {
                filter.addIn(BonusType.ColumnName.ID.getName(), values);
                result = getBonusTypes(adapter, filter);
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<BonusType>();
        }
    }

    /**
     * Boss by id, falling back to a default Boss when absent.
     */
    public Boss getBoss(DatabaseAdapter adapter, int id) {
        List<Boss> bosss = getBosss(adapter, new QueryFilter(Boss.ColumnName.ID.getName(), id));

        if (bosss.size() > 0) {
            return bosss.get(0);
        }

        return new Boss();
    }

    /**
     * Unlike getBuilding(adapter, int), this returns the row only when exactly one building
     * matches. Zero or several matches both give a new Building.
     */
    public Building getBuilding(DatabaseAdapter adapter, AreaBuilding areaBuilding) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.ID.getName(), areaBuilding.mBuildingId);

        List<Building> buildings = getBuildings(adapter, filter);

        return buildings.size() == 1 ? buildings.get(0) : new Building();
    }

    /**
     * Copies each player building's mBuildingId in list order into an int array, keeping
     * duplicates, and hands it to the batching getBuildingList.
     */
    public List<Building> getBuildingList(DatabaseAdapter adapter, List<PlayerBuilding> buildings) {
        int buildingIds[] = new int[buildings.size()];

        int index = 0;
        for (PlayerBuilding building : buildings) {
            buildingIds[index] = (building.mBuildingId);
            index++;
        }

        return getBuildingList(adapter, buildingIds);
    }

    /**
     * Fetches buildings for a list of string ids in IN batches of at most DEFAULT_BATCH_SIZE.
     * Lists of 999 or fewer ids go out as a single query. Results are appended batch by batch, so
     * their order follows the batches.
     */
    public List<Building> getBuildings(DatabaseAdapter adapter, List<String> ids) {
        QueryFilter filter;
        List<Building> result;
        try {
            filter = new QueryFilter();
            result = new ArrayList<Building>();
            if (ids.size() > DEFAULT_BATCH_SIZE) {
                // For 2500 ids, batchCount is 2 and mod is 502. The loop queries indexes [0, 999)
                // and [999, 1998), and the remainder query covers [1998, 2500).
                int batchCount = ids.size() / DEFAULT_BATCH_SIZE;
                int mod = ids.size() % DEFAULT_BATCH_SIZE;

                int indexStart = 0;
                int indexEnd = 0;
                for (int i = 0; i < batchCount; i++) {
                    if (i == 0) {
                        indexStart = 0;
                        indexEnd = DEFAULT_BATCH_SIZE;
                    } else {
                        // Both bounds move forward by one batch each turn, so after the loop
                        // indexEnd equals batchCount * DEFAULT_BATCH_SIZE.
                        indexStart = indexStart + DEFAULT_BATCH_SIZE;
                        indexEnd = indexEnd + DEFAULT_BATCH_SIZE;
                    }
                    filter.addIn(Building.ColumnName.ID.getName(), ids.subList(indexStart, indexEnd));
                    result.addAll(getBuildings(adapter, filter));
                    // A fresh filter per batch keeps the previous batch's IN condition out of the
                    // next query.
                    filter = new QueryFilter();
                }
                if (mod != 0) {
                    // indexStart + DEFAULT_BATCH_SIZE equals the last indexEnd, so the remainder
                    // starts right after the last full batch and ends at indexEnd + mod, the list
                    // size.
                    filter.addIn(Building.ColumnName.ID.getName(), ids.subList(indexStart + DEFAULT_BATCH_SIZE, indexEnd + mod));
                    result.addAll(getBuildings(adapter, filter));
                }

            } else {
                filter.addIn(Building.ColumnName.ID.getName(), ids);
                result.addAll(getBuildings(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<Building>();
        }
    }

    /**
     * getItem never returns null here; it returns a default Item when the id has no row. So an
     * unknown lootId still yields a card subject built from that blank item.
     */
    public CardSubject getCardSubject(DatabaseAdapter adapter, int lootId) {
        Item item = getItem(adapter, lootId);
        return getCardSubject(adapter, item != null ? item : new Item());
    }

    /**
     * All buffs whose character_class_id equals classId, unordered.
     */
    public List<CharacterClassBuff> getCharacterClassBuffs(DatabaseAdapter adapter, int classId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(CharacterClassBuff.ColumnName.CHARACTER_CLASS_ID.getName(), classId);
        return getCharacterClassBuffs(adapter, filter);
    }

    /**
     * First class with the id or a new CharacterClass. The plural reader is called under the name
     * getCharacterClasss.
     */
    public CharacterClass getCharacterClassById(DatabaseAdapter adapter, int charClassId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(CharacterClass.ColumnName.ID.getName(), charClassId);
        List<CharacterClass> charClasses = getCharacterClasss(adapter, filter);
        if (charClasses.size() > 0) {
            return charClasses.get(0);
        } else {
            return new CharacterClass();
        }
    }

    /**
     * Unlike most single-row getters here, a missing product returns null, so callers must check
     * for it.
     */
    public CommerceProduct getCommerceProduct(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(CommerceProduct.ColumnName.ID.getName(), id);

        List<CommerceProduct> products = getCommerceProducts(adapter, filter);

        if (products.size() > 0) {
            return products.get(0);
        }

        return null;
    }

    /**
     * Daily rank rewards for one event id. The three getters below follow the same shape for the
     * other daily rank tables.
     */
    public List<DailyGroupRankDailyReward> getDailyGroupRankDailyRewards(DatabaseAdapter adapter, int eventId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(DailyGroupRankDailyReward.ColumnName.EVENT_ID.getName(), eventId);
        return getDailyGroupRankDailyRewards(adapter, filter);
    }

    public List<DailyGroupRankMilestone> getDailyGroupRankMilestones(DatabaseAdapter adapter, int eventId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(DailyGroupRankMilestone.ColumnName.EVENT_ID.getName(), eventId);
        return getDailyGroupRankMilestones(adapter, filter);
    }

    public List<DailyGroupRankReward> getDailyGroupRankRewards(DatabaseAdapter adapter, int eventId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(DailyGroupRankReward.ColumnName.EVENT_ID.getName(), eventId);
        return getDailyGroupRankRewards(adapter, filter);
    }

    /**
     * Looked up by item_id, not by the tree's own id. When several rows match, the first returned
     * is used.
     */
    public GuildBonusTree getGuildBonusTree(DatabaseAdapter adapter, int itemId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(GuildBonusTree.ColumnName.ITEM_ID.getName(), itemId);
        List<GuildBonusTree> trees = getGuildBonusTrees(adapter, filter);
        return trees.isEmpty() ? new GuildBonusTree() : trees.get(0);
    }

    /**
     * Reads guild_donatable_description directly through getCursor and
     * GuildDonatableDescription.newInstance. It collects every matching row but returns only the
     * first, or a new default description.
     */
    public GuildDonatableDescription getGuildDonatableDescription(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(GuildDonatableDescription.ColumnName.ID.getName(), id);
        Cursor cursor = getCursor(adapter, filter, "guild_donatable_description", GuildDonatableDescription.PROJECTION);
        List<GuildDonatableDescription> guildDonatableItems = new ArrayList<GuildDonatableDescription>();
        if (cursor.moveToFirst()) {
            do {
                guildDonatableItems.add(GuildDonatableDescription.newInstance(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return guildDonatableItems.isEmpty() ? new GuildDonatableDescription() : guildDonatableItems.get(0);
    }

    /**
     * Reads every row of the slot table with an empty filter, converting each through the
     * inherited convertSlot.
     */
    public List<Slot> getHeroEquipSlots(DatabaseAdapter adapter) {
        QueryFilter query = new QueryFilter();
        Cursor cursor = getCursor(adapter, query, "slot", Slot.PROJECTION);
        List<Slot> result = new ArrayList<Slot>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertSlot(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * First HrItem with the id, else a default HrItem.
     */
    public HrItem getHrItem(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(HrItem.ColumnName.ID.getName(), id);
        List<HrItem> items = getHrItems(adapter, filter);
        HrItem result = null;
        if (items.isEmpty()) {
            result = new HrItem();
        } else {
            result = items.get(0);
        }
        return result;
    }

    public List<HrItem> getHrItems(DatabaseAdapter adapter) {
        return getHrItems(adapter, new QueryFilter());
    }

    /**
     * Filter-taking reader for hr_weapon. Rows are built by HrWeapon.newInstance from the cursor
     * rather than by a convert method in this class.
     */
    public List<HrWeapon> getHrWeapons(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "hr_weapon", HrWeapon.PROJECTION);
        List<HrWeapon> result = new ArrayList<HrWeapon>();

        if (cursor.moveToFirst()) {
            do {
                result.add(HrWeapon.newInstance(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * The popup list is the weapons of one event whose is_shown_in_popup flag equals 1.
     */
    public List<HrWeapon> getHrWeaponsShownInPopup(DatabaseAdapter adapter, int event_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(HrWeapon.ColumnName.EVENT_ID.getName(), event_id);
        filter.addEquals(HrWeapon.ColumnName.IS_SHOWN_IN_POPUP.getName(), 1);
        return getHrWeapons(adapter, filter);
    }

    /**
     * Single item by id, or a new Item when absent. Several callers here rely on it never
     * returning null.
     */
    public Item getItem(DatabaseAdapter adapter, int id) {
        List<Item> items = getItems(adapter, new QueryFilter(Item.ColumnName.ID.getName(), id));

        return items.isEmpty() ? new Item() : items.get(0);
    }

    /**
     * Cost tiers for an item, bounded by currentQuantity on number_owned and ordered by
     * number_owned, so the caller can walk the tiers in that order.
     */
    public List<ItemCost> getItemCosts(DatabaseAdapter adapter, int itemId, long currentQuantity) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(ItemCost.ColumnName.ITEM_ID.getName(), itemId);
        filter.addLessThan(ItemCost.ColumnName.NUMBER_OWNED.getName(), currentQuantity, true);
        filter.orderBy(ItemCost.ColumnName.NUMBER_OWNED.getName(), true);
        return getItemCosts(adapter, filter);
    }

    /**
     * Copies each player item's mItemId, in order and with duplicates, into an int array for the
     * batching getItemList.
     */
    public List<Item> getItemList(DatabaseAdapter adapter, List<PlayerItem> items) {
        int itemIds[] = new int[items.size()];

        int index = 0;
        for (PlayerItem item : items) {
            itemIds[index] = item.mItemId;
            index++;
        }

        return getItemList(adapter, itemIds);
    }

    /**
     * String-id variant of the item batching: same batch arithmetic as getBuildings. For 1000 ids
     * it runs one query of 999 ids and one of 1. Any SQLiteException empties the whole result.
     */
    public List<Item> getItemListByStringIds(DatabaseAdapter adapter, List<String> ids) {
        QueryFilter filter;
        List<Item> result;
        try {
            filter = new QueryFilter();
            result = new ArrayList<Item>();
            if (ids.size() > DEFAULT_BATCH_SIZE) {
                int batchCount = ids.size() / DEFAULT_BATCH_SIZE;
                int mod = ids.size() % DEFAULT_BATCH_SIZE;

                int indexStart = 0;
                int indexEnd = 0;
                for (int i = 0; i < batchCount; i++) {
                    if (i == 0) {
                        indexStart = 0;
                        indexEnd = DEFAULT_BATCH_SIZE;
                    } else {
                        indexStart = indexStart + DEFAULT_BATCH_SIZE;
                        indexEnd = indexEnd + DEFAULT_BATCH_SIZE;
                    }
                    filter.addIn(Item.ColumnName.ID.getName(), ids.subList(indexStart, indexEnd));
                    result.addAll(getItems(adapter, filter));
                    filter = new QueryFilter();
                }
                if (mod != 0) {
                    filter.addIn(Item.ColumnName.ID.getName(), ids.subList(indexStart + DEFAULT_BATCH_SIZE, indexEnd + mod));
                    result.addAll(getItems(adapter, filter));
                }

            } else {
                filter.addIn(Item.ColumnName.ID.getName(), ids);
                result.addAll(getItems(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<Item>();
        }
    }

    /**
     * Adds one equality condition per id after switching the filter to OR. No batching is done, so
     * the where clause grows with the list. An empty list adds no condition at all.
     */
    public List<Item> getItems(DatabaseAdapter adapter, List<Integer> ids) {
        QueryFilter filter = new QueryFilter();
        filter.useOr();

        for (int id : ids) {
            filter.addEquals(Item.ColumnName.ID.getName(), id);
        }

        return getItems(adapter, filter);
    }

    /**
     * First job of the job group, or a default Job.
     */
    public Job getJobByJobGroup(DatabaseAdapter adapter, int jobGroup) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Job.ColumnName.JOB_GROUP.getName(), jobGroup);
        List<Job> jobs = getJobs(adapter, filter);
        Job result = null;
        if (jobs.isEmpty()) {
            result = new Job();
        } else {
            result = jobs.get(0);
        }
        return result;
    }

    /**
     * Unboxes the group ids into an int array (a null element would throw NullPointerException)
     * and passes them to getJobList with the default batch size.
     */
    public List<Job> getJobByJobGroups(DatabaseAdapter adapter, ArrayList<Integer> jobGroups) {
        int[] idsArray = new int[jobGroups.size()];
        for (int i = 0; i < jobGroups.size(); i++) {
            idsArray[i] = jobGroups.get(i);
        }
        return getJobList(adapter, idsArray, DEFAULT_BATCH_SIZE);
    }

    /**
     * Matches both target_id and target_type (see JobTargetType for the type strings). It returns
     * the first match or a default Job.
     */
    public Job getJobByTargetIdAndTargetType(DatabaseAdapter adapter, int target_id, String target_type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Job.ColumnName.TARGET_ID.getName(), target_id);
        filter.addEquals(Job.ColumnName.TARGET_TYPE.getName(), target_type);
        List<Job> jobs = getJobs(adapter, filter);
        Job job;
        if (jobs.isEmpty()) {
            job = new Job();
        } else {
            job = jobs.get(0);
        }
        return job;
    }

    /**
     * Collects job ids into IN batches keyed on job_group. A batch is flushed as soon as it
     * reaches batchSize ids, and the leftover is flushed after the loop. For 2000 ids and
     * batchSize 999, that is queries of 999, 999 and 2 ids.
     */
    public List<Job> getJobList(DatabaseAdapter adapter, int[] ids, int batchSize) {
        try {
            QueryFilter filter = new QueryFilter();
            List<String> values = new ArrayList<String>();
            List<Job> result = new ArrayList<Job>();
            for (int id : ids) {
                values.add(id + "");
                // The check runs after each add, so a batch never holds more than batchSize
                // values.
                if (values.size() >= batchSize) {
                    filter.addIn(Job.ColumnName.JOB_GROUP.getName(), values);
                    result.addAll(getJobs(adapter, filter));
                    values.clear();
                    filter = new QueryFilter();
                }
            }
            if (!values.isEmpty()) {
                filter.addIn(Job.ColumnName.JOB_GROUP.getName(), values);
                result.addAll(getJobs(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            if (batchSize > 1) {
                return getJobList(adapter, ids, 1);
            } else {
                return new ArrayList<Job>();
            }
        }
    }

    /**
     * Requirement rows for one job id.
     */
    public List<JobReq> getJobReqs(DatabaseAdapter adapter, int job_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(JobReq.ColumnName.JOB_ID.getName(), job_id);
        return getJobReqs(adapter, filter);
    }

    /**
     * Jobs of the given area, selected by area.mId.
     */
    public List<Job> getJobs(DatabaseAdapter adapter, Area area) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Job.ColumnName.AREA_ID.getName(), area.mId);
        return getJobs(adapter, filter);
    }

    /**
     * Same batching over job_group as getBuildings uses over building ids. It works on string ids
     * directly, and SQLiteException gives an empty list without a retry.
     */
    public List<Job> getJobsByJobGroups(DatabaseAdapter adapter, List<String> jobIds) {
        QueryFilter filter;
        List<Job> result;
        try {
            filter = new QueryFilter();
            result = new ArrayList<Job>();
            if (jobIds.size() > DEFAULT_BATCH_SIZE) {
                int batchCount = jobIds.size() / DEFAULT_BATCH_SIZE;
                int mod = jobIds.size() % DEFAULT_BATCH_SIZE;

                int indexStart = 0;
                int indexEnd = 0;
                for (int i = 0; i < batchCount; i++) {
                    if (i == 0) {
                        indexStart = 0;
                        indexEnd = DEFAULT_BATCH_SIZE;
                    } else {
                        indexStart = indexStart + DEFAULT_BATCH_SIZE;
                        indexEnd = indexEnd + DEFAULT_BATCH_SIZE;
                    }
                    filter.addIn(Job.ColumnName.JOB_GROUP.getName(), jobIds.subList(indexStart, indexEnd));
                    result.addAll(getJobs(adapter, filter));
                    filter = new QueryFilter();
                }
                if (mod != 0) {
                    filter.addIn(Job.ColumnName.JOB_GROUP.getName(), jobIds.subList(indexStart + DEFAULT_BATCH_SIZE, indexEnd + mod));
                    result.addAll(getJobs(adapter, filter));
                }

            } else {
                filter.addIn(Job.ColumnName.JOB_GROUP.getName(), jobIds);
                result.addAll(getJobs(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<Job>();
        }
    }

    /**
     * Unfiltered read through getKinghillUnitss. The int overload further down restricts it to one
     * event.
     */
    public List<KinghillUnits> getKinghillUnits(DatabaseAdapter adapter) {
        return getKinghillUnitss(adapter, new QueryFilter());
    }

    /**
     * Level row by its level number, falling back to a default Level.
     */
    public Level getLevelByLevelNumber(DatabaseAdapter adapter, int levelNumber) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Level.ColumnName.LEVEL.getName(), levelNumber);
        List<Level> levels = getLevels(adapter, filter);
        Level result = null;
        if (levels.isEmpty()) {
            result = new Level();
        } else {
            result = levels.get(0);
        }
        return result;
    }

    /**
     * Levels between levelLow and levelHigh, with true passed to both bounds and to the ordering
     * by level.
     */
    public List<Level> getLevels(DatabaseAdapter adapter, int levelLow, int levelHigh) {
        QueryFilter filter = new QueryFilter();
        filter.addGreaterThan(Level.ColumnName.LEVEL.getName(), levelLow, true);
        filter.addLessThan(Level.ColumnName.LEVEL.getName(), (long) levelHigh, true);
        filter.orderBy(Level.ColumnName.LEVEL.getName(), true);
        return getLevels(adapter, filter);
    }

    /**
     * Wraps the item with the id in a RewardEntry. getItem already substitutes a default Item for
     * a missing id.
     */
    @Deprecated
    public RewardEntry getLocalItem(DatabaseAdapter adapter, int id) {
        Item item = getItem(adapter, id);
        return new RewardEntry(item != null ? item : new Item());
    }

    /**
     * Every mystery group with its gifts, using the private per-group loader and an empty filter.
     */
    public List<MysteryGroupHolder> getLocalMysteryGroups(DatabaseAdapter adapter) {
        return getLocalMysteryGroups(adapter, new QueryFilter());
    }

    /**
     * Null or empty ids return an empty list before any query. Otherwise all groups and their
     * gifts are loaded and then filtered in memory, so the cost does not shrink with fewer ids.
     */
    public List<MysteryGroupHolder> getLocalMysteryGroupsByIds(DatabaseAdapter adapter, List<Integer> ids) {
        List<MysteryGroupHolder> result = new ArrayList<MysteryGroupHolder>();
        if (ids == null || ids.isEmpty()) {
            return result;
        }
        List<MysteryGroupHolder> allGroups = getLocalMysteryGroups(adapter);
        for (MysteryGroupHolder group : allGroups) {
            // contains on the Integer list compares by value after boxing mId, so duplicate ids in
            // the input still add each group once.
            if (ids.contains(group.getMysteryGroup().mId)) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * In-store groups that are within their duration, each paired with its gifts. All gifts are
     * fetched in a single query and then split per group, instead of one query per group as in
     * getLocalMysteryGroups.
     */
    public List<MysteryGroupHolder> getLocalMysteryGroupsNew(DatabaseAdapter adapter) {
        List<MysteryGroupHolder> result = new ArrayList<MysteryGroupHolder>();
        List<MysteryGroup> mysteryGroups = getMysteryGroupsNew(adapter);
        CommonUtils.newStringBuilder("mysteryGroups: Size ").append(mysteryGroups.size()).toString();
        // Returning early here also keeps makePlaceholders from being called with 0, which would
        // throw.
        if (mysteryGroups.size() <= 0) {
            return result;
        }

        // Group ids become strings because rawQuery takes its bind arguments as a String array.
        String[] whereArgs = new String[mysteryGroups.size()];
        for (int i = 0; i < mysteryGroups.size(); i++) {
            whereArgs[i] = String.valueOf(mysteryGroups.get(i).mId);
        }

        List<MysteryGiftHolder> allmysterygifts = getMysteryGiftsOfGroupIds(adapter, whereArgs);
        CommonUtils.newStringBuilder("all gift: Size ").append(mysteryGroups.size()).toString();
        for (MysteryGroup group : mysteryGroups) {
            // Splitting the gifts by group is a linear scan per group. A group with no gifts still
            // gets a holder with an empty list.
            List<MysteryGiftHolder> mysterygifts = getGiftsOfMGId(group.mId, allmysterygifts);
            MysteryGroupHolder theGift = new MysteryGroupHolder(group, mysterygifts);
            result.add(theGift);
        }
        return result;
    }

    /**
     * Lockbox drops for an event, ordered by min_energy_required.
     */
    public ArrayList<LockboxDrop> getLockBoxDrops(DatabaseAdapter adapter, int eventId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(LockboxDrop.ColumnName.EVENT_ID.getName(), eventId);
        filter.orderBy(LockboxDrop.ColumnName.MIN_ENERGY_REQUIRED.getName(), true);
        // The cast requires the inherited getLockboxDrops to return an ArrayList. Any other List
        // type would throw ClassCastException here.
        return (ArrayList<LockboxDrop>) getLockboxDrops(adapter, filter);
    }

    /**
     * Matches loot_id, not the row id, and returns the first Loot or a default one.
     */
    public Loot getLootByLootId(DatabaseAdapter adapter, int loot_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Loot.ColumnName.LOOT_ID.getName(), loot_id);

        List<Loot> loots = getLoots(adapter, filter);
        Loot result = null;
        if (loots.isEmpty()) {
            result = new Loot();
        } else {
            result = loots.get(0);
        }
        return result;
    }

    /**
     * Loot group by id, else a default LootGroup.
     */
    public LootGroup getLootGroup(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(LootGroup.ColumnName.ID.getName(), id);
        List<LootGroup> lootGroups = getLootGroups(adapter, filter);
        LootGroup result = null;
        if (lootGroups.isEmpty()) {
            result = new LootGroup();
        } else {
            result = lootGroups.get(0);
        }
        return result;
    }

    /**
     * First location for the source and action type, or a new LootGroupLocation when none matches.
     */
    public LootGroupLocation getLootGroupLocationBySourceIdAndType(DatabaseAdapter adapter, int source_id, String action_type) {
        List<LootGroupLocation> lootGroupLocations = getLootGroupLocationsBySourceIdAndType(adapter, source_id, action_type);
        LootGroupLocation location = null;
        if (lootGroupLocations.isEmpty()) {
            location = new LootGroupLocation();
        } else {
            location = lootGroupLocations.get(0);
        }
        return location;
    }

    /**
     * Every loot group location for a source, of any action type.
     */
    public List<LootGroupLocation> getLootGroupLocationsBySourceId(DatabaseAdapter adapter, int source_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(LootGroupLocation.ColumnName.SOURCE_ID.getName(), source_id);
        return getLootGroupLocations(adapter, filter);
    }

    /**
     * Narrows getLootGroupLocationsBySourceId to one action_type. The singular getter above takes
     * the first of these.
     */
    public List<LootGroupLocation> getLootGroupLocationsBySourceIdAndType(DatabaseAdapter adapter, int source_id, String action_type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(LootGroupLocation.ColumnName.SOURCE_ID.getName(), source_id);
        filter.addEquals(LootGroupLocation.ColumnName.ACTION_TYPE.getName(), action_type);
        return getLootGroupLocations(adapter, filter);
    }

    /**
     * All loot rows in one loot group.
     */
    public List<Loot> getLootsByLootGroupId(DatabaseAdapter adapter, int loot_group_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Loot.ColumnName.LOOT_GROUP_ID.getName(), loot_group_id);
        return getLoots(adapter, filter);
    }

    /**
     * Loot in one group that also carries the given tag string.
     */
    public List<Loot> getLootsByLootGroupIdAndTag(DatabaseAdapter adapter, int loot_group_id, String tag) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Loot.ColumnName.LOOT_GROUP_ID.getName(), loot_group_id);
        filter.addEquals(Loot.ColumnName.TAG.getName(), tag);
        return getLoots(adapter, filter);
    }

    /**
     * Switches the filter to OR and adds one loot_group_id condition per id, so loot from any of
     * the groups is returned. An empty collection adds no condition.
     */
    public List<Loot> getLootsByLootGroupIds(DatabaseAdapter adapter, Collection<Integer> groupIds) {
        QueryFilter filter = new QueryFilter();
        filter.useOr();
        for (int id : groupIds) {
            filter.addEquals(Loot.ColumnName.LOOT_GROUP_ID.getName(), id);
        }
        return getLoots(adapter, filter);
    }

    /**
     * Raw MysteryGift rows for one group, without the item lookup that the holder variants
     * perform.
     */
    public List<MysteryGift> getMysteryGifts(DatabaseAdapter adapter, int groupId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName(), groupId);
        return getMysteryGifts(adapter, filter);
    }

    /** The gifts of a mystery group of one rarity: the gift's tag names its rarity ("Rare"). */
    public List<MysteryGift> getMysteryGifts(DatabaseAdapter adapter, int groupId, RarityType rarity) {
        QueryFilter filter = new QueryFilter(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName(), groupId);
        filter.addEquals(MysteryGift.ColumnName.TAG.getName(), rarity.getName());
        return getMysteryGifts(adapter, filter);
    }

    /**
     * Fetches gifts for many groups with one SQL statement whose IN list is bound through
     * placeholders, then attaches items through mysteryGiftsToLocalMysteryGifts. An empty ids
     * array throws from makePlaceholders.
     */
    public List<MysteryGiftHolder> getMysteryGiftsOfGroupIds(DatabaseAdapter database, String[] ids) {
        String query =
                CommonUtils.newStringBuilder("SELECT * FROM mystery_gift WHERE ").append(MysteryGift.ColumnName.MYSTERY_GROUP_ID).append(" IN (").append(makePlaceholders(ids.length))
                        .append(")").toString();

        List<MysteryGift> rows = new ArrayList<MysteryGift>();
        // ids are passed as bind arguments, so their count must equal the number of "?" built
        // above. Both come from ids.length.
        Cursor cursor = database.rawQuery(query, ids);

        if (cursor.moveToFirst()) {
            do {
                rows.add(convertMysteryGift(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Item lookups happen after the cursor is closed, one query per gift of type "item".
        return mysteryGiftsToLocalMysteryGifts(database, rows);
    }

    /**
     * Gifts of one group wrapped in holders. getLocalMysteryGroups calls this once per group.
     */
    public List<MysteryGiftHolder> getMysteryGiftsWithMysteryGroupId(DatabaseAdapter adapter, int mysteryGroupId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(MysteryGift.ColumnName.MYSTERY_GROUP_ID.getName(), mysteryGroupId);
        return mysteryGiftsToLocalMysteryGifts(adapter, getMysteryGifts(adapter, filter));
    }

    /**
     * Selects in_store = 1 groups with raw SQL, then keeps only those for which
     * messageCenter.isWithinDuration(mStartDate, mDurationHours) holds. Expired or not-yet-started
     * groups are dropped in memory.
     */
    public List<MysteryGroup> getMysteryGroupsNew(DatabaseAdapter database) {
        String query = CommonUtils.newStringBuilder("SELECT * FROM mystery_group WHERE ").append(MysteryGroup.ColumnName.IN_STORE).append(" = 1").toString();
        List<MysteryGroup> rows = new ArrayList<MysteryGroup>();
        List<MysteryGroup> newRows = new ArrayList<MysteryGroup>();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                rows.add(convertMysteryGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (MysteryGroup group : rows) {
            // The duration check runs on the client clock through messageCenter, so the result can
            // change between calls without any data change.
            if (GameServices.messageCenter.isWithinDuration(group.mStartDate, group.mDurationHours)) {
                newRows.add(group);
            }
        }
        return newRows;
    }

    /**
     * Among available areas, other than the named home area, whose unlock level is bounded by
     * level, takes the first after ordering unlock_level with the flag false. That flag decides
     * which area counts as newest. No match gives a default Area.
     */
    public Area getNewestVisitableArea(DatabaseAdapter adapter, int level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Area.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addLessThan(Area.ColumnName.UNLOCK_LEVEL.getName(), (long) level, true);
        filter.addNotEquals(Area.ColumnName.NAME.getName(), "Hometown");
        filter.orderBy(Area.ColumnName.UNLOCK_LEVEL.getName(), false);
        List<Area> areas = getAreas(adapter, filter);
        Area area;
        if (areas != null && areas.size() > 0) {
            area = areas.get(0);
        } else {
            area = new Area();
        }
        return area;
    }

    /**
     * Outfit by id or a new NpcOutfit.
     */
    public NpcOutfit getNpcOutfit(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(NpcOutfit.ColumnName.ID.getName(), id);
        List<NpcOutfit> outfits = getNpcOutfits(adapter, filter);

        return outfits.isEmpty() ? new NpcOutfit() : outfits.get(0);
    }

    /**
     * All NPCs placed in the area id.
     */
    public List<Npc> getNpcs(DatabaseAdapter adapter, int area_id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Npc.ColumnName.AREA_ID.getName(), area_id);
        return getNpcs(adapter, filter);
    }

    /**
     * Outfit option by name alone. The two-argument overload below also matches type.
     */
    public OutfitOption getOutfitOption(DatabaseAdapter adapter, String name) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(OutfitOption.ColumnName.NAME.getName(), name);
        List<OutfitOption> outfits = getOutfitOptions(adapter, filter);
        OutfitOption result = null;
        if (outfits.isEmpty()) {
            result = new OutfitOption();
        } else {
            result = outfits.get(0);
        }
        return result;
    }

    /**
     * Store-listed, available options for a gender and slot type. Ordering is requested by display
     * order, then gold cost, then money cost, in that call order.
     */
    public List<OutfitOption> getOutfitOptions(DatabaseAdapter adapter, String gender, String type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(OutfitOption.ColumnName.GENDER.getName(), gender);
        filter.addEquals(OutfitOption.ColumnName.TYPE.getName(), type);
        filter.addEquals(OutfitOption.ColumnName.IN_STORE.getName(), true);
        filter.addEquals(OutfitOption.ColumnName.IS_AVAILABLE.getName(), true);
        filter.orderBy(OutfitOption.ColumnName.DISPLAY_ORDER.getName(), true);
        filter.orderBy(OutfitOption.ColumnName.GOLD_COST.getName(), true);
        filter.orderBy(OutfitOption.ColumnName.MONEY_COST.getName(), true);
        return getOutfitOptions(adapter, filter);
    }

    /**
     * Like getBuilding(areaBuilding), this returns the prop only when exactly one row matches,
     * otherwise a new Prop.
     */
    public Prop getProp(DatabaseAdapter adapter, AreaProp areaProp) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Prop.ColumnName.ID.getName(), areaProp.mPropId);

        List<Prop> props = getProps(adapter, filter);

        return props.size() == 1 ? props.get(0) : new Prop();
    }

    /**
     * String-id prop lookup using the same 999-id batch split as getBuildings. For 1500 ids, the
     * queries cover [0, 999) and then [999, 1500).
     */
    public List<Prop> getProps(DatabaseAdapter adapter, List<String> ids) {
        QueryFilter filter;
        List<Prop> result;
        try {
            filter = new QueryFilter();
            result = new ArrayList<Prop>();
            if (ids.size() > DEFAULT_BATCH_SIZE) {
                int batchCount = ids.size() / DEFAULT_BATCH_SIZE;
                int mod = ids.size() % DEFAULT_BATCH_SIZE;

                int indexStart = 0;
                int indexEnd = 0;
                for (int i = 0; i < batchCount; i++) {
                    if (i == 0) {
                        indexStart = 0;
                        indexEnd = DEFAULT_BATCH_SIZE;
                    } else {
                        indexStart = indexStart + DEFAULT_BATCH_SIZE;
                        indexEnd = indexEnd + DEFAULT_BATCH_SIZE;
                    }
                    filter.addIn(Prop.ColumnName.ID.getName(), ids.subList(indexStart, indexEnd));
                    result.addAll(getProps(adapter, filter));
                    filter = new QueryFilter();
                }
                if (mod != 0) {
                    filter.addIn(Prop.ColumnName.ID.getName(), ids.subList(indexStart + DEFAULT_BATCH_SIZE, indexEnd + mod));
                    result.addAll(getProps(adapter, filter));
                }

            } else {
                filter.addIn(Prop.ColumnName.ID.getName(), ids);
                result.addAll(getProps(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            return new ArrayList<Prop>();
        }
    }

    /*
     * Retrieves all areas except the Hometown.
     */
    public List<Area> getPveAreas(DatabaseAdapter adapter) {
        // Only the name excludes the area, so every other area row, available or not, is returned.
        QueryFilter filter = new QueryFilter();
        filter.addNotEquals(Area.ColumnName.NAME.getName(), "Hometown");
        return getAreas(adapter, filter);
    }

    /**
     * Delegates straight to the inherited reader without changing the filter.
     */
    @Override
    public List<PvpRank> getPvpRanks(DatabaseAdapter adapter, QueryFilter filter) {
        return super.getPvpRanks(adapter, filter);
    }

    /**
     * Picks one random in-store option of the type and gender that is free (money and gold cost
     * both 0) or already unlocked. Returns a new OutfitOption when nothing qualifies.
     */
    public OutfitOption getRandomOutfitOption(DatabaseAdapter adapter, String type, String gender) {
        QueryFilter filter = new QueryFilter();

        filter.addEquals(OutfitOption.ColumnName.TYPE.getName(), type);
        filter.addEquals(OutfitOption.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(OutfitOption.ColumnName.GENDER.getName(), gender);

        // ((money_cost = 0 AND gold_cost = 0) OR id IN unlocked outfit ids)
        filter.openGroup();
        filter.openGroup();

        filter.addEquals(OutfitOption.ColumnName.MONEY_COST.getName(), 0);

        filter.addEquals(OutfitOption.ColumnName.GOLD_COST.getName(), 0);

        // The inner group is closed by hand: appending ")" to whereClause, popping groupStack and
        // clearing groupOpen together. The same three steps close the outer group below, so each
        // openGroup is matched by one manual close.
        filter.whereClause.append(")");
        filter.groupStack.pop();
        filter.groupOpen = false;

        filter.useOr();
        // The unlocked ids come from GameDataManager at call time, so newly unlocked outfits
        // become eligible without any database change.
        filter.addIn(OutfitOption.ColumnName.ID.getName(), GameDataManager.getInstance().getUnlockedOutfitIds());
        filter.whereClause.append(")");
        filter.groupStack.pop();
        filter.groupOpen = false;

        List<OutfitOption> options = getOutfitOptions(adapter, filter);

        // nextInt(size) returns 0 to size - 1, so with 4 options each index 0 to 3 is equally
        // likely.
        return options.isEmpty() ? new OutfitOption() : options.get(mRandom.nextInt(options.size()));
    }

    /**
     * The id is passed as a string. A missing rank returns null, unlike most getters here.
     */
    public PvpRank getRankByRankId(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();

        filter.addEquals(PvpRank.ColumnName.ID.getName(), Integer.toString(id));

        List<PvpRank> ranks = getPvpRanks(adapter, filter);

        return !ranks.isEmpty() ? ranks.get(0) : null;
    }

    /**
     * Builds one CardSubject per scratcher item, in input order. Entries with itemId 0 are
     * currency rewards built from their type. All others share one item query and are matched
     * through a SparseArray keyed by item id.
     */
    public List<CardSubject> getScratcherItems(DatabaseAdapter adapter, List<ScratcherItem> items) {
        List<Integer> itemIds = new ArrayList<Integer>();
        for (ScratcherItem scratcherItem : items) {
            // Item id 0 marks a non-item reward, so it is left out of the item query.
            if (scratcherItem.itemId != 0) {
                itemIds.add(scratcherItem.itemId);
            }
        }

        List<Item> rawItems = getItems(adapter, itemIds);

        // put overwrites on equal ids, so duplicate item ids map to a single Item, which then
        // serves every scratcher entry with that id.
        SparseArray<Item> rawItemMap = new SparseArray<Item>();
        for (Item rawItem : rawItems) {
            rawItemMap.put(rawItem.mId, rawItem);
        }
        List<CardSubject> scratcherItems = new ArrayList<CardSubject>();
        for (ScratcherItem scratcherItem : items) {
            CardSubject scratcherReward;
            if (scratcherItem.itemId != 0) {
                // SparseArray.get returns null when an id had no item row, and that null is passed
                // to the CardSubject constructor.
                Item rawItem = rawItemMap.get(scratcherItem.itemId);
                scratcherReward = (new CardSubject(rawItem, scratcherItem));
                scratcherReward.setKothPower(GameDataManager.getInstance().kinghillDeployPoints.get(scratcherItem.itemId));
                scratcherReward.setQuantity(scratcherItem.quantity);

            } else { // the item isn't in our catalog, must be a special reward like gold,cash,etc. that isn't in the item DB
                scratcherReward = new CardSubject(CurrencyItem.fromType(scratcherItem.type), scratcherItem);
            }
            scratcherItems.add(scratcherReward);
        }
        return scratcherItems;
    }

    /**
     * Scratcher rewards whose in_store column matches 1, using begin and addCondition rather than
     * addEquals.
     */
    public List<ScratcherReward> getScratcherRewardsInStore(DatabaseAdapter adapter) {
        String key = ScratcherReward.ColumnName.IN_STORE.getName();
        QueryFilter filter = new QueryFilter();
        filter.begin();
        filter.addCondition(key, Integer.valueOf(1), 1);
        return getScratcherRewards(adapter, filter);
    }

    /**
     * The four store building getters differ only in output_type (enhancement, defense, money,
     * unit). Each keeps rows that are both available and in store.
     */
    public List<Building> getStoreBoostBuildings(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addEquals(Building.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Building.ColumnName.OUTPUT_TYPE.getName(), BuildingType.TYPE_ENHANCEMENT);
        return getBuildings(adapter, filter);
    }

    public List<Building> getStoreDefenseBuildings(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addEquals(Building.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Building.ColumnName.OUTPUT_TYPE.getName(), BuildingType.TYPE_DEFENSE);
        return getBuildings(adapter, filter);
    }

    /**
     * Maps each item id to the id of a store group whose package holds it. With GROUP BY on
     * item_id and a bare G.id, an item in several groups gets the group id from one of its rows,
     * not from all of them.
     */
    public SparseIntArray getStoreGroupIdMap(DatabaseAdapter adapter) {
        // Column 0 is the item id key and column 1 the group id value, matching the put call
        // below.
        String query = "SELECT P.item_id, G.id FROM store_group AS G JOIN store_package AS P WHERE P.store_group_id=G.id GROUP BY P.item_id";
        Cursor cursor = adapter.rawQuery(query, null);
        SparseIntArray result = new SparseIntArray();
        if (cursor.moveToFirst()) {
            do {
                result.put(cursor.getInt(0), cursor.getInt(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Overrides the base unfiltered getter to return only available groups ordered by
     * display_order, so callers going through the base type also get this filtered list.
     */
    @Override
    public List<StoreGroup> getStoreGroups(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(StoreGroup.ColumnName.IS_AVAILABLE.getName(), true);
        filter.orderBy(StoreGroup.ColumnName.DISPLAY_ORDER.getName(), true);
        return getStoreGroups(adapter, filter);
    }

    public List<Building> getStoreMoneyBuildings(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addEquals(Building.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Building.ColumnName.OUTPUT_TYPE.getName(), BuildingType.TYPE_MONEY);
        return getBuildings(adapter, filter);
    }

    /**
     * First package of the group after ordering by quantity (flag true), or a default
     * StorePackage.
     */
    public StorePackage getStorePackage(DatabaseAdapter adapter, int store_group_id) {
        List<StorePackage> packages = getStorePackages(adapter, store_group_id);

        return packages.size() > 0 ? packages.get(0) : new StorePackage();
    }

    /**
     * Matches store_package_id rather than the row id and takes the first after ordering by
     * quantity.
     */
    public StorePackage getStorePackageByPackageId(DatabaseAdapter adapter, int packageId) {
        QueryFilter filter = new QueryFilter(StorePackage.ColumnName.STORE_PACKAGE_ID.getName(), packageId);
        filter.orderBy(StorePackage.ColumnName.QUANTITY.getName(), true);
        List<StorePackage> packages = getStorePackages(adapter, filter);

        return (packages.size() > 0) ? packages.get(0) : new StorePackage();
    }

    /**
     * Package detail by id, else a new StorePackageDetail.
     */
    public StorePackageDetail getStorePackageDetail(DatabaseAdapter adapter, int id) {
        List<StorePackageDetail> details = getStorePackageDetails(adapter, new QueryFilter(StorePackageDetail.ColumnName.ID.getName(), id));
        if (details.size() > 0) {
            return details.get(0);
        }
        return new StorePackageDetail();
    }

    /**
     * All packages of one store group, ordered by quantity. getStorePackage takes the head of this
     * list.
     */
    public List<StorePackage> getStorePackages(DatabaseAdapter adapter, int store_group_id) {
        QueryFilter filter = new QueryFilter(StorePackage.ColumnName.STORE_GROUP_ID.getName(), store_group_id);
        filter.orderBy(StorePackage.ColumnName.QUANTITY.getName(), true);
        return getStorePackages(adapter, filter);
    }

    /**
     * Every package containing the item, ordered by quantity. An item can appear in several
     * groups.
     */
    public List<StorePackage> getStorePackagesByItemId(DatabaseAdapter adapter, int itemId) {
        QueryFilter filter = new QueryFilter(StorePackage.ColumnName.ITEM_ID.getName(), itemId);
        filter.orderBy(StorePackage.ColumnName.QUANTITY.getName(), true);
        return getStorePackages(adapter, filter);
    }

    public List<Building> getStoreUnitBuildings(DatabaseAdapter adapter) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addEquals(Building.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Building.ColumnName.OUTPUT_TYPE.getName(), BuildingType.TYPE_UNIT);
        return getBuildings(adapter, filter);
    }

    /**
     * Items unlocked by a building at one exact upgrade rank and marked available. Other ranks
     * need separate calls.
     */
    public List<Item> getUnlockedByBuilding(DatabaseAdapter adapter, int building_id, int level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Item.ColumnName.UNLOCK_BUILDING_ID.getName(), building_id);
        filter.addEquals(Item.ColumnName.UNLOCK_BUILDING_UPGRADE_RANK.getName(), level);
        filter.addEquals(Item.ColumnName.IS_AVAILABLE.getName(), 1);
        return getItems(adapter, filter);
    }

    /**
     * Store buildings that are available and whose unlock_level is bounded by max_level.
     */
    public List<Building> getUnlockedStoreBuildings(DatabaseAdapter adapter, int max_level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Building.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addLessThan(Building.ColumnName.UNLOCK_LEVEL.getName(), (long) max_level, true);
        return getBuildings(adapter, filter);
    }

    /**
     * Same rule for items: in store, available, unlock_level bounded by max_level.
     */
    public List<Item> getUnlockedStoreItems(DatabaseAdapter adapter, int max_level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Item.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Item.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addLessThan(Item.ColumnName.UNLOCK_LEVEL.getName(), (long) max_level, true);
        return getItems(adapter, filter);
    }

    /**
     * Same rule for props, bounded by level.
     */
    public List<Prop> getUnlockedStoreProps(DatabaseAdapter adapter, int level) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Prop.ColumnName.IN_STORE.getName(), 1);
        filter.addEquals(Prop.ColumnName.IS_AVAILABLE.getName(), 1);
        filter.addLessThan(Prop.ColumnName.UNLOCK_LEVEL.getName(), (long) level, true);
        return getProps(adapter, filter);
    }

    /**
     * Loads every research upgrade through the shared RPGPlusApplication.databaseTable and
     * removes, in place, those whose release_date messageCenter reports as in the future.
     */
    public List<AcResearchUpgrade> getValidAcResearchUpgrades(DatabaseAdapter adapter) {
        List<AcResearchUpgrade> acResearchUpgrades = RPGPlusApplication.databaseTable.getAcResearchUpgrades(adapter);

        // Filter out research upgrades that are not yet available
        Iterator<AcResearchUpgrade> iterator = acResearchUpgrades.iterator();
        while (iterator.hasNext()) {
            AcResearchUpgrade acResearchUpgrade = iterator.next();
            if (GameServices.messageCenter.isInFuture(acResearchUpgrade.release_date)) {
                // Removing through the iterator keeps the loop valid. Calling the list's own
                // remove here would throw ConcurrentModificationException, and it requires the
                // returned list to support removal.
                iterator.remove();
            }
        }

        return acResearchUpgrades;
    }

    /**
     * Same filtering as getValidAcResearchUpgrades, but read through this instance's
     * getAcResearchs, which returns a mutable ArrayList.
     */
    public List<AcResearch> getValidAcResearchs(DatabaseAdapter adapter) {
        List<AcResearch> acResearches = getAcResearchs(adapter);

        // Filter out research that are not yet available
        Iterator<AcResearch> iterator = acResearches.iterator();
        while (iterator.hasNext()) {
            AcResearch acResearch = iterator.next();
            if (GameServices.messageCenter.isInFuture(acResearch.release_date)) {
                iterator.remove();
            }
        }

        return acResearches;
    }

    /**
     * Returns the first type with the id, or a default VipBonusType when the query is empty.
     */
    public VipBonusType getVipBonusType(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(VipBonusType.ColumnName.ID.getName(), id);
        List<VipBonusType> types = getVipBonusTypes(adapter, filter);

        VipBonusType vipBonusType = null;

        if (types.size() == 0) {
            vipBonusType = new VipBonusType();
        } else {
            vipBonusType = types.get(0);
        }

        return vipBonusType;
    }

    /**
     * Reads vip_bonus_type through getCursor and VipBonusType.newInstance for every row, then
     * closes the cursor.
     */
    public List<VipBonusType> getVipBonusTypes(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "vip_bonus_type", VipBonusType.PROJECTION);
        List<VipBonusType> result = new ArrayList<VipBonusType>();

        if (cursor.moveToFirst()) {
            do {
                result.add(VipBonusType.newInstance(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * Every VIP bonus row, unfiltered.
     */
    public List<VipBonus> getVipBonuses(DatabaseAdapter adapter) {
        return getVipBonuses(adapter, new QueryFilter());
    }

    /**
     * Reads the mystery groups for the filter, then runs one gift query per group. Loading 10
     * groups costs 11 queries plus any per-item lookups.
     */
    private List<MysteryGroupHolder> getLocalMysteryGroups(DatabaseAdapter adapter, QueryFilter filter) {
        List<MysteryGroup> mysteryGroups = getMysteryGroups(adapter, filter);
        List<MysteryGroupHolder> allGroups = new ArrayList<MysteryGroupHolder>();
        for (MysteryGroup group : mysteryGroups) {
            // Each group's gifts get their items attached here, so holders are complete when
            // returned.
            List<MysteryGiftHolder> mysterygifts = getMysteryGiftsWithMysteryGroupId(adapter, group.mId);
            MysteryGroupHolder theGift = new MysteryGroupHolder(group, mysterygifts);
            allGroups.add(theGift);
        }
        return allGroups;
    }

    /**
     * Filter-taking readers for the alliance tables. Each opens its table through getCursor with
     * the row type's PROJECTION, converts rows with the matching convert method above and closes
     * the cursor.
     */
    public List<AcBuildingUpgrade> getAcBuildingUpgrades(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_building_upgrade", AcBuildingUpgrade.PROJECTION);
        List<AcBuildingUpgrade> result = new ArrayList<AcBuildingUpgrade>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcBuildingUpgrade(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcCombineAcMaterial> getAcCombineAcMaterials(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_combine_ac_material", AcCombineAcMaterial.PROJECTION);
        List<AcCombineAcMaterial> result = new ArrayList<AcCombineAcMaterial>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcCombineAcMaterial(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Reader for ac_material. Its PROJECTION's column order must match AcMaterial.ColumnName
     * ordinals for convertAcMaterial to read the right columns.
     */
    public List<AcMaterial> getAcMaterials(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_material", AcMaterial.PROJECTION);
        List<AcMaterial> result = new ArrayList<AcMaterial>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcMaterial(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcMonumentUpgrade> getAcMonumentUpgrades(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_monument_upgrade", AcMonumentUpgrade.PROJECTION);
        List<AcMonumentUpgrade> result = new ArrayList<AcMonumentUpgrade>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcMonumentUpgrade(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcProduceAcMaterial> getAcProduceAcMaterials(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_produce_ac_material", AcProduceAcMaterial.PROJECTION);
        List<AcProduceAcMaterial> result = new ArrayList<AcProduceAcMaterial>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcProduceAcMaterial(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcProduceAcResource> getAcProduceAcResources(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_produce_ac_resource", AcProduceAcResource.PROJECTION);
        List<AcProduceAcResource> result = new ArrayList<AcProduceAcResource>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcProduceAcResource(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcRandomStoreRefreshCost> getAcRandomStoreRefreshCosts(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_random_store_refresh_cost", AcRandomStoreRefreshCost.PROJECTION);
        List<AcRandomStoreRefreshCost> result = new ArrayList<AcRandomStoreRefreshCost>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcRandomStoreRefreshCost(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcRandomStoreSlot> getAcRandomStoreSlots(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_random_store_slot", AcRandomStoreSlot.PROJECTION);
        List<AcRandomStoreSlot> result = new ArrayList<AcRandomStoreSlot>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcRandomStoreSlot(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * The research upgrade reader used by getAcResearchUpgrades. getValidAcResearchUpgrades
     * reaches it through RPGPlusApplication.databaseTable.
     */
    public List<AcResearchUpgrade> getAcResearchUpgrades(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_research_upgrade", AcResearchUpgrade.PROJECTION);
        List<AcResearchUpgrade> result = new ArrayList<AcResearchUpgrade>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcResearchUpgrade(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Research reader, shared by getAcResearch, getAcResearchList and getValidAcResearchs. Each of
     * these starts from its output.
     */
    public List<AcResearch> getAcResearchs(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_research", AcResearch.PROJECTION);
        List<AcResearch> result = new ArrayList<AcResearch>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcResearch(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcResource> getAcResources(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_resource", AcResource.PROJECTION);
        List<AcResource> result = new ArrayList<AcResource>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcResource(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcSpeedupItem> getAcSpeedupItem(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_speedup_item", AcSpeedupItem.PROJECTION);
        List<AcSpeedupItem> result = new ArrayList<AcSpeedupItem>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcSpeedupItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<AcTemporaryBoostType> getAcTemporaryBoostTypes(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_temporary_boost_type", AcTemporaryBoostType.PROJECTION);
        List<AcTemporaryBoostType> result = new ArrayList<AcTemporaryBoostType>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcTemporaryBoostType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * hr_item rows are built by HrItem.newInstance from the cursor.
     */
    public List<HrItem> getHrItems(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "hr_item", HrItem.PROJECTION);
        List<HrItem> result = new ArrayList<HrItem>();
        if (cursor.moveToFirst()) {
            do {
                result.add(HrItem.newInstance(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * KinghillUnits restricted to one event through the QueryFilter constructor.
     */
    public List<KinghillUnits> getKinghillUnits(DatabaseAdapter adapter, int eventId) {
        QueryFilter filter = new QueryFilter(KinghillUnits.ColumnName.EVENT_ID.getName(), eventId);
        return getKinghillUnitss(adapter, filter);
    }

    /**
     * VIP bonus reader over vip_bonus with the caller's filter.
     */
    public List<VipBonus> getVipBonuses(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "vip_bonus", VipBonus.PROJECTION);
        List<VipBonus> result = new ArrayList<VipBonus>();

        if (cursor.moveToFirst()) {
            do {
                result.add(VipBonus.newInstance(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * Reader for ac_map rows, converting positions through convertAcMap.
     */
    public List<AcMap> getAcMaps(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "ac_map", AcMap.PROJECTION);
        List<AcMap> result = new ArrayList<AcMap>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAcMap(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Reader for alliance_city_v05. The table name is hard-coded here.
     */
    public List<AllianceCity_v05> getAllianceCity05s(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "alliance_city_v05", AllianceCity_v05.PROJECTION);
        List<AllianceCity_v05> result = new ArrayList<AllianceCity_v05>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertAllianceCity_v05(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Daily rank reward readers. The event-id overloads above pass their filters to these.
     */
    public List<DailyGroupRankDailyReward> getDailyGroupRankDailyRewards(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "daily_group_rank_daily_reward", DailyGroupRankDailyReward.PROJECTION);
        List<DailyGroupRankDailyReward> result = new ArrayList<DailyGroupRankDailyReward>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertDailyGroupRankDailyReward(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<DailyGroupRankMilestone> getDailyGroupRankMilestones(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "daily_group_rank_milestone", DailyGroupRankMilestone.PROJECTION);
        List<DailyGroupRankMilestone> result = new ArrayList<DailyGroupRankMilestone>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertDailyGroupRankMilestone(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public List<DailyGroupRankReward> getDailyGroupRankRewards(DatabaseAdapter adapter, QueryFilter filter) {
        Cursor cursor = getCursor(adapter, filter, "daily_group_rank_reward", DailyGroupRankReward.PROJECTION);
        List<DailyGroupRankReward> result = new ArrayList<DailyGroupRankReward>();
        if (cursor.moveToFirst()) {
            do {
                result.add(convertDailyGroupRankReward(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Int-id variant of getAreaProps(adapter, Area), for callers holding only the area id.
     */
    public List<AreaProp> getAreaProps(DatabaseAdapter adapter, int areaId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(AreaProp.ColumnName.AREA_ID.getName(), areaId);

        return getAreaProps(adapter, filter);
    }

    /**
     * A reward type id of 0 means a currency reward, built from its type string through
     * CurrencyItem.fromType. Any other value is treated as an item id and resolved through
     * getCardSubject(adapter, int).
     */
    public CardSubject getCardSubject(DatabaseAdapter adapter, LeaderboardRewardInterface rewardable) {
        if (rewardable.getRewardTypeId() == 0) {
            CurrencyItem item = CurrencyItem.fromType(rewardable.getRewardType());
            return getCardSubject(adapter, item);
        } else {
            return getCardSubject(adapter, rewardable.getRewardTypeId());
        }
    }

    /**
     * Forwards to the batching overload with DEFAULT_BATCH_SIZE, so on failure it can still fall
     * back to one id per query.
     */
    public List<Building> getBuildingList(DatabaseAdapter adapter, int[] ids) {
        return getBuildingList(adapter, ids, DEFAULT_BATCH_SIZE);
    }

    /**
     * Item counterpart of the building overload, batching at DEFAULT_BATCH_SIZE.
     */
    public List<Item> getItemList(DatabaseAdapter adapter, int[] ids) {
        return getItemList(adapter, ids, DEFAULT_BATCH_SIZE);
    }

    /**
     * Available groups of one special flag, ordered by display_order.
     */
    public List<StoreGroup> getStoreGroups(DatabaseAdapter adapter, boolean isSpecial) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(StoreGroup.ColumnName.IS_AVAILABLE.getName(), true);
        filter.addEquals(StoreGroup.ColumnName.IS_SPECIAL.getName(), isSpecial);
        filter.orderBy(StoreGroup.ColumnName.DISPLAY_ORDER.getName(), true);
        return getStoreGroups(adapter, filter);
    }

    /**
     * Same flush-at-batchSize loop as getJobList, over building ids. For 1000 ids at 999 per
     * batch, this runs two queries (999 and 1 ids).
     */
    public List<Building> getBuildingList(DatabaseAdapter adapter, int[] ids, int batchSize) {
        try {
            QueryFilter filter = new QueryFilter();
            List<String> values = new ArrayList<String>();
            List<Building> result = new ArrayList<Building>();
            for (int id : ids) {
                values.add(id + "");
                if (values.size() >= batchSize) {
                    filter.addIn(Building.ColumnName.ID.getName(), values);
                    result.addAll(getBuildings(adapter, filter));
                    values.clear();
                    filter = new QueryFilter();
                }
            }
            if (!values.isEmpty()) {
                filter.addIn(Building.ColumnName.ID.getName(), values);
                result.addAll(getBuildings(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            if (batchSize > 1) {
                // The retry with batchSize 1 starts over and runs one query per id. If that still
                // throws, an empty list comes back instead of recursing again.
                return getBuildingList(adapter, ids, 1);
            } else {
                return new ArrayList<Building>();
            }
        }
    }

    /**
     * Treats the loot's mLootId as an item id. It returns the item only when exactly one row
     * matches, otherwise a new Item.
     */
    public Item getItem(DatabaseAdapter adapter, Loot loot) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Item.ColumnName.ID.getName(), loot.mLootId);

        List<Item> items = getItems(adapter, filter);

        return items.size() == 1 ? items.get(0) : new Item();
    }

    /**
     * Item version of the batching loop. Results from earlier batches are lost if a later batch
     * throws and the one-id retry starts.
     */
    public List<Item> getItemList(DatabaseAdapter adapter, int[] ids, int batchSize) {
        try {
            QueryFilter filter = new QueryFilter();
            List<String> values = new ArrayList<String>();
            List<Item> result = new ArrayList<Item>();
            for (int id : ids) {
                values.add(id + "");
                if (values.size() >= batchSize) {
                    filter.addIn(Item.ColumnName.ID.getName(), values);
                    result.addAll(getItems(adapter, filter));
                    values.clear();
                    filter = new QueryFilter();
                }
            }
            if (!values.isEmpty()) {
                filter.addIn(Item.ColumnName.ID.getName(), values);
                result.addAll(getItems(adapter, filter));
            }
            return result;
        } catch (SQLiteException e) {
            ServerLogger.logError(TAG, "SQL query too long, falling back to non-batching");
            if (batchSize > 1) {
                return getItemList(adapter, ids, 1);
            } else {
                return new ArrayList<Item>();
            }
        }
    }

    /**
     * Every item belonging to one set id.
     */
    public List<Item> getItems(DatabaseAdapter adapter, int setId) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Item.ColumnName.SET_ID.getName(), setId);

        return getItems(adapter, filter);
    }

    /**
     * Area by exact name. When no area has the name, a new Area is returned.
     */
    public Area getArea(DatabaseAdapter adapter, String name) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Area.ColumnName.NAME.getName(), name);
        List<Area> areas = getAreas(adapter, filter);
        Area area;
        if (areas.isEmpty()) {
            area = new Area();
        } else {
            area = areas.get(0);
        }
        return area;
    }

    /**
     * Building by id, taking the first match. getBuilding(adapter, AreaBuilding) instead requires
     * exactly one match.
     */
    public Building getBuilding(DatabaseAdapter adapter, int id) {

        QueryFilter filter = new QueryFilter();
        filter.addEquals(Building.ColumnName.ID.getName(), id);

        List<Building> buildings = getBuildings(adapter, filter);

        return buildings.isEmpty() ? new Building() : buildings.get(0);
    }

    /**
     * Same rule as the LeaderboardRewardInterface overload: type id 0 selects a currency card from
     * the reward type, and any other id an item card.
     */
    public CardSubject getCardSubject(DatabaseAdapter adapter, Rewardable rewardable) {
        if (rewardable.getRewardTypeId() == 0) {
            CurrencyItem item = CurrencyItem.fromType(rewardable.getRewardType());
            return getCardSubject(adapter, item);
        } else {
            return getCardSubject(adapter, rewardable.getRewardTypeId());
        }
    }

    /**
     * Requires both name and type to match, and returns the first hit or a default OutfitOption.
     */
    public OutfitOption getOutfitOption(DatabaseAdapter adapter, String name, String type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(OutfitOption.ColumnName.NAME.getName(), name);
        filter.addEquals(OutfitOption.ColumnName.TYPE.getName(), type);
        List<OutfitOption> outfits = getOutfitOptions(adapter, filter);
        OutfitOption result = null;
        if (outfits.isEmpty()) {
            result = new OutfitOption();
        } else {
            result = outfits.get(0);
        }
        return result;
    }

    /**
     * Prop by id, taking the first row or returning a new Prop.
     */
    public Prop getProp(DatabaseAdapter adapter, int id) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Prop.ColumnName.ID.getName(), id);
        List<Prop> props = getProps(adapter, filter);
        return props.isEmpty() ? new Prop() : props.get(0);
    }

    /**
     * All items whose type column equals the given string. The ItemType constants below list the
     * strings used in this class.
     */
    public List<Item> getItems(DatabaseAdapter adapter, String type) {
        QueryFilter filter = new QueryFilter();
        filter.addEquals(Item.ColumnName.TYPE.getName(), type);
        return getItems(adapter, filter);
    }

    /**
     * Builds the card for an item, attaching a building state for building items or the prop for
     * "prop" items, then sets its deploy power. A null item gives a null result, so callers
     * passing possibly null items must check.
     */
    public CardSubject getCardSubject(DatabaseAdapter adapter, Item item) {
        CardSubject cardSubject = null;

        if (item != null) {
            // The building and prop are resolved through item.mTargetId on
            // RPGPlusApplication.databaseTable, so the item row must point at the target's id.
            if (ItemType.TYPE_BUILDING.equals(item.mType)) {
                Building building = RPGPlusApplication.databaseTable.getBuilding(adapter, item.mTargetId);
                if (building != null) {
                    PlayerBuildingState state = new PlayerBuildingState(null, building);
                    cardSubject = new CardSubject(item, state);
                } else {
                    cardSubject = new CardSubject(item);
                }
            } else if ("prop".equals(item.mType)) {
                // Prop items carry the Prop row from getProp, keyed by the item's target id.
                cardSubject = new CardSubject(item, RPGPlusApplication.databaseTable.getProp(adapter, item.mTargetId));
            } else {
                cardSubject = new CardSubject(item);
            }

            // Deploy points are looked up by the card's item id in
            // GameDataManager.kinghillDeployPoints. An absent entry sets power to 0 rather than
            // leaving it unset.
            final GameDataManager gdm = GameDataManager.getInstance();
            Long kothPoints = gdm.kinghillDeployPoints.get(cardSubject.getItem().mId);
            if (kothPoints != null) {
                cardSubject.setKothPower(kothPoints);
            } else {
                cardSubject.setKothPower(0L);
            }
        }

        return cardSubject;
    }

    /**
     * Store groups of one type string (through addCondition with the flag 1) that are available
     * and match the special flag, ordered by display_order.
     */
    public List<StoreGroup> getStoreGroups(DatabaseAdapter adapter, String type, boolean isSpecial) {
        String key = StoreGroup.ColumnName.TYPE.getName();
        QueryFilter filter = new QueryFilter();
        filter.begin();
        filter.addCondition(key, type, 1);
        filter.addEquals(StoreGroup.ColumnName.IS_AVAILABLE.getName(), true);
        filter.addEquals(StoreGroup.ColumnName.IS_SPECIAL.getName(), isSpecial);
        filter.orderBy(StoreGroup.ColumnName.DISPLAY_ORDER.getName(), true);
        return getStoreGroups(adapter, filter);
    }

    /**
     * Target type strings for job rows, as used with getJobByTargetIdAndTargetType. The values
     * must match the target_type column text exactly, including case.
     */
    public class JobTargetType {

        public static final String TARGET_TYPE_RIVAL = "rival";

        public static final String TARGET_TYPE_NPC = "NPC";
        public static final String TARGET_TYPE_BUILDING = "building";

    }

    /**
     * Slot names for outfit options, passed as the type in getOutfitOptions and
     * getRandomOutfitOption.
     */
    public class OutfitOptionType {

        public static final String TYPE_TOP = "top";
        public static final String TYPE_HAIR = "hair";
        public static final String TYPE_BOTTOM = "bottom";
        public static final String TYPE_BODY = "body";
    }

    /**
     * Item type strings compared against Item.mType. getCardSubject uses TYPE_BUILDING to decide
     * whether to attach a building state.
     */
    public class ItemType {

        public static final String TYPE_FICTION = "fiction";

        public static final String TYPE_STAMINA = "stamina";
        public static final String TYPE_ENERGY = "energy";
        public static final String TYPE_HEALTH = "health";
        public static final String TYPE_SEA = "sea";
        public static final String TYPE_AIR = "air";
        public static final String TYPE_GROUND = "ground";
        public static final String TYPE_LOOT = "loot";

        public static final String TYPE_INFANTRY = "infantry";
        public static final String TYPE_BUILDING = "building";

        public static final String TYPE_SKILL_RESET = "skillreset";
        public static final String TYPE_BONUSBOOSTER = "bonusbooster_bonus";
        public static final String TYPE_BONUSBOOSTER_ACTIVATE = "bonusbooster_activate";
        public static final String TYPE_NEIGHBOR = "neighbor";

        public static final String TYPE_RAID_BOSS_TOKEN = "raid_boss_token";
        public static final String TYPE_HCB_MEDPACK = "hcb_medpack";
        public static final String TYPE_GUILD_TREE_BONUS = "guild_tree_bonus";

    }

    /**
     * Values of the building output_type column used by the four store building getters.
     */
    public class BuildingType {

        public static final String TYPE_MONEY = "money";
        public static final String TYPE_DEFENSE = "defense";
        public static final String TYPE_ENHANCEMENT = "enhancement";
        public static final String TYPE_UNIT = "unit";

    }

    /**
     * Reward type string for area mastery rewards.
     */
    public class AreaMasteryRewardType {

        public static final String TYPE_MAFIA = "mafia";

    }

    /**
     * Integer ids for character class nations, numbered 1 to 6 in the order listed.
     */
    public class CharacterClassType {

        public static final int NATION_US = 1;
        public static final int NATION_CHINA = 2;
        public static final int NATION_RUSSIA = 3;
        public static final int NATION_GERMANY = 4;
        public static final int NATION_IRAN = 5;
        public static final int NATION_UK = 6;

    }
}
