/*
 * Callback for a server command started from an inventory item click. On either outcome it first
 * closes the wait dialog. On success it dismisses the listener's parent view; on error it shows
 * the server's error using that view's context.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * A helper class that handles service API results from the server.
 *
 */
public class CommandResultHandler2 implements CommandProtocol {

    public final InventoryItemClickListener parent;

    public CommandResultHandler2(InventoryItemClickListener context){
        parent = context;
    }

    @Override
    public void onCommandSuccess(CommandResponse resultData) {
        WaitDialog.close();
        // dismiss dialog
        parent.parentView.dismiss();

    }

    @Override
    public void onCommandError(CommandResponse resultData, String errorType, String errorMessage) {
        WaitDialog.close();
        // The parent view stays open on error, so the user sees the error over it.
        ErrorDialogs.showError(errorMessage, errorType, parent.parentView.getContext());
    }
}
