/*
 * Click handler that either finishes an activity or dismisses a dialog, each held by a weak
 * reference, depending on which constructor built it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

public class HoodErrorListener implements View.OnClickListener {

    public WeakReference<Activity> activityRef;
    public WeakReference<Dialog> dialogRef;

    @Deprecated
    public HoodErrorListener(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * The reference passed in is used as it is, so it may already be cleared.
     */
    public HoodErrorListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public HoodErrorListener(Dialog dialog) {
        dialogRef = new WeakReference<Dialog>(dialog);
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets only one of the two references, so only one branch can act.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // Does nothing when the activity is collected or already finishing.
            if (activity != null  && !activity.isFinishing()) {
                activity.finish();
            }
        }
        else if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
