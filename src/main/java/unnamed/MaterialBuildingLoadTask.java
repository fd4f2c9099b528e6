/*
 * Background database load for the material building screen. It reads production recipes, combine
 * recipes, materials, resources, building upgrades and buildings, and drops recipes and materials
 * whose release date is still in the future. It fills the activity's caches and lookup maps, then
 * scales each recipe's resource costs and completion time by bonuses. All results are written
 * straight into fields of the activity reached through activityRef, so doInBackground must finish
 * before anything reads them. onPostExecute then builds a guild-loading command for that activity.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcResponseBonus;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.AcBuilding;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcCombineAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MaterialBuildingLoadTask extends DatabaseAgent.DatabaseTask {
    public final MaterialBuildingActivity.BuildingCommandHandler activityRef;

    public MaterialBuildingLoadTask(MaterialBuildingActivity.BuildingCommandHandler activityRef, DatabaseAgent database) {
        // This qualified superclass constructor call is required because DatabaseTask is an inner
        // class of DatabaseAgent, so each task is bound to the given agent instance.
        database.super();
        this.activityRef = activityRef;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Collect column data that doesn't depend on player's level
        activityRef.activity.produceMaterials = RPGPlusApplication.database.getAcProduceAcMaterials(adapter);
        Iterator<AcProduceAcMaterial> materialsIterator = activityRef.activity.produceMaterials.iterator();
        AcProduceAcMaterial material;

        // Remove materials which are not released yet
        while (materialsIterator.hasNext()) {
            material = materialsIterator.next();
            if (GameServices.messageCenter.isInFuture(material.release_date)) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException during the scan.
                materialsIterator.remove();
            }
        }

        // This creates a separate list that holds the same recipe objects. Later removals from one
        // list do not affect the other, but the cost edits at the end of this method show up in
        // both.
        activityRef.activity.pendingProduceMaterials = new ArrayList<AcProduceAcMaterial>(activityRef.activity.produceMaterials.size());
        for (AcProduceAcMaterial current : activityRef.activity.produceMaterials) {
            activityRef.activity.pendingProduceMaterials.add(current);
        }

        activityRef.activity.combineMaterials = RPGPlusApplication.database.getAcCombineAcMaterials(adapter);
        for (AcCombineAcMaterial combine : activityRef.activity.combineMaterials) {
            // Entries are keyed by the required material id. If two combine rows need the same
            // material, the later row replaces the earlier one.
            activityRef.activity.produceSlots.put(combine.required_ac_material_id, new MaterialBuildingActivity.ProductionSlot(combine.required_ac_material_quantity, combine.produced_ac_material_id,
                    combine.produced_ac_material_quantity, combine.id
            ));
        }

        activityRef.activity.materials = RPGPlusApplication.database.getAcMaterials(adapter);
        // Remove materials which are not released yet
        Map<Object, AcMaterial> materialMap = new HashMap<Object, AcMaterial>();
        AcMaterial currentMaterial;
        Iterator<AcMaterial> materialIterator = activityRef.activity.materials.iterator();
        while (materialIterator.hasNext()) {
            currentMaterial = materialIterator.next();
            if (GameServices.messageCenter.isInFuture(currentMaterial.release_date)) {
                materialIterator.remove();
            } else {
                // Items are looked up only for released materials and cached under the material
                // id. materialMap keeps the released materials so the bonus prefix lookup below
                // can find them.
                Item matcore = RPGPlusApplication.database.getItem(adapter, currentMaterial.item_id);
                activityRef.activity.itemCache.put(currentMaterial.id, matcore);
                materialMap.put(currentMaterial.id, currentMaterial);
            }
        }

        // Collect column data whose values depend on player's level.
        activityRef.activity.resources = RPGPlusApplication.database.getAcResources(adapter);
        for (AcResource resource : activityRef.activity.resources) {
            activityRef.activity.itemLookup.put(resource.id, RPGPlusApplication.database.getItem(adapter, resource.item_id));
        }

        // Sort the upgrade data
        activityRef.activity.buildingUpgrades = RPGPlusApplication.database.getAcBuildingUpgrades(adapter);
        for (AcBuildingUpgrade upgrade : activityRef.activity.buildingUpgrades) {
            // Only upgrade rows with ac_building_id 6 are kept, each mapping a building level to
            // its metascore. A later row for the same level replaces an earlier one.
            if (upgrade.ac_building_id == 6) {
                activityRef.activity.producedQuantities.put(upgrade.building_level, upgrade.metascore);
            }
        }

        for (AcBuilding unlockedBuilding : RPGPlusApplication.database.getAcBuildings(adapter)) {
            // The first building whose id matches the activity's material building is kept. If
            // none matches, acBuilding keeps whatever value it had before.
            if (unlockedBuilding.id == activityRef.activity.materialBuilding.acBuildingId) {
                activityRef.activity.acBuilding = unlockedBuilding;
                break;
            }
        }

        // Apply ac_building bonuses
        BonusCalculator calculator = GameDataManager.INSTANCE.playerState.attackEffects;
        // A ratio of 1.0 leaves costs unchanged. If several valid cost-down bonuses are present,
        // the last one in the list wins; they are not multiplied together.
        double totalBonusRatio = 1.0;
        for (AcResponseBonus bonus : activityRef.activity.materialBuilding.bonuses) {
            if (bonus.isValidBonus()) {
                if ("ac_material_production_cost_down".equals(bonus.bonusType)) {

                    // Total bonus ratio comes from material building bonuses
                    totalBonusRatio = bonus.bonusRatio;
                }
            }
        }

        // Apply these ac_material-specific bonuses
        double[] costs;

        for (AcProduceAcMaterial current : activityRef.activity.produceMaterials) {
            costs = new double[]{current.required_ac_resource1_quantity, current.required_ac_resource2_quantity, current
                    .required_ac_resource3_quantity, current.required_ac_resource4_quantity, current.required_ac_resource5_quantity
            };

            // apply total bonus ratio to costs double array
            for (int i = 0; i < costs.length; i++) {
                // Each scaled cost is rounded up before the calculator applies its own bonus: with
                // a ratio of 0.9, a cost of 15 becomes ceil(13.5) = 14.
                costs[i] = Math.ceil(costs[i] * totalBonusRatio);
            }

            // The produced material is looked up among released materials only, so an unreleased
            // product passes null here.
            String qualifier = current.getApplyBonusTypePrefix(materialMap.get(current.produced_ac_material_id));

            // Builds the bonus type names for the calculator.

            String costDownBonusType = CommonUtils.concatStrings(qualifier, "cost_down");

            String timeDownBonusType = CommonUtils.concatStrings(qualifier, "timecost_down");


            // Apply cost bonuses to cost of materials
            current.required_ac_resource1_quantity = (long) calculator.applyMultiplier(costDownBonusType, costs[0]);
            current.required_ac_resource2_quantity = (long) calculator.applyMultiplier(costDownBonusType, costs[1]);
            current.required_ac_resource3_quantity = (long) calculator.applyMultiplier(costDownBonusType, costs[2]);
            current.required_ac_resource4_quantity = (long) calculator.applyMultiplier(costDownBonusType, costs[3]);
            current.required_ac_resource5_quantity = (long) calculator.applyMultiplier(costDownBonusType, costs[4]);

            // Apply time bonus to base time
            current.seconds_to_complete = (int) (calculator.applyMultiplier(timeDownBonusType, current.seconds_to_complete));
        }
    }

    @Override
    public void onPostExecute() {
        // The command holds the activity only through a weak reference, and its result is handled
        // by a MaterialGuildCommandProtocol created for that activity.
        Command playerGuildsCommand = new Command(
                new WeakReference(activityRef.activity), "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, activityRef.activity
                .new MaterialGuildCommandProtocol(activityRef.activity)
        );
    }
}
