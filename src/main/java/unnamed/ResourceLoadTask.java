/*
 * Database task that builds the fragment's map from alliance city resource id to item name, then
 * has the fragment add its leaderboard tabs. doInBackground replaces the map with a new one before
 * filling it, so each run starts empty; a repeated resource id keeps the later name.
 */
package unnamed;

import java.util.HashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ResourceLoadTask extends DatabaseAgent.DatabaseTask {

	public final AcLeaderboardResourceFragment fragment;

	public ResourceLoadTask(AcLeaderboardResourceFragment fragment, DatabaseAgent agent) {
		// DatabaseTask is an inner class of DatabaseAgent, so this superclass constructor call
		// binds the task to the given agent.
		agent.super();
		this.fragment = fragment;
	}

	@Override
	public void doInBackground(final DatabaseAdapter databaseAdapter) {
		AcLeaderboardResourceFragment.setLeaderboardIds(fragment, new HashMap<Integer, String>());
		for (AcResource resource : RPGPlusApplication.database.getAcResources(databaseAdapter)) {
			Item item = RPGPlusApplication.database.getItem(databaseAdapter, resource.item_id);
			AcLeaderboardResourceFragment.getLeaderboardIds(fragment).put(resource.id, item.mName);
		}
	}
	
	@Override
	public void onPostExecute() {
		fragment.addLeaderboardTabs();
	}
}
