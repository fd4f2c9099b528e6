/*
 * Static helpers that show expansion dialogs. Both read one shared weak reference to a tracked
 * dialog, so that a live one is dismissed or blocks a new one from being built.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class DialogHelper {
    /**
     * A null reference and a cleared one both count as no tracked dialog.
     */
    public static WeakReference<Dialog> activeDialogRef;

    /**
     * Dismisses any tracked dialog that is still alive, then shows the expansion-complete dialog
     * once per GameDataManager flag.
     */
    public static void showStartupDialog(Activity activity) {
        if (activeDialogRef != null) {
            Dialog old = activeDialogRef.get();
            if (old != null) {
                old.dismiss();
            }
        }

        GameDataManager gameData = GameDataManager.INSTANCE;
        if (!gameData.expansionCompleteShown) {
            gameData.expansionCompleteShown = true;
            new ExpansionCompleteDialog(activity).show();
        }
    }

    public static Dialog showExpansionDialog(Activity activity) {
        HoodExpansionDialog hoodExpansionDialog = null;

        // A HoodExpansionDialog is built only when no tracked dialog is alive and the player map
        // has a non-null expansion start time other than 0.
        if (activeDialogRef == null || activeDialogRef.get() == null) {
            Date timeExpansionStarted = GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted;
            if (timeExpansionStarted != null && timeExpansionStarted.getTime() != 0) {
                hoodExpansionDialog = new HoodExpansionDialog(activity);
            }
        }

        Dialog newDialog = null;
        if (hoodExpansionDialog != null) {
            hoodExpansionDialog.show();
            newDialog = hoodExpansionDialog;
        }


        // Returns null when no dialog was shown, so callers must check the result.
        return newDialog;
    }
}
