/*
 * Runnable that enlarges the touch area of the settings screen's close button, using the given
 * parent view.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;

public class SettingsCloseButtonRunnable implements Runnable {

    public final SettingsActivity activity;
    public final View parent;

    public SettingsCloseButtonRunnable(SettingsActivity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void run() {
        // The button is looked up only when this runs, so it must already be in the activity's
        // view hierarchy.
        View closeButton = activity.findViewById(R.id.close_button);
        activity.expandTouchArea(closeButton, parent);
    }
}
