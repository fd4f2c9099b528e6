/*
 * Decides, from the result of a linked-account check, whether login goes on at once or first
 * passes through an account-transfer dialog. LinkedAccountCheckProtocol receives the result. On
 * success it either runs the continuation directly or registers the static continueLogin listener
 * on the fragment manager and shows one of three transfer fragments. Each protocol constructor
 * replaces continueLogin, so the newest protocol's listener is the one that gets registered.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.common.communication.accounttransfer.CheckLinkedToExistingAccountCommand;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

public final class AccountLoginHelper {
	/**
	 * Static, so it is shared by all protocol instances. Each LinkedAccountCheckProtocol
	 * constructor overwrites it.
	 */
	public static FragmentManager.OnBackStackChangedListener continueLogin;

	/**
	 * Shows a dialog that contains only the given message.
	 */
	public static void showErrorDialog(FragmentActivity activity, String message) {
		ShowDialogBuilder builder = new ShowDialogBuilder(activity);
		builder.setMessage(message);
		builder.showDialog();
	}

	static class LinkedAccountCheckProtocol extends CheckLinkedToExistingAccountCommand.Protocol {
		public final FragmentActivity activity;
		public final AccountTransferConfig config;
		public final Runnable onSuccessAction;
		public final FragmentManager fragmentManager;

		public LinkedAccountCheckProtocol(FragmentActivity activity, AccountTransferConfig config, Runnable onSuccessAction) {
			this.activity = activity;
			this.config = config;
			this.onSuccessAction = onSuccessAction;
			// Kept so that onSuccess can register the back stack listener on the same manager.
			this.fragmentManager = activity.getSupportFragmentManager();

			// Built with this protocol and the continuation, and stored in the static field before
			// any result arrives.
			continueLogin = new BackStackEmptyListener(this, onSuccessAction);
		}

		@Override
		public void onError(String error) {
			showErrorDialog(activity, error);
			// After an error the continuation still runs, so login goes on once the error dialog
			// has been shown.
			onSuccessAction.run();
		}

		@Override
		public void onSuccess(boolean userHasPlayedOnDevice, boolean newDevice, boolean userIdentityVerified) {
			// Three outcomes: no play on this device opens a transfer dialog
			// (NewDeviceTransferFragment or AccountTransferInitialFragment, chosen by newDevice);
			// a player whose identity is not verified gets AccountTransferFragment; any other case
			// continues at once.
			if (!userHasPlayedOnDevice) {
				// Login continues through the back stack listener once the transfer screen is done
				fragmentManager.addOnBackStackChangedListener(continueLogin);
				if (newDevice) {
					FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
					NewDeviceTransferFragment fragment = new NewDeviceTransferFragment();
					Bundle arguments = new Bundle();
					// The transfer fragment receives the config under the "config" key.
					arguments.putSerializable("config", config);
					fragment.setArguments(arguments);
					BaseDialogFragment.showDialogSafely(supportFragmentManager, fragment);
				} else {
					FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
					AccountTransferInitialFragment fragment = new AccountTransferInitialFragment();
					Bundle arguments = new Bundle();
					arguments.putSerializable("config", config);
					fragment.setArguments(arguments);
					BaseDialogFragment.showDialogSafely(supportFragmentManager, fragment);
				}
			} else if (!userIdentityVerified) {
				fragmentManager.addOnBackStackChangedListener(continueLogin);
				FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
				AccountTransferFragment fragment = new AccountTransferFragment();
				Bundle arguments = new Bundle();
				// The newDevice flag is passed on under the name "providerExists", and
				// restartAfter is fixed to false.
				arguments.putBoolean("providerExists", newDevice);
				arguments.putBoolean("restartAfter", false);
				fragment.setArguments(arguments);
				BaseDialogFragment.showDialogSafely(supportFragmentManager, fragment);
			} else {
				// A player who has played here and is verified continues at once, and no back
				// stack listener is added.
				onSuccessAction.run();
			}
		}
	}
}
