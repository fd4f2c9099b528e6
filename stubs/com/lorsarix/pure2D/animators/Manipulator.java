// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.animators;

import com.lorsarix.pure2D.Manipulatable;

/** Changes a target on every frame update. */
public interface Manipulator {
    void setTarget(Manipulatable target);

    Manipulatable getTarget();

    /** Advances by deltaTime ms; returns whether anything changed. */
    boolean update(int deltaTime);
}
