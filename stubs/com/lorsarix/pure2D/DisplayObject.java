// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;

/** A node of the scene graph. */
public interface DisplayObject extends Manipulatable {
    /** Advances the object (and its manipulators) by deltaTime ms; returns whether anything changed. */
    boolean update(int deltaTime);

    /** Draws the object; returns whether it drew. */
    boolean draw(GLState glState);

    void onAdded(Container parent);

    void onRemoved();

    Container getParent();

    Scene getScene();

    boolean removeFromParent();

    boolean isVisible();

    void setVisible(boolean visible);

    float getWidth();

    float getHeight();

    float getZ();

    void setZ(float z);

    RectF getBounds();

    RectF updateBounds();

    boolean isAutoUpdateBounds();

    void setAutoUpdateBounds(boolean auto);

    BlendFunc getBlendFunc();

    void setBlendFunc(BlendFunc blendFunc);

    PointF localToGlobal(PointF local);

    PointF globalToLocal(PointF global);

    boolean queueEvent(Runnable runnable);

    void dispose();
}
