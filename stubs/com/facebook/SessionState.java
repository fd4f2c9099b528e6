// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook;

/** The states a Session passes through. */
public enum SessionState {
    CREATED(false, false),
    OPENING(false, false),
    OPENED(true, false),
    CLOSED_LOGIN_FAILED(false, true),
    CLOSED(false, true);

    private final boolean opened;
    private final boolean closed;

    SessionState(boolean opened, boolean closed) {
        this.opened = opened;
        this.closed = closed;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return closed;
    }
}
