/*
 * Deferred task that, when run, passes the stored activity to the onResume of whatever tutorial
 * step TutorialManager.getCurrentStep reports for the stored owner at that moment.
 */
package unnamed;

import android.app.Activity;

public class ActivityRefreshRunnable implements Runnable {

    public final Activity activity;
    public final TutorialManager owner;

    public ActivityRefreshRunnable(TutorialManager tutorialManager, Activity activity) {
        this.owner = tutorialManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        TutorialManager.getCurrentStep(this.owner).onResume(this.activity);
    }
}
