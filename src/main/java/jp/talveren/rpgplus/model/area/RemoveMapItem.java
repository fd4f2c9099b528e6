/*
 * Queued by GLEditor.removeMapItem; applyAll removes the captured item from the area view's map
 * items after any edits queued earlier, such as an AddMapItem for the same item.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

/**
 *
 * Removes an item from the area
 */
public class RemoveMapItem implements GLEdit {
    private final GameAreaView areaView;
    private final MapItem item;

    public RemoveMapItem(GameAreaView areaView, MapItem item) {
        this.areaView = areaView;
        this.item = item;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.mMapItems.remove(item);
    }
}
