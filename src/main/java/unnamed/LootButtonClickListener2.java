/*
 * Opens LootActivity for one raid boss when clicked and passes the boss id under the extra key
 * raidBossBossId, which the receiving activity must read with that same key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.activities.raidboss.LootActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class LootButtonClickListener2 extends ThrottleOnClickListener {

    public final RaidBoss raidBoss;

    /**
     * The adapter argument is not stored.
     */
    public LootButtonClickListener2(SummonTabFragment.SummonListAdapter summonAdapter, RaidBoss raidBoss) {
        super();
        this.raidBoss = raidBoss;
    }

    @Override
    public void doOnClick(View view) {
        Context ctx = view.getContext();
        Intent loot = new Intent(ctx, LootActivity.class);
        loot.putExtra("raidBossBossId", this.raidBoss.mBossId);
        ctx.startActivity(loot);
    }
}
