package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Starts on construction: reads the items that the item donatables name (by donateTypeId) in the
 * background, then hands them to the vault adapter, which shows its rows from then on.
 */
public class VaultItemLoader extends DatabaseAgent.DatabaseTask {
    public final VaultAdapter vaultAdapter;
    public final SparseArray<Item> items = new SparseArray<Item>();

    public VaultItemLoader(VaultAdapter vaultAdapter) {
        // Qualified super call, needed because DatabaseTask is an inner class of DatabaseAgent.
        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).super();
        this.vaultAdapter = vaultAdapter;
        execute();
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Donatable donatable : VaultAdapter.donatables) {
            if (Donatable.DONATE_TYPE_ITEM.equals(donatable.donateType)) {
                ids.add(donatable.donateTypeId);
            }
        }
        for (Item item : RPGPlusApplication.database.getItems(adapter, ids)) {
            items.put(item.mId, item);
        }
    }

    @Override
    public void onPostExecute() {
        vaultAdapter.items = items;
        vaultAdapter.notifyDataSetChanged();
    }
}
