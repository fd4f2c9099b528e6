/*
 * Reacts to a timer running out by rebuilding the adapter's items and, when a caller is set,
 * notifying it that the data changed.
 */
package unnamed;

import jp.talveren.rpgplus.activities.DataSetChangeCaller;
import jp.talveren.uilib.text.TimerTextView;

/** Helper class for AddFundsAdapter */
public class TimeUpHandler implements TimerTextView.OnTimeUpListener {
    public final AddFundsAdapter adapter;
    public       boolean         timeUpHandled;

    public TimeUpHandler(AddFundsAdapter addFundsAdapter) {
        this.adapter = addFundsAdapter;
        this.timeUpHandled = false;
    }

    @Override
    public void onTimeUp() {
        // The flag is set before rebuilding and never cleared here, so repeated time-up calls on
        // one handler rebuild at most once.
        if (!this.timeUpHandled) {
            this.timeUpHandled = true;
            this.adapter.rebuildItems();
            DataSetChangeCaller caller = this.adapter.dataSetChangeCaller;
            if (caller != null) {
                caller.notifyDataSet();
            }
        }
    }
}
