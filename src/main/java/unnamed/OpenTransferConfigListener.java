/*
 * Opens LinkDeviceFragment as a dialog, passing the parent fragment's account transfer config
 * under the key config.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * Displays the LinkDeviceFragment with the account transfer config of the parent fragment.
 */
public class OpenTransferConfigListener implements View.OnClickListener {

    public final LinkAccountsFragment parentFragment;

    public OpenTransferConfigListener(LinkAccountsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        // The parent must be attached to an activity at click time, and its config is read then,
        // not when the listener was created.
        final FragmentManager manager = parentFragment.getActivity().getSupportFragmentManager();
        final AccountTransferConfig config = parentFragment.accountTransferConfig;
        LinkDeviceFragment fragment = new LinkDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        fragment.setArguments(args);
        BaseDialogFragment.showDialog(manager, fragment);
    }
}
