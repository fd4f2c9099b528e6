/*
 * Handles key events on the rate-app dialog. Releasing Back dismisses the dialog and stores a time
 * one day ahead under "rateUsTime". Other keys and key-down events are not consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.Date;

public class RateUsKeyListener implements DialogInterface.OnKeyListener {

    public RateUsKeyListener(RateAppDialogRunnable activityProvider) {

    }

    /**
     * Dismiss dialog and postpone the next prompt by a day when back is released
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 86400000 ms is 24 × 60 × 60 × 1000, so the stored time is one day after now.
                GameServices.getUpdateManager().edit()
                             .putLong("rateUsTime", (new Date().getTime()) + 86400000L).commit();
                dialog.dismiss();
                // Returning true consumes the event, so the default Back handling does not also
                // run.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
