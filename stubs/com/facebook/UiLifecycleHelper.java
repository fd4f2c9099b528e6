// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ties the active session to an activity's lifecycle: while the activity is resumed, the callback hears
 * the active session's state changes.
 */
public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;
    private Session session;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        session = Session.getActiveSession();
        if (callback != null) {
            session.addCallback(callback);
        }
    }

    /** No login activity is ever started here, so no result belongs to a session. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        if (session != null && callback != null) {
            session.removeCallback(callback);
        }
        session = null;
    }

    public void onDestroy() {
    }
}
