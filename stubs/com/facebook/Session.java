// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Facebook login session. The active session starts CREATED (no token is stored here); opening it
 * goes to OPENING and then, as no login can succeed, to CLOSED_LOGIN_FAILED. Every state change is
 * reported to the session's callbacks on the main thread.
 */
public class Session {

    /** Told each state change of a session, with the error that caused it, if any. */
    public interface StatusCallback {

        void call(Session session, SessionState state, Exception exception);
    }

    /** What to open a session for: permissions and the callback to add. */
    public static class OpenRequest {

        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(String... permissions) {
            this.permissions = new ArrayList<String>(Arrays.asList(permissions));
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;

    /** The active session; a new, unopened one when none has been made yet. */
    public static synchronized Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    /** Makes a new session the active one and, when allowLoginUI is set, tries to open it. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        synchronized (Session.class) {
            activeSession = session;
        }
        if (allowLoginUI) {
            session.openForRead(new OpenRequest(activity).setCallback(callback));
        }
        return session;
    }

    public synchronized boolean isOpened() {
        return state.isOpened();
    }

    public synchronized boolean isClosed() {
        return state.isClosed();
    }

    /** No token exists, as no session ever opens. */
    public String getAccessToken() {
        return null;
    }

    public synchronized void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Tries to log in for reading; the attempt fails, as no Facebook login is possible here. */
    public void openForRead(OpenRequest request) {
        synchronized (this) {
            if (state != SessionState.CREATED) {
                throw new UnsupportedOperationException("Cannot open a session in state " + state);
            }
            addCallback(request.callback);
        }
        setState(SessionState.OPENING, null);
        setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook login is not available"));
    }

    /** Closes the session; no token is stored, so there is none to clear. */
    public void closeAndClearTokenInformation() {
        if (!isClosed()) {
            setState(SessionState.CLOSED, null);
        }
    }

    private void setState(final SessionState newState, final Exception exception) {
        final List<StatusCallback> toCall;
        synchronized (this) {
            state = newState;
            toCall = new ArrayList<StatusCallback>(callbacks);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : toCall) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }
}
