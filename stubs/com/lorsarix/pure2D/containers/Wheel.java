// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.containers;

/** A scrolling container that can be spun with a velocity and stopped. */
public interface Wheel {
    void spin(float velocity);

    void stop();

    float getVelocity();
}
