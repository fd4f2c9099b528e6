// Stand-in for the old Facebook Android SDK's com.facebook.android.FacebookError, written from the project's callers.
package com.facebook.android;

/** An error the Facebook service returned. */
public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
