package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import jp.talveren.modernwar.R;

/**
 * A modal spinner shown over a screen while it waits for the server. Only one is shown at a time:
 * show() replaces an earlier one, and hide() or dismiss() removes it.
 */
public class ProgressOverlay {

    /** The overlay currently shown, or null. */
    private static Dialog sOverlay;

    /**
     * Shows the spinner on the given context (an Activity); nothing is shown for null.
     */
    public static synchronized void show(Context context) {
        hide();
        if (context == null) {
            return;
        }
        Dialog overlay = new Dialog(context, R.style.TranslucentWaitDialog);
        overlay.setCancelable(false);
        overlay.setContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            overlay.show();
            sOverlay = overlay;
        } catch (RuntimeException e) {
            // The activity's window is already gone; there is nothing to cover.
        }
    }

    /**
     * Removes the spinner if one is shown.
     */
    public static synchronized void hide() {
        Dialog overlay = sOverlay;
        sOverlay = null;
        if (overlay != null && overlay.isShowing()) {
            try {
                overlay.dismiss();
            } catch (RuntimeException e) {
                // Its window was already removed together with its activity.
            }
        }
    }

    /**
     * Same as hide().
     */
    public static void dismiss() {
        hide();
    }
}
