/*
 * Handles the outcome of a Google Play sign-in started from LinkAccountsFragment. Both outcomes
 * first record through GooglePlayHelper whether the login attempt succeeded. A failure shows an
 * error dialog unless the helper already reports a signed-in state. A success shows a wait dialog
 * and asks the server whether the provider account is already linked, with
 * AccountLinkCheckProtocol handling the reply.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.common.communication.accounttransfer.CheckLinkedToExistingAccountCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * Listener for sign-in attempts initiated from {@link LinkAccountsFragment}.
 */
public final class AccountTransferSignInListener implements GameHelper.GameHelperListener {
    public final FragmentActivity activity;
    public final AccountTransferConfig config;

    public AccountTransferSignInListener(FragmentActivity activity, AccountTransferConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onSignInFailed() {
        // The attempt is saved as failed before the sign-in state is checked, whichever branch
        // runs next.
        GooglePlayHelper.saveTriedLogin(this.activity, false);
        if (!GooglePlayHelper.isSignedIn()) {
            AccountLoginHelper
                    .showErrorDialog(this.activity,
                            activity.getString(ResourceIds.getString("google_account_signin_error"))
                    );
        } else {
            GameHelper.GameHelperListener.class.getSimpleName();
        }

    }

    @Override
    public void onSignInSucceeded() {
        GooglePlayHelper.saveTriedLogin(this.activity, true);
        // The wait dialog is shown before the link check is sent, so it covers the time the server
        // request takes.
        WaitDialog.show(this.activity);
        CheckLinkedToExistingAccountCommand.checkLinkedToExistingAccount(config.getAppId(),
                config.getProviderType(), config.getProviderId(),
                new AccountLinkCheckProtocol(this));
    }
}
