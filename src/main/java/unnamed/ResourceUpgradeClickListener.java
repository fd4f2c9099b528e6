/*
 * Opens the building upgrade screen for the resource building the activity shows. It passes the
 * building's map id, name, level and next upgrade, plus the production rows built from the loaded
 * recipes and items, and the activity gets the outcome back as a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * A click listener that starts the {@link BuildingUpgradeActivity} for a resource building, with
 * its production rows up to the next level.
 */
public class ResourceUpgradeClickListener implements View.OnClickListener {
    public final ResourceBuildingActivity activity;
    public final List<AcProduceAcResource> produce;
    /**
     * Maps each ac resource id to its produced item, as filled by ResourceBuildingLoadTask; this
     * map and produce are passed unchanged to buildProductionRows.
     */
    public final Map<Integer, Item> itemMap;

    public ResourceUpgradeClickListener(ResourceBuildingActivity activity, List<AcProduceAcResource> produce, Map<Integer, Item> itemMap) {
        this.activity = activity;
        this.produce = produce;
        this.itemMap = itemMap;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), BuildingUpgradeActivity.class);
        intent.putExtra("map_id", this.activity.mapId);
        // The building's values are read at click time, so the extras show its state when the
        // button is pressed, not when the listener was created.
        intent.putExtra("next_upgrade", this.activity.building.nextUpgrade);
        intent.putExtra("building_name", this.activity.buildingName);
        intent.putExtra("building_level", this.activity.building.buildingLevel);
        intent.putExtra("building_upgrade_reward_items", this.activity.buildProductionRows(this.activity.building, produce, itemMap));
        // The result arrives in the activity's onActivityResult with request code 1337.
        this.activity.startActivityForResult(intent, 1337);
    }
}
