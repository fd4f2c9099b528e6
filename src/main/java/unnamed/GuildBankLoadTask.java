/*
 * Background database task that builds a map from each alliance city resource and material item id
 * to the quantity the player holds. In its post-execute step it fills the GuildBankDialog's
 * donation list with a DonateAdapter over that map and the given SparseArray, and wires the donate
 * button to the dialog.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildBankDialog;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;

public class GuildBankLoadTask extends DatabaseAgent.DatabaseTask {
    public final GuildBankDialog bankDialog;
    public final Map<Integer, Long> itemValues = new HashMap<Integer, Long>();
    public final Context context;
    public final SparseArray sparseArray;

    public GuildBankLoadTask(GuildBankDialog owner,
                             DatabaseAgent agent,
                             Context context,
                             SparseArray sparseArray) {
        // The qualified super call binds this task to the given agent, since DatabaseTask is an
        // inner class of DatabaseAgent.
        agent.super();
        this.bankDialog = owner;
        this.context = context;
        this.sparseArray = sparseArray;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Map each AC resource's item id to its value
        try {
            // Any exception stops the loops and is dropped; itemValues keeps whatever entries were
            // added before it.
            for (AcResource acResource : RPGPlusApplication.database.getAcResources(adapter)) {
                long value = GameDataManager.INSTANCE.playerState.getItemQuantity(acResource.item_id);
                this.itemValues.put(acResource.item_id, value);
            }

            // Map each AC material's item id to its value
            for (AcMaterial acMaterial : RPGPlusApplication.database.getAcMaterials(adapter)) {
                long value = GameDataManager.INSTANCE.playerState.getItemQuantity(acMaterial.item_id);
                this.itemValues.put(acMaterial.item_id, value);
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onPostExecute() {
        // Initialize the list view
        bankDialog.listView = (ListView) bankDialog.findViewById(ResourceIds.getId("alliance_city_donation_log_listview"));
        bankDialog.donation = new DonateAdapter(context, sparseArray, this.itemValues);
        bankDialog.listView.setAdapter(bankDialog.donation);
        bankDialog.donation.notifyDataSetChanged();
        // The donate button gets its listener only here, after the list adapter exists.
        bankDialog.findViewById(ResourceIds.getId("donate")).setOnClickListener(bankDialog);
    }
}
