/*
 * Detaches a unit from its parent and then, if a listener is set, reports the animation complete,
 * so the listener sees the unit already removed.
 */
package unnamed;

import jp.talveren.rpgplus.game.particles.units.Unit;

public class UnitRemovalRunnable implements Runnable {
    public final Unit unit;

    // Constructor
    public UnitRemovalRunnable(Unit u) {
        this.unit = u;
    }

    public void run() {
        this.unit.removeFromParent();
        if (this.unit.mListener != null) {
            this.unit.mListener.onAnimationComplete();
        }
    }

}
