/*
 * Shows a dialog whose one button either restarts or just closes, chosen by a boolean passed
 * through the fragment arguments. newInstance stores the flag, onCreate reads it into
 * restartAfter, and onCreateView uses it to pick the button text, cancelability and click
 * listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Simple fragment displayed when an account was added.
 *
 */
public class AccountAddedFragment extends BaseDialogFragment {

	/**
	 * Bundle key that newInstance and onCreate must share.
	 */
	private static final String RESTART_AFTER_KEY = "restartAfter";

	public boolean restartAfter;

	/**
	 * Closes the given fragment.
	 */
	public static void dismissFromRestart(AccountAddedFragment fragment) {
		fragment.dismissFromBackStack();
	}

	/**
	 * Closes the given fragment.
	 */
	public static void dismissFromOk(AccountAddedFragment fragment) {
		fragment.dismissFromBackStack();
	}

	public static AccountAddedFragment newInstance(boolean restartAfter) {
		AccountAddedFragment fragment = new AccountAddedFragment();
		Bundle args = new Bundle();
		args.putBoolean(RESTART_AFTER_KEY, restartAfter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The arguments Bundle is read with no null check, so the fragment must be created through
		// newInstance.
		restartAfter = args.getBoolean(RESTART_AFTER_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(ResourceIds.getLayout("account_transfer_account_added"), container, false);
		TextView okButton = (TextView) result.findViewById(ResourceIds.getId("account_transfer_button_yes"));

		if (restartAfter) {
			// Cancelability is switched off only in the restart case.
			updateCancelable(false);
            okButton.setText(ResourceIds.getString("restart"));
            okButton.setOnClickListener(new MapViewClickListener2(this));
		} else {
			updateCancelable(true);
			okButton.setOnClickListener(new AccountAddedOkListener(this));
		}

		return result;
	}
}
