// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.effects.trails;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.utils.Reusable;

/** A trail of a number of points that follows a target. */
public interface MotionTrail extends Reusable {
    void setNumPoints(int numPoints);

    void setTarget(DisplayObject target);
}
