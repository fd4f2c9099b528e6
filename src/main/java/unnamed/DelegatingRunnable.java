package unnamed;

/**
 * This {@link Runnable} delegates to a call to {@link ProductionObserver2#updateTimer(ProductionObserver2)}
 */
public class DelegatingRunnable implements Runnable {

    /**
     * Holds the owner strongly for as long as this runnable lives.
     */
    public final ProductionObserver2 owner;

    public DelegatingRunnable(ProductionObserver2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProductionObserver2.updateTimer(owner);
    }
}
