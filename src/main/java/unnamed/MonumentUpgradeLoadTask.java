/*
 * On the database thread, builds lookup maps for materials and resources and uses them to append
 * one ItemRecord for each upgrade requirement to the activity's list. Each record pairs the
 * required quantity with the amount the building already holds. Materials are added first, then
 * resources. On completion the activity's views are refreshed and its tabs are shown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MonumentUpgradeLoadTask extends DatabaseAgent.DatabaseTask {
    public final MonumentBuildingUpgradeActivity activity;
    public HashMap<Integer, Item> itemsByMaterialId;
    public HashMap<Integer, AcMaterial> materialsById;
    public HashMap<Integer, Item> resourceItemsById;
    public HashMap<Integer, String> resourceNamesById;

    public MonumentUpgradeLoadTask(MonumentBuildingUpgradeActivity activity, DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // The maps are rebuilt on each run, but upgradeRequirements is only appended to, so a
        // second run adds duplicate records.
        this.itemsByMaterialId = new HashMap<>();
        this.materialsById = new HashMap<>();
        this.resourceItemsById = new HashMap<>();
        this.resourceNamesById = new HashMap<>();
        // Cache Ac Material item mappings
        for (AcMaterial material : RPGPlusApplication.database.getAcMaterials(databaseAdapter)) {
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, material.item_id);
            // Both material maps use the material id as key; that id is also the key of the
            // required-materials map read below.
            this.itemsByMaterialId.put(material.id, item);
            this.materialsById.put(material.id, material);
        }
        // Cache Ac Resource item mappings
        for (AcResource resource : RPGPlusApplication.database.getAcResources(databaseAdapter)) {
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, resource.item_id);
            this.resourceItemsById.put(resource.id, item);
            this.resourceNamesById.put(resource.id, resource.name);
        }
        // Parse required upgrade materials from the building
        HashMap<Integer ,Long> requiredMaterials
                = activity.monumentBuilding.monumentNextUpgrade.createRequiredAcMaterialsMap();
        AcMaterials myMonumentBuildingMaterials = activity.monumentBuilding.acMaterials;

        for (Map.Entry<Integer, Long> entry : requiredMaterials.entrySet()) {
            int id = entry.getKey();
            Item item = this.itemsByMaterialId.get(id);
            long requiredQuantity = entry.getValue();
            AcMaterial material = this.materialsById.get(id);
            // Every required id must exist in the materials table, or material is null here. The
            // owned amount is matched by type and level, not by id.
            long ownedQuantity =
                    myMonumentBuildingMaterials.getQuantity(material.type_id, material.level);
            this.activity.upgradeRequirements.add(
                    new ItemRecord(item, requiredQuantity, ownedQuantity));
        }
        // Parse required upgrade resources quantity list from the building
        ArrayList<Long> upgradeResources =
                this.activity.monumentBuilding.monumentNextUpgrade
                        .createRequiredAcResourceQuantityList();
        // Parse required upgrade resources map from the building
        Map<String, Long> ownedResources
                = this.activity.monumentBuilding.acResources.createResourcesMap();
        // Resources are matched by position: index i is resource id i + 1, so a list [500, 20]
        // gives ids 1 and 2.
        for (int i = 0; i < upgradeResources.size(); i++) {
            Item item = this.resourceItemsById.get(i + 1);
            long requiredQuantity = upgradeResources.get(i);
            // Each resource name must be a key of the owned-resources map; a missing one gives
            // null, and unboxing it to long throws.
            long ownedQuantity = ownedResources.get(this.resourceNamesById.get(i + 1));
            this.activity.upgradeRequirements.add(
                    new ItemRecord(item, requiredQuantity, ownedQuantity));
        }
    }

    @Override
    public void onPostExecute() {
        // Runs after doInBackground has finished, so the requirement list is complete before the
        // views are drawn.
        MonumentBuildingUpgradeActivity.refreshViews(this.activity);
        MonumentBuildingUpgradeActivity.showTabs(this.activity);
    }
}
