// Stand-in for the AdColony SDK (com.jirbo.adcolony), an outside ad SDK this build does not use. No ad is
// ever available here.
package com.jirbo.adcolony;

import android.app.Activity;

/** SDK entry points: reward listeners and the activity lifecycle. */
public final class AdColony {

    private AdColony() {
    }

    /** Adds a reward listener; no reward is ever granted here, so there is nothing to tell it. */
    public static void addV4VCListener(AdColonyV4VCListener listener) {
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
