/*
 * Opens a target activity from a throttled click and, while the tutorial is unfinished, reports
 * the given tutorial step as completed with that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener that launches an activity
 *
 */
public class ActivityLaunchClickListener2 extends ThrottleOnClickListener {
    public final WeakReference viewRef;
    public final Class targetClass;
    public final int tutorialId;

    public ActivityLaunchClickListener2(MapViewActivity.HudMenu.MenuButton menuButton, WeakReference wr, Class targetClass, int tutorialId) {
        super();
        this.viewRef = wr;
        this.targetClass = targetClass;
        this.tutorialId = tutorialId;
    }

    @Override
    public void doOnClick(View v) {
        // The referent may already be cleared; a null or finishing activity makes the click do
        // nothing, so there is no launch and no tutorial step.
        Activity activity = (Activity) this.viewRef.get();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, this.targetClass);
            // The activity is launched for a result with a fixed request code before the tutorial
            // step is reported.
            activity.startActivityForResult(intent, 1337);
            if (!TutorialManager.INSTANCE.isFinished()) {
                TutorialManager.INSTANCE.onStepCompleted(this.tutorialId, activity);
            }

        }
    }
}
