package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;

/**
 * The server detail's countdown bar: when it runs out without being stopped, the saved default
 * server is connected as if Connect were pressed.
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final DeployInfoView deployInfoView;

    public ProgressAnimatorListener(DeployInfoView deployInfoView) {
        this.deployInfoView = deployInfoView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!deployInfoView.cancelled && deployInfoView.dialog.isShowing()) {
            deployInfoView.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }
}
