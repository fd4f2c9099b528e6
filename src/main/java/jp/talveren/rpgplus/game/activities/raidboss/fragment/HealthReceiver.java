/*
 * Broadcast receiver that makes its RaidBossSelectFragment redraw the health bar and restart the
 * refill countdown whenever a registered intent arrives.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HealthReceiver extends BroadcastReceiver {
    final RaidBossSelectFragment fragment;

    HealthReceiver(final RaidBossSelectFragment activeFightsFragment) {
        fragment = activeFightsFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.updateHealthBar();
    }

}
