// Stand-in for the SponsorPay SDK (com.sponsorpay.publisher), an outside offer SDK this build does not
// use. No offer is ever available here.
package com.sponsorpay.publisher.currency;

/** A failed currency check. */
public class SPCurrencyServerErrorResponse {

    private final String errorMessage;

    SPCurrencyServerErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
