package jp.talveren.rpgplus.game.activities.raidboss.manager;

import android.view.View;

/**
 * Click listener that clears the manager's alertShowing flag, so the next non-null
 * setLatestError() can open a new alert.
 */
class AlertDismissListener implements View.OnClickListener {
    final ProgressBarManager manager;


    AlertDismissListener(ProgressBarManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Marks the alert as no longer showing; the latest error is kept.
     */
    @Override
    public void onClick(View v) {
        manager.alertShowing = false;
    }
}
