package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * {@link DialogInterface.OnDismissListener} that finishes the controller's activity.
 */
public class ActivityFinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final MapStartupController activityHolder;

    /**
     * Creates a {@link DialogInterface.OnDismissListener} that finishes the activity
     * held by the given controller, if any.
     */
    public ActivityFinishOnDismissListener(MapStartupController activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The activity is read when the dialog is dismissed, not at construction. If the
        // controller holds none, dismissal does nothing.
        CCActivity previousActivity = this.activityHolder.getActivity();
        if (previousActivity != null) {
            previousActivity.finish();
        }
    }
}
