package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpListener;

/**
 * Uses one owned speed-up item of the row. Unlike the gold button (SpeedUpClickListener), nothing
 * is bought, so no gold check is made and the speed-up is requested without overtime.
 */
public class UseSpeedUpItemListener implements View.OnClickListener {
    public final SpeedUpListAdapter outer;
    public final SpeedUpEntry speedUpItem;

    public UseSpeedUpItemListener(SpeedUpListAdapter outer, SpeedUpEntry speedUpItem) {
        this.outer = outer;
        this.speedUpItem = speedUpItem;
    }

    @Override
    public void onClick(View view) {
        // Without a registered listener the click does nothing.
        SpeedUpListener listener = SpeedUpListAdapter.getSpeedUpListener(outer);
        if (listener != null) {
            listener.speedUp(speedUpItem.itemId, speedUpItem.quantity, false);
        }
    }
}
