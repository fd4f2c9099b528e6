/*
 * Opens the battle health purchase dialog for the raid boss and refreshes the fragment's health
 * when that dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossHealthClickListener extends ThrottleOnClickListener {
    public final RaidBossSelectFragment owner;

    // Constructor
    public RaidBossHealthClickListener(RaidBossSelectFragment g) {
        this.owner = g;
    }

    @Override
    public void doOnClick(View v) {
        PurchaseBattleHealthDialog.showPurchaseDialog(this.owner.getActivity(), "raid_boss", 25, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether or not a purchase was made.
                RaidBossSelectFragment.refreshHealth(RaidBossHealthClickListener.this.owner);
            }
        });
    }

}
