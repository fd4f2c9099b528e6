/*
 * Dialog button handler that shuts down the shared area session before finishing the map activity,
 * so the session stops together with the map screen.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Shuts down the area session and closes the map
 */
public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MapViewActivity activity;

    public ExitDialogClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AreaSessionManager.instance.shutdown();
        activity.finish();
    }

}
