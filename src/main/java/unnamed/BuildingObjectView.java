/*
 * A game-area view that keeps its objects in a list of map regions: removing, clearing, drawing
 * and XML saving all walk that list region by region. Adding bypasses the regions and puts the
 * object on the overlay of the grid cell at its location in the shared GameHolder map. reSort and
 * moveToFront do nothing, so draw order is the region order and then the order inside each region.
 */
package unnamed;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class BuildingObjectView extends GameAreaView {

    /**
     * The constructor keeps the caller's list itself, so clear empties that same list.
     */
    public final List<MapRegion> objectGroups;

    public BuildingObjectView(WalkingAvatar avatar, List<MapCharacter> characters, List<MapRegion> objects, List<MapObject2> overlayObjects, MapObject selectedObject) {
        super(avatar, characters, overlayObjects, selectedObject);
        this.objectGroups = objects;
    }

    @Override
    public void add(MapObject object) {
        // The object must already have a placement with a location, or the cell lookup has nothing
        // to use.
        GameHolder.instance.map.mGrid.getCell(object.placement.location).overlay.addItem(object);
    }

    @Override
    public void remove(MapObject object) {
        // The owning region is not recorded, so removal is tried on every region.
        for (MapRegion group : objectGroups) {
            group.removeItem(object);
        }
    }

    @Override
    public void reSort() {
    }

    @Override
    public void moveToFront(MapObject object) {
    }

    @Override
    public void clear() {
        spriteCache.clear();
        // Slots are released while the regions still hold their items; the item lists and then the
        // region list are emptied only after that.
        for (MapRegion region : objectGroups) {
            for (MapObject object : region) {
                object.clearSlots();
            }
        }
        for (MapRegion group : objectGroups) {
            group.items.clear();
        }
        objectGroups.clear();
        // Overlay objects stay in their list but lose their tile sprite, slot sprites, single-slot
        // sprite and slot map.
        for (MapLootItem object : overlayObjects) {
            object.tileSprite = null;
            for (MapObject.Slot slot : object.slots.values()) {
                slot.sprite = null;
            }
            if (object.singleSlot != null) {
                object.singleSlot.sprite = null;
            }
            object.slots.clear();
        }
    }

    @Override
    public void drawIcons(GL10 gl, RPGCamera camera) {
        for (MapRegion group : objectGroups) {
            for (MapObject object : group) {
                object.drawSelf(gl);
            }
        }
    }

    @Override
    public void drawObjects(GL10 gl, RPGCamera camera) {
        GameHolder holder = GameHolder.instance;
        for (MapRegion group : objectGroups) {
            for (MapObject object : group) {
                object.draw(camera, gl);
            }
        }
        // The edit object held by GameHolder is drawn after all grouped objects.
        MapObject selectedObject = holder.editObject;
        if (selectedObject != null) {
            selectedObject.draw(camera, gl);
        }
    }

    @Override
    public void appendXMLSaveInfo(StringBuilder xml) {
        for (MapRegion group : this.objectGroups) {
            // Each region writes its own XML in list order, so the saved order matches the draw
            // order.
            group.appendXml(xml);
        }
    }
}
