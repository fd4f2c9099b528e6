/*
 * Starts a user-initiated Google Play sign-in from LinkAccountsFragment when the view is clicked.
 * The fragment's account transfer config goes to the sign-in listener that handles the result.
 */
package unnamed;

import android.view.View;

public class AccountTransferClickListener2 implements View.OnClickListener {
    public final LinkAccountsFragment fragment;

    public AccountTransferClickListener2(LinkAccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // setup must run before beginUserInitiatedSignIn so the attempt reports to this listener,
        // which carries the fragment's activity and account transfer config.
        GooglePlayHelper.setup(
                this.fragment.getActivity(),
                new AccountTransferSignInListener(this.fragment.getActivity(), this.fragment.accountTransferConfig));
        GooglePlayHelper.beginUserInitiatedSignIn(this.fragment.getActivity());
    }
}
