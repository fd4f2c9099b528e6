/*
 * Every broadcast it receives, whatever the intent holds, makes the raid boss battle activity
 * refresh its HUD via the static refreshHudIfEnabled with true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;

public class RaidBossBroadcastReceiver extends BroadcastReceiver {

    public final RaidBossBattleActivity activity;

    public RaidBossBroadcastReceiver(RaidBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RaidBossBattleActivity.refreshHudIfEnabled(activity, true);
    }
}
