/*
 * Throttled click handler that opens LootActivity for the raid boss id it was built with. The id
 * goes in the raidBossBossId extra, and the activity is started from the clicked view's context;
 * the activity argument is not kept.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.FightLeaderboardActivity;
import jp.talveren.rpgplus.game.activities.raidboss.LootActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidLootClickListener extends ThrottleOnClickListener {
    public final int bossId;
    
    public RaidLootClickListener(FightLeaderboardActivity activity, int bossId) {
        this.bossId = bossId;
    }

    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        Intent viewLoot = new Intent(context, LootActivity.class);
        viewLoot.putExtra("raidBossBossId", bossId);
        context.startActivity(viewLoot);
    }
}
