package unnamed;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;

/**
 * Result of linking this device to a new provider from the initial account transfer prompt. Both
 * paths dismiss the wait dialog first.
 */
public class LinkDeviceProtocol extends LinkDeviceToNewProviderCommand.Protocol {
    public final LinkDeviceClickListener owner;

    public LinkDeviceProtocol(LinkDeviceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        WaitDialog.close();
        AccountLoginHelper.showErrorDialog(owner.fragment.getActivity(), message);
    }

    @Override
    public void onSuccess() {
        WaitDialog.close();
        // The device keeps its account, so no restart follows the confirmation. The prompt is
        // closed once linking succeeded.
        BaseDialogFragment.showDialog(owner.fragment.getActivity().getSupportFragmentManager(),
                AccountAddedFragment.newInstance(false));
        AccountTransferInitialFragment.refreshFragment(owner.fragment);
    }
}
