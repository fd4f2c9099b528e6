/*
 * Queued by GLEditor.addObject with an area view; applyAll calls the view's add with the captured
 * map object. The constructor takes the object first, in the same order as the GLEditor method.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class AddObjectToAreaView implements GLEdit {
    private final GameAreaView areaView;
    private final CCMapObject object;

    public AddObjectToAreaView(CCMapObject object, GameAreaView areaView) {
        this.object = object;
        this.areaView = areaView;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.add(object);
    }
}
