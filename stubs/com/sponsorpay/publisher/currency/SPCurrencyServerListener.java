// Stand-in for the SponsorPay SDK (com.sponsorpay.publisher), an outside offer SDK this build does not
// use. No offer is ever available here.
package com.sponsorpay.publisher.currency;

/** Told the currency earned since the last check, or why the check failed. */
public interface SPCurrencyServerListener {

    void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);

    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);
}
