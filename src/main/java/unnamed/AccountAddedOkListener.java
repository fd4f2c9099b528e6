package unnamed;

import android.view.View;

/**
 * The OK button of the "account added" dialog when no restart follows: closes the dialog.
 */
public class AccountAddedOkListener implements View.OnClickListener {
    public final AccountAddedFragment fragment;

    public AccountAddedOkListener(AccountAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountAddedFragment.dismissFromOk(fragment);
    }
}
