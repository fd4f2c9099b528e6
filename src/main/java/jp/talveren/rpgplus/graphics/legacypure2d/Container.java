package jp.talveren.rpgplus.graphics.legacypure2d;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A node of the display tree that holds ordered child display objects and maps points between its own and the global space.
 */
public interface Container {

    boolean addChild(DisplayObject child);

    boolean removeChild(DisplayObject child);

    void removeAllChildren();

    DisplayObject getChildAt(int index);

    int getNumChildren();

    /** All descendants, counted recursively. */
    int getNumGrandChildren();

    boolean swapChildren(int index1, int index2);

    boolean swapChildren(DisplayObject child1, DisplayObject child2);

    PointF getSize();

    Matrix getMatrix();

    PointF globalToLocal(PointF global);

    void globalToLocal(PointF global, PointF local);

    PointF localToGlobal(PointF local);

    void localToGlobal(PointF local, PointF global);

    boolean queueEvent(Runnable runnable);

    void invalidate();

    void invalidate(int flags);
}
