/*
 * Dismisses the GuildEnrollmentPromoDialog it was built with each time it is run.
 */
package unnamed;

public class DismissRunnable implements Runnable {
    public final GuildEnrollmentPromoDialog mDialog;

    public DismissRunnable(GuildEnrollmentPromoDialog dialog) {
        this.mDialog = dialog;
    }

    @Override
    public void run() {
        mDialog.dismiss();
    }
}
