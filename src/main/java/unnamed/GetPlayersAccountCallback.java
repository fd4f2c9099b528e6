/*
 * Handles the result of fetching the players on an account. Both outcomes first close the wait
 * dialog. On success, an account selection dialog built from the config and player list is shown,
 * with the flag set to true. On error, AccountLoginHelper shows an error dialog for the given
 * location.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.accounttransfer.command.GetPlayersAccountCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;
import jp.talveren.rpgplus.data.Player;

/**
 * Callback to get players for an account.
 */
public final class GetPlayersAccountCallback extends GetPlayersAccountCommand.Protocol {
    public final FragmentActivity activity;
    public final AccountTransferConfig config;

    public GetPlayersAccountCallback(FragmentActivity activity, AccountTransferConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onSuccess(ArrayList<Player> players) {
        WaitDialog.close();
        // The selection dialog is shown on the activity's support fragment manager.
        BaseDialogFragment.showDialogSafely(activity.getSupportFragmentManager(), AccountSelectionFragment.newInstance(config, players, true));
    }

    @Override
    public void onError(String location) {
        WaitDialog.close();
        AccountLoginHelper.showErrorDialog(activity, location);
    }
}
