/*
 * Forwards raid boss notifications from an Observable to the UI thread of the held Activity. The
 * observer field ignores any argument that is not a RaidBoss. It posts updateRaidBossOnUI through
 * the activity, which calls the encounterRaidBoss hook for subclasses to override. pause clears
 * the activity and resume sets it again.
 */
package jp.talveren.rpgplus.game;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.data.RaidBoss;

public class BossObserverManager {

    final private Observer observer = new Observer() {
        public void update(Observable bossManagerState, final Object highestLevelNewBoss) {

            if (highestLevelNewBoss == null || !(highestLevelNewBoss instanceof RaidBoss)) {
                return;
            }

            // Observable.notifyObservers runs observers on the caller's thread, so UI work is
            // posted to the activity's main thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    updateRaidBossOnUI((RaidBoss) highestLevelNewBoss);
                }
            });
        }
    };
    Activity activity;

    public BossObserverManager(Activity act) {
        this.activity = act;
    }

    /**
     * Empty by default; subclasses override this to react to the new boss on the UI thread.
     */
    protected void encounterRaidBoss(RaidBoss highestLevelNewBoss) {
    }

    protected void updateRaidBossOnUI(RaidBoss highestLevelNewBoss) {
        if (highestLevelNewBoss != null) {
            encounterRaidBoss(highestLevelNewBoss);
        }
    }

    /**
     * Any notification after this needs resume to set an activity first.
     */
    public void pause() {
        activity = null;
    }


    public void resume(Activity act) {

        this.activity = act;
    }

}
