// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * A Graph API request. It needs an opened session; as none opens here, running one reports an error to
 * its callback (on the main thread) without any network call.
 */
public class Request {

    /** Receives the profile of the session's user, or null with an error response. */
    public interface GraphUserCallback {

        void onCompleted(GraphUser user, Response response);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Session session;
    private final GraphUserCallback callback;

    Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    /** A request for the profile of the session's user ("me"). */
    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Runs the requests in the background and reports each to its callback. */
    public static void executeBatchAsync(Request... requests) {
        for (final Request request : requests) {
            final String message = request.session == null || !request.session.isOpened()
                    ? "Session is not opened" : "Facebook requests are not available";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.callback != null) {
                        request.callback.onCompleted(null, new Response(request, new FacebookRequestError(message)));
                    }
                }
            });
        }
    }
}
