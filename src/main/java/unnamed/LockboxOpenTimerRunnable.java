package unnamed;

import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;

/**
 * Ticks the lockbox open cooldown once a second: shows the time left while the cooldown runs, and
 * refreshes the dialog to its ready-to-open state when it is over.
 */
public class LockboxOpenTimerRunnable implements Runnable {
    public final LockboxDialog dialog;

    public LockboxOpenTimerRunnable(LockboxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int timeLeft = LockboxUseCase.getLockboxTimeLeft();
        if (timeLeft > 0) {
            dialog.updateOpenTimer(timeLeft);
            dialog.handler.postDelayed(this, 1000);
        } else {
            // updateView removes pending ticks and shows the open buttons.
            dialog.updateView();
        }
    }
}
