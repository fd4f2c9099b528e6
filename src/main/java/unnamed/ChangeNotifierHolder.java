/*
 * Holds one shared Observable whose setChanged is widened to public, so any caller can mark it
 * changed before notifying its observers.
 */
package unnamed;

import java.util.Observable;

public class ChangeNotifierHolder {

    public static final ChangeNotifier changeNotifier = new ChangeNotifier();

    public static class ChangeNotifier extends Observable {

        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
