// Stand-in for the SponsorPay SDK (com.sponsorpay.publisher), an outside offer SDK this build does not
// use. No offer is ever available here.
package com.sponsorpay.publisher.currency;

/** A successful currency check: the coins earned since the last one. */
public class SPCurrencyServerSuccessfulResponse {

    private final double deltaOfCoins;

    SPCurrencyServerSuccessfulResponse(double deltaOfCoins) {
        this.deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
