/*
 * GLEdit that, when applied with a ParticleMapRenderer and a GL10 context, calls moveToFront on
 * the stored GameAreaView for the stored MapObject.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ui.area.GLEdit;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class MoveToFrontEdit implements GLEdit {
    public final MapObject view;
    public final GameAreaView areaView;

    public MoveToFrontEdit(MapObject view, GameAreaView areaView) {
        this.view = view;
        this.areaView = areaView;
    }

    @Override
    public void apply(ParticleMapRenderer renderer, GL10 gl) {
        areaView.moveToFront(view);
    }
}
