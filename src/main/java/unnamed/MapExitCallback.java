/*
 * Work-done callback used when leaving the map: once notified, it shuts down the shared
 * AreaSessionManager and then finishes the MapViewActivity it holds.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

public class MapExitCallback implements WorkDoneCallback {
    public final MapViewActivity mapActivity;

    public MapExitCallback(ExitDialog dialog, MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onWorkDone() {
        // Shut down the area session before finishing.
        AreaSessionManager.instance.shutdown();

        mapActivity.finish();
    }
}
