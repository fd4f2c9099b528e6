/*
 * Deferred GL edit that, when applied, appends one loot item to the game area's overlay objects;
 * the renderer and GL handle passed to apply are ignored.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class AddToAreaEdit implements GLEdit {
    public final GameAreaView gameArea;
    public final MapLootItem drawable;

    public AddToAreaEdit(GameAreaView gameArea, MapLootItem drawable) {
        this.gameArea = gameArea;
        this.drawable = drawable;
    }

    @Override
    public void apply(ParticleMapRenderer unusedRenderer, GL10 unusedGL) {
        this.gameArea.overlayObjects.add(this.drawable);
    }

}
