/*
 * Dialog button listener that finishes the activity held by the map startup controller; the dialog
 * and the button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * OnClickListener used when the activity should close/finish.
 */
public class FinishActivityListener implements DialogInterface.OnClickListener {
    public final MapStartupController host;

    public FinishActivityListener(MapStartupController mapStartupController) {
        this.host = mapStartupController;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        CCActivity activity = host.getActivity();
        // getActivity() may return null, and in that case the click does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
