/*
 * GL edit that, when applied, only asks the wrapped game area view to re-sort itself; the renderer
 * and gl arguments go unused.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class GameAreaResortEdit implements GLEdit {
    public final GameAreaView area;

    public GameAreaResortEdit(GameAreaView area) {
        this.area = area;
    }

    @Override
    public void apply(ParticleMapRenderer renderer, GL10 gl) {
        area.reSort();
    }
}
