package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import jp.talveren.rpgplus.R;

/** A progress indicator dialog shown while the user waits for information that isn't instantly
 * available. Only one is shown at a time. */
public class WaitDialog extends Dialog {
    private static final String TAG = WaitDialog.class.getSimpleName();
    /**
     * The one dialog currently tracked, or null. It is volatile so a show() or close() on one
     * thread sees the other's write.
     */
    private static volatile WaitDialog instance = null;

    /** Static method to ensure singleton usage. Creates (closes a previous one if it exists) a new
     * WaitDialog.
     * @param ctxt: the Context to show on; nothing is shown if null
     * @return whether the creation process was successful */
    public static boolean show(Context ctxt) {
        boolean success = false;
        if (ctxt != null) {
            // Dismiss any earlier dialog first so a second show() never leaves one on screen with
            // no reference to close it.
            close();
            // Any failure, such as a context whose window is gone, is swallowed and reported as
            // false. instance may then hold an unshown dialog, which the next close() dismisses.
            try {
                instance = new WaitDialog(ctxt);
                instance.show();
                success = true;
            }
            catch (Throwable t) {
            }
        }

        return success;
    }

    /** Static method to ensure singleton usage. Closes a WaitDialog if one is active. */
    public static void close() {
        if (instance != null) {
            // If dismiss() throws, instance is left set, so a later close() tries again.
            try {
                instance.dismiss();
                instance = null;
            }
            catch (Throwable t) {
            }
        }
    }

    private WaitDialog(Context ctxt) {
        super(ctxt, R.style.TranslucentWaitDialog);
        setContentView(new ProgressBar(ctxt), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
