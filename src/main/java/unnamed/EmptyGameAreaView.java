/*
 * A GameAreaView whose drawing, object-list and save methods all do nothing. It is built from a
 * new WalkingAvatar and two empty lists.
 */
package unnamed;

import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

/**
 * A no-operation GameAreaView used when the area is not present.
 */
public class EmptyGameAreaView extends GameAreaView {
    /**
     * Creates a new, empty GameAreaview.
     */
    public EmptyGameAreaView() {
        // Collections.emptyList() is immutable, so any superclass code that tried to add to these
        // lists would throw UnsupportedOperationException.
        super(new WalkingAvatar(), Collections.emptyList(), Collections.emptyList(), null);
    }

    @Override
    public void draw(GL10 glUnused, RPGCamera camera) {
    }

    @Override
    public void drawIcons(GL10 glUnused, RPGCamera camera) {
    }

    @Override
    public void drawObjects(GL10 glUnused, RPGCamera camera) {
    }

    @Override
    public void clear() {
    }

    /**
     * Reports no pending objects, which matches add never storing anything.
     */
    @Override
    public boolean hasPendingObjects() {
        return false;
    }

    @Override
    public void add(MapObject building) {
    }

    @Override
    public void remove(MapObject building) {
    }

    @Override
    public void reSort() {
    }

    @Override
    public void moveToFront(MapObject building) {
    }

    /**
     * Appends nothing, so an empty area contributes no text to the saved XML.
     */
    @Override
    public void appendXMLSaveInfo(StringBuilder output) {
    }
}
