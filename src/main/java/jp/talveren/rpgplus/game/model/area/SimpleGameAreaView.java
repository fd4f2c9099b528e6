/*
 * Draws a map area from one depth-sorted CDSubdivision of CCMapObjects, plus the avatar and at
 * most the first character. In drawObjects, a hometown view with a selected object first draws the
 * other objects' white footprints and, for a moving defense building, a range ring. It then walks
 * the subdivision in sort order, slips the avatar and character in where the sort places them, and
 * draws the selected object last so it sits on top. drawIcons repeats the same merge for icons.
 * add re-sorts after each insert, reSort re-sorts on demand, and objects of the newer MapObject
 * family are refused.
 */
package jp.talveren.rpgplus.game.model.area;

import android.graphics.PointF;
import android.util.FloatMath;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCPerson;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapArea;
import unnamed.MapObject;

public class SimpleGameAreaView extends GameAreaView {

    public boolean mDisableCenterCamera;
    private final CDSubdivision subdivision;
    /**
     * Enables the footprint and defense-ring overlays in drawObjects.
     */
    private final boolean hometown;

    /**
     * OpenGL ES needs a direct buffer in native byte order; each float takes 4 bytes, so 36
     * vertices of 3 floats need 432 bytes. The position is rewound so GL reads from the start.
     */
    private static FloatBuffer toFloatBuffer(float[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(array);
        ((Buffer) fb).position(0);
        return fb;
    }

    public SimpleGameAreaView(CCAvatar avatar, List<CCCharacter> characters, CDSubdivision subdivision, CCMapObject centerViewOn, boolean hometown) {
        // The view takes no tiles; every map object lives in the subdivision.
        super(avatar, characters, Collections.<CCMapTile>emptyList(), centerViewOn);
        this.subdivision = subdivision;
        // Sorted at once so the draw order is valid before any add.
        this.subdivision.sort();
        this.hometown = hometown;
    }

    /**
     * Re-sorting after each insert keeps the painter's order that the draw merges rely on.
     */
    public void add(CCMapObject m) {
        this.subdivision.add(m);
        this.subdivision.sort();
    }

    @Override
    public void appendXMLSaveInfo(StringBuilder b) {
        this.subdivision.appendXMLSaveInfo(b);
    }

    @Override
    public void clear() {
        // The parent clears first; then each drawable releases its quads, and the subdivision is
        // emptied only after its objects are flushed.
        super.clear();
        mAvatar.flushQuads();
        for (CCCharacter c : mCharacters) {
            c.flushQuads();
        }

        for (CCMapObject b : subdivision) {
            b.flushQuads();
        }
        subdivision.clear();

        for (MapItem m : mMapItems) {
            m.flushQuads();
        }
    }

    /**
     * Painter's merge: the avatar is drawn just before the first object that sorts after it, or
     * after all objects if none does. Its depth is recomputed first so the comparison uses its
     * current position.
     */
    private void drawSortedAvatar(GL10 gl, RPGCamera camera, CCAvatar a) {
        a.mMapArea.computeDepth();
        boolean drawn = false;
        for (CCMapObject b : subdivision) {
            if (!drawn && b.compareTo(a) > 0) {
                a.checkAnimationQueue(gl, false);
                a.draw(camera, gl);
                a.advanceFrame();
                drawn = true;
            }
            b.draw(camera, gl);
        }
        if (!drawn) {
            a.checkAnimationQueue(gl, false);
            a.draw(camera, gl);
            a.advanceFrame();
        }
    }

    /**
     * Merges two persons into the sorted walk, with toDraw the earlier and toDraw2 the later.
     * Trace with objects B1, B2, B3 and order B1 < A < B2 < C < B3: B1 is drawn; at B2, A is drawn
     * and C becomes toDraw, then B2; at B3, C is drawn, toDraw becomes null, then B3.
     */
    private void drawSortedAvatarAndCharacter(GL10 gl, RPGCamera camera, CCAvatar a, CCCharacter c) {
        a.mMapArea.computeDepth();
        c.mMapArea.computeDepth();
        CCPerson toDraw = a.compareTo(c) < 0 ? a : c;
        CCPerson toDraw2 = toDraw == a ? c : a;
        for (CCMapObject b : subdivision) {
            if (toDraw != null && b.compareTo(toDraw) > 0) {
                toDraw.checkAnimationQueue(gl, false);
                toDraw.draw(camera, gl);
                if (toDraw != toDraw2) {
                    if (b.compareTo(toDraw2) > 0) {
                        toDraw2.checkAnimationQueue(gl, false);
                        toDraw2.draw(camera, gl);
                        toDraw = null;
                    } else {
                        toDraw = toDraw2;
                    }
                } else {
                    toDraw = null;
                }
            }
            b.draw(camera, gl);
        }
        // A person that sorts after every object is drawn at the end, the earlier one first.
        if (toDraw != null) {
            toDraw.checkAnimationQueue(gl, false);
            toDraw.draw(camera, gl);
            if (toDraw != toDraw2) {
                toDraw2.checkAnimationQueue(gl, false);
                toDraw2.draw(camera, gl);
            }
        }
    }

    /**
     * Only the first character takes part in the icon merge.
     */
    @Override
    public void drawIcons(GL10 gl, RPGCamera camera) {
        if (mCharacters.isEmpty()) {
            drawIconsSortedAvatar(gl, camera, mAvatar);
        } else {
            drawIconsSortedAvatarAndCharacter(gl, camera, mAvatar, mCharacters.get(0));
        }
    }

    private void drawIconsSortedAvatar(GL10 gl, RPGCamera camera, CCAvatar a) {
        boolean drawn = false;
        for (CCMapObject b : subdivision) {
            if (!drawn && b.compareTo(a) > 0) {
                a.drawIcon(gl);
                drawn = true;
            }
            b.drawIcon(gl);
        }
        if (!drawn) {
            a.drawIcon(gl);
        }
    }

    private void drawIconsSortedAvatarAndCharacter(GL10 gl, RPGCamera camera, CCAvatar a, CCCharacter c) {
        // Same merge as the draw path, but depths are not recomputed here, so comparisons use the
        // depth last computed.
        CCMapObject toDraw = a.compareTo(c) < 0 ? a : c;
        CCMapObject toDraw2 = toDraw == a ? c : a;
        for (CCMapObject b : subdivision) {
            if (toDraw != null && b.compareTo(toDraw) > 0) {
                toDraw.drawIcon(gl);
                if (toDraw != toDraw2) {
                    if (b.compareTo(toDraw2) > 0) {
                        toDraw2.drawIcon(gl);
                        toDraw = null;
                    } else {
                        toDraw = toDraw2;
                    }
                } else {
                    toDraw = null;
                }
            }
            b.drawIcon(gl);
        }
        if (toDraw != null) {
            toDraw.drawIcon(gl);
            if (toDraw != toDraw2) {
                toDraw2.drawIcon(gl);
            }
        }
    }

    @Override
    public void drawObjects(GL10 gl, RPGCamera camera) {
        CCMapCity mapCity = CCMapCity.getInstance();
        CCMapObject temp = mapCity.mTempSelected;

        // Footprints are drawn before anything else so they lie underneath. Each object is cast to
        // PlayerMapObject, so a hometown subdivision must hold only those.
        if (hometown && temp != null) {
            for (CCMapObject b : subdivision) {
                if (b != temp) {
                    ((PlayerMapObject) b).drawWhiteFootprint(gl);
                }
            }

            // The ring appears only while a defensive building is being moved.
            if ((temp instanceof CCMapPlayerBuilding) && ((CCMapPlayerBuilding) temp).mLocalPlayerBuilding.isDefense() && ((CCMapPlayerBuilding) temp).mIsMoving) {
                drawDefenseRange(gl, (CCMapPlayerBuilding) temp);
            }
        }


        if (mCharacters.isEmpty()) {
            drawSortedAvatar(gl, camera, mAvatar);
        } else {
            drawSortedAvatarAndCharacter(gl, camera, mAvatar, mCharacters.get(0));
        }

        // Drawn after the sorted pass so the selection appears above the rest.
        if (temp != null) {
            temp.draw(camera, gl);
        }
    }

    /**
     * Null when the area has no characters.
     */
    public CCCharacter getRivalOrNeighbor() {
        return (!mCharacters.isEmpty()) ? mCharacters.get(0) : null;
    }

    /**
     * Returns the live subdivision field, so changes made through it affect this view.
     */
    public CDSubdivision getSubdivisionForReload() {
        return subdivision;
    }

    public void moveToFront(CCMapObject m) {
        subdivision.moveToFront(m);
    }

    public void remove(CCMapObject m) {
        subdivision.remove(m);
    }

    /**
     * This view holds only CCMapObjects; a MapObject of the newer family cannot join its
     * subdivision.
     */
    @Override
    public void add(MapObject m) {
        throw new UnsupportedOperationException("SimpleGameAreaView holds CCMapObjects only");
    }

    /**
     * A MapObject is never in this view's subdivision, so there is nothing to move.
     */
    @Override
    public void moveToFront(MapObject m) {
    }

    /**
     * A MapObject is never in this view's subdivision, so there is nothing to remove.
     */
    @Override
    public void remove(MapObject m) {
    }

    private void drawDefenseRange(GL10 gl, CCMapPlayerBuilding pb) {
        drawDefenseRing(gl, pb);
    }

    private void drawDefenseRing(GL10 gl, CCMapPlayerBuilding pb) {
        CCMapArea mapArea = pb.mMapArea;
        // Center in tile units: x from the row and y from the column, e.g. row 10 with height 2
        // gives x = 11.
        float x = mapArea.mLocation.mRow + mapArea.mSize.mHeight / 2.0f;
        float y = mapArea.mLocation.mColumn + mapArea.mSize.mWidth / 2.0f;
        PointF p = new PointF(x, y);

        // Tile units are scaled by 24 and negated before projecting into camera space.
        PointF c = IsoMath.projectFromWorldToCamera(-p.x * 24.0f, -p.y * 24.0f, 0);
        float radposx = c.x;
        float radposy = c.y;
        // The radius is the building's defense radius plus 2 tiles, times 24, e.g. 3 gives (3 + 2)
        // * 24 = 120.
        int rad = ((pb.mLocalPlayerBuilding.getBuilding().mItemDefenseIsoRadius) + 2) * 24;

        // 36 vertices place a point every 10 degrees around the ring.
        int kVertexCount = 36;

        float coordinates[] = new float[(kVertexCount) * 3];

        for (int i = 0; i < kVertexCount; i++) {
            // Angles start at (i + 1) steps, so the first vertex sits at 10 degrees and the last
            // at 360.
            coordinates[3 * i] = radposx + FloatMath.sin((float) Math.PI * 2.0f * (i + 1) / kVertexCount) * rad;
            // Halving the cosine term flattens the circle into an isometric ellipse, e.g. with rad
            // 120 the half-axes are 120 wide and 60 tall.
            coordinates[3 * i + 1] = radposy + FloatMath.cos((float) Math.PI * 2.0f * (i + 1) / kVertexCount) * rad / 2.0f;
            coordinates[3 * i + 2] = 0;
        }

        FloatBuffer buf = toFloatBuffer(coordinates);

        // Texturing is off so the fill and outline take the flat color; it is turned back on at
        // the end.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // draw area first, in light blue fill
        gl.glColor4f(0, 0.2f, 0.8f, 0.2f);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buf);
        // A fan from the first ring vertex fills the whole ellipse, since the ring is convex.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, kVertexCount);

        // draw boundary
        gl.glColor4f(0, 0.2f, 0.8f, 0.6f);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        gl.glLineWidth(3.0f);
        ((Buffer) buf).position(0);
        // The vertex pointer is set again over the rewound buffer before the outline pass.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buf);
        // A line loop joins the last vertex back to the first, closing the outline.
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, kVertexCount);

        // set our texture back and color
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // The color returns to opaque white so later textured draws are not tinted.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Re-sorts the {@link CDSubdivision} list.
     */
    @Override
    public void reSort() {
        subdivision.sort();
    }
}
