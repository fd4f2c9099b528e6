package jp.talveren.rpgplus.graphics.legacypure2d;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.Scene;

import javax.microedition.khronos.opengles.GL10;

import unnamed.BlendState;
import unnamed.Color2;
import unnamed.GlRenderState;

/**
 * Common state of a node of the legacy display tree: position, size, alpha, colour, blend state, visibility, z, the
 * parent container and the scene it belongs to. Changes are recorded as invalidation flag bits until validated.
 * Drawing translates the GL matrix to the position for the object and its children.
 */
public class BaseDisplayObject implements DisplayObject {
    /** All invalidation flag bits (0-19) for the transform and contents. */
    public static final int FLAG_ALL = 0xFFFFF;

    public final PointF position = new PointF();
    public final PointF size = new PointF(1f, 1f);
    /** Point of the object that sits at its position and that it rotates and scales about. */
    public final PointF origin = new PointF();
    public final PointF scale = new PointF(1f, 1f);
    /** Rotation in degrees. */
    public float rotation = 0f;
    public final Matrix matrix = new Matrix();
    public final RectF bounds = new RectF();
    public float alpha = 1f;
    public float z = 0f;
    public boolean visible = true;
    public boolean autoUpdateBounds = false;
    /** Tint; null means none. */
    public Color2 color;
    /** Colour actually drawn (own colour and alpha times the parent's), kept for reuse. */
    public Color2 drawColor;
    /** Blend factors for this object; null means the default alpha blending. */
    public BlendState blendState;
    public boolean isContainer = false;
    public int invalidateFlags = FLAG_ALL;
    public Container parent;
    public Scene scene;

    public BaseDisplayObject() {
    }

    /**
     * Draws the object; the base draws nothing of its own and only applies and restores its transform.
     */
    @Override
    public boolean draw(GlRenderState renderState) {
        drawStart(renderState);
        drawEnd(renderState);
        return true;
    }

    /**
     * Called once per frame; the base changes nothing and only refreshes stale bounds when it keeps them up to date.
     */
    public boolean update(int deltaTime) {
        if (autoUpdateBounds && invalidateFlags != 0) {
            updateBounds();
        }
        return false;
    }

    /** Pushes the GL matrix and applies this object's transform (see {@link #getMatrix()}). */
    public void beginDraw(GlRenderState renderState) {
        GL10 gl = renderState.gl;
        gl.glPushMatrix();
        gl.glTranslatef(position.x, position.y, 0f);
        if (rotation != 0f) {
            gl.glRotatef(rotation, 0f, 0f, 1f);
        }
        if (scale.x != 1f || scale.y != 1f) {
            gl.glScalef(scale.x, scale.y, 1f);
        }
        gl.glTranslatef(-origin.x, -origin.y, 0f);
    }

    public void drawStart(GlRenderState renderState) {
        beginDraw(renderState);
    }

    /** Restores the GL matrix pushed by drawStart and clears the invalidation flags. */
    public void drawEnd(GlRenderState renderState) {
        renderState.gl.glPopMatrix();
        validate(FLAG_ALL);
    }

    /** Releases what the object holds; the base holds nothing. */
    public void dispose() {
    }

    @Override
    public void onAdded(Container parent) {
        this.parent = parent;
        this.scene = findScene();
        invalidate(FLAG_ALL);
    }

    @Override
    public void onRemoved() {
        this.parent = null;
        this.scene = null;
    }

    /** The scene of the nearest ancestor that knows one, or the parent itself when it is the scene. */
    public Scene findScene() {
        Container p = parent;
        if (p instanceof Scene) {
            return (Scene) p;
        }
        if (p instanceof BaseDisplayObject) {
            return ((BaseDisplayObject) p).getScene();
        }
        return null;
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public float getZ() {
        return z;
    }

    @Override
    public Color2 getColor() {
        return color;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public boolean isAutoUpdateBounds() {
        return autoUpdateBounds;
    }

    /** Recomputes the bounds: the rectangle (0,0)-(size) mapped through this object's matrix into the parent's space. */
    @Override
    public RectF updateBounds() {
        bounds.set(0f, 0f, size.x, size.y);
        getMatrix().mapRect(bounds);
        return bounds;
    }

    public PointF getSize() {
        return size;
    }

    public void setSize(float width, float height) {
        size.set(width, height);
        invalidate(32);
    }

    /** Local to parent transform: move the origin to (0,0), scale, rotate, then move to the position. */
    public Matrix getMatrix() {
        matrix.setTranslate(-origin.x, -origin.y);
        matrix.postScale(scale.x, scale.y);
        matrix.postRotate(rotation);
        matrix.postTranslate(position.x, position.y);
        return matrix;
    }

    /** Local to global transform through this object and its display-object ancestors. */
    private Matrix getGlobalMatrix() {
        Matrix global = new Matrix(getMatrix());
        Container p = parent;
        while (p instanceof BaseDisplayObject) {
            BaseDisplayObject o = (BaseDisplayObject) p;
            global.postConcat(o.getMatrix());
            p = o.parent;
        }
        return global;
    }

    public PointF globalToLocal(PointF global) {
        PointF local = new PointF();
        globalToLocal(global, local);
        return local;
    }

    /** Converts a global point into this object's space. */
    public void globalToLocal(PointF global, PointF local) {
        Matrix inverse = new Matrix();
        float[] point = {global.x, global.y};
        if (getGlobalMatrix().invert(inverse)) {
            inverse.mapPoints(point);
        }
        local.set(point[0], point[1]);
    }

    public PointF localToGlobal(PointF local) {
        PointF global = new PointF();
        localToGlobal(local, global);
        return global;
    }

    /** Converts a point of this object's space into global space. */
    public void localToGlobal(PointF local, PointF global) {
        float[] point = {local.x, local.y};
        getGlobalMatrix().mapPoints(point);
        global.set(point[0], point[1]);
    }

    /** Runs the event on the GL thread through the parent chain; false when detached. */
    public boolean queueEvent(Runnable runnable) {
        return parent != null && parent.queueEvent(runnable);
    }

    public void invalidate() {
        invalidate(FLAG_ALL);
    }

    /** Marks the given flag bits as changed and tells the parent that it needs redrawing. */
    public void invalidate(int flags) {
        invalidateFlags |= flags;
        if (parent != null) {
            parent.invalidate();
        }
    }

    /** Clears the given flag bits. */
    public void validate(int flags) {
        invalidateFlags &= ~flags;
    }
}
