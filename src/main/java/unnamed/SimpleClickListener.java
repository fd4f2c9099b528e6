/*
 * Click listener that asks its AccountTransferRewardFragment to refresh its state through the
 * static refreshState method.
 */
package unnamed;

import android.view.View;

public class SimpleClickListener implements View.OnClickListener {
    public final AccountTransferRewardFragment owner;

    public SimpleClickListener(AccountTransferRewardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AccountTransferRewardFragment.refreshState(owner);
    }
}
