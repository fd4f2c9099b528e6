package jp.talveren.rpgplus.game.model.area;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.model.animation.TweenManager;

import unnamed.WalkingAvatar;
import unnamed.MapCharacter;
import unnamed.MapObject;
import unnamed.GameHolder;
import unnamed.MapObject2;
import unnamed.CommonUtils;
import unnamed.ServerLogger;
import unnamed.MapLootItem;
import unnamed.AnimationMover;

/**
 * Base for an area's renderer. Subclasses draw its objects and icons and supply the save data.
 */
public abstract class GameAreaView {

    public static final String TAG = "GameAreaView";

    public final AnimationMover spriteCache = new AnimationMover();

    public final List<MapObject2> records;
	public final List<MapCharacter> entities;

    public final MapObject layer;
    /**
     * Draw collects arrived items here and removes them after the loop. Removing from objects
     * while iterating it would throw ConcurrentModificationException.
     */
    public final List<MapLootItem> removedObjects = Collections.synchronizedList(new ArrayList<MapLootItem>());

    public List<MapLootItem> objects = Collections.synchronizedList(new ArrayList<MapLootItem>());
    /**
     * Copy-on-write, so draw iterates a snapshot while items may be added meanwhile.
     */
    public List<MapLootItem> overlayObjects = Collections.synchronizedList(new CopyOnWriteArrayList<MapLootItem>());
    public final WalkingAvatar model;

    /**
     * Moves the area's avatar and characters; MapViewRenderer updates it every frame.
     */
    public final TweenManager mTweenManager = new TweenManager();
    // The CCMapObject-based area's avatar, characters, map items and camera target; null when the
    // view was built from the MapObject-based constructor.
    public final CCAvatar mAvatar;
    public final List<CCCharacter> mCharacters;
    public final List<MapItem> mMapItems;
    public final CCMapObject mCenterViewOn;
    /**
     * The area's ground tiles (CDGroundMap builds its atlas from them) and the map items that
     * animate; null when the view was built from the MapObject-based constructor.
     */
    public final List<CCMapTile> mFloorings;
    public final List<MapItem> mAnimatedMapItems;

    public GameAreaView(WalkingAvatar model, List<MapCharacter> entities, List<MapObject2> records, MapObject layer) {
        super();

        this.model = model;
		// These are synchronized wrappers, so access must go through these fields. Iteration still
		// needs a manual lock on the list.
		this.entities = Collections.synchronizedList(entities);
        this.records = Collections.synchronizedList(records);

        this.layer = layer;
        this.mAvatar = null;
        this.mCharacters = null;
        this.mMapItems = null;
        this.mCenterViewOn = null;
        this.mFloorings = null;
        this.mAnimatedMapItems = null;
    }

    public GameAreaView(CCAvatar avatar, List<CCCharacter> characters, List<CCMapTile> floorings, CCMapObject centerViewOn) {
        super();

        this.model = null;
        this.entities = null;
        this.records = null;
        this.layer = null;
        this.mAvatar = avatar;
        this.mCharacters = characters;
        this.mMapItems = Collections.synchronizedList(new ArrayList<MapItem>());
        this.mCenterViewOn = centerViewOn;
        this.mFloorings = floorings;
        this.mAnimatedMapItems = Collections.synchronizedList(new ArrayList<MapItem>());
    }

    public void clear() {
        spriteCache.clear();
    }

    public String toXml() {

        // Builds a property list with an empty area_record dictionary. Subclasses fill
        // subdivision_record through appendXMLSaveInfo.
        StringBuilder buffer = CommonUtils.newStringBuilderFive("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n", "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n", "<plist version=\"1.0\">\n", "<dict>\n", "<key>area_record</key>\n" );
        CommonUtils.appendThreeStrings(buffer, "<dict/>\n", "<key>subdivision_record</key>\n", "<array>\n" );

        appendXMLSaveInfo(buffer);

        buffer.append("</array>\n");
        buffer.append("</dict>\n");
        buffer.append("</plist>\n");

        return buffer.toString();
    }

    public abstract void remove(MapObject object);

    public abstract void add(MapObject object);

    /**
     * The CCMapObject-based views (SimpleGameAreaView, ComplexGameAreaView) override the three
     * CCMapObject methods. A view of MapObjects cannot hold a CCMapObject.
     */
    public void add(CCMapObject object) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " holds MapObjects only");
    }

    /**
     * A CCMapObject is never in a view of MapObjects, so there is nothing to remove.
     */
    public void remove(CCMapObject object) {
    }

    /**
     * A CCMapObject is never in a view of MapObjects, so there is nothing to move.
     */
    public void moveToFront(CCMapObject object) {
    }

    public boolean hasPendingObjects() {
        // True until every item in objects has arrived and been removed by draw.
        return !objects.isEmpty();
    }

    /**
     * Draws the area's objects and icons, then updates and draws the overlay and pending loot items; pending items that
     * have arrived are removed afterwards.
     */
    public void draw(GL10 gl, RPGCamera camera) {

        try {
            drawObjects(gl, camera);

            drawIcons(gl, camera);

            {
                // Read once into a local, so a change to editObject after the null check cannot
                // reach the draw call.
                MapObject tmp = GameHolder.instance.editObject;
                if (tmp != null) {
                    tmp.draw(camera, gl);
                }
            }

            // Overlay items are updated and drawn every frame but never removed here.
            for (MapLootItem mapLootItem: overlayObjects) {
                mapLootItem.update();
                mapLootItem.tileSprite.draw(gl);
                mapLootItem.drawSelf(gl);
            }

            synchronized (objects) {
                for (MapLootItem mapLootItem: objects) {
                    mapLootItem.update();
                    mapLootItem.tileSprite.draw(gl);
                    // An arrived item is still drawn in the frame it arrives.
                    if (mapLootItem.arrived) {
                        removedObjects.add(mapLootItem);
                    }
                }
            }

            objects.removeAll(removedObjects);
            removedObjects.clear();
        } catch (Throwable e) {
            // Any Throwable is logged with its stack trace instead of leaving draw. The rest of
            // that frame, including the pending removal, is skipped.
            StringWriter stringWriter = new StringWriter();
            stringWriter.append("Exception caught in GameAreaView.draw(...)\n");

            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            ServerLogger.logSampledError(TAG, stringWriter.toString());
        }
    }

    public abstract void appendXMLSaveInfo(StringBuilder buffer);

    public abstract void drawObjects(GL10 gl, RPGCamera camera);

    public abstract void drawIcons(GL10 gl, RPGCamera camera);

    public abstract void reSort();

    public abstract void moveToFront(MapObject object);
}
