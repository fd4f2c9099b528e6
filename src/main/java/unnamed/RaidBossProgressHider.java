package unnamed;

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
        // Visibility 4 is View.INVISIBLE, so the bar keeps its layout space while hidden.
        this.activity.findViewById(R.id.raid_boss_progress_bar).setVisibility(4);
    }
}
