/*
 * Constructing this object shows the wait dialog and sends a synchronous "finish_expand" command
 * with the given int as its parameter, with itself as callback. Both outcomes close the dialog.
 * Success passes the response to applyHoodExpansion, and an error shows a dialog while the
 * activity is still alive.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

public class FinishExpandProtocol implements jp.talveren.rpgplus.game.communication.CommandProtocol {
    public final WeakReference<Activity> activityRef;

    public FinishExpandProtocol(final Activity activity, final int i) {
        this.activityRef = new WeakReference<Activity>(activity);
        WaitDialog.show(activity);
        new Command(this.activityRef,
                "finish_expand",
                "profile.profile",
                Command.makeParams(i),
                Command.SYNCHRONOUS,
                null,
                this
        );
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String str, String str2) {
        WaitDialog.close();
        Activity activity = this.activityRef.get();

        // If the activity is gone or finishing, only the wait dialog is closed and no error is
        // shown.
        if (activity != null && !activity.isFinishing()) {
            // Only an empty str falls back to the generic server error text. Any other value, null
            // included, is passed to the dialog as the message.
            if (!"".equals(str)) {
                ErrorDialogs.showDialog(str, activity, null);
            }
            else {
                ErrorDialogs.showDialog(activity.getResources().getString(R.string.generic_server_error), activity, null);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        PlaybackStateCompatApi21.applyHoodExpansion(commandResponse);
    }
}
