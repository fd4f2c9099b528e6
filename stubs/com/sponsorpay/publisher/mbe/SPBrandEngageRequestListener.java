// Stand-in for the SponsorPay SDK (com.sponsorpay.publisher), an outside offer SDK this build does not
// use. No offer is ever available here.
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

/** Told whether video offers are available (with the intent that shows them) or why the request failed. */
public interface SPBrandEngageRequestListener {

    void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String errorMessage);
}
