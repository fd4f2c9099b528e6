// Stand-in for the AdX attribution SDK (com.AdX.tag), an outside tracking SDK this build does not use.
// Events are not reported anywhere.
package com.AdX.tag;

import android.content.Context;

public final class AdXConnect {

    private AdXConnect() {
    }

    /** Reports a conversion event (name, value, currency); nothing is sent from this build. */
    public static void getAdXConnectEventInstance(Context context, String eventName, String eventValue,
            String currency) {
    }
}
