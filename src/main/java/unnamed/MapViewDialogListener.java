/*
 * Dialog click listener whose onClick does nothing, whichever dialog or button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewDialogListener implements DialogInterface.OnClickListener {
    public MapViewDialogListener(MapViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
