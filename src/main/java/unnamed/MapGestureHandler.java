/*
 * Pans the map camera by touch. The constructor takes direct control of the camera and stops it,
 * and each drag moves it by the change in world position. On touch end, the last drag step goes to
 * the camera as velocity for inertia before control is released.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;
import jp.talveren.rpgplus.game.activities.map.MapView;

public class MapGestureHandler extends Manipulator {
    public final RPGCamera camera;
    public float lastWorldX;
    public float lastWorldY;
    public float deltaX;
    public float deltaY;
    public boolean inertiaEnabled = true;

    public MapGestureHandler(MapView view, MapObject mapObject, float x, float y) {
        super(mapObject, x, y);
        this.camera = GameServices.camera;
        this.camera.mUnderDirectControl = true;
        this.camera.mXVelocity = 0.0f;
        this.camera.mYVelocity = 0.0f;
    }

    public void setInertiaEnabled(boolean inertiaEnabled) {
        this.inertiaEnabled = inertiaEnabled;
    }

    @Override
    public void drag(float x, float y) {
        float worldX = TileMath.pixelXToWorld(x);
        float worldY = TileMath.pixelYToWorld(y);
        float dx = worldX - this.lastWorldX;
        float dy = worldY - this.lastWorldY;
        this.lastWorldX = worldX;
        this.lastWorldY = worldY;
        this.deltaX = dx;
        // Stored with y negated to match the camera's direction, since the camera subtracts dy
        // below.
        this.deltaY = -dy;
        RPGCamera camera = this.camera;
        camera.mX += dx;
        camera = this.camera;
        camera.mY -= dy;
        this.camera.validateCamera();
    }

    @Override
    public void initDragSession(float x, float y) {
        // Sets the anchor so the first drag moves by the distance from touch-down, not from a
        // stale position.
        this.lastWorldX = TileMath.pixelXToWorld(x);
        this.lastWorldY = TileMath.pixelYToWorld(y);
    }

    @Override
    public void onTouchEnd(int pointer) {
        if(this.dragging) {
            this.onDragEnd();
        } else {
            this.onTap(pointer);
        }

        // Only the last drag step becomes velocity: a final step of dx 0.5 and dy -0.2 world units
        // gives velocities 0.5 and 0.2.
        if(this.inertiaEnabled) {
            this.camera.mXVelocity = this.deltaX;
            this.camera.mYVelocity = this.deltaY;
        } else {
            this.camera.mXVelocity = 0.0F;
            this.camera.mYVelocity = 0.0F;
        }

        this.camera.mUnderDirectControl = false;
    }
}
