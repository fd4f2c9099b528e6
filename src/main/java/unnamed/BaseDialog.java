package unnamed;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of the game's themed dialogs. It remembers which of them are showing, so that dismissAll()
 * can close them all at once, e.g. before a restart of the map screen or after a tab change that
 * makes them stale.
 */
public class BaseDialog extends Dialog {

    /** Dialogs shown and not yet dismissed; weak, so a dialog dropped without dismiss is not kept. */
    private static final Set<BaseDialog> sShowing = Collections.newSetFromMap(new WeakHashMap<BaseDialog, Boolean>());

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        synchronized (sShowing) {
            sShowing.add(this);
        }
    }

    @Override
    public void dismiss() {
        synchronized (sShowing) {
            sShowing.remove(this);
        }
        super.dismiss();
    }

    /**
     * Dismisses every BaseDialog that is showing. Call on the UI thread.
     */
    public static void dismissAll() {
        List<BaseDialog> showing;
        synchronized (sShowing) {
            showing = new ArrayList<BaseDialog>(sShowing);
        }
        for (BaseDialog dialog : showing) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                synchronized (sShowing) {
                    sShowing.remove(dialog);
                }
            }
        }
    }
}
