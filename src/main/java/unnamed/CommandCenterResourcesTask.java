package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcCommandCenter;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Task that loads the command center resources with their amounts and
 * then sets them on the fragment's list.
 */
public class CommandCenterResourcesTask extends DatabaseAgent.DatabaseTask {
    public final ListViewFragment fragment;
    public final AcCommandCenter center;
    public final List<ItemAmount> rewards = new ArrayList<ItemAmount>();

    /**
     * Constructor.
     * @param fragment The {@link ListViewFragment} that awaits the resource data results.
     * @param dbAgent The {@link DatabaseAgent} that executes the request.
     * @param serverCenter The {@link AcCommandCenter} containing the resource quantities that we should load.
     */
    public CommandCenterResourcesTask(ListViewFragment fragment, DatabaseAgent dbAgent, AcCommandCenter serverCenter) {
        // Qualified superclass call, needed because DatabaseTask is an inner class bound to this
        // agent.
        dbAgent.super();

        this.fragment = fragment;
        center = serverCenter;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Maps each resource name to the amount held by the center.
        Map<String, Long> centerValues = center.acResources.createResourcesMap();

        // One reward per resource row in the database, in the order the database returns them.
        for (AcResource rscCenter : RPGPlusApplication.database.getAcResources(adapter)) {
            Item item = RPGPlusApplication.database.getItem(adapter, rscCenter.item_id);
            // Every database resource name must be a key in the map. A missing key unboxes null
            // and throws.
            long amount = centerValues.get(rscCenter.name);
            rewards.add(new ItemAmount(item, amount));
        }
    }

    /**
     * Runs after doInBackground and hands the collected rewards to a new adapter.
     */
    @Override
    public void onPostExecute() {
        // inject data into the fragment
        MaterialsListAdapter rscAdapter = new MaterialsListAdapter(fragment.getActivity().getApplicationContext(), rewards);
        ListViewFragment.getListView(fragment).setAdapter(rscAdapter);
    }
}
