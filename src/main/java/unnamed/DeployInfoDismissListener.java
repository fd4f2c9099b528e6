/*
 * Stops the deploy info view's animation when its dialog is dismissed, unless the view is already
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

/** The server detail dialog closed: its countdown stops. */
public final class DeployInfoDismissListener implements DialogInterface.OnDismissListener {
    public final DeployInfoView deployInfoView;

    public DeployInfoDismissListener(DeployInfoView deployInfoView) {
        this.deployInfoView = deployInfoView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cancelled check keeps the stop from running a second time.
        if (!deployInfoView.cancelled) {
            deployInfoView.cancelAnimation();
        }
    }
}
