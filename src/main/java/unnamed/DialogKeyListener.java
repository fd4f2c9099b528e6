/*
 * Handles key events for a wait dialog by consuming only a released Back key and passing the
 * dialog fragment to WaitDialog2.WaitDialogFragment.showOrDismiss.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements
		DialogInterface.OnKeyListener {
	public final WaitDialog2.WaitDialogFragment listener;

	public DialogKeyListener(WaitDialog2.WaitDialogFragment waitDialogFragment) {
		super();
		this.listener = waitDialogFragment;
	}

	@Override
	public boolean onKey(final DialogInterface dialogInter, int keyCode, KeyEvent evt) {
		// Key presses, repeats and other keys return false, so the dialog keeps its default
		// handling for them.
		if ((evt.getAction() != KeyEvent.ACTION_UP) || (keyCode != KeyEvent.KEYCODE_BACK)) {
			return false;
		}
		
		WaitDialog2.WaitDialogFragment.showOrDismiss(listener);
		
		return true;
	}
}
