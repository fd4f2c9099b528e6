/*
 * Handles the result of linking this device to an existing provider account, and both callbacks
 * close the wait dialog first. The error path shows a dialog whose title is the error text. The
 * success path shows AccountAddedFragment built from the host fragment's restartAfter. Both paths
 * reach the activity through host.fragment.
 */
package unnamed;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToExistingProviderCommand;
import jp.talveren.rpgplus.data.Player;

public class LinkDeviceProtocol3 extends LinkDeviceToExistingProviderCommand.Protocol {
    public final AccountTransferClickListener3 host;

    public LinkDeviceProtocol3(AccountTransferClickListener3 host) {
        this.host = host;
    }

    @Override
    public void onError(String msg) {
        WaitDialog.close();
        ShowDialogBuilder dialogBuilder = new ShowDialogBuilder(this.host.fragment.getActivity());
        dialogBuilder.setTitle(msg);
        dialogBuilder.showDialog();
    }

    @Override
    public void onSuccess(ArrayList<Player> linkedPlayers) {
        // The linkedPlayers list is not used.
        WaitDialog.close();
        AccountAddedFragment accountAddedFragment = AccountAddedFragment.newInstance(this.host.fragment.restartAfter);
        BaseDialogFragment.showDialog(this.host.fragment.getActivity().getSupportFragmentManager(), accountAddedFragment);
    }
}
