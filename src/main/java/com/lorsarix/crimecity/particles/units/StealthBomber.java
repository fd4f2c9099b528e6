/*
 * PlaneUnit subclass using texture key StealthBomber_0; its facing is random.
 */
package com.lorsarix.crimecity.particles.units;

public class StealthBomber extends PlaneUnit {
    public StealthBomber() {
        super("StealthBomber_0");
    }
}
