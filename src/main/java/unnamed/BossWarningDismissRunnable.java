package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossApproachingActivity;

/**
 * Closes the boss warning screen, after its timed delay or at once on back.
 */
public class BossWarningDismissRunnable implements Runnable {
    public final EpicBossApproachingActivity activity;

    public BossWarningDismissRunnable(EpicBossApproachingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
