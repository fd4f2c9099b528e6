/*
 * Game area view whose objects live in a list of subdivisions instead of one flat collection. add
 * places an object in the subdivision of the grid tile under its location, while remove asks every
 * subdivision to drop it. Drawing walks the subdivisions in list order and draws the temporarily
 * selected object last, so list order sets the draw order and the per-object front and re-sort
 * hooks do nothing. clear releases every object's quads before emptying the subdivisions, and the
 * save methods write each subdivision's bounds into a property list.
 */
package jp.talveren.rpgplus.game.model.area;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

import java.util.List;

import unnamed.MapObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * game view created from a conglomerate of subdivisions
 */
public class ComplexGameAreaView extends GameAreaView {
    private final List<CDSubdivision> mSubdivisions;

    public ComplexGameAreaView(CCAvatar avatar,
                               List<CCCharacter> myCharacters,
                               List<CDSubdivision> subdivisions,
                               List<CCMapTile> floorings,
                               CCMapObject centerViewOn) {
        super(avatar, myCharacters, floorings, centerViewOn);
        mSubdivisions = subdivisions;
    }

    @Override
    public void add(CCMapObject object) {
        // The grid tile under the object's location decides which subdivision holds it.
        CCMapTile tile = CCMapCity.getInstance().mAreaModel.mGrid.getTileAt(object.mMapArea.mLocation);
        tile.mSubdivision.add(object);
    }

    @Override
    public void clear() {
        super.clear();
        // Quads are flushed while the subdivisions still hold their objects; after the clears
        // below they could no longer be reached.
        for (CDSubdivision sub : mSubdivisions) {
            for (CCMapObject obj : sub) {
                obj.flushQuads();
            }
        }
        for (CDSubdivision subdivision : mSubdivisions) {
            subdivision.clear();
        }
        mSubdivisions.clear();

        // Map items from the base view are not in any subdivision, so their quads are flushed
        // separately.
        for (MapItem item : mMapItems) {
            item.flushQuads();
        }
    }

    /**
     * The subdivisions as a property list: an empty area_record, then under subdivision_record
     * four integers per subdivision (left, top, right, bottom), the form the area loader reads
     * back.
     */
    public String generateSubdivisionXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        sb.append("<plist version=\"1.0\">\n<dict>\n<key>area_record</key>\n<dict/>\n");
        sb.append("<key>subdivision_record</key>\n<array>\n");
        appendXMLSaveInfo(sb);
        sb.append("</array>\n</dict>\n</plist>\n");
        return sb.toString();
    }

    @Override
    public void appendXMLSaveInfo(StringBuilder sb) {
        for (CDSubdivision subdivision : mSubdivisions) {
            subdivision.appendXMLSaveInfo(sb);
        }
    }

    @Override
    public void remove(CCMapObject object) {
        // An object's subdivision is not recorded, so every subdivision is asked to remove it.
        for (CDSubdivision subdiv : mSubdivisions) {
            subdiv.remove(object);
        }
    }
    @Override
    public void moveToFront(CCMapObject object){
    }
    @Override
    public void reSort(){
   }

    /**
     * This view holds only CCMapObjects; a MapObject of the newer family cannot join its
     * subdivisions.
     */
    @Override
    public void add(MapObject object) {
        throw new UnsupportedOperationException("ComplexGameAreaView holds CCMapObjects only");
    }

    /**
     * A MapObject is never in this view's subdivisions, so there is nothing to remove.
     */
    @Override
    public void remove(MapObject object) {
    }

    /**
     * A MapObject is never in this view's subdivisions, so there is nothing to move.
     */
    @Override
    public void moveToFront(MapObject object) {
    }

    public void onSurfaceCreated(GL10 gl) {
        if (mCenterViewOn != null) {
            mCenterViewOn.onSurfaceCreated(gl, false);
        }
        // Skipping the avatar when it is the centre object keeps its surface setup from running
        // twice.
        if (mCenterViewOn != mAvatar) {
            mAvatar.onSurfaceCreated(gl, false);
        }
        RPGCamera.getInstance().centerCameraOver(mCenterViewOn, true);
    }

    @Override
    public void drawObjects(GL10 gl, RPGCamera camera) {
        CCMapCity city = CCMapCity.getInstance();
        for (CDSubdivision subdivision : mSubdivisions) {
           for (CCMapObject mapObject : subdivision) {

              mapObject.draw(camera, gl);
           }
        }
        // Drawn after all subdivisions so the object being placed or moved appears on top.
        CCMapObject tempSelected = city.mTempSelected;
        if (tempSelected != null) {
            tempSelected.draw(camera, gl);
        }
    }

    /**
     * Icons are drawn in a separate pass, in the same subdivision order as the objects.
     */
    public void drawIcons(GL10 gl, RPGCamera camera) {
        for (CDSubdivision subdivision : mSubdivisions) {
            for (CCMapObject mapObject : subdivision) {
                mapObject.drawIcon(gl);
            }
        }
    }
}
