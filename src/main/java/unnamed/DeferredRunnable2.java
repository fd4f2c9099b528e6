package unnamed;

/**
 * A Runnable that, when run, triggers a refresh of the owner's remaining completion seconds
 * through MaterialBuildingObserver.
 */
public class DeferredRunnable2 implements Runnable {

    public final MaterialBuildingObserver owner;

    public DeferredRunnable2(MaterialBuildingObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MaterialBuildingObserver.updateSecondsToComplete(owner);
    }

}
