// Stand-in for the old Facebook Android SDK's com.facebook.android.DialogError, written from the project's callers.
package com.facebook.android;

/** An error reported by a Facebook dialog (login or feed), with its code and the URL that failed. */
public class DialogError extends Throwable {
    private final int errorCode;
    private final String failingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
