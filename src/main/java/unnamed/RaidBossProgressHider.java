package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;

public class RaidBossProgressHider implements Runnable {
    public final RaidBossBattleActivity activity;

    public RaidBossProgressHider(RaidBossBattleActivity raidBossBattleActivity) {
        this.activity = raidBossBattleActivity;
    }

    @Override
    public void run()
    {
        // The bar is INVISIBLE, so it keeps its layout space while hidden.
        this.activity.findViewById(R.id.raid_boss_progress_bar).setVisibility(View.INVISIBLE);
    }
}
