/*
 * Click handler for the currency sale dialog's add-funds control. Its doOnClick is called by the
 * ThrottleOnClickListener base, and it logs under CurrencySaleDialog.TAG, starts
 * MWAddFundsActivity from the dialog's context, then dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * opens add funds activity and dismisses the dialog
 *
 */
public class AddFundsClickListener extends ThrottleOnClickListener {
    public final CurrencySaleDialog dialog;
    
    public AddFundsClickListener(CurrencySaleDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void doOnClick(View view) {
        ServerLogger.logInfo(CurrencySaleDialog.TAG, "start AddFundsActivity from CurrencySaleDialog");
        
        Intent mwAddFundsActivity = new Intent(dialog.getContext(), MWAddFundsActivity.class);
        dialog.getContext().startActivity(mwAddFundsActivity);
        
        // Dismissal comes after startActivity, which needed the dialog's context.
        dialog.dismiss();
    }
}
