/*
 * Broadcast receiver that has its RaidBossInfoFragment redraw the token image and count each time
 * a registered intent arrives.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RaidBossInfoReceiver extends BroadcastReceiver {
    final RaidBossInfoFragment fragment;

    RaidBossInfoReceiver(final RaidBossInfoFragment raidBossInfoFragment) {
        fragment = raidBossInfoFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.updateTokenCount();
    }

}
