/*
 * Queued by GLEditor.reSortSubdivision; applyAll calls reSort on the captured area view, so the
 * re-sort sees every edit queued before it in the same batch.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

/**
 *
 * Re-sorts the contents of an area view
 */
public class ReSortSubdivision implements GLEdit {
    private final GameAreaView areaView;

    public ReSortSubdivision(GameAreaView areaView) {
        this.areaView = areaView;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        areaView.reSort();
    }
}
