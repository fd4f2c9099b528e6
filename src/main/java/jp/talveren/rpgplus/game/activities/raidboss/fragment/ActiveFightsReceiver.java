/*
 * Broadcast receiver that asks its RaidBossSelectFragment to redraw the active fights list each
 * time a registered intent arrives, through the static refreshActiveFights wrapper.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActiveFightsReceiver extends BroadcastReceiver {
    final RaidBossSelectFragment fragment;

    ActiveFightsReceiver(final RaidBossSelectFragment activeFightsFragment) {
        fragment = activeFightsFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        RaidBossSelectFragment.refreshActiveFights(fragment);
    }

}
