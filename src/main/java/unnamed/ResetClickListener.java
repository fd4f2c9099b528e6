/*
 * Click listener that calls AccountTransferFragment.dismiss with its owning fragment.
 */
package unnamed;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
    public final AccountTransferFragment owner;

    public ResetClickListener(AccountTransferFragment accountTransferFragment) {
        this.owner = accountTransferFragment;
    }

    @Override
    public void onClick(View v) {
        AccountTransferFragment.dismiss(this.owner);
    }
}
