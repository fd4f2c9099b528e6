package unnamed;

/**
 * Dismisses the dialog, shows the token dialog when allowed and hides the wait dialog.
 */
public class DismissAndShowRunnable implements Runnable {
    public final TokenPurchaseDialog.TokenBuyProtocol owner;

    public DismissAndShowRunnable(TokenPurchaseDialog.TokenBuyProtocol owner) {
        this.owner = owner;
    }

    /**
     * Dismisses first, then checks isAllowed on the same dialog. The wait dialog is hidden in both
     * cases.
     */
    @Override
    public void run() {
        owner.dialog.dismiss();
        if(TokenPurchaseDialog.isAllowed(owner.dialog)) {
            (new RaidBossTokenDialog(owner.dialog.getContext(), true, owner.tokenData)).show();
        }

        WaitDialog.close();
    }

}
