/*
 * Keeps a single static Observable that registered observers share for floating-text events.
 */
package jp.talveren.rpgplus.util;

import java.util.Observable;
import java.util.Observer;

// Shared observable for notifying when floating text needs to be drawn
public class FloatingTextObserver {
    public static final FloatingTextObservable mObserverable = new FloatingTextObservable();

    public static void registerObserver(Observer observer) {
        mObserverable.addObserver(observer);
    }

    public static void unregisterObserver(Observer observer) {
        mObserverable.deleteObserver(observer);
    }

    public static class FloatingTextObservable extends Observable {

        /**
         * Observable.setChanged is protected; making it public lets outside code mark a change,
         * because notifyObservers does nothing unless the changed flag is set.
         */
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
