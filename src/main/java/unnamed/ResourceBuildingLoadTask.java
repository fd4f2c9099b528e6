package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.resource.ResourceBuildingActivity;
import jp.talveren.rpgplus.data.databaserow.AcProduceAcResource;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the resource production recipes and the items they produce, then gives the activity the
 * upgrade button listener that lists them per level.
 */
public class ResourceBuildingLoadTask extends DatabaseAgent.DatabaseTask {
    public final ResourceBuildingActivity activity;
    public List<AcProduceAcResource> produce;
    /** Produced items keyed by ac resource id. */
    public final Map<Integer, Item> itemMap = new HashMap<Integer, Item>();

    public ResourceBuildingLoadTask(ResourceBuildingActivity activity, DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        produce = RPGPlusApplication.database.getAcProduceAcResources(adapter);
        for (AcResource resource : RPGPlusApplication.database.getAcResources(adapter)) {
            itemMap.put(resource.id, RPGPlusApplication.database.getItem(adapter, resource.item_id));
        }
    }

    @Override
    public void onPostExecute() {
        activity.upgradeClickListener = new ResourceUpgradeClickListener(activity, produce, itemMap);
    }
}
