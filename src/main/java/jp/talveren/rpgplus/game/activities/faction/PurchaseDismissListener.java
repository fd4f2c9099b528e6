/*
 * Rebuilds the fortification list from the parent's fortificationLoad whenever the level-1
 * purchase dialog is dismissed.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.DialogInterface;

final class PurchaseDismissListener implements DialogInterface.OnDismissListener {

    final PurchaseConsumer consumer;

    PurchaseDismissListener(PurchaseConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        consumer.activity.refreshFortificationList();
    }
}
