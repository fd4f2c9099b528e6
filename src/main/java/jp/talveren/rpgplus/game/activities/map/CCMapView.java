/*
 * Hosts the map on a GL surface and acts as the 2D library's Stage, reporting its visible rect,
 * assets and fixed size. Building the view creates a controller for the hosting activity and
 * installs a renderer, and every touch goes straight to that controller. The activity drives
 * onStart and onStop, which pair the renderer's and the GL surface's resume and pause with a
 * switch of render mode; the stopped flag lets onStart recover when a stop was skipped.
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

import jp.talveren.rpgplus.game.controller.HoodController;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.model.area.GLEditor;

public class CCMapView extends GLSurfaceView implements Stage {
    public volatile MapViewController mController;
    public MapViewRenderer mRenderer;
    private volatile boolean stopped = true;
    private Rect visibleRect;
    private final Point fixedSize = new Point();

    public CCMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is created, so the controller and renderer stay null there.
        if (isInEditMode()) {
            return;
        }
        // The context must be a MapViewActivity; any other context fails this cast.
        mController = new HoodController((MapViewActivity) context, this);
        mRenderer = new MapViewRenderer(this);
        this.setRenderer(mRenderer);
    }

    public CCMapView(Context context) {
        this(context, null);
    }

    public void bindToActivity(MapViewActivity activity) {
    }

    public void clearAllTextures() {
        this.mRenderer.clearAllTextures();
    }

    public void onStart() {
        if (!stopped) {
            // The previous stop was missed, so pause before starting again.
            onPause();
        }
        this.stopped = false;
        this.mRenderer.onResume();
        // The overridden onResume and onPause do not call super, so the GL thread is resumed and
        // paused only through onStart and onStop.
        super.onResume();
        onResume();
    }

    @Override
    public void onResume() {
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onPause() {
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        GLEditor.clearAll();
    }

    public void onStop() {
        if (mController != null) {
            mController.reset();
        }
        this.stopped = true;
        // This undoes onStart in reverse order: the renderer and GL surface pause first, then
        // rendering goes on demand and the editor is cleared.
        this.mRenderer.onPause();
        this.destroyDrawingCache();
        super.onPause();
        onPause();
    }

    @Override
    public String getName() {
        return "CCMapView";
    }

    public void setController(MapViewController controller) {
        mController = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mController.onTouch(event);
    }

    public void setMapViewActivity(MapViewActivity mapViewActivity) {
        mRenderer.setMapViewActivity(mapViewActivity);
    }

    @Override
    public Rect getRect() {
        if (this.visibleRect == null) {
            this.visibleRect = new Rect();
        }

        // The rect is measured only while its width is zero, so once a non-zero area is seen, that
        // value is reused and later layout changes are not picked up.
        if (this.visibleRect.width() == 0) {
            this.getGlobalVisibleRect(this.visibleRect);
        }

        return this.visibleRect;
    }

    @Override
    public AssetManager getAssets() {
        return this.getContext().getAssets();
    }

    @Override
    public void setFixedSize(int width, int height) {
        this.fixedSize.x = width;
        this.fixedSize.y = height;
    }

    @Override
    public Point getFixedSize() {
        return this.fixedSize;
    }

    @Override
    public PointF getFixedScale() {
        return new PointF(1.0f, 1.0f);
    }
}
