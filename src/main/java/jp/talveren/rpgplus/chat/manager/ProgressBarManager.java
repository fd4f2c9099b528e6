/*
 * Shows a progress spinner while server requests run and reports errors in an alert. show and hide
 * change a shared count under the object lock, and the spinner is hidden only when the count falls
 * back to zero. setLatestError stores an error and opens at most one alert at a time, guarded by
 * errorShown until OK is pressed or showing fails. Each instance gets a tag from a static counter
 * and can be registered in a static registry for lookup by that tag.
 */
package jp.talveren.rpgplus.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

import unnamed.ProgressBarErrorOnClickListener;

public class ProgressBarManager {
    private final View progressBarView;
    private final Context context;
    volatile boolean errorShown;

    /**
     * Used to track how many times this ProgressBarManager has been made visible. This is
     * necessary in order to keep the progress bar on screen if multiple server requests are
     * being made and one finishes before the other.
     */
    private volatile int visibilityCount = 0;

    private Error latestError = null;

    private final int tag;

    private static final SparseArray<ProgressBarManager> registry = new SparseArray<ProgressBarManager>();

    public static final ProgressBarManager getProgressBarManager(int tag) {
        return registry.get(tag);
    }

    private static int nextTag = 1;

    public static void register(ProgressBarManager pbm) {
        registry.put(pbm.tag, pbm);
    }

    public static void unregister(ProgressBarManager pbm) {
        registry.remove(pbm.tag);
    }

    public ProgressBarManager(View progressBarView, View showErrorView, Context context) {
        this.progressBarView = progressBarView;
        this.context = context;
        // Tags start at 1 and rise by one per instance, so the third manager built gets tag 3; the
        // tag is the registry key.
        this.tag = nextTag++;

        // The spinner starts hidden with visibilityCount at zero, so the first show makes it
        // visible.
        progressBarView.setVisibility(View.GONE);

        // The error view is optional; when given, it starts hidden and clicks on it go to a
        // listener bound to this manager.
        if (showErrorView != null) {
            showErrorView.setOnClickListener(new ProgressBarErrorOnClickListener(this));
            showErrorView.setVisibility(View.GONE);
        }
    }

    public ProgressBarManager(View progressBarView, Context context) {
        this(progressBarView, null, context);
    }

    public Error getLatestError() {
        return this.latestError;
    }

    public int getTag() {
        return this.tag;
    }

    public void hide() {
        synchronized (this) {
            this.visibilityCount--;

            if (this.progressBarView != null) {
                // With two requests, two show calls give a count of 2; the first hide drops it to
                // 1 and keeps the spinner, the second reaches 0 and hides it.
                if (this.visibilityCount == 0) {
                    this.progressBarView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setLatestError(Error error) {
        this.latestError = error;

        if (error != null) {
            showErrorDialog();
        }
    }

    private synchronized void showErrorDialog()
    {
        if (!this.errorShown)
        {
            this.errorShown = true;

            // Alerts are built only for contexts that are not an Activity or for an Activity that
            // is not finishing.
            if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing())
            {
                ErrorAlert.Builder builder = new ErrorAlert.Builder(context);

                // Only an exactly empty title or message is skipped, leaving the builder's default
                // in place.
                if (!"".equals(this.latestError.title)) {
                    builder.setTitle(this.latestError.title);
                }

                if (!"".equals(this.latestError.message)) {
                    builder.setMessage(this.latestError.message);
                }

                builder.setPositiveButton(this.context.getString(R.string.OK), new ErrorOkClickListener(this));

                // show() throws BadTokenException when the window can no longer be attached. The
                // dialog is then dropped, and a later error may open one.
                try {
                    builder.show();
                }
                catch (WindowManager.BadTokenException e) {
                    // this catches the "Unable to add window ... is your activity running" error
                    this.errorShown = false;
                }
            }
        }
    }

    public void show() {
        synchronized (this) {
            this.visibilityCount++;

            if (this.progressBarView != null) {
                this.progressBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pairs a message with a title; showErrorDialog reads these fields directly.
     */
    public static class Error {
        final String message;
        final String title;

        public Error(String message, String title) {
            this.message = message;
            this.title = title;
        }

        public String getMessage() {
            return this.message;
        }

        public String getTitle() {
            return this.title;
        }
    }

    static class ErrorOkClickListener implements View.OnClickListener {
        final ProgressBarManager manager;

        ErrorOkClickListener(ProgressBarManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View view) {
            // Clearing the flag lets the next setLatestError open a new alert.
            manager.errorShown = false;
        }
    }
}
