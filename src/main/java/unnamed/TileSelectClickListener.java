/*
 * Throttled click listener for the expansion dialog that sends an intent of a fixed type carrying
 * the selected tile's column and row, then clears the tile and dismisses the dialog. A map
 * activity receives the intent directly through onNewIntent. Any other activity returns it as its
 * result with code 1005 and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class TileSelectClickListener extends ThrottleOnClickListener {
    public final ExpansionDialog dialog;
    public final Activity activity;

    public TileSelectClickListener(ExpansionDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 27);
        // Without a selected tile the intent carries only the type extra.
        if (ExpansionDialog.getTile(dialog) != null) {
            CommonUtils.newStringBuilder("tile found: ").append(ExpansionDialog.getTile(dialog)).toString();
            intent.putExtra("jp.talveren.rpgplus.extras.tileIndexX", ExpansionDialog.getTile(dialog).column);
            intent.putExtra("jp.talveren.rpgplus.extras.tileIndexY", ExpansionDialog.getTile(dialog).row);
        }
        if (activity instanceof MapViewActivity) {
            //pass intent to onNewIntent
            ((MapViewActivity) activity).onNewIntent(intent);
        } else {
            //pass intent to onActivityResult
            activity.setResult(1005, intent);
            activity.finish();
        }
        // Clearing the tile means a later click with no new selection sends no coordinates.
        ExpansionDialog.setTile(dialog, null);
        dialog.dismiss();
    }
}
