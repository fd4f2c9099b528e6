/*
 * Declares a callback with no arguments for a finished purchase.
 */
package jp.talveren.rpgplus.iap;

public interface PurchaserDelegate$PurchaseCompleteListener {
	void purchaseComplete();
}
