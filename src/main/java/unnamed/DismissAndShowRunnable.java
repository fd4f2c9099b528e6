package unnamed;

/**
 * Dismisses the dialog, shows the token dialog when allowed and hides the wait dialog.
 */
public class DismissAndShowRunnable implements Runnable {
    public final RaidBossTokenBuyDialog.TokenBuyProtocol owner;

    public DismissAndShowRunnable(RaidBossTokenBuyDialog.TokenBuyProtocol owner) {
        this.owner = owner;
    }

    /**
     * Dismisses first, then checks isPurchaseAllowed on the same dialog. The wait dialog is hidden in both
     * cases.
     */
    @Override
    public void run() {
        owner.dialog.dismiss();
        if(RaidBossTokenBuyDialog.isPurchaseAllowed(owner.dialog)) {
            (new RaidBossTokenDialog(owner.dialog.getContext(), true, owner.quantity)).show();
        }

        WaitDialog.close();
    }

}
