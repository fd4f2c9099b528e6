/*
 * Makes the raid boss progress bar visible when run. Because it changes a view, it has to run on
 * the activity's UI thread.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;

/**
 * Shows the raid boss progress bar.
 */
public class ShowProgressBarRunnable implements Runnable {
    public final RaidBossBattleActivity activity;

    public ShowProgressBarRunnable(RaidBossBattleActivity raidBossBattleActivity) {
        this.activity = raidBossBattleActivity;
    }

    @Override
    public void run() {
        this.activity.findViewById(R.id.raid_boss_progress_bar).setVisibility(View.VISIBLE);
    }
}
