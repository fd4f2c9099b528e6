/*
 * Handles the reply to linking this device to an existing provider account, reaching the config
 * and activity through the presenter's fragment. The wait dialog is closed first in both outcomes.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToExistingProviderCommand;
import jp.talveren.rpgplus.data.Player;

/**
 * Callback for attaching to existing player callback.
 */
public class LinkDeviceToExistingCallback extends LinkDeviceToExistingProviderCommand.Protocol {

    public final ProviderClickListener presenter;

    public LinkDeviceToExistingCallback(ProviderClickListener provider) {
        presenter = provider;
    }

    @Override
    public void onSuccess(ArrayList<Player> players) {
        WaitDialog.close();

        BaseDialogFragment dlg;
        // More than one player leads to the selection list (flag false). One player, or none,
        // leads straight to the account added confirmation.
        if (players.size() > 1) {
            dlg = AccountSelectionFragment.newInstance(presenter.fragment.config, players, false);
        } else {
            dlg = AccountAddedFragment.newInstance(false);
        }
        BaseDialogFragment.showDialog(presenter.fragment.getActivity().getSupportFragmentManager(), dlg);
    }

    @Override
    public void onError(String error) {
        WaitDialog.close();
        // The error text is used as the message of a plain dialog built from ShowDialogBuilder on
        // the fragment's activity.
        ShowDialogBuilder builder = new ShowDialogBuilder(presenter.fragment.getActivity());
        builder.setMessage(error);
        builder.showDialog();
    }
}
