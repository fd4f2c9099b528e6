/*
 * Maps each outcome of linking a device by transfer code to a dialog shown through the activity of
 * the held AccountTransferDialog: an expired-code fragment, a message dialog for errors, a reward
 * fragment, or an account-added fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceByTransferCodeCommand;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * {@link jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceByTransferCodeCommand.Protocol}
 * <p>
 * Handles different outcomes when linking devices using a transfer code. Displays a dialog for each outcome.
 */
public class TransferCodeProtocol2 extends LinkDeviceByTransferCodeCommand.Protocol {
    public final AccountTransferDialog fragment;

    public TransferCodeProtocol2(AccountTransferDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeExpired() {
        BaseDialogFragment.showDialog(fragment.getActivity().getSupportFragmentManager(), new TransferCodeExpiredFragment());
    }

    @Override
    public void onError(String message) {
        // An error shows the given message text in a plain dialog.
        ShowDialogBuilder builder = new ShowDialogBuilder(fragment.getActivity());
        builder.setMessage(message);
        builder.showDialog();
    }

    @Override
    public void onRewardReturned() {
        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        // The reward is a cash currency item wrapped in a CardSubject and passed under "reward",
        // with "isCancelable" set to false in the same arguments.
        CardSubject reward = new CardSubject(CurrencyItem.createCash());
        AccountTransferRewardFragment dialogFragment = new AccountTransferRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        bundle.putSerializable("reward", reward);
        dialogFragment.setArguments(bundle);
        BaseDialogFragment.showDialog(manager, dialogFragment);
    }

    @Override
    public void onRewardNotReturned() {
        // The account-added fragment is created with true as its only argument.
        BaseDialogFragment.showDialog(fragment.getActivity().getSupportFragmentManager(), AccountAddedFragment.newInstance(true));
    }
}
