/*
 * The dialog constructors take precedence over the activity ones: a listener built with a dialog
 * only dismisses it, and one built with an activity only finishes it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A close button's click: finishes its activity or dismisses its dialog.
 */
public class CloseButtonListener implements View.OnClickListener {

    /**
     * A weak reference, so the listener does not keep a closed activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final Dialog dialog;

    public CloseButtonListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        this.dialog = null;
    }

    public CloseButtonListener(Activity activity) {
        this(new WeakReference<Activity>(activity));
    }

    public CloseButtonListener(Dialog dialog) {
        this.activityRef = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        Activity activity = activityRef.get();
        // The activity may already be collected or finishing; finish is then skipped.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
