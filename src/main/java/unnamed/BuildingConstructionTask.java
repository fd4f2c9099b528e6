/*
 * Loads what the building construction screen needs from the database and writes it straight into
 * fields of the BuildingConstructionActivity. doInBackground fills the building and upgrade lists,
 * dropping entries whose release date is in the future. It then scales upgrade costs and times by
 * the player's bonuses, maps each upgraded building's id to a RewardEntry, and maps each
 * alliance-city resource id to its Item. onPostExecute then sends a synchronous load_player_guild
 * command whose protocol object belongs to the same activity.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

public class BuildingConstructionTask extends DatabaseAgent.DatabaseTask {

    public final BuildingConstructionActivity activity;

    public BuildingConstructionTask(BuildingConstructionActivity activity, DatabaseAgent owner) {
        // owner.super() is the qualified superclass call needed because DatabaseTask is an inner
        // class of DatabaseAgent, and it binds this task to that agent.
        owner.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        activity.buildings = RPGPlusApplication.database.getAcBuildings(databaseAdapter);
        // Entries whose release date is still in the future are removed in place from the activity's
        // list.
        Iterator<AcBuilding> buildingIterator = activity.buildings.iterator();
        AcBuilding building;
        while (buildingIterator.hasNext()) {
            building = buildingIterator.next();
            if (GameServices.messageCenter.isInFuture(building.releaseDate)) {
                buildingIterator.remove();
            }
        }

        activity.upgrades = RPGPlusApplication.database.getAcBuildingUpgrades(databaseAdapter);
        Iterator<AcBuildingUpgrade> iterator = activity.upgrades.iterator();
        AcBuildingUpgrade upgrade;
        while (iterator.hasNext()) {
            upgrade = iterator.next();
            if (GameServices.messageCenter.isInFuture(upgrade.release_date)) {
                iterator.remove();
            }
        }

        BonusCalculator bonusCalculator = GameDataManager.INSTANCE.playerState.attackEffects;
        // Each upgrade's soft-currency cost and five resource costs go through the
        // ac_building_cost_down bonus, and its duration goes through ac_building_timecost_down.
        // The objects in activity.upgrades are changed in place, and each result is cast back to
        // the field's type.
        for (AcBuildingUpgrade update : activity.upgrades) {
            update.required_soft_currency_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_soft_currency_quantity);
            update.required_ac_resource1_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_ac_resource1_quantity);
            update.required_ac_resource2_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_ac_resource2_quantity);
            update.required_ac_resource3_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_ac_resource3_quantity);
            update.required_ac_resource4_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_ac_resource4_quantity);
            update.required_ac_resource5_quantity = (long) bonusCalculator.applyCostPercent("ac_building_cost_down", update.required_ac_resource5_quantity);
            update.seconds_to_upgrade = (int) bonusCalculator.applyCostPercent("ac_building_timecost_down", update.seconds_to_upgrade);
        }

        // get the list of ids involved in upgrading
        Set<Integer> buildingIds = new HashSet<Integer>();
        // The HashSet drops repeats, so three upgrades of building 7 plus one of building 9 give
        // the ids {7, 9}. The array order is whatever the set yields, and an empty upgrade list
        // gives an empty array.
        for (AcBuildingUpgrade buildingUpgrade : activity.upgrades) {
            buildingIds.add(buildingUpgrade.building_id);
        }

        // convert the ids to an int array for the query
        Object[] idObjects = buildingIds.toArray();
        int[] ids = new int[idObjects.length];
        for (int i = 0; i < idObjects.length; i++) {
            Object id = idObjects[i];
            PlaybackStateCompatApi21.checkNotNull(id);
            ids[i] = ((Number) id).intValue();
        }

        // Only buildings that still have at least one upgrade left after the release-date filter
        // are looked up.
        List<Building> buildingList = RPGPlusApplication.database.getBuildingList(databaseAdapter, ids);

        for (Building tempBuilding : buildingList) {
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, tempBuilding.mId);
            // A building with no Item is skipped, so upgradeDescriptors gets no entry for its id.
            if (item == null) {
                BuildingConstructionTask.class.getSimpleName();
                String msg = "Item for building ID " + tempBuilding.mId + " is not found";
                continue;
            }
            activity.upgradeDescriptors.put(tempBuilding.mId, new RewardEntry(item, tempBuilding));
        }

        activity.acResourceList = RPGPlusApplication.database.getAcResources(databaseAdapter);
        Item item;
        // itemsById is keyed by the resource's own id, not its item_id, and the result of getItem
        // is stored as returned.
        for (AcResource resource : activity.acResourceList) {
            item = RPGPlusApplication.database.getItem(databaseAdapter, resource.item_id);
            activity.itemsById.put(resource.id, item);
        }

    }

    @Override
    public void onPostExecute() {
        // The protocol is an inner class created with activity.new, so it holds the activity. The
        // command itself gets only a WeakReference, which by itself does not keep the activity
        // alive.
        BuildingConstructionActivity.ConstructionCommandProtocol commandProtocol = activity.new ConstructionCommandProtocol(activity);
        new Command(new WeakReference<>(activity), "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, commandProtocol);
    }
}
