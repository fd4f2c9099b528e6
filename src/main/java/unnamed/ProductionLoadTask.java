/*
 * Background database task that builds the requirement rows for a research upgrade and shows them
 * in the research fragment's list. doInBackground adds rows in a set order: one for the building
 * at the given level, one for each required research slot that is set, then one for each of the
 * four material slots with the quantity on hand. onPostExecute then wraps the finished rows in a
 * MaterialRequirementAdapter and attaches it to the fragment's list view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.data.databaserow.AcBuildingUpgrade;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ProductionLoadTask
        extends DatabaseAgent.DatabaseTask {
    public final int buildingLevel;
    public final AcMaterials materials;
    /**
     * Maps a research id to its AcResearch row; each prerequisite row takes its name and image key
     * from here.
     */
    public final HashMap researchById;
    /**
     * Maps a research id to the player's current level in that research, which each prerequisite
     * row shows next to the required level.
     */
    public final HashMap researchLevels;
    public final AcResearch research;
    public final ResearchUpgradeFragment researchFragment;
    public final List<IconEntry> rows;
    public final AcResearchUpgrade upgrade;

    public ProductionLoadTask(ResearchUpgradeFragment upgradeFragment, DatabaseAgent archive, AcResearchUpgrade checkedUpgrade, AcResearch checkedResearch, int researchLevel, HashMap mapResearchLevels, HashMap star, AcMaterials materials) {
        // Qualified superclass constructor call that binds this inner DatabaseTask to the given
        // DatabaseAgent.
        archive.super();
        this.rows = new ArrayList();
        researchFragment = upgradeFragment;
        this.upgrade = checkedUpgrade;
        this.research = checkedResearch;
        this.buildingLevel = researchLevel;
        this.researchLevels = mapResearchLevels;
        this.researchById = star;
        this.materials = materials;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Four material slots and three prerequisite slots are unpacked into parallel arrays for
        // the loops below: slot i of an id array pairs with slot i of the matching quantity or
        // level array.
        int[] materialIds = new int[]{this.upgrade.required_ac_material_id1, this.upgrade.required_ac_material_id2, this.upgrade.required_ac_material_id3, this.upgrade.required_ac_material_id4};
        long[] materialQuantities = new long[]{this.upgrade.required_ac_material_quantity1, this.upgrade.required_ac_material_quantity2, this.upgrade.required_ac_material_quantity3, this.upgrade.required_ac_material_quantity4};
        int[] requiredResearchIds = new int[]{this.research.required_research1_id, this.research.required_research2_id, this.research.required_research3_id};
        int[] requiredResearchLevels = new int[]{this.research.required_research1_level, this.research.required_research2_level, this.research.required_research3_level};
        HashMap<Integer, AcMaterial> materialsById = new HashMap<Integer, AcMaterial>();
        // Indexes every material row by id so that each slot can be looked up without another
        // query.
        for (AcMaterial row : RPGPlusApplication.database.getAcMaterials(databaseAdapter)) {
            materialsById.put(row.id, row);
        }
        // Looks up the building upgrade row for key 3 at the stored level, then the building it
        // belongs to. The first row compares buildingLevel with the upgrade's required building
        // level.
        AcBuildingUpgrade buildingUpgrade = RPGPlusApplication.database.getAcBuildingUpgrade(databaseAdapter, 3, this.buildingLevel);
        Building building = RPGPlusApplication.database.getBuilding(databaseAdapter, buildingUpgrade.building_id);
        this.rows.add(new IconEntry(building, this.buildingLevel, this.upgrade.required_building_level, false));
        for (int i = 0; i < 3; ++i) {
            // An id of 0 marks an empty prerequisite slot, so ids {7, 0, 0} give a single research
            // row.
            if (requiredResearchIds[i] == 0) continue;
            int researchId = requiredResearchIds[i];
            int requiredLevel = requiredResearchLevels[i];
            // The current level is unboxed from researchLevels, so every non-zero prerequisite id
            // needs an entry there and in researchById.
            int currentLevel = (Integer) this.researchLevels.get(researchId);
            AcResearch currentResearch = (AcResearch) this.researchById.get(researchId);
            String imagePath = ImagePaths.storeItemPath(currentResearch.base_cache_key);
            IconEntry iconEntry = new IconEntry(imagePath, currentResearch.name, currentLevel, requiredLevel, false);
            this.rows.add(iconEntry);
        }
        // Each of the four material slots gives a row. The slot's id is resolved through
        // materialsById, and the amount on hand comes from materials by that material's type and
        // level.
        for (int i = 0; i < 4; ++i) {
            int materialId = materialIds[i];
            long l = materialQuantities[i];
            AcMaterial acMaterial = materialsById.get(materialId);
            long haveQuantity = this.materials.getQuantity(acMaterial.type_id, acMaterial.level);
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, acMaterial.item_id);
            String imagePath = ImagePaths.rowImagePath(item);
            // The last argument is true here and false for the building and research rows, which
            // marks this row as a material row.
            IconEntry iconEntry = new IconEntry(imagePath, item.mName, haveQuantity, l, true);
            this.rows.add(iconEntry);
        }
    }

    @Override
    public void onPostExecute() {
        // Builds the adapter from the finished rows, using the fragment's activity as context.
        MaterialRequirementAdapter adapter = new MaterialRequirementAdapter(this.researchFragment.getActivity(), this.rows);
        ResearchUpgradeFragment.getListView(this.researchFragment).setAdapter(adapter);
    }
}
