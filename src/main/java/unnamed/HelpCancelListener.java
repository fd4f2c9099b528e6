/*
 * When the dialog is cancelled, finishes the HelpActivity so it is not left behind the cancelled
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.more.HelpActivity;

public class HelpCancelListener implements DialogInterface.OnCancelListener {
    public final HelpActivity activity;

    public HelpCancelListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
