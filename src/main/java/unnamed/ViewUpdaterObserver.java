/*
 * Each notification, whatever its observable or data, reaches the one ViewUpdater given at
 * construction; both arguments are ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

/**
 * Calls {@link ViewUpdater}'s update method when the observable is updated
 */
public class ViewUpdaterObserver implements Observer {

    public final ViewUpdater viewUpdater;

    public ViewUpdaterObserver( ViewUpdater viewUpdater ) {
        super();
        this.viewUpdater = viewUpdater;
    }

    @Override
    public void update( Observable observable, Object data ) {
        this.viewUpdater.update();
    }
}
