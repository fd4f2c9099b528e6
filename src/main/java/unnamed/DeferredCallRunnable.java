/*
 * Runnable that calls openInfoDialog on the held controller, so that call can be queued to run
 * later.
 */
package unnamed;

public class DeferredCallRunnable implements Runnable
{
    public final HoodLayoutEditController mHoodLayoutEditController;

    public DeferredCallRunnable(HoodLayoutEditController mHoodLayoutEditController)
    {
        this.mHoodLayoutEditController = mHoodLayoutEditController;
    }

    @Override
    public void run()
    {
        mHoodLayoutEditController.openInfoDialog();
    }
}
