/*
 * Queued by GLEditor.addAnimating; when applyAll runs it, the captured map item is appended to the
 * captured area view's animated items.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

/**
 *
 * Adds an item to the animated items in the Area
 */
public class AddAnimatingItem implements GLEdit {
    private final GameAreaView areaView;
    private final MapItem item;

    public AddAnimatingItem(GameAreaView areaView, MapItem item) {
        this.areaView = areaView;
        this.item = item;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        // Runs after every edit queued before it in the same batch.
        areaView.mAnimatedMapItems.add(item);
    }
}
