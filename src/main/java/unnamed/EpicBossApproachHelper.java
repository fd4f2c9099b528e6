package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossApproachingActivity;

/** Helper that checks if the epic boss has changed. Launches the EpicBossApproachingActivity when necessary. */
public class EpicBossApproachHelper {
    public static final String TAG = "ry";

    /**
     * Guards activityRef, which register, unregister and showApproaching all touch.
     */
    public Object lock = new Object();

    /** The activity to launch the approach screen within. **/
    public WeakReference<Activity> activityRef;

    /**
     * Observer. Checks if the boss changed. NOTE: the check also
     * happens when registering.
     */
    public final Observer observer = new EpicBossChangeObserver(this);

    /**
     * The epicBossSet flag is cleared before showing, so each time it is set it triggers at most
     * one launch. It is cleared even when the boss is null or invalid.
     */
    public final void checkBoss(EpicBoss boss) {
        if (GameDataManager.INSTANCE == null) {
            return;
        }

        if (GameDataManager.INSTANCE.epicBossSet) {
            GameDataManager.INSTANCE.epicBossSet = false;
            showApproaching(boss);
        }
    }

    /** Shows the approaching screen if the activity is still alive and the boss is valid. */
    public final void showApproaching(EpicBoss boss) {
        synchronized (lock) {
            if (activityRef == null) {
                return;
            }

            Activity activity = activityRef.get();
            // The reference is weak, so the activity may already be collected or finishing. If so,
            // nothing launches.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (boss != null && boss.isValid()) {
                activity.startActivityForResult(new Intent(activity, EpicBossApproachingActivity.class), 1338);
            }

        }
    }

    /** Stops observing the epic boss and releases the activity. */
    public void unregister() {
        Observable obj = GameDataManager.INSTANCE.epicBoss;
        if (obj != null) {
            obj.deleteObserver(observer);
        }
        // Let go of the activity reference.
        synchronized (lock) {
            activityRef = null;
        }
    }

    /** Observes the epic boss and remembers the activity to launch from. */
    public void register(Context context) {
        // The observer is added even for a context that is not an Activity. Such a context gets no
        // activity reference and no immediate check, so it can never launch the screen.
        EpicBoss obj = GameDataManager.INSTANCE.epicBoss;
        if (obj != null) {
            obj.addObserver(observer);
        }

        if (context instanceof Activity) {
            synchronized (lock) {
                activityRef = new WeakReference<Activity>((Activity) context);
            }

            // Check right away in case the boss was already set.
            checkBoss(obj);
        }
    }
}
