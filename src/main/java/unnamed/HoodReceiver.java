package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that refreshes the health shown by its owner when a broadcast arrives.
 */
public class HoodReceiver extends BroadcastReceiver {

    public final RaidBossSelectFragment owner;

    public HoodReceiver(final RaidBossSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The intent's contents are ignored; any broadcast this is registered for refreshes the
        // health.
        RaidBossSelectFragment.refreshHealth(this.owner);
    }
}
