/*
 * One tick of a lockbox open timer. While time remains and the dialog is still shown, it refreshes
 * the displayed seconds and posts the dialog's timer runnable again one second later. Otherwise it
 * refreshes the lockbox state, which ends the chain of posts.
 */
package unnamed;

import jp.talveren.rpgplus.common.lockbox.LockboxPlayerEventInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;

public class LockboxCountdownRunnable implements Runnable {
    public final LockboxDialog lockboxHost;

    public LockboxCountdownRunnable(LockboxDialog lockboxHost) {
        this.lockboxHost = lockboxHost;
    }

    @Override
    public void run() {
        LockboxPlayerEventInterface event = GameDataManager.INSTANCE.lockboxPlayerEvent;
        // If the dialog has no lockbox event, or the global player event or its available date is
        // null, nothing runs and no new tick is posted.
        if (LockboxDialog.getLockboxEvent(lockboxHost) != null && event != null && event.getLockboxAvailableDate() != null) {
            int seconds = LockboxUseCase.getLockboxTimeLeft();
            if (seconds > 0 && !LockboxDialog.isDismissed(lockboxHost)) {
                LockboxDialog.refreshOpenTimer(lockboxHost, seconds);
                // Posts the runnable stored in the dialog, so the timer keeps running only while
                // the dialog hands that runnable back.
                LockboxDialog.getHandler(lockboxHost)
                        .postDelayed(LockboxDialog.getTimerRunnable(lockboxHost), 1000L);
            } else {
                LockboxDialog.refreshLockboxState(lockboxHost);
            }
        }
    }
}
