// Stand-in for the AdColony SDK (com.jirbo.adcolony), an outside ad SDK this build does not use. No ad is
// ever available here.
package com.jirbo.adcolony;

/** A virtual-currency video ad of a zone. None is available: no views are left and show() plays nothing. */
public class AdColonyV4VCAd extends AdColonyAd {

    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public int getAvailableViews() {
        return 0;
    }

    /** No ad can play, so the attempt finishes at once without the ad starting. */
    public void show() {
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
