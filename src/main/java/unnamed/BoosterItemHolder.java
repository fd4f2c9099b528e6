package unnamed;

import java.util.Observable;

/**
 * Provides a shared Observable for booster item changes.
 */
public class BoosterItemHolder {
    public static final BoosterItemObservable mBoosterItemObserver = new BoosterItemObservable();

    /**
     * Makes Observable.setChanged public so holders can mark a change before calling
     * notifyObservers.
     */
    public static class BoosterItemObservable extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
