/*
 * Click listener that dismisses the RivalsUnlockItemDialog it was built with, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

public class DismissOnClickListener5 implements View.OnClickListener {
	public final RivalsUnlockItemDialog dialog;

	public DismissOnClickListener5(RivalsUnlockItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
