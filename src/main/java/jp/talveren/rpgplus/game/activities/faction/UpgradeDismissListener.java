/*
 * Rebuilds the fortification list from the parent's fortificationLoad whenever an upgrade dialog
 * opened by UpgradeConsumer is dismissed. It reaches the activity through the consumer and its
 * listener.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.DialogInterface;

final class UpgradeDismissListener implements DialogInterface.OnDismissListener {

    final UpgradeConsumer consumer;

    UpgradeDismissListener(UpgradeConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        consumer.listener.activity.refreshFortificationList();
    }
}
