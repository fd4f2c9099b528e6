/*
 * Handles the Google in-app billing result for a GooglePurchaser. It logs the result, passes a
 * successful purchase to the redeem preferences, and otherwise reports either a failure or a user
 * cancel. The purchase-pending flag is cleared on every path except the successful redeem, which
 * returns early.
 */
package unnamed;

import android.widget.Toast;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.R;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.util.IabHelper;

/** Listens for a completed purchase. **/
public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    public final GooglePurchaser purchaser;

    public PurchaseFinishedListener(GooglePurchaser purchaser) {
        this.purchaser = purchaser;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, PurchaseInfo info) {
        GooglePurchaser.logResultMessage(purchaser, "Purchase finished: " + result + ", purchase: "
        + info + " success=" + result.isSuccess());
        
        // A success with no redeemPreferences does not return here; it continues into the failure
        // reporting below.
        if (result.isSuccess() && purchaser.redeemPreferences != null) {
            purchaser.redeemPreferences.redeem(info);
            return;
        }

        // Without a context, nothing is shown and only the pending flag is reset.
        if (GooglePurchaser.getContext(purchaser) != null) {
            // If the user press the back button in the Google purchase dialog
            // it will give
            // an error, which doesn't need to be shown to the user.
            if (result.response != -1005) {
                // Any response other than -1005 goes to the redeem error listener, if one is set,
                // with the failed_to_complete_purchase_flow string.
                if (GooglePurchaser.getRedeemErrorListener(purchaser) != null) {
                    GooglePurchaser.getRedeemErrorListener(purchaser)
                    .onError(GooglePurchaser.getContext(purchaser).getString(
                    R.string.failed_to_complete_purchase_flow));
                }
            } else {
                // The cancel message goes through the custom toast listener when one is set, and
                // otherwise through a short standard Toast.
                Purchaser.CustomToastListener toastListener = purchaser.toastListener;
                if (toastListener == null) {
                    Toast.makeText(GooglePurchaser.getContext(purchaser), R.string.iap_user_canceled, Toast.LENGTH_SHORT)
                    .show();
                } else {
                    toastListener.show(GooglePurchaser.getContext(purchaser).getResources().getString(
                    R.string.iap_user_canceled));
                }
            }
        }
        GooglePurchaser.setPurchasePending(purchaser, false);
    }
}
