/*
 * Dismisses the donate-token dialog, shows a raid boss token dialog for the same amount if
 * donating is allowed, then closes the wait dialog.
 */
package unnamed;

public class DismissAndShowRunnable2 implements Runnable {
    public final DonateTokenDialog.DonateTokenCallback owner;

    public DismissAndShowRunnable2(DonateTokenDialog.DonateTokenCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.dialog.dismiss();
        if (DonateTokenDialog.isDonateAllowed(owner.dialog)) {
            new RaidBossTokenDialog(owner.dialog.getContext(), false, this.owner.amount).show();
        }
        WaitDialog.close();
    }
}
