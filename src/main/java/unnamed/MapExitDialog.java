/*
 * Exit dialog for the map screen. The no button only dismisses it. The yes button takes the dialog
 * context of the parent's outer builder and finishes it as a MapViewActivity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

/**
 * ExitDialog whose yes button finishes the map activity.
 */
public class MapExitDialog extends ExitDialog {
    public final BackPressAwareDialogBuilder parent;

    public MapExitDialog(BackPressAwareDialogBuilder parent, Context context, boolean currentSessionOnly) {
        super(context, currentSessionOnly);
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored, and the yes path finishes the activity without
        // dismissing the dialog first.
        if (v.getId() == R.id.exit_dialog_no_button) {
            dismiss();
        } else if (v.getId() == R.id.exit_dialog_yes_button) {
            ((MapViewActivity) TermsDialogBuilder.getDialogContext(parent.outerBuilder)).finish();
        }
    }
}
