/*
 * A GLSurfaceView that acts as the Pure2D Stage for the map. Its constructor creates a
 * HoodMapViewController and a ParticleMapRenderer, and touch events go to that controller. resume
 * and pause pair the renderer's background tasks with the GL surface's own onResume and onPause,
 * tracked by the paused flag, and release only stops the tasks. The controller and paused fields
 * are volatile, so writes from one thread are visible to others.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorsarix.pure2D.Stage;

import jp.talveren.rpgplus.game.controller.MapViewController;

import unnamed.HoodMapViewController;
import unnamed.ParticleMapRenderer;

public class MapView extends GLSurfaceView implements Stage {
    public ParticleMapRenderer renderer;
    public volatile MapViewController controller;
    public Rect visibleRect;
    /**
     * Starts true so the first resume does not call onPause before onResume.
     */
    public volatile boolean paused = true;
    public final Point fixedSize = new Point();

    public void release() {
        renderer.stopTasks();
    }

    public void resume() {
        // A view that is already running is paused first, so onResume is never called twice in a
        // row.
        if (!paused) {
            onPause();
        }
        paused = false;
        renderer.restartTasks();
        onResume();
    }

    public void pause() {
        // The controller is reset before the tasks stop; a null controller is skipped.
        if (controller != null) {
            controller.reset();
        }
        paused = true;
        renderer.stopTasks();
        destroyDrawingCache();
        onPause();
    }

    @Override
    public AssetManager getAssets() {
        return getContext().getAssets();
    }

    @Override
    public PointF getFixedScale() {
        return new PointF(1.0f, 1.0f);
    }

    @Override
    public Point getFixedSize() {
        return this.fixedSize;
    }

    @Override
    public Rect getRect() {
        // The rectangle is created lazily and filled from getGlobalVisibleRect only while its
        // width is 0. The first non-empty visible rectangle is therefore cached, and later layout
        // changes are not picked up.
        if (this.visibleRect == null) {
            this.visibleRect = new Rect();
        }
        if (this.visibleRect.width() == 0) {
            getGlobalVisibleRect(this.visibleRect);
        }
        return this.visibleRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns whatever the controller reports as handled for every touch.
        return this.controller.onTouch(event);
    }

    public String getName() {
        return "MapView";
    }

    public void onAttachActivity(MapViewActivity activity) {
    }

    public void setController(MapViewController controller2) {
        this.controller = controller2;
    }

    @Override
    public void setFixedSize(int width, int height) {
        Point point = this.fixedSize;
        point.x = width;
        point.y = height;
    }


    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks GLSurfaceView to keep the EGL context across pause so GL resources can survive a
        // pause/resume where the device allows it.
        setPreserveEGLContextOnPause(true);
        // In the layout editor no controller, config chooser or renderer is made, so renderer
        // stays null there.
        if (!isInEditMode()) {
            // The hosting context must be a MapViewActivity, otherwise this cast throws
            // ClassCastException.
            this.controller = new HoodMapViewController((MapViewActivity) context, this);
            // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil buffer.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            this.renderer = new ParticleMapRenderer(this);
            setRenderer(this.renderer);
        }
    }

    public void setMapViewActivity(MapViewActivity activity) {
        this.renderer.attachActivity(activity);
    }
}
