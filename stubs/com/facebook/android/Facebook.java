// Stand-in for the old Facebook Android SDK's com.facebook.android.Facebook, written from the project's callers.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the session's access token. This build has no Facebook app or service to talk to, so
 * authorize and dialog report a DialogError to their listener instead of opening anything.
 */
public class Facebook {
    /** Asks authorize to use the web dialog instead of the Facebook app. */
    public static final int FORCE_DIALOG_AUTH = -1;

    /** The error code reported when no Facebook service is reachable. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -2;

    private final String appId;
    private String accessToken;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /** A session is valid while it holds a non-empty access token. */
    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0;
    }

    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        listener.onError(new DialogError("Facebook login is not available", ERROR_SERVICE_UNAVAILABLE, null));
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        listener.onError(new DialogError("Facebook dialog \"" + action + "\" is not available", ERROR_SERVICE_UNAVAILABLE, null));
    }

    /** Told how a login or feed dialog ended. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
