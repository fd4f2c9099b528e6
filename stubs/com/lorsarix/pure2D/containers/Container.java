// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.containers;

import android.graphics.PointF;

import com.lorsarix.pure2D.DisplayObject;

/** A scene-graph node that holds ordered children. */
public interface Container {
    boolean addChild(DisplayObject child);

    boolean addChild(DisplayObject child, int index);

    boolean removeChild(DisplayObject child);

    void removeAllChildren();

    DisplayObject getChildAt(int index);

    int getChildIndex(DisplayObject child);

    int getNumChildren();

    /** All descendants, counted recursively. */
    int getNumGrandChildren();

    boolean swapChildren(int index1, int index2);

    boolean swapChildren(DisplayObject child1, DisplayObject child2);

    PointF getSize();

    PointF globalToLocal(PointF global);

    PointF localToGlobal(PointF local);

    boolean queueEvent(Runnable runnable);

    void invalidate();
}
