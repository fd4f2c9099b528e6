/*
 * When the store dialog's limited-time countdown runs out, stops the timer, detaches this listener
 * and replaces the countdown with the last-chance text.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.text.TimerTextView;

public class LastChanceTimerListener implements TimerTextView.OnTimeUpListener {
    public final StoreUnitDialog owner;

    public LastChanceTimerListener(StoreUnitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeUp() {
        this.owner.limitedTimer.stopTimer();
        // Detaching the listener keeps any later time-up event from reaching this object.
        this.owner.limitedTimer.setOnTimeUpListener(null);
        this.owner.limitedTimer.setText(RPGPlusApplication.appContext.getString(R.string.last_chance));
    }
}
