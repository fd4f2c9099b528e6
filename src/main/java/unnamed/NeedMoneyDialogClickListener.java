/*
 * Throttled click handler for the need-more-money dialog. A click on the buy button opens
 * MWAddFundsActivity, using the dialog's weakly held context. Every click then dismisses the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.assetloader.Logger;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class NeedMoneyDialogClickListener extends ThrottleOnClickListener {
	
	public final NeedMoreMoneyDialog dialog;
    public NeedMoneyDialogClickListener(NeedMoreMoneyDialog dialog) {
    	this.dialog = dialog;
	}

	@Override
	public void doOnClick(View v) {
		if (v.getId() == R.id.job_item_needed_dialog_buy_item_button) {
			Logger.logInfo(NeedMoreMoneyDialog.TAG, "start MWAddFundsActivity from CCNeedMoreMoneyDialog");
			
			// The weak reference can be cleared, and when it is, no activity starts but the dialog
			// is still dismissed.
			Context context = (Context) NeedMoreMoneyDialog.getContextRef(dialog).get();
            if (context != null) {
            	context.startActivity(new Intent(context, MWAddFundsActivity.class));
            }
		}
		// Reached for every click, so clicks on other views also close the dialog.
		dialog.dismiss();
	}
}
