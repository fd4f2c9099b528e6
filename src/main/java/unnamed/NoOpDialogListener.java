/*
 * Dialog button handler with an empty body, so a press adds no action beyond the dialog's own
 * handling.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(MapViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
