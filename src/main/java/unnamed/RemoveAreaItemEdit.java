/*
 * A GLEdit that, when the renderer applies it, removes one loot item from the area view's
 * overlayObjects collection.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class RemoveAreaItemEdit implements GLEdit {
    public final GameAreaView areaView;
    public final MapLootItem item;

    public RemoveAreaItemEdit(GameAreaView areaView, MapLootItem item) {
        this.areaView = areaView;
        this.item = item;
    }

    @Override
    public void apply(ParticleMapRenderer renderer, GL10 gl) {
        this.areaView.overlayObjects.remove(item);
    }
}
