package unnamed;

import android.view.View;

public class TargetClickListener implements View.OnClickListener {
    public final AccountFragment.AccountAdapter target;

    public TargetClickListener(AccountFragment.AccountAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any click refreshes the fragment that owns the adapter; the clicked view is not used.
        AccountFragment.refreshFragment(this.target.fragment);
    }
}
