package jp.talveren.rpgplus.controller.manipulator;

import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.area.GLEditor;

/**
 * A {@link Manipulator} for moving the {@link PlayerMapObject} around a city.
 * 
 */
public class PlayerObjectManipulator extends Manipulator {
    
    /** The offset between the original touch point and the object's pixel location */
    private float grabOffsetX;
    private float grabOffsetY;
    
    /** The starting pixel location of the object */
    private final float objectPixelX;
    private final float objectPixelY;

    /**
     * Constructs a new {@link PlayerObjectManipulator}
     * @param object The {@link PlayerMapObject} to manipulate
     * @param x The original pixel x value where the user pressed
     * @param y The original pixel y value where the user pressed
     */
    public PlayerObjectManipulator(PlayerMapObject object, float x, float y) {
        super(object, x, y);

        // The user may have grabbed the character somewhere other than its center.
        // Record where the center was so it can follow the finger exactly.
        RPGCamera camera = RPGCamera.getInstance();
        // The pixel position uses the camera as it is now. Later camera movement doesn't update
        // it.
        objectPixelX = IsoMath.projectFromCameraToPixelX(object.mQuad.mX, camera);
        objectPixelY = IsoMath.projectFromCameraToPixelY(object.mQuad.mY, camera);

        // Brings the object to the front as soon as it is grabbed, before any drag.
        GLEditor.moveObjectToFront(mTarget, CCMapCity.getInstance().mAreaModel.mAreaView);
    }

    @Override
    public void initDragSession(float x, float y) {
        // Uses the original press point, not the session's x and y. Press at (120, 80) on an
        // object at (100, 70) gives an offset of (20, 10).
        grabOffsetX = mGrabX - objectPixelX;
        grabOffsetY = mGrabY - objectPixelY;
    }

    @Override
    public void drag(float x, float y) {
        // Move the object so the grab point follows the finger.
        ((PlayerMapObject)mTarget).setLocationViaScreenCoords(x - grabOffsetX, y - grabOffsetY);

    }
}
