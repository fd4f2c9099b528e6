/*
 * Keeps the map's objects in a placement-sorted region and draws one or two characters among them
 * by depth. Each character goes just before the first object whose placement compares greater, or
 * after all objects if none does. drawIcons does this with drawSelf calls. drawObjects also runs
 * animations and, with outlines on and an object being edited, first paints translucent outlines
 * over the other objects and a range ellipse for a visible defense building. add, remove,
 * moveToFront and reSort change the region both passes walk, and the edited object comes from
 * GameHolder.instance.editObject and is drawn last.
 */
package unnamed;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

public class HighlightAreaView extends GameAreaView {
    /**
     * The region given to the constructor, not a copy, so the constructor's sort reorders the
     * caller's region too.
     */
    public final MapRegion sortedSprites;
    public final boolean showOutlines;

    public HighlightAreaView(final WalkingAvatar myAvatar, final List<MapCharacter> others, final MapRegion objects, final List<MapObject2> controllers,
                             final List<MapObject2> overlayObjects, final MapObject selectedObject, final String mapId) {
        super(myAvatar, others, overlayObjects, selectedObject);
        sortedSprites = objects;
        sortedSprites.sortItems();
        showOutlines = false;
    }

    public HighlightAreaView(final WalkingAvatar myAvatar, final List<MapCharacter> others, final MapRegion objects, final MapObject selectedObject, final boolean showOutlines) {
        // Passes an empty overlay list to the parent and takes the outline setting from the
        // caller.
        super(myAvatar, others, Collections.emptyList(), selectedObject);
        sortedSprites = objects;
        sortedSprites.sortItems();
        this.showOutlines = showOutlines;
    }

    @Override
    public void clear() {
        // Releases the characters and clears the slots of every sorted object before the list is
        // emptied, because afterwards those objects cannot be reached from here.
        spriteCache.clear();
        model.clearSlots();
        for (MapCharacter c : entities)
            c.release();
        for (MapObject s : sortedSprites)
            s.clearSlots();
        sortedSprites.items.clear();

        // Overlay sprites are detached through their tile sprite, every slot and the single slot
        // before the slot map is cleared.
        for (MapLootItem overlay : overlayObjects) {
            overlay.tileSprite = null;

            for (MapObject.Slot slot : overlay.slots.values())
                slot.sprite = null;
            if (overlay.singleSlot != null)
                overlay.singleSlot.sprite = null;
            overlay.slots.clear();
        }
    }

    @Override
    public void add(MapObject object) {
        // Re-sorts after each insertion, so both draw passes always walk the region in placement
        // order.
        sortedSprites.addItem(object);
        sortedSprites.sortItems();
    }

    @Override
    public void appendXMLSaveInfo(StringBuilder builder) {
        sortedSprites.appendXml(builder);
    }

    public MapRegion getSortedSprites() {
        return sortedSprites;
    }

    @Override
    public void drawIcons(GL10 gl, RPGCamera camera) {
        // Draw the controllers at their depth among the sorted sprites.
        if (entities.isEmpty()) {
            // null marks the controller as already drawn; if no sprite compares greater, it is
            // drawn after the loop.
            MapObject controller = this.model;
            for (MapObject sprite : sortedSprites) {
                if (controller != null && sprite.placement.compareTo(controller.placement) > 0) {
                    controller.drawSelf(gl);
                    controller = null;
                }
                sprite.drawSelf(gl);
            }
            if (controller != null)
                controller.drawSelf(gl);
        } else {
            MapObject c1 = this.model;
            MapObject c2 = entities.get(0);
            // On a tie c2 is treated as first. Example: with sprites A<B<C, c1 between A and B and
            // c2 between B and C, reaching B draws c1, then c2 becomes current; reaching C draws
            // c2 and clears it.
            MapObject currentController = c1.placement.compareTo(c2.placement) < 0 ? c1 : c2;
            MapObject otherController = currentController == c1 ? c2 : c1;

            for (MapObject sprite : sortedSprites) {
                if (currentController != null && sprite.placement.compareTo(currentController.placement) > 0) {
                    currentController.drawSelf(gl);
                    if (currentController != otherController) {
                        if (sprite.placement.compareTo(otherController.placement) > 0) {
                            otherController.drawSelf(gl);
                            currentController = null;
                        } else {
                            currentController = otherController;
                        }
                    } else {
                        currentController = null;
                    }
                }
                sprite.drawSelf(gl);
            }
            // Leftovers go last; if current is still the first controller, the second has not been
            // drawn either.
            if (currentController != null) {
                currentController.drawSelf(gl);
                if (currentController != otherController)
                    otherController.drawSelf(gl);
            }
        }
    }

    @Override
    public void drawObjects(GL10 gl, RPGCamera camera) {
        final MapObject selected = GameHolder.instance.editObject;
        // Outlines are shown only when this view enables them and something is being edited.
        if (showOutlines && null != selected) {
            // Show object outlines
            for (MapObject object : sortedSprites) {
                // don't "highlight" the thing we already have selected.
                if (object == selected)
                    continue;

                // Every sorted object must be a MapSelectionOverlay here, or the cast throws
                // ClassCastException.
                MapSelectionOverlay sprite = (MapSelectionOverlay)object;
                // Buffers are rebuilt only when either one is missing.
                if (null == sprite.mVertices || null == sprite.mOutlineVertices) {
                    sprite.rebuildBuffers();
                }
                // Texturing is off so the quad and outline take the flat color.
                gl.glDisable(GL10.GL_TEXTURE_2D);

                int sf = gl.GL_SRC_ALPHA;
                int df = gl.GL_ONE_MINUS_SRC_ALPHA;

                gl.glBlendFunc(sf, df);
                gl.glLineWidth(6.0f);
                gl.glEnable(GL10.GL_LINE_SMOOTH);
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

                // A 40% white quad is drawn from four 3-component vertices, then an opaque 2-pixel
                // loop from the 2-component outline.
                gl.glColor4f(1.0f, 1.0f, 1.0f, 0.4f);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sprite.mVertices.position(0));
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                gl.glLineWidth(2.0f);

                gl.glVertexPointer(2, GL10.GL_FLOAT, 0, sprite.mOutlineVertices.position(0));
                gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);

                gl.glEnable(GL10.GL_TEXTURE_2D);
                // Leaves texturing on and the blend at ONE, ONE_MINUS_SRC_ALPHA for whatever draws
                // next.
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }

            if (selected instanceof BuildingSprite) {
                BuildingSprite building = (BuildingSprite) selected;
                if (building.buildingInstance.isDefense() && building.visible) {
                    // Footprint center in grid units: row + height/2 and column + width/2.
                    // Location (10, 4) with size 2x2 gives (11, 5), passed on as (-264, -120, 0).
                    PointF cp = new PointF(building.placement.location.mRow + building.placement.size.mHeight / 2f, building.placement.location.mColumn + building.placement.size.mWidth / 2f);
                    PointF p = TileMath.screenToGrid(-cp.x * 24, -cp.y * 24, 0);

                    // Draw the building range
                    float rad = 24 * (building.buildingInstance.building.mItemDefenseIsoRadius + 2);
                    // The radius is the defense radius plus 2 tiles at 24 units each, and the
                    // vertical radius is halved to flatten the circle. A radius of 3 gives 120 by
                    // 60.
                    float trad = rad / 2;

                    int x = 0;
                    float[] vertices = new float[36 * 3];
                    // 36 points at 10-degree steps; indexing from angle+1 puts the last point at a
                    // full turn. x uses sin and y uses cos.
                    for (int angle = 0; angle < 36; angle++) {
                        x = angle * 3;
                        double value = (angle + 1) * 6.2831855f / 36f;
                        vertices[x] = (float) (p.x + Math.sin(value) * rad);
                        vertices[x + 1] = (float) (p.y + Math.cos(value) * trad);
                        vertices[x + 2] = 0;
                    }

                    // Copy the vertices into a direct buffer
                    ByteBuffer quadVerticesBB = ByteBuffer.allocateDirect(vertices.length * 4);
                    // glVertexPointer reads from native memory, so the buffer is direct, in native
                    // byte order, and 4 bytes per float.
                    quadVerticesBB.order(ByteOrder.nativeOrder());
                    FloatBuffer vBuffer = quadVerticesBB.asFloatBuffer();
                    vBuffer.put(vertices);
                    vBuffer.position(0);

                    // Fill
                    gl.glDisable(GL10.GL_TEXTURE_2D);
                    // The ellipse is convex, so a fan from its first perimeter point fills it in
                    // translucent blue.
                    gl.glColor4f(0.0f, 0.2f, 0.8f, 0.2f);
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
                    gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 36);

                    // Outline
                    gl.glColor4f(0.0f, 0.2f, 0.8f, 0.6f);
                    // The same 36 points are drawn again as a more opaque 3-pixel loop.
                    gl.glEnable(GL10.GL_LINE_SMOOTH);
                    gl.glLineWidth(3.0f);
                    // The position is reset so the outline reads from the first vertex.
                    vBuffer.position(0);
                    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vBuffer);
                    gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 36);

                    gl.glEnable(GL10.GL_TEXTURE_2D);
                    // Color is reset to opaque white so later sprites are not tinted.
                    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }
        // Characters are placed with the same depth rule as drawIcons, but each draw also plays
        // its next animation.
        if (this.entities.isEmpty()) {
            WalkingAvatar c1 = this.model;

            boolean drawnVillager = false;
            // The sort key is refreshed before comparing, so the character is placed by its
            // current position.
            c1.placement.computeSortKey();
            for (MapObject sprite : sortedSprites) {
                if (!drawnVillager && sprite.placement.compareTo(c1.placement) > 0) {
                    drawnVillager = true;
                    c1.playNextAnimation(gl, false);
                    c1.draw(camera, gl);
                    // Only the single-character case advances the animation frame here.
                    c1.advanceFrame();
                }
                sprite.draw(camera, gl);
            }
            if (!drawnVillager) {
                c1.playNextAnimation(gl, false);
                c1.draw(camera, gl);
                c1.advanceFrame();
            }
        } else {
            MapCharacter2 c1 = this.model;
            MapCharacter c2 = entities.get(0);
            c1.placement.computeSortKey();
            c2.placement.computeSortKey();
            // On a tie c2 is drawn first; the swap to otherVillager works as in drawIcons.
            MapCharacter2 currentVillager = c1.placement.compareTo(c2.placement) < 0 ? c1 : c2;
            MapCharacter2 otherVillager = currentVillager == c1 ? c2 : c1;

            for (MapObject sprite : sortedSprites) {
                if (currentVillager != null && sprite.placement.compareTo(currentVillager.placement) > 0) {
                    currentVillager.playNextAnimation(gl, false);
                    currentVillager.draw(camera, gl);
                    if (currentVillager != otherVillager) {
                        if (sprite.placement.compareTo(otherVillager.placement) > 0) {
                            otherVillager.playNextAnimation(gl, false);
                            otherVillager.draw(camera, gl);
                            currentVillager = null;
                        } else {
                            currentVillager = otherVillager;
                        }
                    } else {
                        currentVillager = null;
                    }
                }
                sprite.draw(camera, gl);
            }
            if (currentVillager != null) {
                currentVillager.playNextAnimation(gl, false);
                currentVillager.draw(camera, gl);
                if (currentVillager != otherVillager) {
                    otherVillager.playNextAnimation(gl, false);
                    otherVillager.draw(camera, gl);
                }
            }
        }
        // Drawn last so the edited object appears above everything drawn before it.
        if (selected != null) {
            selected.draw(camera, gl);
        }
    }

    @Override
    public void moveToFront(MapObject selected) {
        // Only an object already in the list is moved, to the end, where it draws last until the
        // next sort.
        if (sortedSprites.items.remove(selected))
            sortedSprites.items.add(selected);
    }

    @Override
    public void reSort() {
        sortedSprites.sortItems();
    }

    @Override
    public void remove(MapObject object) {
        sortedSprites.removeItem(object);
    }
}
