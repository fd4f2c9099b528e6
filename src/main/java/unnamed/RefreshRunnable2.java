/*
 * Runnable that clears the tutorial manager's waiting-for-advance state for the owner of the given
 * delayed show task.
 */
package unnamed;

public class RefreshRunnable2 implements Runnable {
    public final DelayedShowTask owner;

    public RefreshRunnable2(DelayedShowTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        TutorialManager.setWaitingForAdvance(this.owner.owner, false);
    }

}
