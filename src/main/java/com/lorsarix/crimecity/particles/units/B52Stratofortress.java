/*
 * PlaneUnit subclass using texture key B52Stratofortress_0; its facing is random.
 */
package com.lorsarix.crimecity.particles.units;

public class B52Stratofortress extends PlaneUnit {
    public B52Stratofortress() {
        super("B52Stratofortress_0");
    }

}
