/*
 * Broadcast receiver that ignores the intent's contents and calls viewUpdater.update() on each
 * broadcast it receives. With a null viewUpdater it does nothing.
 */
package jp.talveren.rpgplus.kingofthehill.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

public class RefreshViewBroadcastReceiver extends BroadcastReceiver {
    public final ViewUpdater viewUpdater;

    public RefreshViewBroadcastReceiver(ViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (viewUpdater != null) {
            viewUpdater.update();
        }
    }
}
