/*
 * When run, shows the tier pack congratulations dialog on the add funds activity. It looks up the
 * tier wrapper by id at run time, not at construction.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;

public class TierPackDialogRunnable implements Runnable {
    public final AddFundsActivity activity;
    public final TierPackManagerImpl manager;
    public final String tierId;

    public TierPackDialogRunnable(AddFundsActivity activity, TierPackManagerImpl manager, String tierId) {
        this.activity = activity;
        this.manager = manager;
        this.tierId = tierId;
    }

    @Override
    public void run() {
        new TierPackCongratulationsDialog(this.activity, this.manager.getTierWrapper(this.tierId)).show();
    }
}
