/*
 * Click handler for FactionJoinPopup that hands the popup's activity result code 1005, with extras
 * type 34 and starting tab 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Reports the result to the owning activity, then closes both the dialog and the activity.
 */
public class CloseWithResultListener implements View.OnClickListener {
    public final FactionJoinPopup dialog;

    public CloseWithResultListener(FactionJoinPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() is called on the activity, because an activity's
        // result is taken when it finishes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("jp.talveren.rpgplus.extras.type", 34);
        resultIntent.putExtra("jp.talveren.rpgplus.extras.startingTab", 0);

        ((Activity) FactionJoinPopup.getActivityRef(dialog).get()).setResult(1005, resultIntent);

        dialog.dismiss();
        ((Activity) FactionJoinPopup.getActivityRef(dialog).get()).finish();
    }
}
