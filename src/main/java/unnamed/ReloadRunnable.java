/*
 * Calls TutorialTapFinishSection.refreshTutorialState on its owner when run, unless the owner is
 * already completed.
 */
package unnamed;

public class ReloadRunnable implements Runnable {
    public final TutorialTapFinishSection mOwner;

    public ReloadRunnable(TutorialTapFinishSection owner) {
        this.mOwner = owner;
    }

    @Override
    public void run() {
        if (!mOwner.completed) {
            TutorialTapFinishSection.refreshTutorialState(mOwner);
        }
    }
}
