/*
 * Queued by GLEditor.removeObject with a subdivision; applyAll calls the subdivision's
 * removeUnsafe with the captured object while holding GLEditor's lock, after every edit queued
 * before it.
 */
package jp.talveren.rpgplus.model.area;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CDSubdivision;

public class RemoveObjectFromSubdivision implements GLEdit {
    private final CDSubdivision subdivision;
    private final CCMapObject object;

    public RemoveObjectFromSubdivision(CCMapObject object, CDSubdivision subdivision) {
        this.object = object;
        this.subdivision = subdivision;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        subdivision.removeUnsafe(object);
    }
}
