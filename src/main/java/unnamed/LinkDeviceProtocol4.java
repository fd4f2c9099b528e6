/*
 * Response handler for linking the device to a new provider. Both outcomes close the wait dialog
 * first. On error, the message is shown in a dialog. On success, an account-added dialog is shown,
 * built with the owning fragment's restartAfter flag.
 */
package unnamed;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;

public class LinkDeviceProtocol4 extends LinkDeviceToNewProviderCommand.Protocol {
    public final AccountTransferClickListener3 owner;

    public LinkDeviceProtocol4(AccountTransferClickListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        WaitDialog.close();
        // The dialog is built on the owning fragment's current activity.
        ShowDialogBuilder dialog = new ShowDialogBuilder(owner.fragment.getActivity());
        dialog.setMessage(message);
        dialog.showDialog();
    }
    @Override
    public void onSuccess() {
        WaitDialog.close();
        // The confirmation restarts afterwards when the owning fragment asks for it.
        BaseDialogFragment.showDialog(owner.fragment.getActivity().getSupportFragmentManager(),
                AccountAddedFragment.newInstance(owner.fragment.restartAfter));

    }
}
