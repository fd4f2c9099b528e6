package unnamed;

/**
 * Posted as a Runnable to call TemporaryBoostObserver.refreshTimer for its owner.
 */
public class UpdateRunnable implements Runnable {
    public final TemporaryBoostObserver owner;

    public UpdateRunnable(TemporaryBoostObserver boosterBuildingObserver) {
        this.owner = boosterBuildingObserver;
    }

    @Override
    public void run() {
        TemporaryBoostObserver.refreshTimer(owner);
    }
};
