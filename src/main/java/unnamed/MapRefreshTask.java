/*
 * Runnable that calls refresh(true) on the given MapViewActivity each time it runs.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapRefreshTask implements Runnable {

	public final MapViewActivity activity;

	public MapRefreshTask(ActivityJobQueue jobQueue, MapViewActivity mapViewActivity) {
		this.activity = mapViewActivity;
	}

	@Override
	public void run() {
		activity.refresh(true);
	}
	
}
