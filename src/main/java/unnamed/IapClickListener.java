/*
 * Handles taps on the in-app purchase screen, with throttling supplied by its base class. The
 * close button finishes the activity. The buy button looks up the selected priced item and, once
 * billing checks pass, asks the payment processor to buy it. A null view, or a buy tap with no
 * selected item, falls back to the back action.
 */
package unnamed;

import android.view.View;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.rpgplus.common.activity.IAPActivity;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class IapClickListener extends ThrottleOnClickListener {
    public final IAPActivity activity;

    public IapClickListener(IAPActivity iapActivity) {
        super();
        activity = iapActivity;
    }

    @Override
    public void doOnClick(View v) {
        if (v != null) {
            int viewId = v.getId();
            if (viewId == ResourceIds.getId("close_button")) {
                activity.finish();
            } else if (viewId == ResourceIds.getId("add_funds_buy_button")) {
                LocalizedPriceInfo item = activity.getSelectedItem(v);
                if (item != null) {
                    // Stored on the activity before any billing check, so it stays set even when
                    // no purchase is requested.
                    activity.pendingItem = item;
                    new PurchaseHelper();
                    final CommerceProduct product = item.product;
                    IAPActivity container = activity;
                    // The checks run in order and stop at the first one that fails. Each failure
                    // only logs, except a purchase already pending, which ends the click with no
                    // log at all.
                    Purchaser paymentProcessor = GameDataManager.INSTANCE.paymentProcessor;
                    if (paymentProcessor == null) {
                        ServerLogger.logError(PurchaseHelper.TAG, "Billing support unknown.");
                    } else if (paymentProcessor.isPurchasePending()) {
                    } else if (!paymentProcessor.isBillingSupported()) {
                        ServerLogger.logError(PurchaseHelper.TAG, "Billing not supported.");
                    } else if (!paymentProcessor.isConnected()) {
                        ServerLogger.logError(PurchaseHelper.TAG, "Billing service not yet connected.");
                    } else if (product == null) {
                        ServerLogger.logError(PurchaseHelper.TAG, "Commerce Product does not exist.");
                    } else {
                        // The item's sale flag is refreshed from the game data just before the
                        // request is built.
                        item.setSaleActive(GameDataManager.INSTANCE.isSaleActive());
                        ServerLogger.logInfo("", String.format("Player initiated a purchase for '%s':%d - product id %s", product.mName, product.mCalculatedAmount, product.mProductId));
                        // The preventFinishingApp flag is committed as true before the purchase
                        // request is sent.
                        GameServices.getUpdateManager().edit().putBoolean("preventFinishingApp", true).commit();
                        paymentProcessor.requestPurchase(container, new PurchaseRequest(product.mProductId, product.mType, product.mCalculatedAmount));
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        } else {
            activity.onBackPressed();
        }
    }
}
