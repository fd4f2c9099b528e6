/*
 * On click, shows the wait dialog and requests that this device be linked to an existing provider
 * account. The request uses the fragment config's app id, provider type and provider id, and the
 * reply goes to a LinkDeviceToExistingCallback.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

public class ProviderClickListener implements View.OnClickListener {
    public final NewDeviceTransferFragment fragment;

    public ProviderClickListener(NewDeviceTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WaitDialog.show(fragment.getActivity());
        PlaybackStateCompatApi21.linkDeviceToExistingProvider(fragment.config.getAppId(), fragment.config.getProviderType(), fragment.config.getProviderId(), new LinkDeviceToExistingCallback(this));
    }

}
