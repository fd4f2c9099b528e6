/*
 * Click handler that shows a wait dialog and then links the device to an account provider, using
 * the app id, provider type and provider id from the server config's options. The fragment's
 * providerExists flag picks between linking to an existing provider and creating a link to a new
 * one, and each path gets its own callback built with this listener.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class AccountTransferClickListener3 implements View.OnClickListener {
    public final AccountTransferFragment fragment;

    public AccountTransferClickListener3(AccountTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The wait dialog opens before either request is made, so it is already up while the link
        // call runs.
        WaitDialog.show(fragment.getActivity());

        AccountTransferConfig accountTransferConfig = RPGPlusApplication.getServerConfig().options;

        if (fragment.providerExists) {
            PlaybackStateCompatApi21.linkDeviceToExistingProvider(accountTransferConfig.getAppId(), accountTransferConfig.getProviderType(),
                    accountTransferConfig.getProviderId(), new LinkDeviceProtocol3(this));
        } else {
            LinkDeviceToNewProviderCommand.linkDeviceToNewProvider(accountTransferConfig.getAppId(),
                    accountTransferConfig.getProviderType(), accountTransferConfig.getProviderId(),
                    new LinkDeviceProtocol4(this));
        }
    }
}
