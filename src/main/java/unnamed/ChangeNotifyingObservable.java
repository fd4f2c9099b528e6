package unnamed;

import java.util.Observable;

/**
 * A class that exposes the protected Observable#setChanged() method.
 */
public class ChangeNotifyingObservable extends Observable {

    @Override
    public void setChanged() {
        super.setChanged();
    }
}
