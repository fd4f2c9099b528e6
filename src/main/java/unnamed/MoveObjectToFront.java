package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.model.area.GLEdit;

/**
 * Queued by GLEditor.moveObjectToFront: draws the object in front of the others of its area view
 * once the edits are applied, with the editor lock held.
 */
public class MoveObjectToFront implements GLEdit {
    private final CCMapObject object;
    private final GameAreaView areaView;

    public MoveObjectToFront(CCMapObject object, GameAreaView areaView) {
        this.object = object;
        this.areaView = areaView;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.moveToFront(object);
    }
}
