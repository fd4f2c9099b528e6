package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A centered, translucent dialog shown over an activity. It keeps the activity only weakly, so
 * callbacks arriving after the screen closed can check activityRef before touching it.
 */
public class ActivityDialog extends CenteredDialog {
    public final WeakReference<Activity> activityRef;

    public ActivityDialog(int layoutRes, Activity activity, CenteredDialog.DialogFlag... flags) {
        super(layoutRes, ResourceIds.getStyle("Theme_Translucent"), activity, flags);
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
