package unnamed;

/**
 * Posted to the UI thread to refresh the upgrade timer of its observer's resource building screen.
 */
public class RefreshTimerRunnable implements Runnable {
    public final ResourceBuildingObserver owner;

    public RefreshTimerRunnable(ResourceBuildingObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ResourceBuildingObserver.refreshTimer(owner);
    }
}
