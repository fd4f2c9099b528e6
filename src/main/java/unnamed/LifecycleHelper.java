package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.facebook.AppEventsLogger;

import jp.talveren.modernwar.R;

/**
 * The resume and pause work of CCActivity for screens that cannot extend it (fragment screens):
 * resuming reports the app as active, clears "preventFinishingApp", asks for sensor landscape and
 * hands the running tutorial this screen; pausing takes the tutorial's step off this screen.
 */
public class LifecycleHelper {

    private final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        AppEventsLogger.activateApp(activity.getApplicationContext(), activity.getString(R.string.facebook_app_id));
        GameServices.getUpdateManager().edit().putBoolean("preventFinishingApp", false).commit();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        TutorialManager tutorial = TutorialManager.INSTANCE;
        if (tutorial.started) {
            tutorial.setActivity(activity);
        }
    }

    public void pause() {
        TutorialManager tutorial = TutorialManager.INSTANCE;
        if (tutorial.started) {
            tutorial.onActivityResumed(activity);
        }
    }
}
