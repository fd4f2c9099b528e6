/*
 * Click handler for an expansion confirmation dialog's buttons. Any button other than expansion_ok
 * just closes the dialog. expansion_ok with a positive amount starts a FinishExpandProtocol for
 * that amount, but only while the host activity is not finishing, and then closes both this dialog
 * and the hood expansion dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ExpansionDialogClickListener extends ThrottleOnClickListener {

	public final ExpansionConfirmationDialog dialog;
	public final int amount;
	public final HoodExpansionDialog otherDialog;
	public final Activity hostActivity;

	public ExpansionDialogClickListener(final ExpansionConfirmationDialog dialog, final int amount, final Activity hostActivity, final HoodExpansionDialog otherDialog) {
		this.dialog = dialog;
		this.amount = amount;
		this.hostActivity = hostActivity;
		this.otherDialog = otherDialog;
	}
	
	@Override
	public void doOnClick(final View v) {
		if (v.getId() != R.id.expansion_ok) {
			dialog.dismiss();
		} else if (amount > 0) {
            if (hostActivity != null && !hostActivity.isFinishing()) {
                // No reference to the new object is kept; the call relies on what its constructor
                // starts.
                new FinishExpandProtocol(hostActivity, amount);
            }
            dialog.dismiss();
            otherDialog.dismiss();
		}
	}
	
}
