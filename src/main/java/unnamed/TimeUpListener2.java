package unnamed;

import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Refreshes a King of the Hill view (e.g. the deploy counts once the next deploy has regenerated)
 * when its timer reports time up.
 */
public class TimeUpListener2 implements TimerTextView.OnTimeUpListener {
    public final ViewUpdater updater;

    public TimeUpListener2(ViewUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onTimeUp() {
        updater.update();
    }
}
