/*
 * Renders the ground under the map with OpenGL ES 1.x, picking one of two paths per frame from the
 * area session. Base-style maps (anything that is neither PVE nor an AC map) get a snapped field
 * of desert and ocean tiles, scattered dune and shrub decals, three rotated coast strips and, in
 * hood, rival and neighbor views, a dark frame around the map square plus expansion overlays. PVE
 * and AC maps instead repeat one background image and draw map tiles packed into a single atlas
 * texture. initialize must run on the GL thread before draw, because it uploads textures, fills
 * the decal lists and sets tileSize, and draw returns at once while tileSize is null. buildTiles
 * replaces the overlay lists that draw, findTileAt and findEdgeTile read, and all of this state
 * lives in public fields shared across those calls.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.area.loading.RPGGround;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

/**
 * Draws the tiled ground for base maps and PVE maps.
 */
public class TiledGround implements RPGGround {
    /**
     * Created when the class loads, so the constructor's reads of
     * GameDataManager.INSTANCE.playerMap happen then and need that data in place.
     */
    public static final TiledGround instance = new TiledGround();
    /**
     * Alpha of the black frame quads drawn around the map in hood, rival and neighbor views; it is
     * static, so a change applies to every instance from the next frame.
     */
    public static float OVERLAY_OPACITY = 0.3f;
    /**
     * Texture coordinates for a quad spanning the full width and the top half of a texture (v from
     * 0 to 0.5), filled in by the constructor.
     */
    public float texCoords[] = new float[8];
    /**
     * Direct native-order copies of the four frame quads, each four x, y, z vertices in
     * triangle-strip order, written once in the constructor.
     */
    public final FloatBuffer quadWBuffer;
    public final FloatBuffer quadNBuffer;
    public final FloatBuffer quadSBuffer;
    public final FloatBuffer quadEBuffer;
    /**
     * Backing arrays for the frame buffers; the z slots at indices 2, 5, 8 and 11 are not written
     * here and keep the 0 they get at creation.
     */
    public final float[] quadWVertices;
    public final float[] quadNVertices;
    public final float[] quadSVertices;
    public final float[] quadEVertices;
    /**
     * Parallel lists filled by scatterSprites: entry i of a vertex list is 12 floats (four corners
     * of x, y, z) and entry i of its texture list the 8 matching u, v values; draw pairs tileRects
     * with the dunes texture and edgeRects with the shrubs texture.
     */
    public final List<float[]> tileRects;
    public final List<float[]> tileTexRects;
    public final List<float[]> edgeRects;
    public final List<float[]> edgeTexRects;
    /**
     * Snapped origin of the repeating ground field, recomputed by draw each frame; it is in grid
     * space on base maps and in whole multiples of the image size on PVE maps.
     */
    public PointF cameraOffset;
    /**
     * Size of one repeat of the ground tile; it stays null until initialize, and while null draw
     * does nothing.
     */
    public PointF tileSize;
    public final Sprite groundSprite;
    public final Sprite oceanSprite;
    public final Sprite dunesSprite;
    public final Sprite shrubsSprite;
    /**
     * Grid-space corners of the map square, used as anchors for the four frame quads.
     */
    public PointF cornerNW;
    public PointF cornerNE;
    public PointF cornerSE;
    public PointF cornerSW;
    /**
     * Scratch buffers reused by drawVisibleQuads for one decal at a time: 48 bytes hold 12 floats
     * (four xyz vertices) and 32 bytes hold 8 floats (four uv pairs).
     */
    public final FloatBuffer drawVertexBuffer;
    public final FloatBuffer drawTexBuffer;
    /**
     * Extents of the base-map tile loop: rows run from -tileRadiusX up to tileRadiusY and columns
     * from -tileRadiusX up to tileRadiusX, giving 7 rows by 6 columns.
     */
    public final int tileRadiusX;
    public final int tileRadiusY;
    /**
     * Initial map id of the map being viewed, refreshed by draw for each area type; a value of -1
     * switches the ocean and coast placement.
     */
    public int currentMapId;
    /**
     * All overlay cells built by buildTiles, and the subset findTileAt hit-tests; edgeTiles may
     * hold the same cell more than once.
     */
    public List<ExpansionOverlay> tiles;
    public List<ExpansionOverlay> edgeTiles;
    /**
     * Three coast sprites placed and drawn in three passes each frame; null on PVE and AC maps,
     * which skips coast drawing.
     */
    public Sprite[] coastTiles;
    /**
     * Background image name for PVE and AC maps, stored by setBackgroundTile and read by
     * initialize.
     */
    public String backgroundTile;

    /**
     * Allocates the frame quads and the decal scratch buffers once so they are not created per
     * frame, starts with empty overlay lists and precomputes the frame geometry from the map
     * corners.
     */
    public TiledGround() {
        ByteBuffer ttb = ByteBuffer.allocateDirect(texCoords.length * 4);
        ttb.order(ByteOrder.nativeOrder());

        quadWVertices = new float[12];
        // Native byte order is required because OpenGL reads these buffers directly in the
        // platform's own order.
        ByteBuffer tbb = ByteBuffer.allocateDirect(quadWVertices.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        quadWBuffer = tbb.asFloatBuffer();

        quadNVertices = new float[12];
        ByteBuffer tbbn = ByteBuffer.allocateDirect(quadNVertices.length * 4);
        tbbn.order(ByteOrder.nativeOrder());
        quadNBuffer = tbbn.asFloatBuffer();

        quadSVertices = new float[12];
        ByteBuffer tbbs = ByteBuffer.allocateDirect(quadSVertices.length * 4);
        tbbs.order(ByteOrder.nativeOrder());
        quadSBuffer = tbbs.asFloatBuffer();

        quadEVertices = new float[12];
        ByteBuffer tbbe = ByteBuffer.allocateDirect(quadEVertices.length * 4);
        tbbe.order(ByteOrder.nativeOrder());
        quadEBuffer = tbbe.asFloatBuffer();

        tileRects = new ArrayList<>();
        tileTexRects = new ArrayList<>();
        edgeRects = new ArrayList<>();
        edgeTexRects = new ArrayList<>();
        ByteBuffer bb = ByteBuffer.allocateDirect(48); // 3 floats * 4 vertices * 4 bytes
        bb.order(ByteOrder.nativeOrder());
        drawVertexBuffer = bb.asFloatBuffer();

        ByteBuffer bb2 = ByteBuffer.allocateDirect(32); // 2 floats * 4 vertices * 4 bytes
        bb2.order(ByteOrder.nativeOrder());
        drawTexBuffer = bb2.asFloatBuffer();

        texCoords = new float[8];
        texCoords[0] = 0f;
        texCoords[1] = 0f;
        texCoords[2] = 1f;
        texCoords[3] = 0f;
        texCoords[4] = 0f;
        texCoords[5] = .5f;
        texCoords[6] = 1f;
        texCoords[7] = .5f;

        groundSprite = new Sprite();
        oceanSprite = new Sprite();
        dunesSprite = new Sprite();
        shrubsSprite = new Sprite();
        tileRadiusX = 3;
        tileRadiusY = 4;

        // Reads the player map's initial id, so GameDataManager must already be populated when
        // this runs.
        currentMapId = GameDataManager.INSTANCE.playerMap.mInitialMapId;
        // A null display leaves tiles and edgeTiles as empty lists, so draw, findTileAt and
        // findEdgeTile can iterate them before real expansion data arrives.
        buildTiles(null, new PointF(2, 2));
        PointF point = new PointF(0, 0);
        // screenToGrid takes negated y first and negated x second; each corner of the 5376 by 5376
        // square is converted the same way.
        PointF grid = TileMath.screenToGrid(-point.y, -point.x, 0);
        cornerNW = new PointF(grid.x, grid.y);
        point = new PointF(5376, 0);
        grid = TileMath.screenToGrid(-point.y, -point.x, 0);
        cornerNE = new PointF(grid.x, grid.y);
        point = new PointF(5376, 5376);
        grid = TileMath.screenToGrid(-point.y, -point.x, 0);
        cornerSE = new PointF(grid.x, grid.y);
        point = new PointF(0, 5376);
        grid = TileMath.screenToGrid(-point.y, -point.x, 0);
        cornerSW = new PointF(grid.x, grid.y);

        // West frame quad: its inner edge runs from cornerNW to cornerSW and its outer edge sits
        // 1200 further left and 600 further up, laid out outer, inner, outer, inner for the strip.
        quadWVertices[0] = cornerNW.x - 1200;
        quadWVertices[1] = cornerNW.y + 600;
        quadWVertices[3] = cornerNW.x;
        quadWVertices[4] = cornerNW.y;

        quadWVertices[6] = cornerSW.x - 1200;
        quadWVertices[7] = cornerSW.y + 600;
        quadWVertices[9] = cornerSW.x;
        quadWVertices[10] = cornerSW.y;

        quadEVertices[0] = cornerNE.x;
        quadEVertices[1] = cornerNE.y;
        quadEVertices[3] = cornerNE.x + 1200;
        quadEVertices[4] = cornerNE.y - 600;

        quadEVertices[6] = cornerSE.x;
        quadEVertices[7] = cornerSE.y;
        quadEVertices[9] = cornerSE.x + 1200;
        quadEVertices[10] = cornerSE.y - 600;

        // The north and south quads reach 1800 past the corners in x, beyond the 1200 that the
        // west and east quads extend.
        quadNVertices[0] = cornerNW.x;
        quadNVertices[1] = cornerNW.y + 900;
        quadNVertices[3] = cornerNE.x + 1800;
        quadNVertices[4] = cornerNE.y;

        quadNVertices[6] = cornerNW.x - 1800;
        quadNVertices[7] = cornerNW.y + 900;
        quadNVertices[9] = cornerNE.x + 1800;
        quadNVertices[10] = cornerNE.y - 900;

        quadSVertices[0] = cornerSW.x - 1800;
        quadSVertices[1] = cornerSW.y + 900;
        quadSVertices[3] = cornerSE.x + 1800;
        quadSVertices[4] = cornerSE.y - 900;

        quadSVertices[6] = cornerSW.x - 1800;
        quadSVertices[7] = cornerSW.y;
        quadSVertices[9] = cornerSE.x;
        quadSVertices[10] = cornerSE.y - 900;

        // Each put leaves the position at the end, so position(0) rewinds it for glVertexPointer
        // to read from the first vertex.
        quadWBuffer.put(quadWVertices);
        quadWBuffer.position(0);
        quadNBuffer.put(quadNVertices);
        quadNBuffer.position(0);
        quadSBuffer.put(quadSVertices);
        quadSBuffer.position(0);
        quadEBuffer.put(quadEVertices);
        quadEBuffer.position(0);
    }

    /**
     * Linear search of edgeTiles by column and row; returns the first match, or null when no edge
     * cell has that position, including when edgeTiles is empty.
     */
    public ExpansionOverlay findEdgeTile(int x, int y) {
        for (ExpansionOverlay tile : edgeTiles) {
            if (tile.column == x && tile.row == y) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Draws one frame of ground under the current camera; the branch is chosen on every call from
     * the session, and the textures and geometry it uses must have been loaded by initialize for
     * that area type.
     */
    @Override
    public void draw(GL10 gl) {
        if (tileSize == null) {
            return;
        }
        // Base-style path: taken whenever the area is neither PVE nor an AC map.
        if (!AreaSessionManager.instance.isPve() && !AreaSessionManager.instance.isAcMap()) {
            // Ground cells are drawn where their diagonal x is at most this limit and ocean cells
            // where it exceeds limit minus 200, so with the default the two overlap in a 200-wide
            // band.
            float limit = 4800;
            if (AreaSessionManager.instance.isHood()) {
                currentMapId = GameDataManager.INSTANCE.playerMap.mInitialMapId;
            } else if (AreaSessionManager.instance.isRival()) {
                currentMapId = GameDataManager.INSTANCE.alternatePlayerMap.mInitialMapId;
            } else if (AreaSessionManager.instance.isNeighbor()) {
                currentMapId = GameDataManager.INSTANCE.nextPlayerMap.mInitialMapId;
            }

            RPGCamera camera = GameServices.camera;
            // xOffset and yOffset are the centre of the viewport bounds, so cameraX and cameraY
            // measure the floored camera position from the screen centre.
            float xOffset = RPGPlusApplication.sRight - (RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2.0f;
            float yOffset = RPGPlusApplication.sTop - (RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2.0f;
            float cameraX = (float) Math.floor(camera.mX) - xOffset;
            float cameraY = (float) Math.floor(camera.mY) - yOffset;
            PointF screenPos = TileMath.diagonalPoint(cameraX, cameraY);
            // The diagonal result is swapped (its y becomes x) and divided by zoom to give the
            // screen-space distance used for snapping.
            PointF screenPoint = new PointF(screenPos.y / camera.mZoom, screenPos.x / camera.mZoom);

            // A zero tile size would make the stepping loops below never finish, so snapping is
            // skipped and cameraOffset keeps its previous value.
            if (tileSize.x != 0 && tileSize.y != 0) {
                float cameraXOffset = 0;
                float cameraYOffset = 0;

                // Snaps to whole steps of half a tile width in x and one tile height in y,
                // rounding away from zero, and only once the camera is more than half a tile from
                // the origin. Example: tileSize 512 by 256 and screenPoint.x 700 step x through 0,
                // 256 and 512, so cameraXOffset ends at 768.
                if (screenPoint.x > 0 + tileSize.x / 2.0f) {
                    for (float x = 0; x < screenPoint.x; x += tileSize.x / 2.0f) {
                        cameraXOffset += tileSize.x / 2.0f;
                    }
                }
                if (screenPoint.x < 0 - tileSize.x / 2.0f) {
                    for (float x = 0; x > screenPoint.x; x -= tileSize.x / 2.0f) {
                        cameraXOffset -= tileSize.x / 2.0f;
                    }
                }
                if (screenPoint.y > 0 + tileSize.y / 2.0f) {
                    for (float y = 0; y < screenPoint.y; y += tileSize.y) {
                        cameraYOffset += tileSize.y;
                    }
                }
                if (screenPoint.y < 0 - tileSize.y / 2.0f) {
                    for (float y = 0; y > screenPoint.y; y -= tileSize.y) {
                        cameraYOffset -= tileSize.y;
                    }
                }
                // The snapped screen offset is converted back to grid space with the same negated
                // y, x argument order as the corner conversion.
                cameraOffset = TileMath.screenToGrid(-cameraYOffset, -cameraXOffset, 0);
            }
            gl.glColor4f(1, 1, 1, 1);
            gl.glLoadIdentity();
            // The model-view matrix becomes the camera translation then zoom, so every position
            // below is in world units; rounding puts the origin on a whole pixel.
            gl.glTranslatef(Math.round(camera.mX), Math.round(camera.mY), 0);
            gl.glScalef(camera.mZoom, camera.mZoom, 1);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            // Premultiplied-alpha blending: the source is added as is and the destination is
            // scaled by one minus the source alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

            float halfTileWidth = tileSize.x / 2;
            float halfTileHeight = tileSize.y / 2;
            // Each of the 7 by 6 cells draws the ground twice, the second copy shifted half a tile
            // in x and y, which fills the staggered cells of the diamond layout.
            if (groundSprite.ready) {
                for (int y = -tileRadiusX; y < tileRadiusY; y++) {
                    for (int x = -tileRadiusX; x < tileRadiusX; x++) {
                        float baseX = cameraOffset.x + 350;
                        float baseY = cameraOffset.y;
                        float posX = x * tileSize.x + baseX;
                        float posY = y * tileSize.y + baseY;

                        // Cells are culled by their diagonal x against limit; the negated
                        // arguments follow the convention of the other TileMath calls here.
                        PointF point = TileMath.diagonalPoint(-posX, -posY);
                        if (point.x <= limit) {
                            groundSprite.setPosition(posX, posY, 0);
                            groundSprite.draw(gl);
                            groundSprite.setPosition(posX + halfTileWidth, posY + halfTileHeight, 0);
                            groundSprite.draw(gl);
                        }
                    }
                }
            }
            // Ocean cells use the same loop bounds but each draws three copies: at its origin,
            // half a tile diagonally on and one full tile to the right.
            if (oceanSprite.ready) {
                for (int y = -tileRadiusX; y < tileRadiusY; y++) {
                    for (int x = -tileRadiusX; x < tileRadiusX; x++) {
                        float baseX = cameraOffset.x;
                        float baseY = cameraOffset.y;
                        float posX = baseX + 200 + x * tileSize.x;
                        float posY = 200 + baseY + y * tileSize.y;

                        // For map id -1 the ocean uses the ground's cell origin and limit becomes
                        // -5000, so the test below keeps cells whose diagonal x exceeds -5200;
                        // limit keeps that value for the remaining cells.
                        if (currentMapId == -1) {
                            posX = baseX + 350 + x * tileSize.x;
                            posY = y * tileSize.y + baseY;
                            limit = -5000;
                        }
                        PointF point = TileMath.diagonalPoint(-posX, -posY);
                        if (point.x > limit - 200) {
                            oceanSprite.setPosition(posX, posY, 0);
                            oceanSprite.draw(gl);
                            oceanSprite.setPosition(posX + halfTileWidth, posY + halfTileHeight, 0);
                            oceanSprite.draw(gl);
                            oceanSprite.setPosition(posX + tileSize.x, posY, 0);
                            oceanSprite.draw(gl);
                        }
                    }
                }
            }

            // Base offset for all coast placements, shifted for map id -1.
            float coastXOffset = -2550;
            float coastYOffset = -405;
            if (currentMapId == -1) {
                coastYOffset = -505;
                coastXOffset = -2670;
            }

            // The same three sprites are reused for three placements per frame: each pass moves
            // them and draws them, stepping about 2863 in x and one unit in y between passes.
            if (coastTiles != null) {
                coastTiles[0].setPosition(coastXOffset - 2336, coastYOffset - 3561, 0);
                coastTiles[1].setPosition(coastXOffset - 1828, coastYOffset - 3561, 0);
                coastTiles[2].setPosition(coastXOffset + 219, coastYOffset - 3561, 0);

                drawCoasts(gl);

                coastTiles[0].setPosition(coastXOffset + 526, coastYOffset - 3560, 0);
                coastTiles[1].setPosition(coastXOffset + 1035, coastYOffset - 3560, 0);
                coastTiles[2].setPosition(coastXOffset + 3082, coastYOffset - 3560, 0);

                drawCoasts(gl);

                coastTiles[0].setPosition(coastXOffset + 3389, coastYOffset - 3559, 0);
                coastTiles[1].setPosition(coastXOffset + 3898, coastYOffset - 3559, 0);
                coastTiles[2].setPosition(coastXOffset + 5945, coastYOffset - 3559, 0);

                drawCoasts(gl);
            }

            // Decals are skipped on low-end devices, and each list is drawn only when its
            // texture's bindTexture call reports success.
            if (!GameServices.lowEndDevice) {
                if (dunesSprite.bindTexture(gl)) {
                    drawVisibleQuads(gl, tileRects, tileTexRects);
                }
                if (shrubsSprite.bindTexture(gl)) {
                    drawVisibleQuads(gl, edgeRects, edgeTexRects);
                }
            }
            // Hood, rival and neighbor views add a translucent black frame around the map square,
            // then the expansion overlays.
            if (AreaSessionManager.instance.isHood() || AreaSessionManager.instance.isRival() || AreaSessionManager.instance.isNeighbor()) {
                gl.glEnable(GL10.GL_BLEND);
                // With texturing off and the premultiplied blend, black at alpha a scales what
                // lies beneath by 1 - a, so the default 0.3 darkens it by 30 percent.
                gl.glDisable(GL10.GL_TEXTURE_2D);
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                float alpha = OVERLAY_OPACITY;
                gl.glColor4f(0f, 0f, 0f, alpha);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadWBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadNBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadEBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadSBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                // Only the player's own hood draws full overlays with highlight outlines; rival
                // and neighbor views draw outlines alone.
                if (AreaSessionManager.instance.isHood()) {
                    int tileCount = tiles.size();
                    for (int i = 0; i < tileCount; i++) {
                        ExpansionOverlay tile = tiles.get(i);
                        tile.draw(gl);
                        if (tile.highlighted) {
                            // Rebuilds the overlay's four xyz strip vertices as a closed 2D loop
                            // through vertices 0, 1, 3, 2 and back to 0, because strip order
                            // zigzags across the quad while a line strip needs perimeter order.
                            float[] t_vertices = new float[10];

                            t_vertices[0] = tile.vertexCoords[0];
                            t_vertices[1] = tile.vertexCoords[1];

                            t_vertices[2] = tile.vertexCoords[3];
                            t_vertices[3] = tile.vertexCoords[4];

                            t_vertices[4] = tile.vertexCoords[9];
                            t_vertices[5] = tile.vertexCoords[10];

                            t_vertices[6] = tile.vertexCoords[6];
                            t_vertices[7] = tile.vertexCoords[7];

                            t_vertices[8] = tile.vertexCoords[0];
                            t_vertices[9] = tile.vertexCoords[1];

                            FloatBuffer fb = ByteBuffer.allocateDirect(t_vertices.length * 4)
                                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
                            fb.put(t_vertices);
                            fb.position(0);

                            gl.glDisable(GL10.GL_TEXTURE_2D);
                            gl.glLineWidth(4.0f);
                            gl.glColor4f(1, 1, 1, 1);
                            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fb);
                            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

                            gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);
                        }
                    }
                } else {
                    int tileCount = tiles.size();
                    for (int i = 0; i < tileCount; i++) {
                        tiles.get(i).drawOutline(gl);
                    }
                }
            }
            gl.glColor4f(1, 1, 1, 1);
        } else {
            RPGCamera camera = GameServices.camera;
            // PVE and AC path: the negated camera position divided by zoom gives the world point
            // at the screen origin.
            PointF screenPos = new PointF(-camera.mX / camera.mZoom, -camera.mY / camera.mZoom);

            // A zero sprite size means the background image has no size yet; the else path then
            // avoids the stepping loops, which would not end with a zero step.
            if (groundSprite.width != 0 && groundSprite.height != 0) {
                float cameraXOffset = 0;
                float cameraYOffset = 0;

                // Same snapping as the base path but in whole image steps, rounding away from zero
                // and only past one image from the origin; with width 1024 and screenPos.x 2500
                // the steps stop at 3072.
                if (screenPos.x > 0 + groundSprite.width) {
                    for (float x = 0; x < screenPos.x; x += groundSprite.width) {
                        cameraXOffset += groundSprite.width;
                    }
                }
                if (screenPos.x < 0 - groundSprite.width) {
                    for (float x = 0; x > screenPos.x; x -= groundSprite.width) {
                        cameraXOffset -= groundSprite.width;
                    }
                }
                if (screenPos.y > 0 + groundSprite.height) {
                    for (float y = 0; y < screenPos.y; y += groundSprite.height) {
                        cameraYOffset += groundSprite.height;
                    }
                }
                if (screenPos.y < 0 - groundSprite.height) {
                    for (float y = 0; y > screenPos.y; y -= groundSprite.height) {
                        cameraYOffset -= groundSprite.height;
                    }
                }
                cameraOffset = new PointF(cameraXOffset, cameraYOffset);
            } else {
                // Records the zero size and puts the origin at 0; a later frame where the sprite
                // has a size snaps normally.
                tileSize = new PointF(groundSprite.width, groundSprite.height);
                StringBuilder sb = new StringBuilder();
                sb.append("setCameraOriginForTilingPVE: mImageSize = ");
                sb.append(tileSize.x);
                sb.append(" ");
                sb.append(tileSize.y);
                sb.toString();
                cameraOffset = new PointF(0, 0);
            }
            gl.glColor4f(1, 1, 1, 1);
            gl.glLoadIdentity();
            gl.glTranslatef(Math.round(camera.mX), Math.round(camera.mY), 0);
            gl.glScalef(camera.mZoom, camera.mZoom, 1);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            // Covers 8 rows by 12 columns of images, starting four columns left of the snapped
            // origin.
            for (int y = 0; y < 8; y++) {
                for (int x = -4; x < 8; x++) {
                    groundSprite.setPosition(cameraOffset.x + x * groundSprite.width, cameraOffset.y + y * groundSprite.height, 0);
                    try {
                        groundSprite.draw(gl);
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            }
            // All map tiles share the atlas texture packed by initialize, bound once before the
            // loop; each visible tile draws its own four-vertex strip with atlas coordinates.
            VertexBufferStore atlas = MapTextureLoader.INSTANCE.atlas;
            List<MapTileData> tiles = MapTextureLoader.INSTANCE.tiles;
            if (atlas != null) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, atlas.bufferIds[0]);
            }
            if (tiles != null) {
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColor4f(1, 1, 1, 1);
                try {
                    int tileCount = tiles.size();
                    for (int i = 0; i < tileCount; i++) {
                        MapTileData tile = tiles.get(i);
                        // In this code visible is set only by initialize, after it has built the
                        // tile's vertices and found its atlas coordinates, so other tiles are
                        // skipped.
                        if (tile.visible) {
                            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, tile.vertices);
                            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tile.texCoords);
                            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                        }
                    }
                } catch (Exception exc) {
                }
            }
        }
    }

    /**
     * Runs on the GL thread: packs the map tiles into an atlas when the loader has them, then
     * loads the ground textures and geometry for the current area type. setBackgroundTile should
     * be called first on PVE and AC maps, and buildTiles first on base maps so the overlay sprites
     * exist to load.
     */
    @Override
    public void initialize(GL10 gl) {
        MapTextureLoader.INSTANCE.load();
        VertexBufferStore atlas = MapTextureLoader.INSTANCE.atlas;
        List<MapTileData> tiles = MapTextureLoader.INSTANCE.tiles;
        if (tiles != null) {
            atlas.vertexCount = 0;
            atlas.indexCount = 0;
            atlas.floatBuffers.clear();
            // Packing uses vertexCount and indexCount as the atlas width and height in pixels,
            // which is how the texture coordinate code below reads them.
            Vector<RectTreeNode> rnodes = new Vector<RectTreeNode>();
            boolean generate_result = false;
            int w = 32, h = 32;
            RectTreeNode rn;

            // Grows the atlas until every bitmap fits: each try packs all batches into a rect tree
            // inset one pixel on every side, and any failure doubles the height if it is below the
            // width, otherwise the width, so sizes run 32x32, 64x32, 64x64, 128x64 and so on.
            while (!generate_result) {
                String status = "generateBitmap succeeded: " + generate_result;
                rnodes.removeAllElements();
                atlas.vertexCount = w;
                atlas.indexCount = h;
                rn = new RectTreeNode(1, 1, w - 2, h - 2, null, null);
                generate_result = true;

                for (BitmapEntry be : atlas.batches) {
                    RectTreeNode rnode = rn.place(be);
                    if (rnode == null) {
                        generate_result = false;
                    } else {
                        rnode.locked = true;
                        rnodes.add(rnode);
                    }
                }

                if (!generate_result) {
                    if (h < w) {
                        h *= 2;
                    } else {
                        w *= 2;
                    }
                }
            }
            // create clear bmp
            IntBuffer clearBuffer = IntBuffer.allocate(1024);
            // clearBuffer holds 1024 zero ints, one 32 by 32 block of transparent pixels;
            // glTexImage2D with null data leaves the texture contents undefined, so the loop below
            // uploads that block across the whole atlas.
            gl.glGenTextures(1, atlas.bufferIds, 0);
            if (atlas.bufferIds[0] != 0) { // bind and setup
                gl.glBindTexture(GL10.GL_TEXTURE_2D, atlas.bufferIds[0]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
                gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null); // set dimensions
                // Uploads go in 32-pixel blocks; atlas sizes are always powers of two of at least
                // 32, so every upload is a full block.
                for (int y = 0; y < h; y += 32) {
                    int lH;
                    lH = h - y;
                    if (lH < 32) {
                        lH = lH;
                    } else {
                        lH = 32;
                    }
                    for (int x = 0; x < w; x += 32) {
                        int lW;
                        lW = w - x;
                        if (lW < 32) {
                            lW = lW;
                        } else {
                            lW = 32;
                        }
                        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, lW, lH, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, clearBuffer);
                        clearBuffer.position(0);
                    }
                }
            }

            // Turns each placed rect into normalized coordinates in strip order top-left,
            // top-right, bottom-left, bottom-right, stores them under the rect's label and uploads
            // its bitmap at the same pixel position. Example: left 1, width 30 in a 64-wide atlas
            // gives u from 1/64 to 31/64.
            for (RectTreeNode rnode : rnodes) {
                float left = (float) rnode.left / (float) atlas.vertexCount;
                float right = (float) (rnode.left + rnode.width) / (float) atlas.vertexCount;
                float top = (float) rnode.top / (float) atlas.indexCount;
                float bottom = (float) (rnode.top + rnode.height) / (float) atlas.indexCount;

                float texCoords[] = {left, top, right, top, left, bottom, right, bottom};

                ByteBuffer byteBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
                byteBuf.order(ByteOrder.nativeOrder());

                FloatBuffer floatBuf = byteBuf.asFloatBuffer();
                floatBuf.put(texCoords);
                floatBuf.position(0);
                atlas.floatBuffers.put(rnode.label, floatBuf);

                try {
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, rnode.left, rnode.top, rnode.source.bitmap);
                } catch (Exception e) {
                }
            }

            // Once copied into the texture the source bitmaps are no longer needed, so they are
            // recycled and their references cleared.
            for (BitmapEntry b : atlas.batches) {
                if ((b.bitmap != null) && (!b.bitmap.isRecycled())) {
                    b.bitmap.recycle();
                    b.bitmap = null;
                }
            }

            // Each tile looks up its atlas coordinates under name + key + label; a tile with no
            // entry gets null coordinates and is left invisible.
            for (MapTileData tileData : tiles) {
                String key = tileData.name + tileData.key + tileData.label;
                tileData.texCoords = atlas.floatBuffers.get(key);
                if (tileData.texCoords != null) {
                    tileData.texCoords.position(0);
                    if (MapTextureLoader.INSTANCE.atlas != null) {
                        MapTextureLoader loader = MapTextureLoader.INSTANCE;
                        String name = tileData.name + tileData.key + tileData.label;
                        // The drawn width and height come from the refCount and sizeBytes fields
                        // of the batch entry with the same key, as read here; if no entry matches
                        // they stay 0.
                        float width = 0;
                        if (loader.atlas != null) {
                            for (BitmapEntry be : loader.atlas.batches) {
                                if (name.equals(be.key)) {
                                    width = be.refCount;
                                    break;
                                }
                            }
                        }
                        loader = MapTextureLoader.INSTANCE;
                        name = tileData.name + tileData.key + tileData.label;
                        float height = 0;
                        if (loader.atlas != null) {
                            for (BitmapEntry be : loader.atlas.batches) {
                                if (name.equals(be.key)) {
                                    height = be.sizeBytes;
                                    break;
                                }
                            }
                        }

                        CCMapLocation location = tileData.location;
                        // The grid position is the tile's column and row times 24 passed through
                        // screenToGrid; width and height are then scaled by 1.33334.
                        PointF grid = TileMath.screenToGrid(24 * location.mColumn, 24 * location.mRow, 0);
                        width *= 1.33334f;
                        height *= 1.33334f;

                        // Finds the footprint in the key: the last underscore-separated part if it
                        // looks like NxM (x at index 1 of 3 chars, 1 or 2 of 4, or 2 of 5),
                        // otherwise the part before it; a key without underscores uses its last
                        // three characters. Example: foo_10x12_b gives b, which fails, so 10x12 is
                        // used.
                        String key1 = tileData.key;
                        String[] split = Pattern.compile("_").split(key1);
                        String s1 = null;
						if (split.length == 1) {
							s1 = key1.substring(key1.length() - 3);
						} else {
							s1 = split[split.length - 1];
						}
						Boolean flag2 = ((s1.length() == 3) && (s1.charAt(1) == 'x')
								|| (s1.length() == 4) && ((s1.charAt(1) == 'x') || (s1.charAt(2) == 'x'))
								|| ((s1.length() == 5) && (s1.charAt(2) == 'x')));

                        if (!flag2) {
                            s1 = split[split.length - 2];
                        }

                        // dims holds N and M and ratio is M over N; for 2x3 the ratio is 1.5 and
                        // the left edge moves by width/2.5 - width, which is 0.6 of the width to
                        // the left.
                        split = Pattern.compile("x").split(s1);
                        int[] dims = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                        float ratio = (float) dims[1] / (float) dims[0];

                        grid.x = grid.x + width / (1 + ratio) - width;

                        // Vertices are in the same strip order as the atlas coordinates, with y
                        // negated and the quad extending down by its height.
                        float[] vertices = new float[]{ // triangle strip setup
                                grid.x, -grid.y, 0,
                                grid.x + width, -grid.y, 0,
                                grid.x, -grid.y - height, 0,
                                grid.x + width, -grid.y - height, 0
                        };
                        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
                        vbb.order(ByteOrder.nativeOrder());
                        tileData.vertices = vbb.asFloatBuffer();
                        tileData.vertices.put(vertices);
                        tileData.vertices.position(0);
                        tileData.visible = true;
                    }
                }
            }
        }
        // PVE and AC maps drop the base-map decals and coasts and repeat the named background
        // image.
        if (AreaSessionManager.instance.isPve() || AreaSessionManager.instance.isAcMap()) {
            String tileName = backgroundTile;
            tileRects.clear();
            tileTexRects.clear();
            edgeRects.clear();
            edgeTexRects.clear();

            // The area's loader names the background (AreaLoader2.loadMapData); before that there is none to load.
            if (tileName != null) {
                groundSprite.loadTextureFile("images/groundimages/" + tileName + "/" + tileName + ".png");
            }
            groundSprite.scale = 1;
            // If the image has no size yet, tileSize becomes 0 by 0, which the PVE path of draw
            // handles.
            tileSize = new PointF(groundSprite.width, groundSprite.height);
            coastTiles = null;
        } else {
            // Base maps: shrubs cycle four source rects in order and dunes ten entries, seven of
            // them the same rect; each entry is {u, v, width, height} in pixels of a 1024 by 1024
            // texture, and the last argument is the starting scatter angle.
            List<float[]> baseRects = new ArrayList<>();
            baseRects.add(new float[]{463, 232, 461, 230});
            baseRects.add(new float[]{463, 1, 461, 230});
            baseRects.add(new float[]{1, 232, 461, 230});
            baseRects.add(new float[]{1, 1, 461, 230});
            scatterSprites(edgeRects, edgeTexRects, baseRects, 72);

            List<float[]> centerRects = new ArrayList<>();
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{1, 1, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{463, 1, 461, 230});
            centerRects.add(new float[]{463, 232, 461, 230});
            centerRects.add(new float[]{1, 232, 461, 230});
            scatterSprites(tileRects, tileTexRects, centerRects, 52);

            // Fixed size of the desert tile, used by the snapping and cell positions in draw.
            tileSize = new PointF(512, 256);
            groundSprite.loadTextureFile("images/groundimages/desert8x8tile.png");
            groundSprite.scale = 1;
            oceanSprite.loadTextureFile("images/groundimages/newest_ocean.png");
            oceanSprite.scale = 1;
            if (!GameServices.lowEndDevice) {
                dunesSprite.scale = 1;
                shrubsSprite.scale = 1;
                dunesSprite.loadTextureFile("images/groundimages/Base/Dunes_trimmed.png");
                shrubsSprite.loadTextureFile("images/groundimages/Base/Shrubs_trimmed.png");
            }
            // Starting coast positions; draw moves all three before every drawCoasts call.
            coastTiles = new Sprite[3];
            Sprite coast1 = coastTiles[0] = new Sprite();
            coast1.loadTextureFile("images/groundimages/Base/coast1.png");
            coast1.setPosition(-3900, -1263, 0);
            coast1.scale = 1;
            Sprite coast2 = coastTiles[1] = new Sprite();
            coast2.loadTextureFile("images/groundimages/Base/coast2.png");
            coast2.setPosition(-2876, -1762, 0);
            coast2.scale = 1;
            Sprite coast3 = coastTiles[2] = new Sprite();
            coast3.loadTextureFile("images/groundimages/Base/coast3.png");
            coast3.setPosition(-1852, -2274, 0);
            coast3.scale = 1;
            // Overlay sprites load their icon textures here on the GL thread and are centred 168
            // units lower in y than each overlay origin; the loop walks a copy of the tiles list.
            List<ExpansionOverlay> tileCopy = new ArrayList<>(this.tiles);
            for (ExpansionOverlay tile : tileCopy) {
                if (tile.sprite != null) {
                    tile.sprite.loadTexture(tile.iconResId);
                    tile.sprite.setCenteredPosition(tile.originX, tile.originY - 168, 0);
                }
            }
        }
    }

    /**
     * Only stores the name; it takes effect at the next initialize on a PVE or AC map.
     */
    @Override
    public void setBackgroundTile(String background) {
        backgroundTile = background;
    }

    /**
     * Hit-tests edgeTiles only, in list order, returning the first cell containing the point or
     * null, so a cell outside edgeTiles can never be picked.
     */
    public ExpansionOverlay findTileAt(PointF taps) {
        for (ExpansionOverlay tile : edgeTiles) {
            if (tile.containsPoint(taps)) {
                return tile;
            }
        }

        return null;
    }

    /**
     * Rebuilds both overlay lists from a grid of cell states (rows of columns), spacing cells 336
     * units apart before the isometric conversion. While an expansion is running, edgeTiles gets
     * the last expansion's cell, marked Expanding, and every state-2 cell; otherwise it gets
     * state-2 cells next to a state-3 cell.
     */
    public void buildTiles(List<List<Integer>> expansionDisplay, PointF tileSize) {
        tiles = new ArrayList<>();
        edgeTiles = new ArrayList<>();

        if (expansionDisplay == null) {
            return;
        }
        int numRows = expansionDisplay.size();
        for (int i = 0; i < numRows; i++) {
            List<Integer> row = expansionDisplay.get(i);
            int numCols = row.size();
            for (int ii = 0; ii < numCols; ii++) {
                PointF point = new PointF(ii * 336, i * 336);
                PointF position = TileMath.toIsoOffset(-point.y, -point.x, 0);
                ExpansionOverlay tile = new ExpansionOverlay(position);
                tile.column = ii;
                tile.row = i;
                tile.state = row.get(ii);
                // An expansion counts as started when its time is set and positive; the last entry
                // of mExpansions, a column and row pair, then picks the Expanding cell, and with
                // no entries no edge cells are added.
                Date expansionStarted = GameDataManager.INSTANCE.playerMap.mTimeExpansionStarted;
                if (expansionStarted != null && expansionStarted.getTime() > 0) {
                    int size = GameDataManager.INSTANCE.playerMap.mExpansions.size();
                    if (size > 0) {
                        List<Integer> expansion = GameDataManager.INSTANCE.playerMap.mExpansions
                                .get(size - 1);
                        if ((expansion.size() == 2)
                                && (tile.column == expansion.get(0))
                                && (tile.row == expansion.get(1))) {
                            tile.setDirection("Expanding");
                            edgeTiles.add(tile);
                        } else if (tile.state == 2) {
                            edgeTiles.add(tile);
                        }
                    }
                } else if (tile.state == 2) {
                    // A state-2 cell is checked against its left, right, upper and lower
                    // neighbours; it is added once per state-3 neighbour and keeps the last
                    // direction set. The right-hand bound uses the first row's length, so rows are
                    // expected to be the same length.
                    if ((tile.column - 1 >= 0)
                            && (expansionDisplay.get(tile.row).get(tile.column - 1) == 3)) {
                        tile.setDirection("SE");
                        edgeTiles.add(tile);
                    }
                    if ((tile.column + 1 < expansionDisplay.get(0).size())
                            && (expansionDisplay.get(tile.row).get(tile.column + 1) == 3)) {
                        tile.setDirection("NW");
                        edgeTiles.add(tile);
                    }
                    if ((tile.row - 1 >= 0)
                            && (expansionDisplay.get(tile.row - 1).get(tile.column) == 3)) {
                        tile.setDirection("NE");
                        edgeTiles.add(tile);
                    }
                    if ((tile.row + 1 < numRows)
                            && (expansionDisplay.get(tile.row + 1).get(tile.column) == 3)) {
                        tile.setDirection("SW");
                        edgeTiles.add(tile);
                    }
                }

                tiles.add(tile);
            }
        }
    }

    /**
     * Draws each scatter quad whose projected box overlaps the viewport, using screen x =
     * camera.mX + v * zoom, with indices 0 and 3 as left and right x and 7 and 1 as low and high
     * y. Example: zoom 0.5, camera.mX -1000 and a rect from x 1800 to 2261 project to -100 and
     * 130.5, so it is kept.
     */
    public final void drawVisibleQuads(GL10 gl, List<float[]> vertRects, List<float[]> texRects) {
        RPGCamera camera = GameServices.camera;
        int count = vertRects.size();
        for (int i = 0; i < count; i++) {
            float[] vertRect = vertRects.get(i);

            boolean withinX = camera.mX + vertRect[3] * camera.mZoom> 0 && camera.mX + vertRect[0] * camera.mZoom < RPGPlusApplication.sPixelWidth;
            boolean withinY = camera.mY + vertRect[1] * camera.mZoom > 0 && camera.mY + vertRect[7] * camera.mZoom < RPGPlusApplication.sPixelHeight;
            if (withinX && withinY) {
                // put fills the 12-float buffer and flip sets the limit to 12 and the position to
                // 0 for GL to read, which also leaves it ready for the next put; the texture list
                // must be at least as long as the vertex list.
                drawVertexBuffer.put(vertRect);
                drawVertexBuffer.flip();
                drawTexBuffer.put(texRects.get(i));
                drawTexBuffer.flip();

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, drawVertexBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, drawTexBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
        }
    }

    /**
     * Fills both lists with decal quads ringed around a 9 by 5 grid of centres (x from -4000 to
     * 4000, y from -4250 to -250, step 1000), eight per centre at radii from 300 to 720 in steps
     * of 60, keeping those whose diagonal x is at most 4400, so at most 360 quads.
     */
    public final void scatterSprites(List<float[]> vertRects, List<float[]> texRects, List<float[]> baseRects, float angleIncrement) {
        vertRects.clear();
        texRects.clear();
        PointF textureSize = new PointF(1024, 1024);
        int index = 0;
        for (float x = -4000, endX = 4000; x <= endX; x += 1000) {
            for (float y = -4250, endY = -250; y <= endY; y += 1000) {
                double radius;
                float currentX = x;
                float currentY = y;
                float angle = angleIncrement;
                radius = 300;
                for (int i = 0; i < 8; i++) {
                    // index runs across all centres and wraps modulo the rect count, so the source
                    // rects keep cycling through the whole field instead of restarting at each
                    // centre.
                    float[] baseVerts = baseRects.get(index);
                    float x2 = (float) (Math.sin(angle) * radius) + currentX;
                    float y2 = (float) (Math.cos(angle) * radius) + currentY;
                    radius += 60;
                    angle += angle;
                    index++;
                    index %= baseRects.size();
                    PointF point = TileMath.diagonalPoint(-x2, -y2);
                    if (point.x <= 4400) {
                        // Corners in strip order top-left, top-right, bottom-left, bottom-right,
                        // with the source rect's pixel size used as the world size.
                        float[] t_verts = new float[12];
                        t_verts[0] = x2;
                        t_verts[1] = y2 + baseVerts[3];
                        t_verts[2] = 0;

                        t_verts[3] = x2 + baseVerts[2];
                        t_verts[4] = y2 + baseVerts[3];
                        t_verts[5] = 0;

                        t_verts[6] = x2;
                        t_verts[7] = y2;
                        t_verts[8] = 0;

                        t_verts[9] = x2 + baseVerts[2];
                        t_verts[10] = y2;
                        t_verts[11] = 0;

                        float[] nTexCoords = new float[8];
                        // Texture coordinates divide the pixel rect by the 1024 texture size; for
                        // {463, 232, 461, 230}, u runs from 0.452 to 0.902 and v from 0.227 to
                        // 0.451.
                        nTexCoords[0] = baseVerts[0] / textureSize.x;
                        nTexCoords[1] = baseVerts[1] / textureSize.y;

                        nTexCoords[2] = (baseVerts[0] + baseVerts[2]) / textureSize.x;
                        nTexCoords[3] = baseVerts[1] / textureSize.y;

                        nTexCoords[4] = baseVerts[0] / textureSize.x;
                        nTexCoords[5] = (baseVerts[1] + baseVerts[3]) / textureSize.y;

                        nTexCoords[6] = (baseVerts[0] + baseVerts[2]) / textureSize.x;
                        nTexCoords[7] = (baseVerts[1] + baseVerts[3]) / textureSize.y;

                        // Add the new rect.
                        vertRects.add(t_verts);
                        texRects.add(nTexCoords);
                    }
                }
            }
        }
    }

    /**
     * Draws each coast sprite rotated -26.6 degrees about the z axis; push and pop keep that
     * rotation out of the next sprite and later drawing. coastTiles must be non-null, which draw
     * checks before calling.
     */
    public final void drawCoasts(GL10 gl) {
        for (Sprite coastTile : coastTiles) {
            gl.glPushMatrix();
            gl.glRotatef(-26.6f, 0, 0, 1);
            coastTile.draw(gl);
            gl.glPopMatrix();
        }
    }
}
