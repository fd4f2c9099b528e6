package unnamed;

import android.view.View;

/**
 * Refreshes the owning fragment on any click; the clicked view is ignored.
 */
public class AccountTransferClickListener implements View.OnClickListener {
    public final AccountTransferInitialFragment owner;

    public AccountTransferClickListener(AccountTransferInitialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AccountTransferInitialFragment.refreshFragment(owner);
    }
}
