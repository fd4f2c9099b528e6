/*
 * Broadcast receiver that refreshes its RaidBossHistoryFragment owner on every broadcast, ignoring
 * the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceBroadcastReceiver extends BroadcastReceiver {
    public final RaidBossHistoryFragment owner;

    public ServiceBroadcastReceiver(RaidBossHistoryFragment raidBossHistoryFragment) {
        owner = raidBossHistoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RaidBossHistoryFragment.refreshView(owner);
    }
}
