/*
 * Click handler that opens FightLeaderboardActivity for the raid boss id and fight id captured at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.FightLeaderboardActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class LeaderboardClickListener2 extends ThrottleOnClickListener {
    public final int raidBossId;
    public final int fightId;

    public LeaderboardClickListener2(RaidBossSelectFragment.ActiveFightAdapter adapter, int raidBossId, int fightId) {
        this.raidBossId = raidBossId;
        this.fightId = fightId;
    }

    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, FightLeaderboardActivity.class);
        // These two extra keys are the contract with the leaderboard screen, so the receiving side
        // has to read exactly the same names.
        intent.putExtra("raidBossIdFightLeaderboard", raidBossId);
        intent.putExtra("fightId", fightId);
        context.startActivity(intent);
    }
}
