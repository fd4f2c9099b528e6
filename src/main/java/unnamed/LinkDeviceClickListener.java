/*
 * On click, shows a wait dialog over the fragment's activity and starts linking this device to a
 * new provider. It passes the app id, provider type and provider id from the fragment's config,
 * and the result goes to a LinkDeviceProtocol built around this listener.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;

public class LinkDeviceClickListener
        implements View.OnClickListener {
    public final AccountTransferInitialFragment fragment;

    public LinkDeviceClickListener(AccountTransferInitialFragment accountTransferInitialFragment) {
        this.fragment = accountTransferInitialFragment;
    }

    @Override
    public void onClick(View view) {
        WaitDialog.show(this.fragment.getActivity());
        LinkDeviceToNewProviderCommand.linkDeviceToNewProvider(this.fragment.config.getAppId(), this.fragment.config.getProviderType(), this.fragment.config.getProviderId(), new LinkDeviceProtocol(this));
    }
}
