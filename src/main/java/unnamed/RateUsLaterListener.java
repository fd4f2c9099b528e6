/*
 * Handles a rate prompt's later button by storing a time one day (86,400,000 ms) ahead under
 * rateUsTime, then closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Date;

public class RateUsLaterListener implements DialogInterface.OnClickListener {
    public RateUsLaterListener(RateAppDialogRunnable prompt) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Postpone until tomorrow
        GameServices.getUpdateManager().edit()
            .putLong("rateUsTime", (new Date().getTime() + (24*60*60*1000)))
            .commit();
        dialog.dismiss();
    }
}
