package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that refreshes the fights of the raid boss select fragment.
 */
public class AutoRefreshReceiver extends BroadcastReceiver {

    public final RaidBossSelectFragment manager;

    public AutoRefreshReceiver(RaidBossSelectFragment manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a refresh, whatever the intent carries.
        RaidBossSelectFragment.refreshFights(this.manager);
    }
}
