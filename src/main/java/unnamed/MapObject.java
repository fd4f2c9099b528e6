/*
 * A map entity on the isometric board that also acts as a display-object container. It holds a
 * grid placement, a terrain sprite (tileSprite), overlay slots keyed by id, an optional popup
 * label and a list of child display objects. draw() clips the terrain quad to the visible screen,
 * renders it with optional glow, highlight or shade passes, then draws the children at this
 * object's position. drawSelf() places the slots, a building health gauge and the label relative
 * to the sprite's anchor. refresh(), empty here, is called to build the sprite when draw, isInView
 * or getAnchoredPoint find it missing.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

public class MapObject extends BaseModel implements Comparable<MapObject>, Container {
    /**
     * Headings are compass degrees clockwise from north. North uses 360 rather than 0 because 0 is
     * reserved for CCMAP_INVALID_HEADING.
     */
    public static final int CCMAP_HEADING_NORTH = 360; // Hard-coded handling of "heading" field in CCMapObjects
    public static final int CCMAP_HEADING_NORTH_EAST = 45;
    public static final int CCMAP_HEADING_EAST = 90;
    public static final int CCMAP_HEADING_SOUTH_EAST = 135;
    public static final int CCMAP_HEADING_SOUTH = 180;
    public static final int CCMAP_HEADING_SOUTH_WEST = 225;
    public static final int CCMAP_HEADING_WEST = 270;
    public static final int CCMAP_HEADING_NORTH_WEST = 315;
    public static final int CCMAP_INVALID_HEADING = 0;

    /**
     * These drawable ids double as slot keys; hasGoalArrow checks for either one.
     */
    public static final int RESOURCE_GOAL_ARROW2 = R.drawable.arrow_goal_2x;
    public static final int RESOURCE_GOAL_ARROW_HIGH = R.drawable.arrow_goal_high;

    public float x;
    public float y;
    public float width;
    public float height;
    public boolean hidden = false;
    public MapArea2 placement;
    /** Id of the game object this map object shows (player building instance id, prop object id). */
    public int objectId;
    /** Display name, e.g. a character's name. */
    public String name;
    public TexturedQuad tileSprite;
    /**
     * Overlay slots keyed by slot id. drawSelf draws every entry here unless singleSlot is set.
     */
    public final Map<Integer, MapObject.Slot> slots = new HashMap<>();
    /**
     * When non-null, drawSelf draws only this slot and ignores the slots map.
     */
    public Slot singleSlot;
    /**
     * Replaced by setLabel. drawSelf reads it once into a local, so a single draw works with one
     * label even if the field changes meanwhile.
     */
    public volatile BuildingPopupText label2 = null;
    public JobData bossEncounter = null;
    public ParticleEffect effectLayer;
    public AnimationBody animation = null;
    public boolean visible = true;
    public int heading;
    public float anchorX;
    public float anchorY;
    public Overlay overlay;

    /**
     * Drawn after the terrain. childCount mirrors the list size and bounds getChildAt and every
     * loop over it, so each add or remove must update both.
     */
    public final List<DisplayObject> children = new ArrayList<>();
    public int childCount = 0;
    /**
     * Server-clock time of the previous draw. It is passed to Config.INSTANCE.draw for the
     * children and refreshed at the end of every draw call.
     */
    public long lastDrawTime = 0;
    public final Matrix transform = new Matrix();

    public MapObject() {
    }

    /**
     * Gives the encounter a weak back-reference to this object, so the encounter does not keep it
     * alive. bossEncounter must not be null.
     */
    public MapObject(JobData bossEncounter) {
        this.bossEncounter = bossEncounter;
        this.bossEncounter.areaRef = new WeakReference<>(this);
    }

    /**
     * Maps a grid point to isometric screen coordinates: x = (px - py) * 24 and y = -(px + py) *
     * 12, since zoom is always 0 here. For example, (3,1) gives x = 48 and y = -48. The placement
     * is a 1x1 area at that point.
     */
    public static MapObject fromMapPoint(Point point) {
        float zoom = 0;
        PointF screenPosition = new PointF((point.x - point.y) * 24.0F,
                (-(point.y + point.x) * 24.0F / 2 - zoom));

        MapObject object = new MapObject();
        object.placement = new MapArea2();
        object.placement.location = new CCMapLocation(point.x, point.y);
        object.placement.size = new MapSize(1, 1);
        object.x = screenPosition.x;
        object.y = screenPosition.y;
        return object;
    }

    @Override
    public boolean addChild(DisplayObject child) {
        // Duplicates are found with indexOf, so equals decides. A duplicate returns false and does
        // not get onAdded.
        if (children.indexOf(child) < 0) {
            children.add(child);
            ++childCount;
            child.onAdded(this);
            return true;
        }
        return false;
    }

    /**
     * Dropping tileSprite makes the next draw or isInView call refresh(false) to rebuild it.
     * singleSlot is cleared as well, so drawSelf falls back to the now-empty slots map.
     */
    public void clearSlots() {
        tileSprite = null;

        for (MapObject.Slot slot : slots.values()) {
            slot.sprite = null;
        }
        if (singleSlot != null) {
            singleSlot.sprite = null;
            singleSlot = null;
        }
        slots.clear();
    }

    /**
     * The base version always throws, naming the runtime class; only subclasses that override it
     * support hit distance.
     */
    public float hitDistance2(float x, float y) {
        throw new UnsupportedOperationException("hitDistance(x,y) not supported by class " + getClass().getCanonicalName());
    }

    /**
     * Determines whether this object is tappable (at all)
     *
     * @return true if tappable, false otherwise
     */
    public boolean isTappable() {
        return false;
    }

    /**
     * Returns the screen position (in camera coordinates)
     */
    public PointF getScreenPosition() {
        // Returns null without a placement or location. Otherwise row and column are scaled by
        // -24, passed through TileMath.screenToGrid with a zero third argument, then converted to
        // pixels with the current camera.
        if (this.placement != null && this.placement.location != null) {
            CCMapLocation location = placement.location;
            RPGCamera camera = GameServices.camera;
            float x = -location.mRow * 24;
            float y = -location.mColumn * 24;
            PointF gridCoords = TileMath.screenToGrid(
                    x,
                    y,
                    0);
            float newX = TileMath.worldXToPixel(gridCoords.x, camera);
            float newY = TileMath.worldYToPixel(gridCoords.y, camera);
            return new PointF(newX, newY);
        } else {
            return null;
        }
    }

    public PointF getDisplayPosition() {
        return getRenderPosition();
    }

    /**
     * Uses the sprite's screen centre once the sprite is ready. Before that it falls back to the
     * placement-based position, which may be null.
     */
    public PointF getRenderPosition() {
        RPGCamera camera = GameServices.camera;
        TexturedQuad sprite = tileSprite;
        if (sprite == null || !tileSprite.ready) {
            return getScreenPosition();
        }
        return tileSprite.getScreenCenter(camera);
    }

    public int getSelectPreference2() {
        throw new UnsupportedOperationException("getSelectPreference() not supported by class " + getClass().getCanonicalName());
    }

    // should be overridden by a subclass
    public boolean contains2(float x, float y) {
        throw new UnsupportedOperationException("contains(x,y) not supported by class " + getClass().getCanonicalName());
    }

    /**
     * Returns the pixel midpoint of the sprite's left and right edges, at its top edge. With no
     * ready sprite it falls back to the display position. If left and right are both 0, or top and
     * bottom are both 0, it returns null.
     */
    public PointF getBounds() {
        TexturedQuad sprite = this.tileSprite;
        if (sprite == null || !sprite.ready) {
            return this.getDisplayPosition();
        }

        RPGCamera camera = GameServices.camera;
        PointF result = null;
        if (!(tileSprite.left == 0 && tileSprite.right == 0) && !(tileSprite.top == 0 && tileSprite.bottom == 0)) {
            float startX = TileMath.worldXToPixel(tileSprite.left, camera);
            float endX = TileMath.worldXToPixel(tileSprite.right, camera);
            float normX = (startX + endX) / 2;
            float normY = TileMath.worldYToPixel(tileSprite.top, camera);
            result = new PointF(normX, normY);
        }
        return result;
    }

    @Override
    public DisplayObject getChildAt(int index) {
        // An index at or beyond childCount yields null instead of an exception; a negative index
        // still goes to the list.
        return (index < childCount) ? children.get(index) : null;
    }

    @Override
    public Matrix getMatrix() {
        return transform;
    }

    @Override
    public int getNumChildren() {
        return childCount;
    }

    @Override
    public int getNumGrandChildren() {
        // Totals all descendants: each direct child counts once, plus whatever each container
        // child reports recursively. Two children, one a container holding three leaves, gives 2 +
        // 3 = 5.
        int numGranchildren = childCount;
        for (int i = 0; i < childCount; ++i) {
            DisplayObject child = children.get(i);
            if (child instanceof Container) {
                numGranchildren += ((Container) child).getNumGrandChildren();
            }
        }
        return numGranchildren;
    }

    @Override
    public PointF getSize() {
        return null;
    }

    /**
     * The in-place conversions and both invalidate methods do nothing here; only the
     * point-returning conversions translate by x and y.
     */
    @Override
    public void globalToLocal(PointF from, PointF to) {
    }

    @Override
    public PointF globalToLocal(PointF global) {
        // Translation only; the transform matrix is not applied. Global (100,40) with x = 60 and y
        // = 10 gives (40,30).
        return new PointF(global.x - x, global.y - y);
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void invalidate(int i) {
    }

    public boolean hasGoalArrow() {
        return slots.containsKey(RESOURCE_GOAL_ARROW2) || slots.containsKey(RESOURCE_GOAL_ARROW_HIGH);
    }

    @Override
    public void localToGlobal(PointF from, PointF to) {
    }

    /**
     * If a previous effect is still attached to a view, its removal is queued through that effect
     * as a DisplayRemover. A new effect is then added as a child and the big explosion sound
     * plays.
     */
    public void playExplosion() {
        if (effectLayer != null && effectLayer.view != null) {
            effectLayer.queueEvent(new DisplayRemover(effectLayer));
        }
        effectLayer = new ParticleEffect();
        this.addChild(effectLayer);
        Config.INSTANCE.playSound(SoundEffectKey.EXPLOSION_BIG);
    }

    public void hide() {
        hidden = true;
    }

    public void show() {
        hidden = false;
    }

    @Override
    public PointF localToGlobal(PointF local) {
        return new PointF(x + local.x, y + local.y);
    }

    @Override
    public boolean queueEvent(Runnable event) {
        // Returns false because this container does not run queued events itself.
        return false;
    }

    @Override
    public void removeAllChildren() {
        DisplayObject child;
        // Every child gets onRemoved before the list is cleared, and the count is reset to stay in
        // step.
        for (int i = 0; i < childCount; ++i) {
            child = children.get(i);
            child.onRemoved();
        }
        children.clear();
        childCount = 0;
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        // remove takes the first equal element. The count drops and onRemoved runs only when
        // something was actually removed.
        if (children.remove(child)) {
            --childCount;
            child.onRemoved();
            return true;
        }
        return false;
    }

    @Override
    public boolean swapChildren(DisplayObject c1, DisplayObject c2) {
        // swapping children cannot change childCount, so no op needed there
        int index1 = children.indexOf(c1);
        if (index1 < 0) {
            return false;
        }
        int index2 = children.indexOf(c2);
        if (index2 < 0) {
            return false;
        }
        children.set(index1, c2);
        children.set(index2, c1);
        return true;
    }

    @Override
    public boolean swapChildren(int index1, int index2) {
        // swapping children cannot change childCount, so no op needed there
        DisplayObject c1 = children.get(index1);
        if (c1 == null) {
            return false;
        }
        DisplayObject c2 = children.get(index2);
        if (c2 == null) {
            return false;
        }
        children.set(index1, c2);
        children.set(index2, c1);
        return true;
    }

    /**
     * The match is case-sensitive and exact, so "SW" gives 225 while "sw" or "NNE" gives
     * CCMAP_INVALID_HEADING (0). A null direction throws.
     */
    public int directionToHeading(String direction) {
        if (direction.equals("NE")) {
            return CCMAP_HEADING_NORTH_EAST;
        } else if (direction.equals("E")) {
            return CCMAP_HEADING_EAST;
        } else if (direction.equals("SE")) {
            return CCMAP_HEADING_SOUTH_EAST;
        } else if (direction.equals("S")) {
            return CCMAP_HEADING_SOUTH;
        } else if (direction.equals("SW")) {
            return CCMAP_HEADING_SOUTH_WEST;
        } else if (direction.equals("W")) {
            return CCMAP_HEADING_WEST;
        } else if (direction.equals("NW")) {
            return CCMAP_HEADING_NORTH_WEST;
        } else if (direction.equals("N")) {
            return CCMAP_HEADING_NORTH;
        }
        return CCMAP_INVALID_HEADING;
    }

    /**
     * Selection shows as shading, which draw() renders by darkening the sprite. This does nothing
     * while there is no sprite.
     */
    public void setSelected(boolean selected) {
        if (this.tileSprite != null) {
            this.tileSprite.shaded = selected;
        }
    }

    // should be overridden by a subclass
    public void refresh(boolean isCollectAnimating) {
    }

    /**
     * Returns true if the terrain was processed or children were drawn. A missing sprite triggers
     * refresh(false), and a sprite whose texture cannot be ensured on this GL context is skipped.
     */
    public boolean draw(RPGCamera camera, GL10 gl) {
        boolean drawn = false;

        if (tileSprite == null) {
            refresh(false);
        }

        if (tileSprite != null && tileSprite.ready && tileSprite.texture.ensureTexture(gl)) {
            if (isInView(camera)) {
                // draw building (terrain)
                gl.glBindTexture(GL10.GL_TEXTURE_2D, tileSprite.texture.textureId[0]);
                TexturedQuad terrain = this.tileSprite;
                if (terrain.ready && terrain.texture.ensureTexture(gl)) {
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, terrain.texture.textureId[0]);
                    if (terrain.vertexBuffer == null) {
                        terrain.vertexBuffer = terrain.createBuffer();
                    }
                    FloatBuffer buffer = terrain.vertexBuffer;
                    RPGCamera c = GameServices.camera;
                    // Converts screen edges to world units by undoing the camera: world = (screen
                    // - offset) / zoom. With sTop = 800, mY = 200 and zoom 2, top is 300.
                    float bottom = (RPGPlusApplication.sBottom - c.mY) / c.mZoom;
                    float top = (RPGPlusApplication.sTop - c.mY) / c.mZoom;
                    float left = (RPGPlusApplication.sLeft - c.mX) / c.mZoom;
                    float right = (RPGPlusApplication.sRight - c.mX) / c.mZoom;
                    float shiftY = 0;
                    float shiftX = 0;
                    float shiftRX = 0;
                    float shiftBY = 0;
                    // Clamps each quad edge to the visible area and records the fraction of height
                    // or width cut off, so the texture can be trimmed to match. A quad top of 350,
                    // a visible top of 300 and a height of 100 give vertices[1] = 300 and shiftY =
                    // 0.5.
                    if (terrain.top <= top) {
                        terrain.vertices[1] = terrain.top;
                    } else {
                        terrain.vertices[1] = top;
                        shiftY = (terrain.top - top) / terrain.height;
                    }
                    if (terrain.bottom >= bottom) {
                        terrain.vertices[7] = terrain.bottom;
                    } else {
                        terrain.vertices[7] = bottom;
                        shiftBY = (bottom - terrain.bottom) / terrain.height;
                    }
                    if (terrain.left >= left) {
                        terrain.vertices[0] = terrain.left;
                    } else {
                        terrain.vertices[0] = left;
                        shiftX = (left - terrain.left) / terrain.width;
                    }
                    if (terrain.right <= right) {
                        terrain.vertices[3] = terrain.right;
                    } else {
                        terrain.vertices[3] = right;
                        shiftRX = (terrain.right - right) / terrain.width;
                    }
                    // 1 full quad
                    terrain.vertices[4] = terrain.vertices[1];
                    terrain.vertices[10] = terrain.vertices[7];
                    terrain.vertices[6] = terrain.vertices[0];
                    terrain.vertices[9] = terrain.vertices[3];
                    buffer.clear();
                    buffer.put(terrain.vertices).position(0);

                    // Modify texture coordinates with the same
                    // proportions as the modified vertex coordinates
                    float shiftTY = shiftY * (terrain.texture.scaleY / terrain.scale);
                    float shiftLX = shiftX * (terrain.texture.scaleX / terrain.scale);
                    float scaleRX = terrain.texture.scaleX - shiftRX * (terrain.texture.scaleX / terrain.scale);
                    float scaleBY = terrain.texture.scaleY - shiftBY * (terrain.texture.scaleY / terrain.scale);
                    terrain.texCoords[0] = shiftLX;
                    terrain.texCoords[1] = shiftTY;
                    terrain.texCoords[2] = scaleRX;
                    terrain.texCoords[3] = shiftTY;
                    terrain.texCoords[4] = shiftLX;
                    terrain.texCoords[5] = scaleBY;
                    terrain.texCoords[6] = scaleRX;
                    terrain.texCoords[7] = scaleBY;
                    terrain.texCoordBuffer.clear();
                    terrain.texCoordBuffer.put(terrain.texCoords).position(0);

                    // A clamped quad 1 world unit or smaller in either dimension is not drawn, yet
                    // drawCount and drawn are still updated.
                    if ((terrain.vertices[1] - terrain.vertices[7] > 1) && (terrain.vertices[3] - terrain.vertices[0] > 1)) {
                        {
                            // Glow pass: vertices are expanded by 5 and drawn five times
                            // additively, writing red and green only. Highlight uses an expansion
                            // of 10 and writes blue only. Each pass restores the colour mask and
                            // blend, then shrinks the vertices back before the main draw.
                            if (terrain.glowing) {
                                terrain.expandVertices(5, buffer);
                                gl.glColorMask(true, true, false, false);
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer);
                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, terrain.texCoordBuffer);
                                gl.glColor4f(1, 1, 1, 1);
                                gl.glClearColor(1, 0, 0, 1);
                                for (int i = 0; i < 5; ++i) {
                                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                                }
                                gl.glColorMask(true, true, true, true);
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                                terrain.shrinkVertices(5, buffer);
                            } else if (terrain.highlighted) {
                                terrain.expandVertices(10, buffer);
                                gl.glColorMask(false, false, true, false);
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer);
                                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, terrain.texCoordBuffer);
                                gl.glColor4f(1, 1, 1, 1);
                                gl.glClearColor(1, 0, 0, 1);
                                for (int i = 0; i < 5; ++i) {
                                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                                }
                                gl.glColorMask(true, true, true, true);
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                                terrain.shrinkVertices(10, buffer);
                            }
                            // The pointers are set again here because the glow or highlight branch
                            // may not have run.
                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer);
                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, terrain.texCoordBuffer);
                            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                            // The first pass with GL_ZERO / ONE_MINUS_SRC_ALPHA clears the
                            // destination where the sprite is opaque. The second redraws it tinted
                            // to 0.6 grey, leaving the sprite at 60% brightness. The colour is
                            // then reset to white.
                            if (terrain.shaded) {
                                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
                                gl.glColorMask(true, true, true, true);
                                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                                gl.glColor4f(0.6f, 0.6f, 0.6f, 1);
                                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                                gl.glColor4f(1, 1, 1, 1);
                            }
                        }
                    }
                    terrain.drawCount++;
                    drawn = true;
                }
            }
        }

        if (childCount > 0) {
            float dx = x;
            float dy = y;

            // check to see if this is one of our objects that receive an offset
            if (width > 96 || height > 96) {
                // shift the object to fake "depth"
                dy -= (width + height) / 4;
                dx += (width - height) / 2;
            }

            Config.INSTANCE.draw(gl, children, dx, dy, lastDrawTime);
            drawn = true;
        }

        ServerClock messageCenter = GameServices.messageCenter;
        // Updated on every call, even when nothing was drawn.
        lastDrawTime = messageCenter.nowMillis();
        return drawn;
    }

    /**
     * Draws the slots, then a building's health gauge, then the label, in that order, so each
     * layer sits over the previous one.
     */
    public void drawSelf(GL10 gl) {
        TexturedQuad quad = this.tileSprite;
        if (singleSlot != null) {
            drawSlot(gl, singleSlot, quad);
        } else {
            for (Slot slot : slots.values()) {
                drawSlot(gl, slot, quad);
            }
        }

        // Draw health gauges on top of slots
        boolean isBuildingSprite = this instanceof BuildingSprite;
        if (isBuildingSprite) {
            BuildingSprite thisAsBuilding = (BuildingSprite) this;
            PlayerBuilding pb = thisAsBuilding.buildingInstance.playerBuilding;
            // The gauge is drawn only while buildingState is unfinished. Health 30 of 120 on a
            // track length of 80 gives a target of 20, and negative health clamps to 0. scale is 1
            // while the gauge grows toward the target and -1 while it shrinks.
            if (!thisAsBuilding.buildingState.finished) {
                PointF pos = getAnchoredPoint(quad);
                float healthCurrent = pb.mCurrentHealth;
                float healthMax = pb.mMaxHealth;
                Gauge gauge = thisAsBuilding.buildingState;
                gauge.notifyOnFinish = thisAsBuilding.needsRefresh;
                gauge.finished = false;

                if (healthCurrent < 0) {
                    gauge.targetValue = 0;
                } else {
                    gauge.targetValue = (healthCurrent / healthMax) * gauge.trackLength;
                }

                gauge.scale = (gauge.targetValue >= gauge.currentValue) ? 1 : -1;
                gauge.posX = pos.x - 15;
                gauge.posY = pos.y + 15;
                thisAsBuilding.buildingState.draw(gl);
            }
        }

        BuildingPopupText label = this.label2;
        if (label != null) {
            // Characters get the label 150 above y. Buildings use texture height plus offsetY,
            // capped at 50: a height of 80 with an offset of -10 gives 70, which becomes 50. Other
            // objects keep their last layout.
            if (this instanceof MapCharacter) {
                label.layout(x, y + 150);
            } else if (((this instanceof PlayerBuilding2) || isBuildingSprite) && quad != null) {
                float statusY = quad.texture.height + quad.offsetY;
                statusY = Math.min(statusY, 50);
                label.layout(x, y + statusY);
            }
            label.background.draw(gl);
            label.tapAgainText.draw(gl, 1, 1, 1);
            label.actionText.draw(gl, 1, 1, 1);
            label.descriptionText.draw(gl, 1, 1, 1);
        }
    }

    /**
     * Loads and uploads the slot texture lazily, then draws under a 0.8 scale. Positions are
     * divided by 0.8 so the sprite lands at unscaled coordinates but appears at 80% size. When
     * there is no quad and the object is not a MapCharacter2, nothing is drawn.
     */
    public final void drawSlot(GL10 gl, Slot slot, TexturedQuad quad) {
        PointF position;
        float lastOffsetY;
        float offsetY;
        float offsetX;
        float width;

        if (slot.sprite.texture == null) {
            slot.sprite.loadTexture(slot.slotId);
        }
        if (slot.sprite.texture.textureId[0] == 0) {
            slot.sprite.texture.ensureTexture(gl);
        }

        if (this instanceof MapCharacter2) {
            gl.glPushMatrix();
            gl.glScalef(0.8f, 0.8f, 0.8f);
            float x = this.x;
            float y = this.y + 145;
            slot.sprite.setCenteredPosition(x / 0.8f, y / 0.8f, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, slot.sprite.texture.textureId[0]);
            slot.sprite.draw(gl);
            gl.glPopMatrix();
        } else if (quad != null) {
            gl.glPushMatrix();
            gl.glScalef(0.8f, 0.8f, 0.8f);

            position = getAnchoredPoint(quad);

            if (this instanceof MapLootItem) {
                if (slot.sprite.texture == null) {
                    slot.sprite.loadTexture(slot.slotId);
                }

                // For loot items, lastOffsetY holds the quad's horizontal centre; left 0 and right
                // 100 give 50. A quarter of the slot's left-minus-right span is added, then 25 is
                // subtracted.
                width = slot.sprite.left - slot.sprite.right;
                float skewX = width / 4;

                lastOffsetY = quad.left - (quad.left - quad.right) / 2;
                offsetX = lastOffsetY + skewX;
                offsetX -= 25;
                offsetY = position.y;
                width = slot.sprite.height;
                position.x = offsetX;
                position.y = offsetY + width;
            } else {
                // Centres the slot over the anchor and raises it by its height. Anchor (100,50)
                // with a 40x30 sprite gives (80,80), passed as (100,100) before scaling.
                offsetX = position.x - slot.sprite.width / 2;
                offsetY = position.y;
                width = slot.sprite.height;
                position.x = offsetX;
                position.y = offsetY + width;
            }
            slot.sprite.setPositionRealWorld(position.x / 0.8f, position.y / 0.8f, 0);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, slot.sprite.texture.textureId[0]);
            slot.sprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * Side effect: overwrites this.x and this.y with the sprite's position. Since the local x and
     * y are 0, the offsets come only from width and height. Width 96 and height 48 give offsetX =
     * 34 and offsetY = -61 before the texture adjustment. terrain must not be null.
     */
    public final PointF getAnchoredPoint(TexturedQuad terrain) {
        float x = 0;
        float y = 0;
        // Draw sprite in relation to the center of the tile the building lives on
        this.x = terrain.positionX;
        this.y = terrain.positionY;
        float offsetX = x + (width / 2) - (height / 2);
        float offsetY = y - (width / 4) - (height / 4);
        offsetX += 10;
        offsetY -= 25;
        if (terrain.texture == null) {
            refresh(false);
        }

        if (terrain.texture != null) {
            // adjust the y position to appear at the top of non-standard-sized buildings
            offsetY += (terrain.texture.height - (terrain.texture.height - terrain.offsetY));
        }
        final float MAX_Y_OFFSET = 120;
        offsetY = Math.min(offsetY, MAX_Y_OFFSET);
        return new PointF(this.x + offsetX, this.y + offsetY);
    }

    /**
     * Each id gets a fresh Slot with a new sprite. An existing id is replaced by putAll, repeated
     * ids collapse to one entry, and an empty call changes nothing.
     */
    public void addSlots(int... slotIds) {
        if (slotIds.length > 0) {
            Map<Integer, MapObject.Slot> mapSlots = new HashMap<>();
            for (int slotId : slotIds) {
                mapSlots.put(slotId, new MapObject.Slot(slotId));
            }
            slots.putAll(mapSlots);
        }
    }

    public boolean hasSlot(int slotId) {
        return this.slots.containsKey(slotId);
    }

    /**
     * Takes a collection of slot IDs that have been added to this map object and removes them.
     *
     * @param slotIds
     */
    public void removeSlots(int... slotIds) {
        // Ids that are not present are ignored.
        if (slotIds.length > 0) {
            for (int slotId : slotIds) {
                slots.remove(slotId);
            }
        }
    }

    /**
     * Takes a collection of slot IDs that have been added to this map object and sets them.
     *
     * @param slotIds
     */
    public void setSlotIds(int... slotIds) {
        // Replaces every slot with new ones. An empty call leaves the current slots untouched
        // rather than clearing them.
        if (slotIds.length > 0) {
            Map<Integer, Slot> mapSlots = new HashMap<Integer, MapObject.Slot>();
            for (int slotId : slotIds) {
                mapSlots.put(slotId, new MapObject.Slot(slotId));
            }
            slots.clear();
            slots.putAll(mapSlots);
        }
    }

    /**
     * @param camera
     * @return true if the object occupies any space inside the view port rect.
     */
    public boolean isInView(RPGCamera camera) {
        // Invisible objects and objects without a sprite are out of view. A missing sprite
        // triggers refresh(false) but still returns false for this frame.
        if (!visible) {
            return false;
        }

        TexturedQuad quad = tileSprite;

        if (quad == null) {
            refresh(false);
            return false;
        }

        // World edges map to screen as edge * zoom + offset. All four sides must overlap the
        // screen bounds by strict comparison.
        if (quad.right * camera.mZoom + camera.mX > RPGPlusApplication.sLeft
                && quad.left * camera.mZoom + camera.mX < RPGPlusApplication.sRight
                && quad.top * camera.mZoom + camera.mY > RPGPlusApplication.sBottom
                && quad.bottom * GameServices.camera.mZoom + camera.mY < RPGPlusApplication.sTop) {
            return true;
        }
        return false;
    }

    public void setLabel(String text) {
        this.label2 = new BuildingPopupText(text);
    }

    @Override
    public int compareTo(MapObject another) {
        // Ordering follows the placements; both objects need a non-null placement.
        return this.placement.compareTo(another.placement);
    }

    /**
     * With no boss the label reads "Step: 0/1". A missing player-boss record is created and
     * stored, and the label shows step 0. A step at or past the click count wraps to 0: with 5
     * clicks and 5 effective attacks, the label is "Step: 0/5".
     */
    public void updateBossStep(JobData job) {
        int max = 1;
        int currentStep = 0;

        if (job.boss != null) {
            max = job.boss.mNumClicks;

            PlayerBoss playerBoss = GameDataManager.INSTANCE.playerBosses.get(job.bossId);
            if (playerBoss == null) {
                // If there is no player boss object, then just display step 0
                GameDataManager.INSTANCE.playerBosses.put(job.bossId, new PlayerBoss(job.bossId));
            } else {
                // Otherwise get the current step from the player item
                currentStep = playerBoss.mEffectiveAttacks;

                if (currentStep >= job.boss.mNumClicks) {
                    currentStep = 0;
                }
            }
        }

        this.setLabel(String.format("Step: %d/%d", currentStep, max));
    }

    /**
     * An inner, non-static class. Each slot owns its own quad, whose texture drawSlot loads from
     * slotId on first use.
     */
    protected class Slot {
        public final int slotId;
        public TexturedQuad sprite;

        public Slot(int id) {
            slotId = id;
            sprite = new TexturedQuad();
        }
    }

}
