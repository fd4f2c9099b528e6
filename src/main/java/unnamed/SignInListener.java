package unnamed;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.common.communication.accounttransfer.CheckLinkedToExistingAccountCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * Signs in to an external service and performs automatic account transfer to a game account.
 * Executes the callback that's passed in after the transfer is complete or no account was
 * found.
 *
 */
public final class SignInListener implements GameHelper.GameHelperListener {

    public final FragmentActivity activity;
    public final Runnable callback;
    public final AccountTransferConfig config;

    public SignInListener(FragmentActivity activity, Runnable callback,
                   AccountTransferConfig config) {
        this.activity = activity;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onSignInFailed() {
        // A failed sign-in clears the tried flag, so the next successful sign-in runs the
        // linked-account check again. The callback still runs so the flow continues.
        GooglePlayHelper.saveTriedLogin(activity, false);
        callback.run();
    }

    /**
     * Unless tried before, asks the server whether an existing account is linked to the signed
     * in provider account.
     */
    @Override
    public void onSignInSucceeded() {
        // The flag is saved before the request goes out, so later successes skip the check. The
        // callback is then handed to the protocol instead of run here.
        if (!GooglePlayHelper.hasTriedLogin(activity, false)) {
            GooglePlayHelper.saveTriedLogin(activity, true);
            AccountLoginHelper.LinkedAccountCheckProtocol protocol =
                    new AccountLoginHelper.LinkedAccountCheckProtocol(activity, config, callback);
            CheckLinkedToExistingAccountCommand.checkLinkedToExistingAccount(config.getAppId(),
                                                                             config.getProviderType(),
                                                                             config.getProviderId(),
                                                                             protocol);
        } else {
            // Already checked before, so the flow continues at once.
            callback.run();
        }
    }
}
