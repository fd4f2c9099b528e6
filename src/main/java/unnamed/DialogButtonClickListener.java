/*
 * Routes the required-building dialog's buttons. Close only dismisses the dialog. Any other button
 * either goes to where the building can be used or bought, or returns a result to the calling
 * activity, depending on whether the player has the building and whether the host is the map
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.StoreUnitBuildingsActivity;

/**
 * A listener for when the user clicks on the shop button or the close button. Dismisses the dialog
 * and either starts the appropriate activity or finishes the activity containing the dialog.
 */
public class DialogButtonClickListener implements View.OnClickListener {
    public final RequiredBuildingDialog dialog;
    public final Activity activity;

    public DialogButtonClickListener(RequiredBuildingDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Created up front but used only by the branches that set a result with type 15 or open
        // the unit buildings store.
        Intent i = new Intent();
        // Close only dismisses; nothing is started or finished.
        if (v.getId() == R.id.close_button) {
            this.dialog.dismiss();
        } else {
            if (this.dialog.hasBuilding) {
                if (this.activity instanceof MapViewActivity) {
                    MapViewActivity mapViewActivity = (MapViewActivity) this.activity;
                    // Switch to the hood map
                    mapViewActivity.travel(MapConstants.MapType.HOOD, null,
                            new MapViewWorkDoneCallback(this, mapViewActivity));
                } else {
                    // Outside the map screen, reports type 15 with result 1005 and finishes so
                    // that the caller can act.
                    i.putExtra("jp.talveren.rpgplus.extras.type", 15);
                    this.activity.setResult(1005, i);
                    this.activity.finish();
                }
            } else
            {
                if (this.activity instanceof MapViewActivity) {
                    i.setClass(this.activity, StoreUnitBuildingsActivity.class);
                    // Opens the unit buildings store with request code 1337.
                    this.activity.startActivityForResult(i, 1337);
                } else {
                    // Result 1006 carries no extras.
                    this.activity.setResult(1006, null);
                    this.activity.finish();
                }
            }
            // Dismissed after navigation has started, for every button except close.
            this.dialog.dismiss();
        }
    }
}
