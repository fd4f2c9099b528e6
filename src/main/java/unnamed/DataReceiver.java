/*
 * Broadcast receiver that makes its RaidBossInfoFragment refresh the token count for every
 * broadcast it gets; the intent's contents are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataReceiver extends BroadcastReceiver {
    public final RaidBossInfoFragment owner;

    public DataReceiver(RaidBossInfoFragment ownerClass) {
        owner = ownerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RaidBossInfoFragment.refreshTokenCount(owner);
    }
}
