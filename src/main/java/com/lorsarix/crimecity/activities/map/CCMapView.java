/*
 * Hosts the map's GL renderer and passes touch events to a map controller. Outside layout-editor
 * mode, the constructor builds a HoodController bound to the hosting activity, creates a
 * MapViewRenderer and registers it. The lifecycle has two layers: onStart and onStop drive the
 * renderer and the GLSurfaceView superclass. The overridden onResume and onPause only switch the
 * render mode, and onPause also clears GLEditor. mPaused records whether onStart has run since the
 * last onStop.
 */
package com.lorsarix.crimecity.activities.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.controller.MapViewController;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.pure2D.Stage;

public class CCMapView extends GLSurfaceView implements Stage {
    public MapViewRenderer mRenderer;
    public volatile MapViewController mController;
    private volatile boolean mPaused = true;

    public CCMapView(Context context) {
        this(context, null);
    }

    public CCMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In editor preview, mController and mRenderer stay null, so the methods that use them
        // would throw there.
        if (!isInEditMode()) {
            // The cast requires the hosting context to be a MapViewActivity, or construction
            // throws ClassCastException.
            mController = new HoodController((MapViewActivity) context, this);
            mRenderer = new MapViewRenderer(this);
            setRenderer(mRenderer);
        }
    }

    public void bindToActivity(MapViewActivity activity) {
    }

    public void clearAllTextures() {
        mRenderer.clearAllTextures();
    }

    public void onStart() {
        // A second onStart without an onStop first runs the overridden onPause, which clears
        // GLEditor, before rendering resumes.
        if (!mPaused) {
            onPause();
        }
        mPaused = false;
        mRenderer.onResume();
        // super.onResume restarts the GL thread; the following call is the overridden onResume,
        // which only turns on continuous rendering.
        super.onResume();
        onResume();
    }

    @Override
    public void onResume() {
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onPause() {
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        GLEditor.clearAll();
    }

    public void onStop() {
        mPaused = true;
        mRenderer.onPause();
        // clean up cache to free up memory
        destroyDrawingCache();
        // super.onPause stops the GL thread; the overridden onPause then drops to dirty-only
        // rendering and clears GLEditor.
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

    public boolean onTouchEvent(MotionEvent event) {
        // Whether the event counts as consumed is decided entirely by the controller.
        return mController.onMotionEvent(event);
    }

    public void setMapViewActivity(MapViewActivity mapViewActivity) {
        mRenderer.setMapViewActivity(mapViewActivity);

    }
}
