// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: nothing can be bought; purchases exist only when a test sets them with
// BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

import java.util.List;

/** Told the outcome of a purchase flow; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
