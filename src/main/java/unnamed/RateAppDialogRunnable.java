/*
 * Shows the rate-the-app dialog on the map activity taken from the ActivityProvider. Four
 * listeners, each built with this runnable, handle the okay, cancel and remind-later buttons and
 * key presses. Nothing is shown when the provider returns no activity. A BadTokenException raised
 * while showing is caught, so the dialog is simply not shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class RateAppDialogRunnable implements Runnable {

    public final ActivityProvider activityProvider;

    public RateAppDialogRunnable(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public void run() {

        DialogInterface.OnClickListener positiveListener = new RateUsOkayListener(this);
        DialogInterface.OnClickListener negativeListener = new ClearRateUsListener(this);
        DialogInterface.OnClickListener neutralListener = new RateUsLaterListener(this);
        DialogInterface.OnKeyListener keyListener = new RateUsKeyListener(this);

        // Only the activity lookup and dialog building sit inside the try; the listeners are built
        // whether or not a dialog appears.
        try {
            MapViewActivity activity = activityProvider.getActivity();
            if (activity != null) {
                // The dialog is themed through a ContextThemeWrapper around the activity, so the
                // activity's own theme is left unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                        R.style.Theme_Translucent_Alert));

                builder.setTitle(R.string.rate_title).setMessage(R.string.rate_body).setPositiveButton(R.string.rate_okay, positiveListener).setNegativeButton(
                        R.string.rate_cancel, negativeListener).setNeutralButton(R.string.rate_remind, neutralListener).setOnKeyListener(keyListener);

                // show() is where an invalid window token surfaces as BadTokenException.
                builder.show();
            }
        } catch (WindowManager.BadTokenException e) {
            // The activity's window is gone, so the dialog is skipped
            String tag = ActivityProvider.TAG;
        }
    }
}
