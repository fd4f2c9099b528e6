// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api), which no registry serves.
// This host has no Play Store: nothing can be bought; purchases exist only when a test sets them with
// BillingClient.setPurchasesForTest.
package com.android.billingclient.api;

/** Response code and debug message of a billing call. */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
