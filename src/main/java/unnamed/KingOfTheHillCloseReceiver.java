/*
 * A broadcast receiver that finishes the KingOfTheHillActivity it was built with when it receives
 * any broadcast; the intent and context are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

public class KingOfTheHillCloseReceiver extends BroadcastReceiver {
    public final KingOfTheHillActivity activity;

    public KingOfTheHillCloseReceiver(KingOfTheHillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
