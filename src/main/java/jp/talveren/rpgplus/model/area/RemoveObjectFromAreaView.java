/*
 * Queued by GLEditor.removeObject with an area view; applyAll calls the view's remove with the
 * captured object, after earlier edits such as an AddObjectToAreaView for that object.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class RemoveObjectFromAreaView implements GLEdit {
    private final GameAreaView areaView;
    private final CCMapObject object;

    public RemoveObjectFromAreaView(CCMapObject object, GameAreaView areaView) {
        this.object = object;
        this.areaView = areaView;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.remove(object);
    }
}
