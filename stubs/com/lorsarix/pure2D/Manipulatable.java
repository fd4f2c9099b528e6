// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.graphics.PointF;

import com.lorsarix.pure2D.animators.Manipulator;
import com.lorsarix.pure2D.gl.GLColor;

/** Something manipulators (animators) can move, scale, rotate, fade and tint. */
public interface Manipulatable {
    PointF getPosition();

    void setPosition(float x, float y);

    void setPosition(PointF position);

    void moveTo(float x, float y);

    void move(float dx, float dy);

    PointF getSize();

    void setSize(float w, float h);

    PointF getScale();

    void setScale(float sx, float sy);

    void setScale(float scale);

    float getRotation();

    void setRotation(float degrees);

    void rotate(float degrees);

    float getAlpha();

    void setAlpha(float alpha);

    GLColor getColor();

    void setColor(GLColor color);

    PointF getOrigin();

    void setOrigin(float x, float y);

    void setSkew(float x, float y);

    boolean addManipulator(Manipulator manipulator);

    boolean removeManipulator(Manipulator manipulator);

    void invalidate();
}
