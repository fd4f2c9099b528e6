package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.model.ProgressError;

/**
 * Helper used to manage the display of progress and errors on an activity.
 */
public class ProgressErrorPresenter {
    /**
     * Number of active actions requesting the progress bar be shown.
     */
    public volatile int pendingCount = 0;
    /**
     * Error to be presented to the user.
     */
    public ProgressError error = null;
    /**
     * View to show the operation is running on.
     */
    public final View progressView;
    /**
     * Reference to the context used to show the dialog.
     */
    public final WeakReference<Context> contextRef;
    /**
     * While true, showError shows nothing.
     */
    public volatile boolean dialogShown;

    /**
     * Click listener for displaying error dialogs directly to the user.
     */
    private class ErrorDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Assumes an error is set when the error view is clicked.
            ProgressError e = error;

            // A null title becomes empty, and a null message falls back to the default string.
            String title = e.getTitle() == null ? "" : e.getTitle();
            Context c = v.getContext();

            String msg = e.getMessage() == null
                    ? c.getString(ResourceIds.getString("default_raid_boss_error_message"))
                    : e.getMessage();

            new ShowDialogBuilder(c).setTitle(title).setMessage(msg).showDialog();

            // Hides the error view and clears the error. setError(null) shows no dialog.
            v.setVisibility(View.GONE);
            setError(null);
        }
    }

    /**
     * Creates a new progress presenter for the context.
     * @param progressBar The progress view to show while an operation is running.
     * @param errorView The view to show while an error is in effect.
     * @param context The context used to create dialogs.
     * @api public
     */
    public ProgressErrorPresenter(View progressBar, View errorView, Context context) {
        // progressBar must not be null. errorView may be null, and then no click handler is
        // attached.
        progressView = progressBar;
        // Held weakly, so dialogs are skipped once the context is gone.
        contextRef = new WeakReference<>(context);
        progressBar.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setOnClickListener(new ErrorDialogClickListener());
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the progress bar if there are no pending operations.
     * Users of this API should always release even if an error occurs.
     * @api public
     */
    public void release() {
        synchronized (this) {
            // The count never stays below zero, so extra releases are absorbed. Example: acquire,
            // acquire, release leaves 1, and the view stays visible.
            --pendingCount;
            if (progressView != null && pendingCount <= 0) {
                pendingCount = 0;
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acquires the progress bar and allows the progress view to be shown.
     * The client should always call release in a finally block.
     * @api public
     */
    public void acquire() {
        synchronized (this) {
            // Every acquire shows the view, whatever the count was before.
            ++pendingCount;
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Programmatically shows an error in a dialog, once. If the current context is unavailable
     * no error dialog will be displayed.
     */
    public final synchronized void showError() {
        if (!dialogShown) {
            // Set before the context check, so a dialog dropped for a missing or finishing context
            // still counts as shown.
            dialogShown = true;
            Context ctx = contextRef.get();
            if (ctx == null || (ctx instanceof Activity && ((Activity)ctx).isFinishing())) {
                return;
            }
            ShowDialogBuilder builder = new ShowDialogBuilder(ctx);
            // error must be non-null here. setError only calls showError when it is.
            builder.setTitle(error.getTitle());
            builder.setMessage(error.getMessage());
            builder.setOkayText(ctx.getString(ResourceIds.getString("ok")));
            builder.setClickListener(new ProgressErrorDialogListener(this));
            builder.showDialog();
        }
    }

    /**
     * Sets the current error on the progress view and if it's set to a non-null value the dialog is
     * immediately presented.
     * @param e New error state. If null, no error is set on the progress view.
     * @api public
     */
    public void setError(ProgressError e) {
        // Not synchronized. The error is assigned first, then shown.
        error = e;
        if (error != null) {
            showError();
        }
    }
}
