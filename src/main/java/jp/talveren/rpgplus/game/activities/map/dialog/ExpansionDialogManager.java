/*
 * Chooses and shows the map-expansion dialogs from the expansion start time kept in the
 * CCGameInformation singleton. A start time that is null or zero counts as no expansion running.
 * In that case showExpandDialog shows nothing, while showExpandDialogForTile shows the tile's own
 * dialog instead. Both return the dialog they showed, or null.
 */
package jp.talveren.rpgplus.game.activities.map.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.Date;

import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;

import unnamed.ExpansionCompleteDialog;
import unnamed.ExpansionTileDialog;

/**
 * Shows the expansion dialogs; no new dialog is shown while {@link #currentDialog} is set.
 */
public class ExpansionDialogManager {
    /**
     * While this is non-null, both show methods return null without showing anything.
     * showCompletedDialog dismisses it but leaves the field set.
     */
    public static Dialog currentDialog = null;

    public static Dialog showExpandDialog(Activity context) {

        ExpansionInProgressDialog dialog = null;
        if (currentDialog == null) {
            Date timeStarted = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
            // A start time of zero is treated the same as no start time at all.
            if (timeStarted != null && timeStarted.getTime() != 0) {
                dialog = new ExpansionInProgressDialog(context);
            }
        }

        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog showExpandDialogForTile(Activity context, ExpansionTile tile) {

        Dialog dialog = null;
        if (currentDialog == null) {
            Date timeStarted = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
            if (timeStarted != null && timeStarted.getTime() != 0) {
                dialog = new ExpansionInProgressDialog(context);
            } else {
                dialog = new ExpansionTileDialog(context, tile);
            }
        }

        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static void showCompletedDialog(Activity context) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        // mDidShow lets the completion dialog appear only once. After the flag is set, later calls
        // only dismiss currentDialog.
        if (CCGameInformation.getInstance().mDidShow == false) {
            CCGameInformation.getInstance().mDidShow = true;
            Dialog dialog = new ExpansionCompleteDialog(context);
            dialog.show();
        }
    }

}
