/*
 * Opens FightLeaderboardActivity for one completed raid-boss fight, passing the raid boss id and
 * the fight id as intent extras. Clicks arrive through ThrottleOnClickListener's doOnClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.game.activities.raidboss.FightLeaderboardActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * A click listener for a button to launch the fight leaderboard.
 */
public class FightLeaderboardClickListener extends ThrottleOnClickListener {
    public final int raidBossId;
    public final RaidBossCompletedFight fight;

    /**
     * The fight must not be null, because doOnClick reads its fightId.
     */
    public FightLeaderboardClickListener(RaidBossHistoryFragment.HistoryAdapter historyAdapter, int raidBossId, RaidBossCompletedFight fight) {
        this.raidBossId = raidBossId;
        this.fight = fight;
    }

    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, FightLeaderboardActivity.class);
        // These extra key strings are what FightLeaderboardActivity receives the ids under.
        intent.putExtra("raidBossIdFightLeaderboard", this.raidBossId);
        intent.putExtra("fightId", this.fight.fightId);
        context.startActivity(intent);
    }
}
