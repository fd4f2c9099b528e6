package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

/**
 * An implementation of the {@link GLEdit} interface to handle adding objects to the GameAreaView
 * it holds a reference to.
 */
public class GameAreaAddListener implements GLEdit {

    public final GameAreaView gameArea;
    public final MapLootItem areaItem;

    /**
     * Builds a new {@link GameAreaAddListener} with the view whose collection of objects
     * a {@link MapLootItem} will be added to.
     *
     * @param gameArea   A view object holding a collection of objects
     * @param areaItem An object that will be added to the collection hosted by {@code gameArea}
     */
    public GameAreaAddListener(GameAreaView gameArea, final MapLootItem areaItem) {
        this.gameArea = gameArea;
        this.areaItem = areaItem;
    }

    /**
     * renderer and gl are unused. The item joins gameArea.objects on whatever thread calls apply.
     */
    @Override
    public void apply(ParticleMapRenderer renderer, GL10 gl) {
        gameArea.objects.add(areaItem);
    }

}
