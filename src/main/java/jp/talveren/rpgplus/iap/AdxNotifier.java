/*
 * Purchase listener that, on a completed purchase, removes itself from the game's purchaser and
 * sends an AdX "sale" event in USD. The price is fixed when the listener is made and formatted to
 * two decimals.
 */
package jp.talveren.rpgplus.iap;

import android.content.Context;

import com.AdX.tag.AdXConnect;

import java.util.Locale;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.game.CCGameInformation;

public class AdxNotifier implements Purchaser.PurchaseCompleteListener {
    private static final String TAG = AdxNotifier.class.getCanonicalName();

    private final Context context;
    private final double price;

    public AdxNotifier(Context context, double price) {
        this.context = context;
        this.price = price;
    }

    @Override
    public void purchaseComplete(String productID) {
        Purchaser purchaser = CCGameInformation.getInstance().mPurchaser;
        if (purchaser != null) {
            // Unregistering keeps a later purchase from reporting this price again;
            // PurchaseHandler adds a new notifier for each purchase.
            purchaser.removePurchaseCompleteListener(this);
        }

        sendAdxEvent();
    }

    /** A redeemed purchase is no new sale, so nothing is reported. */
    @Override
    public void redeemComplete(String productID) {
    }

    private void sendAdxEvent() {
        // Locale.US keeps a dot as the decimal mark; for example, 4.99 becomes "4.99" and 0.5
        // becomes "0.50".
        ServerLog.info(TAG, "SendAdx : " + String.format(Locale.US, "%02.2f", price));
        AdXConnect.getAdXConnectEventInstance(context, "sale", String.format(Locale.US, "%02.2f", price), "usd");
    }
}
