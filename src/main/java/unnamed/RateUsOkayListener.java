package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public class RateUsOkayListener implements DialogInterface.OnClickListener {

    public RateUsOkayListener(RateAppDialogRunnable rateAppDialogRunnable) {
    }

    /**
     * The player agreed to rate: the prompt is never shown again (rateUsTime -1), the dialog
     * closes and the store page of this app opens.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameServices.getUpdateManager().edit().putLong("rateUsTime", -1L).commit();
        dialog.dismiss();
        if (dialog instanceof Dialog) {
            VersionUpdater.openStore(((Dialog) dialog).getContext());
        }
    }
}
