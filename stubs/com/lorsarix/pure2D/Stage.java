// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;

/** The view a scene renders into (a GLSurfaceView in practice). */
public interface Stage {
    Context getContext();

    Resources getResources();

    AssetManager getAssets();

    Handler getHandler();

    /** The visible area of the stage in pixels. */
    Rect getRect();

    Point getFixedSize();

    void setFixedSize(int width, int height);

    PointF getFixedScale();

    int getWidth();

    int getHeight();

    /** Runs r on the render thread before the next frame. */
    void queueEvent(Runnable r);

    void requestRender();
}
