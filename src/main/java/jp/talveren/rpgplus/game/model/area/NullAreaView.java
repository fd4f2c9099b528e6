package jp.talveren.rpgplus.game.model.area;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import unnamed.MapObject;

/**
 * View of the trivial area before any area is loaded: no avatar, no objects, empty character and map item lists, so
 * it draws and saves nothing.
 */
public class NullAreaView extends GameAreaView {

    public NullAreaView() {
        super(null, new ArrayList<CCCharacter>(), new ArrayList<CCMapTile>(), null);
    }

    @Override
    public void add(MapObject m) {
    }

    @Override
    public void remove(MapObject m) {
    }

    @Override
    public void moveToFront(MapObject m) {
    }

    @Override
    public void reSort() {
    }

    @Override
    public void appendXMLSaveInfo(StringBuilder buffer) {
    }

    @Override
    public void drawObjects(GL10 gl, RPGCamera camera) {
    }

    @Override
    public void drawIcons(GL10 gl, RPGCamera camera) {
    }
}
