/*
 * Queued by GLEditor.addMapItem; when applyAll runs it, the captured item is appended to the area
 * view's map items. A RemoveMapItem queued later for the same item undoes it.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

/**
 *
 * Adds an item to the area
 */
public class AddMapItem implements GLEdit {
    private final GameAreaView areaView;
    private final MapItem item;

    public AddMapItem(GameAreaView areaView, MapItem item) {
        this.areaView = areaView;
        this.item = item;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.mMapItems.add(item);
    }
}
