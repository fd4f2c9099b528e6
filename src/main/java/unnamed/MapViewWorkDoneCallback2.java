/*
 * When the pending work finishes, tells mapActivity that travel is complete and then opens a
 * HoodExpansionDialog on dialogActivity.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapViewWorkDoneCallback2 implements WorkDoneCallback {
    public final MapViewActivity mapActivity;
    public final MapViewActivity dialogActivity;

    public MapViewWorkDoneCallback2(final MapViewActivity mapActivity, final MapViewActivity dialogActivity) {
        this.mapActivity = mapActivity;
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onWorkDone() {
        // Travel completion is reported before the dialog is created, so the map is updated first.
        mapActivity.onTravelComplete();

        // Show the hood expansion dialog.
        HoodExpansionDialog dialog = new HoodExpansionDialog(dialogActivity);
        dialog.show();
    }
}
