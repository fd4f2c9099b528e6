// Stand-in for the SponsorPay SDK (com.sponsorpay.publisher), an outside offer SDK this build does not
// use. No offer is ever available here.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public final class SponsorPayPublisher {

    private SponsorPayPublisher() {
    }

    /**
     * Requests video offers; the request starts (true) and the listener is then told, on the main thread,
     * that no offers are available. As no video plays, the currency listener is never called.
     */
    public static boolean getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener listener,
            SPCurrencyServerListener currencyListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSPBrandEngageOffersNotAvailable();
            }
        });
        return true;
    }
}
