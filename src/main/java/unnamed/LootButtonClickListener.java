/*
 * Click listener that starts LootActivity from the clicked view's context, with no extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.LootActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Start the loot activity when clicked in this listener
 */
public class LootButtonClickListener extends ThrottleOnClickListener {
    public LootButtonClickListener(RaidBossInfoFragment raidBossInfoFragment) {
    }

    /**
     * Overrides the ThrottleOnClickListener hook; the base class decides when this runs.
     */
    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, LootActivity.class));
    }
}
