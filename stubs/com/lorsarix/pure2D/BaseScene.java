// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A scene: holds the children, runs queued events, then updates (by the elapsed ms) and draws
 * the whole tree on each onDrawFrame.
 */
public class BaseScene implements Scene {
    protected Stage mStage;
    protected GLState mGLState;
    protected TextureManager mTextureManager;
    protected Listener mListener;
    protected final ArrayList<DisplayObject> mChildren = new ArrayList<DisplayObject>();
    protected int mNumChildren = 0;
    protected final PointF mSize = new PointF();
    protected boolean mRenderContinuously = false;
    protected long mLastFrameTime = 0;
    protected int mFrameCount = 0;
    private final ConcurrentLinkedQueue<Runnable> mEvents = new ConcurrentLinkedQueue<Runnable>();

    public BaseScene() {
    }

    @Override
    public Stage getStage() {
        return mStage;
    }

    @Override
    public void setStage(final Stage stage) {
        mStage = stage;
        applyRenderMode();
    }

    @Override
    public GLState getGLState() {
        return mGLState;
    }

    @Override
    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    /** Builds the texture manager when the surface is first created. */
    protected TextureManager createDefaultTextureManager() {
        return new TextureManager(this, mStage == null ? null : mStage.getResources());
    }

    @Override
    public void setListener(final Listener listener) {
        mListener = listener;
    }

    @Override
    public void setRenderContinueously(final boolean continuous) {
        mRenderContinuously = continuous;
        applyRenderMode();
    }

    private void applyRenderMode() {
        if (mStage instanceof GLSurfaceView) {
            ((GLSurfaceView) mStage).setRenderMode(mRenderContinuously
                    ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        final boolean firstTime = mGLState == null;
        mGLState = new GLState(gl, mStage);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        if (mTextureManager == null) {
            mTextureManager = createDefaultTextureManager();
        } else {
            mTextureManager.reloadAllTextures(mGLState);
        }
        mLastFrameTime = SystemClock.uptimeMillis();
        if (mListener != null) {
            mListener.onSurfaceCreated(mGLState, firstTime);
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        mSize.set(width, height);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        invalidate();
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        Runnable event;
        while ((event = mEvents.poll()) != null) {
            event.run();
        }
        final long now = SystemClock.uptimeMillis();
        final int delta = mFrameCount == 0 ? 0 : (int) (now - mLastFrameTime);
        mLastFrameTime = now;
        mFrameCount++;
        update(delta);
        draw(gl);
    }

    /** Updates every child by deltaTime ms. */
    protected boolean update(final int deltaTime) {
        boolean changed = false;
        for (DisplayObject child : mChildren.toArray(new DisplayObject[0])) {
            changed |= child.update(deltaTime);
        }
        return changed;
    }

    /** Clears the surface and draws the visible children in order. */
    protected void draw(final GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();
        for (int i = 0; i < mNumChildren; i++) {
            final DisplayObject child = mChildren.get(i);
            if (child.isVisible()) {
                child.draw(mGLState);
            }
        }
    }

    /** The projection set in onSurfaceChanged has y growing upwards. */
    @Override
    public int getAxisSystem() {
        return AXIS_BOTTOM_LEFT;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    @Override
    public boolean queueEvent(final Runnable runnable) {
        mEvents.add(runnable);
        return true;
    }

    @Override
    public void invalidate() {
        if (mStage != null && !mRenderContinuously) {
            mStage.requestRender();
        }
    }

    @Override
    public boolean addChild(final DisplayObject child) {
        return addChild(child, mNumChildren);
    }

    @Override
    public boolean addChild(final DisplayObject child, final int index) {
        if (child == null || mChildren.contains(child) || index < 0 || index > mNumChildren) {
            return false;
        }
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
        mChildren.add(index, child);
        mNumChildren++;
        child.onAdded(this);
        invalidate();
        return true;
    }

    @Override
    public boolean removeChild(final DisplayObject child) {
        if (mChildren.remove(child)) {
            mNumChildren--;
            child.onRemoved();
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void removeAllChildren() {
        for (DisplayObject child : mChildren.toArray(new DisplayObject[0])) {
            removeChild(child);
        }
    }

    @Override
    public DisplayObject getChildAt(final int index) {
        return index >= 0 && index < mNumChildren ? mChildren.get(index) : null;
    }

    @Override
    public int getChildIndex(final DisplayObject child) {
        return mChildren.indexOf(child);
    }

    @Override
    public int getNumChildren() {
        return mNumChildren;
    }

    @Override
    public int getNumGrandChildren() {
        int count = mNumChildren;
        for (int i = 0; i < mNumChildren; i++) {
            final DisplayObject child = mChildren.get(i);
            if (child instanceof com.lorsarix.pure2D.containers.Container) {
                count += ((com.lorsarix.pure2D.containers.Container) child).getNumGrandChildren();
            }
        }
        return count;
    }

    @Override
    public boolean swapChildren(final int index1, final int index2) {
        if (index1 < 0 || index2 < 0 || index1 >= mNumChildren || index2 >= mNumChildren) {
            return false;
        }
        final DisplayObject child1 = mChildren.get(index1);
        mChildren.set(index1, mChildren.get(index2));
        mChildren.set(index2, child1);
        invalidate();
        return true;
    }

    @Override
    public boolean swapChildren(final DisplayObject child1, final DisplayObject child2) {
        return swapChildren(mChildren.indexOf(child1), mChildren.indexOf(child2));
    }

    /** The surface size in pixels. */
    @Override
    public PointF getSize() {
        return mSize;
    }

    /** Scene space is the surface space with y up. */
    @Override
    public PointF globalToLocal(final PointF global) {
        return new PointF(global.x, mSize.y - global.y);
    }

    @Override
    public PointF localToGlobal(final PointF local) {
        return new PointF(local.x, mSize.y - local.y);
    }
}
