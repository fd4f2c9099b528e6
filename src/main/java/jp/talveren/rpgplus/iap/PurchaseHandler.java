package jp.talveren.rpgplus.iap;

import android.app.Activity;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.model.LocalCommerceProduct;

import unnamed.GameDataManager;
import unnamed.LocalizedPriceInfo;
import unnamed.PurchaseRequest;

public class PurchaseHandler {
	private static final String TAG = PurchaseHandler.class.getCanonicalName();

	/**
	 * When there is no purchaser, billing is unsupported or the service is not connected, this
	 * only logs. A purchase already in progress is ignored silently.
	 */
	public void doPurchase(final Activity activity, LocalCommerceProduct item) {
        doPurchase(activity, item, CCGameInformation.getInstance().mPurchaser, CCGameInformation.getInstance().isCurrencySale());
	}

	/**
	 * The same purchase for the add-funds offers, with the purchaser and the sale state that
	 * GameDataManager holds.
	 */
	public void purchase(final Activity activity, LocalizedPriceInfo offer) {
		doPurchase(activity, offer, GameDataManager.INSTANCE.paymentProcessor, GameDataManager.INSTANCE.isSaleActive());
	}

	private void doPurchase(final Activity activity, LocalCommerceProduct item, final Purchaser purchaser, boolean sale) {
		if (purchaser == null) {
			ServerLog.error(TAG, "Billing support unknown.");
		} else if (purchaser.isPurchasePending()) {
            // A purchase is already in progress; nothing to do.
        } else if (purchaser.isBillingSupported()) {
			//Don't allow the user to purchase anything if the billing service isn't yet connected.
			if (purchaser.isConnected()) {
                CommerceProduct product = item.getCommerceProduct();

                // The reported price follows sale pricing while a currency sale is active.
                double price = item.getUsdPrice(sale);
                // The notifier is registered before the request is made and removes itself once
                // the purchase completes.
                purchaser.addPurchaseCompleteListener(new AdxNotifier(activity, price));
				ServerLog.info("", String.format("Player initiated a purchase for '%s':%d - product id %s", product.mName, product.mCalculatedAmount, product.mProductId));
                //Mark that a purchase is in progress.
				Game.preferences().startEdit().putBoolean("preventFinishingApp", true).commit();
                purchaser.requestPurchase(activity, new PurchaseRequest(product.mProductId, product.mType, product.mCalculatedAmount));
			} else {
				ServerLog.error(TAG, "Billing service not yet connected.");
			}
		} else {
			ServerLog.error(TAG, "Billing not supported.");
		}
	}

}
