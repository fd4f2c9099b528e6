/*
 * Callback for a transfer-code request made from LinkDeviceFragment. On error, it shows the
 * server's message in a dialog. On success, it opens an AccountTransferCodeFragment dialog with
 * the code and its expiry as arguments. Both paths depend on the fragment's activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.common.communication.accounttransfer.RequestTransferCodeCommand;

public class TransferCodeProtocol extends RequestTransferCodeCommand.Protocol {

    public final LinkDeviceFragment fragment;

    public TransferCodeProtocol(LinkDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String message) {
        ShowDialogBuilder errorDialog = new ShowDialogBuilder(fragment.getActivity());
        errorDialog.setMessage(message);
        errorDialog.showDialog();
    }

    @Override
    public void onSuccess(String transferCode, long expirationTimeInSeconds) {
        // Requires the fragment to still be attached, because getActivity() returns null once it
        // is detached.
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        AccountTransferCodeFragment newFragment = new AccountTransferCodeFragment();

        Bundle args = new Bundle();
        args.putString("transferCode", transferCode);
        // Seconds become milliseconds for the "expireTimeMillis" argument; for example, 3600
        // becomes 3600000.
        args.putLong("expireTimeMillis", expirationTimeInSeconds * 1000L);
        newFragment.setArguments(args);

        BaseDialogFragment.showDialog(fragmentManager, newFragment);
    }
}
