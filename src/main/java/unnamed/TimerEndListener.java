package unnamed;

import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.uilib.text.TimerTextView;

/**
 * When the running upgrade shown in a can't-upgrade dialog has finished, nothing blocks the
 * player any more: the timer is stopped and the dialog closed.
 */
public class TimerEndListener implements TimerTextView.OnTimeUpListener {
    public final CantUpgradeDialog dialog;
    public final AcTimerView timer;

    public TimerEndListener(CantUpgradeDialog dialog, AcTimerView timer) {
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void onTimeUp() {
        timer.stopTimer();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
