/*
 * Relays activity pause and resume events to one BroadcastReceiverManager that this handler
 * creates and keeps, so the same manager instance sees both calls for every lifecycle change.
 */
package jp.talveren.rpgplus.activitylifecycle;

import android.content.Context;

import jp.talveren.rpgplus.kingofthehill.BroadcastReceiverManager;

public class KingOfTheHillActivityLifecycleHandler implements ActivityLifecycleHandler {
    private final BroadcastReceiverManager receiverManager;

    public KingOfTheHillActivityLifecycleHandler() {
        this.receiverManager = new BroadcastReceiverManager();
    }

    @Override
    public void onPause(Context context) {
        this.receiverManager.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        this.receiverManager.onResume(context);
    }
}
