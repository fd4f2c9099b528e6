// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.animators.Manipulator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The common state of a scene-graph node: position, size, origin, scale, rotation, skew, alpha,
 * colour, visibility, z, parent and the manipulators (animators) that run on it each update.
 */
public class BaseDisplayObject implements DisplayObject {
    protected final PointF mPosition = new PointF();
    protected final PointF mSize = new PointF(1f, 1f);
    protected final PointF mOrigin = new PointF();
    protected final PointF mScale = new PointF(1f, 1f);
    protected final PointF mSkew = new PointF();
    protected float mRotation = 0f;
    protected float mAlpha = 1f;
    protected float mZ = 0f;
    protected GLColor mColor = new GLColor();
    protected boolean mVisible = true;
    protected BlendFunc mBlendFunc;
    protected Container mParent;
    protected final RectF mBounds = new RectF();
    protected final Matrix mMatrix = new Matrix();
    protected boolean mAutoUpdateBounds = false;
    protected final ArrayList<Manipulator> mManipulators = new ArrayList<Manipulator>();
    protected int mNumManipulators = 0;
    protected boolean mInvalidated = true;

    public BaseDisplayObject() {
    }

    @Override
    public boolean update(final int deltaTime) {
        boolean changed = false;
        // a manipulator may remove itself while running, so walk a copy
        for (Manipulator manipulator : mManipulators.toArray(new Manipulator[0])) {
            changed |= manipulator.update(deltaTime);
        }
        if (changed) {
            invalidate();
        }
        if (mAutoUpdateBounds && mInvalidated) {
            updateBounds();
        }
        return changed;
    }

    @Override
    public boolean draw(final GLState glState) {
        if (!mVisible) {
            return false;
        }
        final GL10 gl = glState.getGL();
        gl.glPushMatrix();
        gl.glTranslatef(mPosition.x - mOrigin.x, mPosition.y - mOrigin.y, 0f);
        if (mRotation != 0f) {
            gl.glTranslatef(mOrigin.x, mOrigin.y, 0f);
            gl.glRotatef(mRotation, 0f, 0f, 1f);
            gl.glTranslatef(-mOrigin.x, -mOrigin.y, 0f);
        }
        if (mScale.x != 1f || mScale.y != 1f) {
            gl.glTranslatef(mOrigin.x, mOrigin.y, 0f);
            gl.glScalef(mScale.x, mScale.y, 1f);
            gl.glTranslatef(-mOrigin.x, -mOrigin.y, 0f);
        }
        glState.setBlendFunc(mBlendFunc);
        glState.setColor(getInheritedColor());
        final boolean drawn = drawChildren(glState);
        gl.glPopMatrix();
        mInvalidated = false;
        return drawn;
    }

    /** Draws the object's own content in its local space; the base has none. */
    protected boolean drawChildren(final GLState glState) {
        return true;
    }

    /** This object's colour with its alpha and its parents' colour and alpha applied. */
    public GLColor getInheritedColor() {
        GLColor c = new GLColor(mColor.r, mColor.g, mColor.b, mColor.a * mAlpha);
        if (mParent instanceof BaseDisplayObject) {
            c = c.multiply(((BaseDisplayObject) mParent).getInheritedColor());
        }
        return c;
    }

    @Override
    public void onAdded(final Container parent) {
        mParent = parent;
        invalidate();
    }

    @Override
    public void onRemoved() {
        mParent = null;
    }

    @Override
    public Container getParent() {
        return mParent;
    }

    /** The scene at the root of the object's tree, or null while it is not in one. */
    @Override
    public Scene getScene() {
        if (mParent instanceof Scene) {
            return (Scene) mParent;
        }
        return mParent instanceof DisplayObject ? ((DisplayObject) mParent).getScene() : null;
    }

    @Override
    public boolean removeFromParent() {
        return mParent != null && mParent.removeChild(this);
    }

    @Override
    public boolean queueEvent(final Runnable runnable) {
        final Scene scene = getScene();
        if (scene != null) {
            return scene.queueEvent(runnable);
        }
        runnable.run();
        return true;
    }

    @Override
    public PointF getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(final float x, final float y) {
        mPosition.set(x, y);
        invalidate();
    }

    @Override
    public void setPosition(final PointF position) {
        setPosition(position.x, position.y);
    }

    @Override
    public void moveTo(final float x, final float y) {
        setPosition(x, y);
    }

    @Override
    public void move(final float dx, final float dy) {
        setPosition(mPosition.x + dx, mPosition.y + dy);
    }

    @Override
    public PointF getSize() {
        return mSize;
    }

    @Override
    public void setSize(final float w, final float h) {
        mSize.set(w, h);
        invalidate();
    }

    public void setSize(final PointF size) {
        setSize(size.x, size.y);
    }

    @Override
    public float getWidth() {
        return mSize.x;
    }

    @Override
    public float getHeight() {
        return mSize.y;
    }

    @Override
    public PointF getScale() {
        return mScale;
    }

    @Override
    public void setScale(final float sx, final float sy) {
        mScale.set(sx, sy);
        invalidate();
    }

    @Override
    public void setScale(final float scale) {
        setScale(scale, scale);
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float degrees) {
        mRotation = degrees;
        invalidate();
    }

    @Override
    public void rotate(final float degrees) {
        setRotation(mRotation + degrees);
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(final float alpha) {
        mAlpha = alpha;
        invalidate();
    }

    @Override
    public GLColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(final GLColor color) {
        mColor = color == null ? new GLColor() : color;
        invalidate();
    }

    @Override
    public PointF getOrigin() {
        return mOrigin;
    }

    @Override
    public void setOrigin(final float x, final float y) {
        mOrigin.set(x, y);
        invalidate();
    }

    public void setOriginAtCenter() {
        setOrigin(mSize.x / 2f, mSize.y / 2f);
    }

    @Override
    public void setSkew(final float x, final float y) {
        mSkew.set(x, y);
        invalidate();
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean visible) {
        mVisible = visible;
        invalidate();
    }

    @Override
    public float getZ() {
        return mZ;
    }

    @Override
    public void setZ(final float z) {
        mZ = z;
    }

    @Override
    public BlendFunc getBlendFunc() {
        return mBlendFunc;
    }

    @Override
    public void setBlendFunc(final BlendFunc blendFunc) {
        mBlendFunc = blendFunc;
    }

    @Override
    public boolean addManipulator(final Manipulator manipulator) {
        if (manipulator == null || mManipulators.contains(manipulator)) {
            return false;
        }
        mManipulators.add(manipulator);
        mNumManipulators++;
        manipulator.setTarget(this);
        return true;
    }

    @Override
    public boolean removeManipulator(final Manipulator manipulator) {
        if (mManipulators.remove(manipulator)) {
            mNumManipulators--;
            if (manipulator.getTarget() == this) {
                manipulator.setTarget(null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidate() {
        mInvalidated = true;
        if (mParent instanceof BaseDisplayObject) {
            ((BaseDisplayObject) mParent).mInvalidated = true;
        }
    }

    /** The local-to-parent transform: scale and rotate about the origin, then move to position. */
    public Matrix getMatrix() {
        mMatrix.reset();
        mMatrix.postTranslate(-mOrigin.x, -mOrigin.y);
        mMatrix.postScale(mScale.x, mScale.y);
        mMatrix.postRotate(mRotation);
        mMatrix.postTranslate(mPosition.x, mPosition.y);
        if (mParent instanceof BaseDisplayObject) {
            mMatrix.postConcat(((BaseDisplayObject) mParent).getMatrix());
        }
        return mMatrix;
    }

    @Override
    public RectF getBounds() {
        return mBounds;
    }

    @Override
    public RectF updateBounds() {
        mBounds.set(0f, 0f, mSize.x, mSize.y);
        getMatrix().mapRect(mBounds);
        return mBounds;
    }

    @Override
    public boolean isAutoUpdateBounds() {
        return mAutoUpdateBounds;
    }

    @Override
    public void setAutoUpdateBounds(final boolean auto) {
        mAutoUpdateBounds = auto;
        if (auto) {
            updateBounds();
        }
    }

    @Override
    public PointF localToGlobal(final PointF local) {
        final float[] pt = {local.x, local.y};
        getMatrix().mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    @Override
    public PointF globalToLocal(final PointF global) {
        final Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        final float[] pt = {global.x, global.y};
        inverse.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    @Override
    public void dispose() {
        for (Manipulator manipulator : mManipulators.toArray(new Manipulator[0])) {
            removeManipulator(manipulator);
        }
    }
}
