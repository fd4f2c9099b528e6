package unnamed;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.inappbilling.util.IabHelper;

/** Listens for the end of a purchase consumption and reports a failed one to the error listener. **/
public class ConsumeListener implements IabHelper.OnConsumeFinishedListener {

    public final GooglePurchaser purchaser;

    public ConsumeListener(GooglePurchaser purchaser) {
        this.purchaser = purchaser;
    }

    @Override
    public void onConsumeFinished(PurchaseInfo info, IabResult result) {
        GooglePurchaser.logConsumeMessage(purchaser, "Consumption finished: " + result + ", purchase: "
        + info + " success=" + result.isSuccess());

        // A bought package, once consumed, ends the purchase and is redeemed on the game server.
        if (result.isSuccess()) {
            GooglePurchaser.setPurchasePending(purchaser, false);
            purchaser.redeemPurchases();
        }
        if (!result.isSuccess()) {
            Purchaser.OnErrorListener errorListener = GooglePurchaser.getConsumeErrorListener(purchaser);
            if (errorListener != null) {
                errorListener.onError(result.message);
            }
        }
    }
}
