/*
 * Dialog button handler that stores -1 under rateUsTime and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public class ClearRateUsListener implements DialogInterface.OnClickListener {

    public ClearRateUsListener(RateAppDialogRunnable rateAppDialogRunnable) {
    }

    @Override
    public void onClick(DialogInterface pDialog, int pWhich) {
        // commit writes synchronously, so the value is stored before the dialog is dismissed.
        GameServices.getUpdateManager().edit().putLong("rateUsTime", -1L).commit();
        pDialog.dismiss();
    }
}
