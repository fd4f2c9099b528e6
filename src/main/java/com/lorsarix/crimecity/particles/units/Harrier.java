/*
 * HeliUnit subclass using texture key Harrier; its facing is random.
 */
package com.lorsarix.crimecity.particles.units;

public class Harrier extends HeliUnit {
    public Harrier() {
        super("Harrier");
    }

}
