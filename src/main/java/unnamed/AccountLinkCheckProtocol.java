/*
 * Handles the result of the check for whether this device is already linked to an existing
 * account, using the host listener's activity and config. When a provider was found, it closes the
 * wait dialog, shows either a linked-account dialog or an account transfer dialog depending on
 * errorDialogState, and then unlocks an achievement. When none was found, it starts a device link
 * call, chosen by ratEffectiveAccountId, with a follow-up protocol bound to the activity. Errors
 * close the wait dialog and show an error dialog for the given message key.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import jp.talveren.rpgplus.common.communication.accounttransfer.CheckLinkedToExistingAccountCommand;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToNewProviderCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public class AccountLinkCheckProtocol extends CheckLinkedToExistingAccountCommand.Protocol {

    public final AccountTransferSignInListener host;

    public AccountLinkCheckProtocol(AccountTransferSignInListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess(boolean providerFound, boolean ratEffectiveAccountId, boolean errorDialogState) {
        if (providerFound) {
            if (errorDialogState) {
                WaitDialog.close();
                FragmentManager fm = host.activity.getSupportFragmentManager();
                LinkedAccountDialogFragment dialog = new LinkedAccountDialogFragment();
                BaseDialogFragment.showDialogSafely(fm, dialog);
            } else {
                WaitDialog.close();
                FragmentManager fm = host.activity.getSupportFragmentManager();
                AccountTransferFragment dialog = new AccountTransferFragment();
                Bundle arguments = new Bundle();
                // The transfer dialog receives ratEffectiveAccountId as providerExists and is told
                // to restart afterwards.
                arguments.putBoolean("providerExists", ratEffectiveAccountId);
                arguments.putBoolean("restartAfter", true);
                dialog.setArguments(arguments);
                BaseDialogFragment.showDialogSafely(fm, dialog);
            }
            // Runs after either dialog is shown, so both found-provider branches unlock the same
            // achievement.
            GooglePlayHelper.unlockAchievement(host.activity.getString(ResourceIds.getString("google_play_achievement_id5")));
        } else {
            FragmentActivity activity = host.activity;
            AccountTransferConfig config = host.config;
            if (ratEffectiveAccountId) {
                PlaybackStateCompatApi21.linkDeviceToExistingProvider(config.getAppId(), config.getProviderType(), config.getProviderId(), new LinkDeviceProtocol2(activity));
            } else {
                LinkDeviceToNewProviderCommand.linkDeviceToNewProvider(config.getAppId(), config.getProviderType(), config.getProviderId(), new NewProviderLinkProtocol(activity));
            }
        }
    }

    @Override
    public void onError(String errorMsgKey) {
        WaitDialog.close();
        AccountLoginHelper.showErrorDialog(host.activity, errorMsgKey);
    }
}
