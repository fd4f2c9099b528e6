/*
 * When in-app billing setup finishes, collects the non-empty product ids of the commerce products
 * and queries the payment processor's inventory for them, storing the result in
 * GameServices.STORE_IAP_PRODUCTS. While a sale is active, it also queries the ids returned by
 * stripSaleSuffix and stores that result in ORIGINAL_PRICE_IAP_PRODUCTS.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.util.IabHelper;

public class IabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    public IabSetupFinishedListener(MapStartupController mapStartupController) {
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        String price;
        Purchaser payments = GameDataManager.INSTANCE.paymentProcessor;

        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> idsWithoutSuffix = new ArrayList<String>();
        for (LocalizedPriceInfo llp : GameServices.getCommerceProducts()) {
            if (llp.product.mProductId != null && !llp.product.mProductId.isEmpty()) {
                ids.add(llp.product.mProductId);
                price = PurchaseUtils.stripSaleSuffix(llp.product.mProductId);
                // Only non-empty stripped ids are kept, so idsWithoutSuffix can end up shorter
                // than ids.
                if (!TextUtils.isEmpty(price)) {
                    idsWithoutSuffix.add(price);
                }
            }
        }

        GameServices.STORE_IAP_PRODUCTS = payments.queryInventory(
                ids);
        // The stripped-id query runs only during a sale; otherwise ORIGINAL_PRICE_IAP_PRODUCTS
        // keeps whatever value it had before.
        if (GameDataManager.INSTANCE.isSaleActive()) {
            GameServices.ORIGINAL_PRICE_IAP_PRODUCTS = GameDataManager.INSTANCE.paymentProcessor.queryInventory(
                    idsWithoutSuffix);
        }
    }
}
