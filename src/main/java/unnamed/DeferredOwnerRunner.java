package unnamed;

/**
 * Calls ProductionObserver.refreshProduction for the stored owner each time run() is called;
 * posted to the UI thread by the observer.
 */
public class DeferredOwnerRunner implements Runnable {

    public final ProductionObserver owner;

    public DeferredOwnerRunner(ProductionObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProductionObserver.refreshProduction(owner);
    }
}
