/*
 * HeliUnit subclass using texture key V22Osprey_0; its facing is random.
 */
package com.lorsarix.crimecity.particles.units;

public class V22Osprey extends HeliUnit {
    public V22Osprey() {
        super("V22Osprey_0");
    }
}
