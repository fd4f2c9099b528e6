/*
 * When the timer text view reports that time is up, finishes the tier packs activity it was
 * created with.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.TierPacksActivity;
import jp.talveren.uilib.text.TimerTextView;

public class TimerFinishListener
implements TimerTextView.OnTimeUpListener {
    public final TierPacksActivity activity;

    public TimerFinishListener(TierPacksActivity tierPacksActivity) {
        this.activity = tierPacksActivity;
    }

    @Override
    public void onTimeUp() {
        this.activity.finish();
    }
}
