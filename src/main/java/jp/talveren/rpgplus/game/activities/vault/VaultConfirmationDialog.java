/*
 * Asks the player to confirm finishing a vault upgrade for a given gold cost and, on confirmation,
 * sends a finish_bank_upgrade command carrying that cost. The dialog holds the activity only
 * weakly. The response callbacks close the wait dialog, return early if the activity is gone or
 * finishing, and otherwise refresh and animate it. On success they first store the returned
 * current and next bank on the game-information singleton; on failure they show an error.
 */
package jp.talveren.rpgplus.game.activities.vault;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.FinishVaultResult;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.DialogView;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class VaultConfirmationDialog extends DialogView implements View.OnClickListener {

    private final int                goldCost;
    /**
     * Weak so that a pending command response does not keep a finished activity reachable; each
     * use checks for null and isFinishing first.
     */
    final WeakReference<VaultActivity> activityRef;

    private final CommandProtocol    commandProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
            // The wait dialog is closed before the activity check, so it closes even when the
            // activity has gone.
            WaitDialog.close();
            VaultActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.refreshAndAnimate();
            // A null or blank server message falls back to the vault_generic_error string. Because
            // of trim, a message of only spaces counts as blank.
            if (errorMessage != null && errorMessage.trim().length() > 0) {
                ErrorAlert.displayGenericError(errorMessage, activity);
            } else {
                ErrorAlert.displayGenericError(activity.getString(R.string.vault_generic_error), activity);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            VaultActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Both banks are written to the singleton before refreshAndAnimate, so the activity
            // sees the new values when it redraws.
            FinishVaultResult result = (FinishVaultResult) response.mReturnValue;
            CCGameInformation.getInstance().mCurrentBank = result.mCurrentBank;
            CCGameInformation.getInstance().mNextBank = result.mNextBank;
            activity.refreshAndAnimate();
        }

    };

    public VaultConfirmationDialog(VaultActivity activity, int cost) {
        super(R.layout.vault_upgrade_confirmation, R.style.GenericAlertDialog, activity, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);
        this.activityRef = new WeakReference<VaultActivity>(activity);
        this.goldCost = cost;
        registerOnClick(new int[] { R.id.vault_upgrade_confirmation_upgrade, R.id.all_cancel_button, R.id.vault_upgrade_confirmation_close_x });
        TextView description = (TextView) findViewById(R.id.vault_upgrade_confirmation_desc);
        description.setText(String.format(activity.getString(R.string.vault_confirmation_description), cost));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vault_upgrade_confirmation_upgrade:
            // Without a positive cost the dialog stays open
            if (goldCost > 0) {
                finishVaultUpgrade();
                dismiss();
            }
            break;
        // Cancel, the close X and any other registered id only dismiss, without sending a command.
        default:
            dismiss();
        }
    }

    private void finishVaultUpgrade() {
        ArrayList<Object> argsList = new ArrayList<Object>();
        // The cost goes to the server as an Integer argument and again as the string passed beside
        // it.
        argsList.add(goldCost);

        Activity activity = activityRef.get();
        // When the activity is gone or finishing nothing is sent, yet onClick still dismisses the
        // dialog afterwards.
        if (activity != null && !activity.isFinishing()) {
            WaitDialog.show(activity);
            new Command("finish_bank_upgrade", "profile.profile", argsList, true, Integer.toString(goldCost), commandProtocol);
        }
    }
}
