/*
 * Timer callback that, when a TimerTextView reports its time is up, calls update() on the stored
 * KothViewUpdater.
 */
package unnamed;

import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.uilib.text.TimerTextView;

public class KingOfTheHillTimeUpListener implements TimerTextView.OnTimeUpListener {
    public final KingOfTheHillActivity.KothViewUpdater updater;

    public KingOfTheHillTimeUpListener(KingOfTheHillActivity.KothViewUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onTimeUp() {
        updater.update();
    }
}
