// Stand-in for the AdColony SDK (com.jirbo.adcolony), an outside ad SDK this build does not use. No ad is
// ever available here.
package com.jirbo.adcolony;

/** Told when an ad starts and when an attempt to show one has finished (shown or not). */
public interface AdColonyAdListener {

    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
