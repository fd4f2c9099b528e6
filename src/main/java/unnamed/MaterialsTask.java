/*
 * Database task that builds the command center material list. In the background it reads every
 * material row, looks up that row's item and takes the required quantity from the command center
 * JSON by type and level, collecting ItemAmount pairs. Afterwards it wraps the pairs in a
 * MaterialsListAdapter and sets it on the fragment's list view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcCommandCenter;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Database task that builds the list of command center materials with their quantities
 */
public class MaterialsTask extends DatabaseAgent.DatabaseTask {
    public final CommandCenterFragment2 fragment;
    public final AcCommandCenter commandCenter;
    public final List<ItemAmount> materials = new ArrayList<>();

    public MaterialsTask(CommandCenterFragment2 fragment, DatabaseAgent database, AcCommandCenter commandCenter) {
        // DatabaseTask is an inner class of DatabaseAgent, so its constructor is called through
        // the agent instance.
        database.super();
        this.fragment = fragment;
        this.commandCenter = commandCenter;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        AcMaterials materialJSON = commandCenter.acMaterials;

        for (AcMaterial material : RPGPlusApplication.database.getAcMaterials(adapter)) {
            Item item = RPGPlusApplication.database.getItem(adapter, material.item_id);
            long quantityRequired = materialJSON.getQuantity(material.type_id, material.level);
            materials.add(new ItemAmount(item, quantityRequired));
        }
    }

    @Override
    public void onPostExecute() {
        // This reads the list filled in doInBackground, so it must run after that step; the
        // adapter gets the application context.
        MaterialsListAdapter adapter = new MaterialsListAdapter(fragment.getActivity().getApplicationContext(), materials);
        CommandCenterFragment2.getListView(fragment).setAdapter(adapter);
    }

}
