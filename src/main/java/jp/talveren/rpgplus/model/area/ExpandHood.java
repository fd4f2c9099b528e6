package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;

/**
 *
 * Expands the player's hood by reloading the player area and rebuilding the floor
 */
public class ExpandHood implements GLEdit {

    /**
     * The area is reloaded before createFloor. createFloor uses the gl handed to apply, which is
     * why this runs as a queued edit.
     */
    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        CCGameInformation info = CCGameInformation.getInstance();
        CCGameController.getInstance().reloadPlayerArea(info.toPlayerAreaInfo());

        mapViewRenderer.createFloor(gl);
    }
}
