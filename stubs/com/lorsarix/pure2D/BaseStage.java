// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** A GLSurfaceView that renders one Scene. */
public class BaseStage extends GLSurfaceView implements Stage {
    protected Scene mScene;
    protected final Point mFixedSize = new Point();
    protected final Rect mRect = new Rect();

    public BaseStage(final Context context) {
        this(context, null);
    }

    public BaseStage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes scene this stage's renderer; call once, before the view is attached. */
    public void setScene(final Scene scene) {
        mScene = scene;
        setRenderer(scene);
        scene.setStage(this);
    }

    public Scene getScene() {
        return mScene;
    }

    @Override
    public Rect getRect() {
        mRect.set(0, 0, getWidth(), getHeight());
        return mRect;
    }

    @Override
    public AssetManager getAssets() {
        return getContext().getAssets();
    }

    @Override
    public Point getFixedSize() {
        return mFixedSize;
    }

    @Override
    public void setFixedSize(final int width, final int height) {
        mFixedSize.set(width, height);
    }

    /** The ratio of the view size to the fixed size (1 where no fixed size is set). */
    @Override
    public PointF getFixedScale() {
        return new PointF(mFixedSize.x > 0 ? (float) getWidth() / mFixedSize.x : 1f,
                mFixedSize.y > 0 ? (float) getHeight() / mFixedSize.y : 1f);
    }
}
