/*
 * Drags a map selection overlay so that it keeps its starting offset from the finger. The overlay
 * sprite's world position is converted once to screen pixels, initDragSession records the
 * touch-to-origin offset, and each drag scrolls the overlay to the touch point minus that offset.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.controller.manipulator.Manipulator;

public class CameraDragManipulator extends Manipulator {

    public final float originX;
    public final float originY;
    public float dragOffsetX;
    public float dragOffsetY;

    public CameraDragManipulator(MapSelectionOverlay overlay, float startX, float startY) {
        super(overlay, startX, startY);
        RPGCamera camera = GameServices.camera;
        this.originX = TileMath.worldXToPixel(overlay.tileSprite.positionX, camera);
        this.originY = TileMath.worldYToPixel(overlay.tileSprite.positionY, camera);
        AreaViewHelper.attach(this.target, GameHolder.instance.map.mAreaView);
    }

    @Override
    public void drag(float x, float y) {
        ((MapSelectionOverlay) this.target).scrollToScreen(x - this.dragOffsetX, y - this.dragOffsetY);
    }

    /**
     * For a start touch at (300, 200) and an origin at (280, 150) the offset is (20, 50), so a
     * later drag to (320, 260) scrolls to (300, 210); if this is never called, both offsets stay 0
     * and the origin jumps under the finger.
     */
    @Override
    public void initDragSession(float x, float y) {
        // Offsets are taken from the manipulator's stored touch position, not the arguments
        this.dragOffsetX = this.startX - this.originX;
        this.dragOffsetY = this.startY - this.originY;
    }

}
