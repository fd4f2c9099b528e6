// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: nothing can be bought; purchases exist only when a test sets them with
// BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

/** Receives the answer of BillingClient.consumeAsync. */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
