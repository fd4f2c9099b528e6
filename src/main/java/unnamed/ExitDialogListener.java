/*
 * Dialog click listener that, for any button, shuts down the shared area session and then finishes
 * the map activity.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final MapViewActivity activity;

    public ExitDialogListener(MapViewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // shutdown our instance, and finish the activity.
        AreaSessionManager.instance.shutdown();
        activity.finish();
    }
}
