/*
 * Handles a dialog button by shutting down the shared area session manager before finishing the
 * map activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapExitClickListener implements DialogInterface.OnClickListener {
    public final MapViewActivity mapActivity;

    public MapExitClickListener(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AreaSessionManager.instance.shutdown();
        this.mapActivity.finish();
    }
}
