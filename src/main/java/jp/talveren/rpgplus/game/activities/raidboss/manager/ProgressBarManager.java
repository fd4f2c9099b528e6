package jp.talveren.rpgplus.game.activities.raidboss.manager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

import unnamed.ProgressBarErrorClickListener;

/**
 * Managers can be registered under their integer tag so that they can be
 * looked up again later.
 */
public class ProgressBarManager {
    /**
     * Registry of managers by tag; register() replaces any manager already stored under the same
     * tag, and lookups return null for a tag that is unregistered or was never registered.
     */
    private static final SparseArray<ProgressBarManager> managersByTag = new SparseArray<ProgressBarManager>();
    /**
     * Tags are handed out from 1 upward in construction order, so managers created in one process
     * get distinct tags until the int wraps.
     */
    private static int nextTag = 1;

    public static final ProgressBarManager getProgressBarManager(int tag) {
        return managersByTag.get(tag);
    }

    public static void register(ProgressBarManager manager) {
        managersByTag.put(manager.tag, manager);
    }

    public static void unregister(ProgressBarManager manager) {
        managersByTag.remove(manager.tag);
    }

    private final Context context;

    /**
     * This is an integer handle which corresponds to this specific
     * ProgressManager.
     */
    private final int tag;

    /**
     * This is the view that is toggled in when show(), and toggled out when
     * hide() is called.
     */
    private final View progressBarView;

    /**
     * Counts show() calls not yet matched by hide(); the view is hidden only when this returns to
     * exactly 0.
     */
    private volatile int showCount = 0;

    private ProgressBarManager$Error latestError = null;

    public ProgressBarManager(View progressBarView, Context context) {
        this(progressBarView, null, context);
    }

    public ProgressBarManager(View progressBarView, View errorAlertDisplay, Context context) {
        super();
        this.progressBarView = progressBarView;
        this.context = context;
        tag = nextTag++;

        // Starts hidden, so the view appears only after the first show().
        progressBarView.setVisibility(View.GONE);

        if (errorAlertDisplay != null) {
            errorAlertDisplay.setOnClickListener(new ProgressBarErrorClickListener(this, this));
            errorAlertDisplay.setVisibility(View.GONE);
        }
    }

    public ProgressBarManager$Error getLatestError() {
        return latestError;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Call this when the operation is done. Note that if show() has been called
     * multiple times, the progress bar will not disappear until hide has been
     * called the same number of times.
     */
    public void hide() {
        // show() and hide() lock this manager so the count change and the visibility update happen
        // together.
        synchronized (this) {
            showCount--;
            if (progressBarView != null && showCount == 0) {
                progressBarView.setVisibility(View.GONE);
            }
        }
    }


    public void setLatestError(ProgressBarManager$Error latestError) {
        this.latestError = latestError;
        // Passing null clears the stored error without opening or dismissing any alert.
        if (latestError != null) {
            showErrorAlert();
        }
    }

    /**
     * This boolean corresponds to whether an alert is showing.
     */
    volatile boolean alertShowing;

    /**
     * Shows the latest error in an alert, unless an alert is already showing.
     */
    private synchronized void showErrorAlert() {
        // Only one alert at a time. Errors set while one is up are stored in latestError but not
        // shown. AlertDismissListener clears the flag when the positive button is clicked.
        if (!alertShowing) {
            alertShowing = true;
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // Don't try to display a dialog if the activity is finishing
                return;
            }
            ErrorAlert.Builder builder = new ErrorAlert.Builder(context);
            if (!"".equals(latestError.title)) {
                builder.setTitle(latestError.title);
            }
            if (!"".equals(latestError.message)) {
                builder.setMessage(latestError.message);
            }
            // This listener is what resets alertShowing, so it is what lets a later error open a
            // new alert.
            builder.setPositiveButton(context.getString(R.string.progress_bar_manager_string_0035), new AlertDismissListener(this));
            try {
                builder.show();
            }
            catch (WindowManager.BadTokenException e) {
                // The window token is not valid; the alert is just not shown.
                alertShowing = false;
            }
        }
    }

    /**
     * Call this method before you do some work, so that the progress bar
     * displays on the screen.
     */
    public void show() {
        // Each call must be paired with one hide(), or the view stays visible.
        synchronized (this) {
            showCount++;
            if (progressBarView != null) {
                progressBarView.setVisibility(View.VISIBLE);
            }
        }
    }
}
