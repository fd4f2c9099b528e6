/*
 * Opens the scratcher info screen for a chosen scratcher level when a throttled click arrives,
 * reaching the activity through a weak reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Loads ScratcherInfoActivity when clicked.
 */

public class ScratcherInfoClickListener extends ThrottleOnClickListener {

    /**
     * Read at click time, so setScratcherLevel must be called before the click for any level other
     * than 2 to be sent.
     */
    public int scratcherLevel = 2; // level 2 is default

    public final WeakReference<Activity> activityRef;

    public ScratcherInfoClickListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Sets the scratcher level this information will be tied to
     * @param scratcherLevel the level
     */
    public void setScratcherLevel(int scratcherLevel) {
        this.scratcherLevel = scratcherLevel;
    }

    @Override
    public void doOnClick(View v) {
        Intent intent = new Intent();
        Activity activity = this.activityRef.get();
        intent.putExtra("SCRATCHER_LEVEL", scratcherLevel);
        // The application context only supplies the package for the target class; the activity
        // itself starts the screen.
        intent.setClass(activity.getApplicationContext(), ScratcherInfoActivity.class);
        activity.startActivity(intent);
    }
}
