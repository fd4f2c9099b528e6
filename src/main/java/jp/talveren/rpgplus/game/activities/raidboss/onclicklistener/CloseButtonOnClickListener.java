/*
 * Closes whichever target the listener was built with, finishing an activity or dismissing a
 * dialog.
 */
package jp.talveren.rpgplus.game.activities.raidboss.onclicklistener;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class CloseButtonOnClickListener implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;

    public CloseButtonOnClickListener(Activity activity) {
        this.activity = activity;
    }

    public CloseButtonOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets only one of the two fields, so at most one branch runs. A null
        // argument makes the click do nothing.
        if (activity != null) {
            this.activity.finish();
        } else if (dialog != null) {
            this.dialog.dismiss();
        }
    }
}
