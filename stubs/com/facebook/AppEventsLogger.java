// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/** Facebook app-event analytics. Nothing is reported to Facebook from this build. */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
    }
}
