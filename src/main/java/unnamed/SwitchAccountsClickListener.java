package unnamed;

import android.view.View;

/**
 * "Switch accounts" button of the link accounts screen: signs in to Google Play Games; once signed
 * in, the players linked to the account are fetched so one can be picked.
 */
public class SwitchAccountsClickListener implements View.OnClickListener {
    public final LinkAccountsFragment fragment;

    public SwitchAccountsClickListener(LinkAccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Setup comes before the sign-in request so the result reaches the new listener.
        GooglePlayHelper.setup(
                this.fragment.getActivity(),
                new SignInListener2(this.fragment.getActivity(), this.fragment.accountTransferConfig));
        GooglePlayHelper.beginUserInitiatedSignIn(this.fragment.getActivity());
    }
}
