/*
 * Dismiss listener that asks the fortification fragment to refresh its fortifications each time
 * the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

public class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final FactionFortificationFragment callback;

    public DismissCallbackListener(FactionFortificationFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.callback.refreshFortifications();
    }
}
