/*
 * Broadcast receiver that forwards every registered intent to its HistoryFragment's
 * refreshHistory, which redraws the completed fights list.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HistoryFragmentReceiver extends BroadcastReceiver {
    final HistoryFragment fragment;

    HistoryFragmentReceiver(final HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.refreshHistory();
    }

}
