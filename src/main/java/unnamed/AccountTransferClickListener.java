/*
 * Click listener with two modes fixed at construction: exactly one of owner and fragment is
 * non-null, and onClick picks its branch by testing fragment. In the dialog branch the fragment's
 * AccountTransferConfig travels to the new AccountTransferDialog as a serialized argument under
 * the key "config".
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * Refreshes the owning fragment on any click; the clicked view is ignored.
 * Built with a LinkDeviceFragment instead, it opens the account transfer dialog.
 */
public class AccountTransferClickListener implements View.OnClickListener {
    public final AccountTransferInitialFragment owner;

    public final LinkDeviceFragment fragment;

    public AccountTransferClickListener(AccountTransferInitialFragment owner) {
        this.owner = owner;
        this.fragment = null;
    }

    public AccountTransferClickListener(LinkDeviceFragment fragment) {
        this.owner = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a listener built with an owner always falls through to the refresh.
        if (fragment != null) {
            FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
            AccountTransferConfig config = fragment.config;
            AccountTransferDialog dialog = new AccountTransferDialog();
            Bundle args = new Bundle();
            args.putSerializable("config", config);
            dialog.setArguments(args);
            BaseDialogFragment.showDialog(fm, dialog);
            return;
        }
        AccountTransferInitialFragment.refreshFragment(owner);
    }
}
