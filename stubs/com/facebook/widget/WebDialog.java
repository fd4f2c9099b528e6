// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * A Facebook web dialog (e.g. app requests). It needs an opened session; as none opens here, show()
 * displays nothing and reports an error to the completion listener (on the main thread).
 */
public class WebDialog {

    /** Told when the dialog completes: values on success, or the error. */
    public interface OnCompleteListener {

        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private OnCompleteListener onCompleteListener;

    WebDialog(Context context, Session session, Bundle parameters) {
        this.session = session;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void show() {
        final OnCompleteListener listener = onCompleteListener;
        final String message = session == null || !session.isOpened()
                ? "Session is not opened" : "Facebook dialogs are not available";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(null, new FacebookException(message));
                }
            }
        });
    }

    /** Builds the app-requests dialog. */
    public static class RequestsDialogBuilder {

        private final Context context;
        private final Session session;
        private final Bundle parameters;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.parameters = parameters;
        }

        public WebDialog build() {
            return new WebDialog(context, session, parameters);
        }
    }
}
