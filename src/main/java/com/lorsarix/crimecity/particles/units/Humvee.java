/*
 * GroundUnit with texture key Humvee that follows the inherited timeline.
 */
package com.lorsarix.crimecity.particles.units;

import com.lorsarix.crimecity.game.model.CCMapDirection;

public class Humvee extends GroundUnit {

    public Humvee(final CCMapDirection direction) {
        super("Humvee", direction);
    }

    /**
     * Empty body skips super.attackStart, the fire particle and the sound.
     */
    @Override
    protected void attackStart() {
    }

}
