/*
 * Database task that collects the item row for every donatable of type item with a non-zero id,
 * keyed by that id. It then hands the collection to the vault tab fragment's adapter. The lookups
 * run in doInBackground with the supplied database adapter, and the list adapter is updated only
 * in onPostExecute.
 */
package unnamed;

import android.util.SparseArray;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DonatableItemsTask extends DatabaseAgent.DatabaseTask {
	public final SparseArray<Item> donatableItems = new SparseArray<>();
	public final VaultTabFragment owner;

	public DonatableItemsTask(VaultTabFragment owner, DatabaseAgent agent) {
		// Qualified superclass construction: the inner DatabaseTask is bound to the given agent
		// instance.
		agent.super();
		this.owner = owner;
	}

	@Override
	public void doInBackground(DatabaseAdapter adapter) {
		for (Donatable donatable : GameDataManager.INSTANCE.donatables) {
			if ("item".equals(donatable.donateType) && donatable.donateTypeId != 0) {
				Item item = RPGPlusApplication.database.getItem(adapter, donatable.donateTypeId);
				this.donatableItems.put(donatable.donateTypeId, item);
			}
		}
	}

	@Override
	public void onPostExecute() {
		new StringBuilder().append("Guild Bank Fragment: donatableItems list of size ").append(this.donatableItems.size()).toString();
		VaultTabFragment.getAdapter(owner).items = this.donatableItems;
		VaultTabFragment.getAdapter(owner).notifyDataSetChanged();
		VaultTabFragment.getAdapter(owner).notifyDataSetChanged();
	}
}
