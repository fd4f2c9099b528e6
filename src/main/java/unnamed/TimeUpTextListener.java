package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.text.TimerTextView;

/**
 * A listener that sets the timer to stop when it is up, switches the remaining slot to "Last Chance"
 * and removes this listener from the timer.
 */
public class TimeUpTextListener implements TimerTextView.OnTimeUpListener {
    public final LimitedItemsDialog owner;

    public TimeUpTextListener(LimitedItemsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeUp() {
        // timer is up, gone in the limited remaining
        LimitedItemsDialog.getGoneInTimer(owner).stopTimer();
        // Clearing the listener means this handler runs at most once for this timer.
        LimitedItemsDialog.getGoneInTimer(owner).setOnTimeUpListener(null);
        LimitedItemsDialog.getGoneInTimer(owner).setText(R.string.limited_items_last_chance);
    }

}
