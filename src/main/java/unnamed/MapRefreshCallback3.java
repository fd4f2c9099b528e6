/*
 * Work-done callback that, once the work finishes, tells the map view activity that travel is
 * complete by calling onTravelComplete.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapRefreshCallback3 implements WorkDoneCallback {
	public final MapViewActivity activity;

    public MapRefreshCallback3(final MapViewActivity activity) {
		this.activity = activity;
	}
    
	@Override
    public void onWorkDone() {
        activity.onTravelComplete();
    }
}
