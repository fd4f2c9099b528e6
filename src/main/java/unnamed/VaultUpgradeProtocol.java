/*
 * Handles the server response to a vault upgrade started from the upgrade dialog. An error closes
 * the dialog and shows an upgrade error on the vault screen. Success closes the wait dialog and
 * the upgrade dialog, then refreshes the vault screen.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class VaultUpgradeProtocol implements CommandProtocol {
    public final VaultUpgradeDialog dialog;

    public VaultUpgradeProtocol(VaultUpgradeDialog vaultUpgradeDialog) {
        this.dialog = vaultUpgradeDialog;
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String title, String error) {
        this.dialog.dismiss();
        VaultActivity vaultActivity = this.dialog.vaultActivity;
        vaultActivity.showServerError(vaultActivity.getString(ResourceIds.getString("vault_upgrade_error")));
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // The wait dialog and this dialog are dismissed before the vault screen refreshes.
        WaitDialog.close();
        this.dialog.dismiss();
        this.dialog.vaultActivity.refresh();
    }
}
