package unnamed;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;

/**
 * Result of linking this device to a provider that has no account yet, after the linked-account
 * check. Both paths dismiss the wait dialog first.
 */
public class NewProviderLinkProtocol extends LinkDeviceToNewProviderCommand.Protocol {

    /**
     * Held strongly, so the activity lives until the server responds.
     */
    public final FragmentActivity activity;

    public NewProviderLinkProtocol(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        WaitDialog.close();
        AccountLoginHelper.showErrorDialog(activity, message);
    }

    @Override
    public void onSuccess() {
        WaitDialog.close();
        // The device keeps its account, so no restart follows the confirmation.
        BaseDialogFragment.showDialogSafely(activity.getSupportFragmentManager(), AccountAddedFragment.newInstance(false));
    }
}
