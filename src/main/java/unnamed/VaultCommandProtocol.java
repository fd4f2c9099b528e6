/*
 * Handles vault command results. Both success and error close the wait dialog and refresh the
 * vault views; an error also shows a server error, but only for the exact no-connection message.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class VaultCommandProtocol implements CommandProtocol {
    public final VaultActivity activity;

    public VaultCommandProtocol(VaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorDetails) {
        // The wait dialog is closed first on both paths, so it is never left open after a
        // response.
        WaitDialog.close();
        // Show the connection error
        if ("Cannot connect to server.  You must have access to the internet to use this application.".equals(errorMessage)) {
            this.activity.showServerError(errorMessage);
        }
        // Reset the views
        this.activity.updateViews();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        // Update the views
        this.activity.updateViews();
    }
}
