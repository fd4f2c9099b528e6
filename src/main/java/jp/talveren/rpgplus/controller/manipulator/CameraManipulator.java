package jp.talveren.rpgplus.controller.manipulator;

import jp.talveren.rpgplus.game.activities.map.CCMapView;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;

/**
 * A manipulator for moving the camera through the city 
 * 
 */
public class CameraManipulator extends Manipulator {

    /** Last world coordinates seen while dragging, used to compute deltas. */
    private float lastWorldX;
    private float lastWorldY;
    private float velocityX;
    private float velocityY;
    protected final RPGCamera mCamera;
    private boolean            panAnimate    = true;

    /**
     * The camera stays under direct control from construction until onTouchEnd(); kinetic motion
     * is off for that whole span.
     */
    public CameraManipulator(CCMapView mapView, CCMapObject target, float x, float y) {
        super(target, x, y);
        mCamera = RPGCamera.getInstance();
        mCamera.mUnderDirectControl = true;

        // Stop any kinetic motion that was happening
        mCamera.mXVelocity          = 0.0f;
        mCamera.mYVelocity          = 0.0f;
    }

    public CameraManipulator(CCMapView mapView, float x, float y) {
        this(mapView, null, x, y);
    }

    /**
     * With false, release stops the camera dead instead of letting it coast. Defaults to true.
     */
    public void setPanAnimate(boolean haveAnimate){
        panAnimate = haveAnimate;
    }

    @Override
    public void initDragSession(float x, float y) {
        // Save initial world position as a reference.
        lastWorldX = IsoMath.projectFromPixelToOpenGLX(x);
        lastWorldY = IsoMath.projectFromPixelToOpenGLY(y);
    }

    @Override
    public void drag(float x, float y) {
        // Get new world positions
        float currworldX = IsoMath.projectFromPixelToOpenGLX(x);
        float currworldY = IsoMath.projectFromPixelToOpenGLY(y);

        // Use the deltas to calculate the camera change over the time interval
        float deltaX = currworldX - lastWorldX;
        float deltaY = currworldY - lastWorldY;
        // Each step is measured from the previous event, not from the drag start, so the deltas
        // never add up twice.
        lastWorldX = currworldX;
        lastWorldY = currworldY;

        // Store our velocities for use when the gesture finishes
        velocityX = deltaX;
        // Y is negated here and below because the camera's Y runs opposite to the projected world
        // Y.
        velocityY = -deltaY;

        // Move the camera by the deltas
        mCamera.mX += deltaX;
        mCamera.mY -= deltaY;

        // Keep the camera inside the defined limits
        mCamera.validateCamera();
    }

    @Override
    public void onTouchEnd(int count) {
        // Base handling runs first. The fling velocity and the release of direct control are
        // applied after it.
        super.onTouchEnd(count);
        if(panAnimate) {
            mCamera.mXVelocity = velocityX;
            mCamera.mYVelocity = velocityY;
        }
        else{
            mCamera.mXVelocity = 0.0f;
            mCamera.mYVelocity = 0.0f;
        }
        mCamera.mUnderDirectControl = false;
    }
}
