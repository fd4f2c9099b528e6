/*
 * Handles the Google purchase flow's activity result and redeems completed purchases with the game
 * server. handleActivityResult forwards results for request code 10001 to the shared payment
 * processor after logging the state. PurchaserAdapter supplies the purchaser with product skus, a
 * preferences editor and the device uuid. It builds the redeem command, whose RedeemCallback tells
 * the processor and listeners on success, or shows a toast and logs on error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class PurchaseUtils {
    /**
     * Cut a sku at the separator in front of "sale"
     *
     * @return the part of the sku before that separator, or null if the sku is empty or has no "sale" after its first character
     */
    public static String stripSaleSuffix(String sku) {
        // Example: for item_sale, sale is found at index 5 and the result is item, cutting the
        // separator before it. A sku that starts with sale gives index 0 and so null.
        int index = !TextUtils.isEmpty(sku) ? sku.indexOf("sale") : -1;
        return index > 0 ? sku.substring(0, index - 1) : null;
    }

    /**
     * Results with any other request code are ignored.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Pass the purchase flow's activity result on to the purchaser
        if (requestCode == 10001) {
            Purchaser p = GameDataManager.INSTANCE.paymentProcessor;

            // Log the state this is called in
            String message = StringBuilders.newBuilder("OnActivityResult in  ").append(activity.getClass().getCanonicalName())
                    .append(" requestCode=").append(requestCode)
                    .append(" resultCode=").append(resultCode)
                    .append(" purchaseInProgress=").append(p.isPurchasePending()).toString();
            ServerLogger.logInfo(PurchaserAdapter.TAG, message);

            // The processor is read from GameDataManager each call and must not be null, since
            // both the log line and this call use it.
            p.handleActivityResult(requestCode, resultCode, data);
        }
    }

    static class PurchaserAdapter implements GooglePurchaser.GooglePurchaserAdapter {
        public static final String TAG = PurchaseUtils.class.getName();
        public final Context context;

        public PurchaserAdapter(Context context) {
            this.context = context;
        }

        @Override
        public List<String> getCommerceProductSkus() {
            // Products whose product id is null or empty are skipped, so the returned list may be
            // shorter than the product collection.
            Collection<LocalizedPriceInfo> prices = GameServices.getCommerceProducts();
            List<String> skus = new ArrayList<String>();
            for (LocalizedPriceInfo price : prices) {
                String sku = price.product.mProductId;
                if (!TextUtils.isEmpty(sku)) {
                    skus.add(sku);
                }
            }
            return skus;
        }

        @Override
        public SharedPreferences.Editor getSharedPreferencesEditor() {
            return GameServices.getUpdateManager().edit();
        }

        @Override
        public String getUuidString() {
            return RPGPlusApplication.getConfiguration().getUuid(context);
        }

        /**
         * Locks on the GooglePurchaser class object, so it excludes any other code synchronized on
         * that same object. With no active area session it returns before notifying any listener
         * or building a command.
         */
        @Override
        public void performPurchaseRedemption(final String orderId,
                                              final String productId,
                                              final String clientProductIdWithSale,
                                              final String purchaseData,
                                              final List<Purchaser.PurchaseCompleteListener> listeners) {
            // Send key to server
            synchronized (GooglePurchaser.class) {
                // Don't redeem if no session
                if (!AreaSessionManager.active) {
                    return;
                }

                // First notify the listeners, then redeem
                for (Purchaser.PurchaseCompleteListener listener : listeners) {
                    // Listeners hear purchaseComplete before the redeem command is built, and hear
                    // redeemComplete only later from RedeemCallback on success.
                    listener.purchaseComplete(orderId);
                }

                List<Object> commandParams = new ArrayList<>();
                commandParams.add(clientProductIdWithSale);
                // The purchase data is URL-encoded for the command parameters, while the raw data
                // is used in the comma-joined product id and purchase data string passed to the
                // command.
                commandParams.add(URLEncoder.encode(purchaseData));

                CommandProtocol callback = new RedeemCallback(context, orderId, productId, listeners, null);

                ServerLogger.logInfo(TAG, "Sending redeem command");
                Command redeemCommand = new Command(
                        new WeakReference<>(context),"redeem", "inapppurchase.androidinapppurchase", commandParams,
                        Command.SYNCHRONOUS, clientProductIdWithSale + "," + purchaseData,  callback);
            }
        }

        /**
         * Holds the order id, product id and listeners of one redemption so the server response
         * can be matched back to it.
         */
        private class RedeemCallback implements CommandProtocol {
            public final Context context;
            public final String orderId;
            public final String productId;
            public final List<Purchaser.PurchaseCompleteListener> listeners;

            public RedeemCallback(Context context, String orderId, String productId, List purchaseCompleteListeners, IapClientLogger iapClientLogger) {
                this.context = context;
                this.orderId = orderId;
                this.productId = productId;
                this.listeners = purchaseCompleteListeners;
            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
                // Redeem success
                GooglePurchaser p = (GooglePurchaser)GameDataManager.INSTANCE.paymentProcessor;
                // The redeem list is keyed by the sku, which the purchaser passes first (orderId here).
                if (p != null) {
                    // The processor must be a GooglePurchaser, or the cast above throws
                    // ClassCastException.
                    p.onRedeemSuccess(orderId);
                }

                ServerLogger.logInfo(TAG, "Redeem success");
                for (Purchaser.PurchaseCompleteListener listener : listeners) {
                    listener.redeemComplete(orderId);
                }
            }

            @Override
            public void onCommandError(CommandResponse cr, String error, String errorTitle) {
                // On error the wait dialog is closed, a short market error toast is shown and the
                // product id, error title and error are logged; listeners get no redeemComplete
                // call.
                WaitDialog.close();
                Toast.makeText(this.context, ResourceIds.getString("market_error_body"), Toast.LENGTH_SHORT).show();
                StringBuilder builder = StringBuilders.newBuilder("Redeem command error ");
                StringBuilders.append(builder, productId, " ", errorTitle, " ");
                ServerLogger.logInfo(TAG, builder.append(error).toString());
            }
        }
    }
}
