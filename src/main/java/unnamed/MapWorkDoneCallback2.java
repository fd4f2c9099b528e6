/*
 * Callback for finished map work. It tells the map activity that travel is complete, then selects
 * the stored row on the map by its row id. A Prop is selected as a prop, and any other row is
 * selected as a building.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapWorkDoneCallback2 implements WorkDoneCallback {
    public final ItemBuyPopupListener mapState;

    public MapWorkDoneCallback2(ItemBuyPopupListener state) {
        this.mapState = state;
    }

    @Override
    public void onWorkDone() {
        // Travel completion is handled before the stored row is placed.
        this.mapState.activity.onTravelComplete();
        MapViewActivity.selectMapItem(this.mapState.activity, this.mapState.row instanceof Prop ? GameRowHelper.TYPE_PROP : GameRowHelper.TYPE_BUILDING, GameRowHelper.getRowId(this.mapState.row));
    }
}
