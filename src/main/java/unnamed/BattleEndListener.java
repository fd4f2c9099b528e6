package unnamed;

import android.app.Activity;

import jp.talveren.uilib.text.TimerTextView;

/**
 * When the battle's time is up, no more units go to it: the unit selection closes.
 */
public class BattleEndListener implements TimerTextView.OnTimeUpListener {

    public final Activity activity;
    public final Activity owner;

    public BattleEndListener(Activity activity, Activity owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onTimeUp() {
        if (!owner.isFinishing()) {
            activity.finish();
        }
    }
}
