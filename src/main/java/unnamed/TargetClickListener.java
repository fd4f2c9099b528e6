/*
 * On a click, refreshes the account selection fragment that owns the given account adapter,
 * reached through the adapter's fragment field.
 */
package unnamed;

import android.view.View;

public class TargetClickListener implements View.OnClickListener {
    public final AccountSelectionFragment.AccountAdapter target;

    public TargetClickListener(AccountSelectionFragment.AccountAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        AccountSelectionFragment.refreshFragment(this.target.fragment);
    }
}
