/*
 * A database task that loads an item by id in doInBackground. If the item is found, it builds a
 * ScratcherRewardDialog with the stored name and the item on the owner's activity.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemLoadTask3 extends DatabaseAgent.DatabaseTask {
	public Item item;
	public final ScratcherCommandProtocol2 owner;
	public final Integer itemId;
	public final String name;

	public ItemLoadTask3(ScratcherCommandProtocol2 scratcherRewardDialog, DatabaseAgent dynamicDatabaseAgent, Integer rewardId, String scratchCardFilepath) {
		dynamicDatabaseAgent.super();
		this.owner = scratcherRewardDialog;
		this.itemId = rewardId;
		this.name = scratchCardFilepath;
	}

	@Override
	public void doInBackground(DatabaseAdapter databaseAdapter) {
		// The Integer id is unboxed here, so a null id throws NullPointerException.
		this.item = RPGPlusApplication.database.getItem(databaseAdapter, this.itemId.intValue());
	}

	@Override
	public void onPostExecute() {
		// Nothing is shown when no item comes back.
		if (this.item != null) {
			ImmersiveDialog scratcherRewardDialog = new ScratcherRewardDialog(this.owner.activity, this.name, this.item);
			// The dialog is still built, but not shown on an activity that is finishing.
			if (!this.owner.activity.isFinishing()) {
		        scratcherRewardDialog.show();	
			}
		}
	}
}
