package unnamed;

import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeActivity;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCloseReceiver;
import jp.talveren.uilib.text.TimerTextView;

/**
 * The event's timer ran out: the event has ended, and the close broadcast closes every event
 * screen that listens for it (HateAndRevengeCloseReceiver).
 */
public class HateAndRevengeTimeUpListener implements TimerTextView.OnTimeUpListener {
    public final HateAndRevengeActivity activity;

    public HateAndRevengeTimeUpListener(HateAndRevengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        HateAndRevengeCloseReceiver.sendCloseBroadcast(activity);
    }
}
