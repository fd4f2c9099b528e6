// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.view.MotionEvent;

/** A display object that can receive touch events. */
public interface Touchable {
    boolean isTouchable();

    void setTouchable(boolean touchable);

    boolean onTouchEvent(MotionEvent event);
}
