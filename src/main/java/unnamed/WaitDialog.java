/*
 * Manages one blocking progress dialog through a static field plus an optional timer. show closes
 * any current dialog, starts the timer and builds a new dialog; close dismisses it and always
 * stops the timer. setTimer stops the previous timer before replacing it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.utils.WaitDialogTimer;

public class WaitDialog extends ImmersiveDialog {
    public static final String TAG3 = "BP";
    /**
     * Holds at most one dialog at a time; show dismisses the old one before creating a new one.
     */
    public volatile static WaitDialog dialog;
    /**
     * May be null; started by show, stopped by close and by setTimer.
     */
    public static WaitDialogTimer waitTimer;

    public static void setTimer(WaitDialogTimer timer) {
        if (waitTimer != null) {
            waitTimer.stop();
        }
        waitTimer = timer;
    }

    public static boolean show(Context context) {
        // A null context returns false without closing the current dialog or starting the timer.
        if (context == null) {
            return false;
        }

        close();

        if (waitTimer != null) {
            waitTimer.start();
        }

        try {
            dialog = new WaitDialog(context);
            dialog.show();
        } catch (Throwable e) {
            // Any Throwable from building or showing is reported as false.
            return false;
        }
        return true;
    }

    public static void close() {
        if (dialog == null) {
            return;
        }
        // The reference is cleared only after dismiss succeeds; if dismiss throws, it stays set
        // while the timer is still stopped in finally.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Throwable ignore) {
        } finally {
            if (waitTimer != null) {
                waitTimer.stop();
            }
        }
    }

    public WaitDialog(Context context) {
        super(context, R.style.TransparentDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the wrap-content params passed to setContentView size the
        // view.
        View view = inflater.inflate(R.layout.appcompat_progress, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
