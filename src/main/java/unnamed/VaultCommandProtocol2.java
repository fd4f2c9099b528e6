/*
 * Handles the reply to a vault expansion request from a VaultExpansionDialog. It closes the wait
 * dialog and, while the vault activity is still alive, either refreshes views and shows an error
 * or stores the new current and next bank values and refreshes views.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.FinishVaultResult;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class VaultCommandProtocol2 implements CommandProtocol {

    public final VaultExpansionDialog owner;

    public VaultCommandProtocol2(VaultExpansionDialog p) {
        this.owner = p;
    }

    @Override
    public void onCommandError(CommandResponse p0, String errorMessage,
                               String p2) {
        WaitDialog.close();
        // The activity comes from a weak reference and may be gone. A missing or finishing
        // activity gets no view or dialog updates.
        final VaultActivity activity = VaultExpansionDialog.getActivityRef(owner).get();
        if (activity != null && !activity.isFinishing()) {
            // if there is an error, update views to reflect the current state
            activity.updateViews();

            // A message that is blank after trimming falls back to the generic server error
            // string.
            if (errorMessage != null && errorMessage.trim().length() > 0) {
                ErrorDialogs.showDialog(errorMessage, activity, null);
            } else {
                ErrorDialogs.showDialog(activity.getString(ResourceIds.getString("generic_server_error")), activity, null);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse p0) {
        WaitDialog.close();
        final VaultActivity activity = VaultExpansionDialog.getActivityRef(owner).get();
        if (activity != null && !activity.isFinishing()) {
            FinishVaultResult response = (FinishVaultResult) p0.mReturnValue;

            //at this point in the protocol everything was a success so update values
            GameDataManager.INSTANCE.currentBank = response.mCurrentBank;
            // Both bank values are set before updateViews, so the refresh shows them.
            GameDataManager.INSTANCE.nextBank = response.mNextBank;
            activity.updateViews();
        }
    }
}
