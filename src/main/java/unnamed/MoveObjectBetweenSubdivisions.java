package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.activities.map.MapViewRenderer;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.model.area.GLEdit;

/**
 * Queued by GLEditor.moveObject: moves a map object from one subdivision to another while the
 * edits are applied, with the editor lock held. A null subdivision is skipped.
 */
public class MoveObjectBetweenSubdivisions implements GLEdit {
    private final CCMapObject object;
    private final CDSubdivision oldSubdivision;
    private final CDSubdivision newSubdivision;

    public MoveObjectBetweenSubdivisions(CCMapObject object, CDSubdivision oldSubdivision, CDSubdivision newSubdivision) {
        this.object = object;
        this.oldSubdivision = oldSubdivision;
        this.newSubdivision = newSubdivision;
    }

    @Override
    public void apply(MapViewRenderer mapViewRenderer, GL10 gl) {
        if (oldSubdivision == newSubdivision) {
            return;
        }
        if (oldSubdivision != null) {
            oldSubdivision.removeUnsafe(object);
        }
        if (newSubdivision != null) {
            newSubdivision.addUnsafe(object);
        }
    }
}
