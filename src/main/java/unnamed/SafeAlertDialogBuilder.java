package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A thin wrapper around AlertDialog.Builder() with
 * some built in exception suppression for when contexts are
 * no longer available.
 */
public class SafeAlertDialogBuilder extends AlertDialog.Builder {
    public static String TAG = "pq";

    public SafeAlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Returns null instead of throwing when the window token is no longer valid. Callers must
     * handle a null dialog.
     */
    @Override
    public AlertDialog show() {
        AlertDialog dialog = null;
        try {
            dialog = super.show();
        } catch(WindowManager.BadTokenException e) {
            StringBuilders.newBuilder("UncrashableAlertDialogBuilder show() failed. ").append(e.getMessage()).toString();
        }
        return dialog;
    }
}
