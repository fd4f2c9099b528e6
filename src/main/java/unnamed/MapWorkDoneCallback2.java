package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapWorkDoneCallback2 implements WorkDoneCallback {
    public final ItemBuyPopupListener mapState;

    public MapWorkDoneCallback2(ItemBuyPopupListener state) {
        this.mapState = state;
    }

    @Override
    public void onWorkDone() {
        // Travel completion is handled before the stored item name and quantity are bought.
        this.mapState.activity.onTravelComplete();
        MapViewActivity.buyItem(this.mapState.activity, this.mapState.itemName, this.mapState.quantity);
    }
}
