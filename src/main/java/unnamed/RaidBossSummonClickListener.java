/*
 * Opens the summon confirmation screen for one raid boss when a click gets through the throttling
 * base class, passing along the boss id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.SummonConfirmationActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossSummonClickListener extends ThrottleOnClickListener {
    public final int raidBossId;

    /**
     * @param raidBossId The ID of the raid boss you want to summon.
     */
    public RaidBossSummonClickListener(SummonTabFragment.SummonListAdapter raidBossSummonAdapter, int raidBossId) {
        this.raidBossId = raidBossId;
    }

    @Override
    public void doOnClick(View v) {

        // The view's own context starts the activity, so the listener holds no activity reference.
        Context context = v.getContext();

        Intent summonConfirmationIntent = new Intent(context, SummonConfirmationActivity.class);
        // The id travels as an int extra under the key "raidBossId".
        summonConfirmationIntent.putExtra("raidBossId", raidBossId);
        context.startActivity(summonConfirmationIntent);
    }
}
