/*
 * Runnable that reports a tier change to TierPacksActivity.onTierChanged for the tier pack wrapper
 * that is currently selected.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.TierPacksActivity;

public class TierPackUpdateRunnable implements Runnable {
    public final TierPacksActivity activity;

    public TierPackUpdateRunnable(TierPacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A selected pack that cannot be purchased is reported as a change from the manager's
        // active tier, while a purchasable one is passed as both arguments.
        if (!TierPacksActivity.getSelectedWrapper(activity).tierPack.isPurchasable()) {
            TierPacksActivity.onTierChanged(activity, TierPacksActivity.getTierPackManager(activity).getActiveTier(), TierPacksActivity.getSelectedWrapper(activity));
        } else {
            TierPacksActivity.onTierChanged(activity, TierPacksActivity.getSelectedWrapper(activity), TierPacksActivity.getSelectedWrapper(activity));
        }
    }
}
