/*
 * Draws the isometric ground beneath the game world with OpenGL ES 1.x. Static areas get one
 * repeated background image. Other areas get tiled desert and ocean textures, rotated coastline
 * strips, scattered dune and shrub quads, and, in town views, darkened overlays around the world
 * square plus the expansion tiles. The shared instance built at class load fills fixed arrays, an
 * empty expansion grid and the overlay buffers; initialize(gl) must then load assets and set
 * tileSize, since draw(gl) returns early while it is null. Each frame snaps a tile offset to the
 * camera, so a small fixed grid of tiles appears to cover an endless plane.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import android.graphics.PointF;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.CDGroundMap;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.IsoMath;

public class Ground {

    /**
     * Alpha of the black overlay quads in drawOverlays; it is public and non-final, so a change
     * takes effect on the next frame.
     */
    public static float OVERLAY_OPACITY = 0.3f;

    /**
     * Built eagerly at class initialization, so CCGameInformation must already hold a player map
     * when this class is first touched, because the constructor reads its initial map id.
     */
    private static final Ground sInstance = new Ground();
    /**
     * Four (u, v) pairs, (0,0), (1,0), (0,0.5) and (1,0.5), set in the constructor, which spans
     * the upper half of a texture; the buffer below is sized from this 8-float length, 32 bytes.
     */
    public float mCoordinates[] = new float[8];

    /**
     * GL10 pointer calls read from direct, native-ordered buffers; each float takes 4 bytes.
     */
    final FloatBuffer coordinatesBuffer = ByteBuffer.allocateDirect(mCoordinates.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Each overlay array holds four (x, y, z) vertices; the z slots at indices 2, 5, 8 and 11 are
     * never written and stay 0.
     */
    private final float overlayNorthVertices[] = new float[12];
    final FloatBuffer overlayNorthBuffer = ByteBuffer.allocateDirect(overlayNorthVertices.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float overlayEastVertices[] = new float[12];
    final FloatBuffer overlayEastBuffer = ByteBuffer.allocateDirect(overlayEastVertices.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float overlaySouthVertices[] = new float[12];
    final FloatBuffer overlaySouthBuffer = ByteBuffer.allocateDirect(overlaySouthVertices.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float overlayWestVertices[] = new float[12];
    final FloatBuffer overlayWestBuffer = ByteBuffer.allocateDirect(overlayWestVertices.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Corners of the 5376 by 5376 world square (16 cells of 336 units) projected into camera
     * space; set once by initializeOverlayQuads.
     */
    private PointF originPoint;
    private PointF eastPoint;
    private PointF farPoint;
    private PointF westPoint;

    /**
     * Each list pair is parallel: index i pairs a 12-float quad with its 8-float texture
     * coordinates. The fringe lists are drawn with the dune texture and the dune lists with the
     * shrub texture.
     */
    private final List<float[]> fringeVertices = new ArrayList<float[]>();
    private final List<float[]> fringeTexCoords = new ArrayList<float[]>();
    private final List<float[]> duneVertices = new ArrayList<float[]>();
    private final List<float[]> duneTexCoords = new ArrayList<float[]>();

    /**
     * Reused for every scattered quad: 48 bytes hold 12 floats (four xyz vertices) and 32 bytes
     * hold 8 floats (four uv pairs).
     */
    private final FloatBuffer vertexScratchBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer texCoordScratchBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    private final TexturedQuad baseTile = new TexturedQuad();
    private final TexturedQuad oceanTile = new TexturedQuad();
    private final TexturedQuad duneTile = new TexturedQuad();
    private final TexturedQuad shrubTile = new TexturedQuad();
    /**
     * Null in static areas; drawCoastlines checks for that before touching it.
     */
    private TexturedQuad[] coastQuads;

    /**
     * Null until initialize runs, and draw does nothing while it is null; 512 by 256 for dynamic
     * ground, the background image size for static areas.
     */
    private PointF tileSize;
    /**
     * Recomputed from the camera at the start of each draw path before any tile is positioned.
     */
    private PointF tileOffset;

    /**
     * Every expansion cell, and the subset that can be bought; a cell can be added to
     * purchasableTiles once per qualifying neighbour, and lookups return the first match.
     */
    public List<ExpansionTile> mExpansionTiles;
    private List<ExpansionTile> purchasableTiles;
    public RectF mCameraBounds;

    /**
     * The ground loops run rows from -3 up to 3 (seven rows) and columns from -3 up to 2 (six
     * columns).
     */
    private final int tileRadiusX = 3;
    private final int tileRadiusY = 4;
    /**
     * A value of -1 switches the ocean and coastline layout; updated every dynamic frame from the
     * current town.
     */
    private int currentMapId;
    private String backgroundTileName;

    public Ground() {

        mCoordinates = new float[8];
        mCoordinates[0] = 0;
        mCoordinates[1] = 0;
        mCoordinates[2] = 1;
        mCoordinates[3] = 0;
        mCoordinates[4] = 0;
        mCoordinates[5] = 0.5f;
        mCoordinates[6] = 1f;
        mCoordinates[7] = 0.5f;

        // Only a starting value; drawDynamicGround overwrites it from the current town each frame.
        currentMapId = CCGameInformation.getInstance().mPlayerMap.mInitialMapId;

        // Null expansions leave both tile lists empty, so lookups and draw loops work before real
        // map data arrives.
        initializeExpansionGrid(null, new PointF(2.0f, 2.0f));
        initializeOverlayQuads();

    }

    public static Ground getInstance() {
        return sInstance;
    }

    /**
     * Read only when loadStaticArea runs, so it must be set before initialize or
     * initializeStaticAreaWithBaseTile.
     */
    public void setBackgroundTile(String pngName) {
        backgroundTileName = pngName;
    }

    /**
     * World points are passed as (-y, -x), the same swapped and negated convention used elsewhere
     * here. Every offset keeps a 2:1 ratio (1200:600, 1800:900), so the overlay edges run parallel
     * to the ground diamond.
     */
    private void initializeOverlayQuads() {
        PointF origin = new PointF(0, 0);
        PointF originCamera = IsoMath.projectFromWorldToCamera(-origin.y, -origin.x, 0);
        originPoint = new PointF(originCamera.x, originCamera.y);

        PointF east = new PointF(336 * 16, 0);
        PointF eastCamera = IsoMath.projectFromWorldToCamera(-east.y, -east.x, 0);
        eastPoint = new PointF(eastCamera.x, eastCamera.y);

        PointF far = new PointF(336 * 16, 336 * 16);
        PointF farCamera = IsoMath.projectFromWorldToCamera(-far.y, -far.x, 0);
        farPoint = new PointF(farCamera.x, farCamera.y);

        PointF west = new PointF(0, 336 * 16);
        PointF westCamera = IsoMath.projectFromWorldToCamera(-west.y, -west.x, 0);
        westPoint = new PointF(westCamera.x, westCamera.y);

        // Set the quad for the north side
        overlayNorthVertices[0] = originPoint.x - 1200;
        overlayNorthVertices[1] = originPoint.y + 600;
        overlayNorthVertices[3] = originPoint.x;
        overlayNorthVertices[4] = originPoint.y;
        overlayNorthVertices[6] = westPoint.x - 1200;
        overlayNorthVertices[7] = westPoint.y + 600;
        overlayNorthVertices[9] = westPoint.x;
        overlayNorthVertices[10] = westPoint.y;

        // Set the quad for the west side
        overlayWestVertices[0] = eastPoint.x;
        overlayWestVertices[1] = eastPoint.y;
        overlayWestVertices[3] = eastPoint.x + 1200;
        overlayWestVertices[4] = eastPoint.y - 600;
        overlayWestVertices[6] = farPoint.x;
        overlayWestVertices[7] = farPoint.y;
        overlayWestVertices[9] = farPoint.x + 1200;
        overlayWestVertices[10] = farPoint.y - 600;

        // Set the quad for the east side
        overlayEastVertices[0] = originPoint.x;
        overlayEastVertices[1] = originPoint.y + 900;
        overlayEastVertices[3] = eastPoint.x + 1800;
        overlayEastVertices[4] = eastPoint.y;
        overlayEastVertices[6] = originPoint.x - 1800;
        overlayEastVertices[7] = originPoint.y + 900;
        overlayEastVertices[9] = eastPoint.x + 1800;
        overlayEastVertices[10] = eastPoint.y - 900;

        // Set the quad for the south side
        overlaySouthVertices[0] = westPoint.x - 1800;
        overlaySouthVertices[1] = westPoint.y + 900;
        overlaySouthVertices[3] = farPoint.x + 1800;
        overlaySouthVertices[4] = farPoint.y - 900;
        overlaySouthVertices[6] = westPoint.x - 1800;
        overlaySouthVertices[7] = westPoint.y;
        overlaySouthVertices[9] = farPoint.x;
        overlaySouthVertices[10] = farPoint.y - 900;

        // Give the buffers the vertex data
        overlayNorthBuffer.put(overlayNorthVertices);
        overlayNorthBuffer.position(0);
        overlayEastBuffer.put(overlayEastVertices);
        overlayEastBuffer.position(0);
        overlaySouthBuffer.put(overlaySouthVertices);
        overlaySouthBuffer.position(0);
        overlayWestBuffer.put(overlayWestVertices);
        overlayWestBuffer.position(0);
    }

    /**
     * Linear scan of purchasable cells by grid index; returns null when none matches.
     */
    public ExpansionTile getPurchasableTileAt(int indexX, int indexY) {

        for (ExpansionTile tile : purchasableTiles) {
            if (tile.mIndexX == indexX && tile.mIndexY == indexY) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Same scan, but matched by the tile's own hit test on a point.
     */
    public ExpansionTile getPurchasableTileAt(PointF point) {
        for (ExpansionTile tile : purchasableTiles) {
            if (tile.hitTest(point)) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Hit-tests every expansion cell, not only the purchasable ones.
     */
    public ExpansionTile expansionTileTouchedAt(PointF point) {
        for (ExpansionTile tile : mExpansionTiles) {
            if (tile.hitTest(point)) {
                return tile;
            }
        }
        return null;
    }

    /**
     * The selected flag is read only when the hometown draws tile borders.
     */
    public void clearSelection() {
        for (ExpansionTile tile : mExpansionTiles) {
            tile.mSelected = false;
        }
    }

    /**
     * Needs the GL context, so it runs on the rendering thread. Map assets load first, then one of
     * two paths sets tileSize, which lets draw start rendering.
     */
    public void initialize(GL10 gl) {

        CDGroundMap.getInstance().createMapAssets();
        CDGroundMap.getInstance().loadMap(gl);

        if (CCGameController.getInstance().isStaticArea()) {
            loadStaticArea(backgroundTileName);
        } else {
            initializeGroundWithBaseTile();
        }

    }

    /**
     * Clears the scatter lists and drops the coast quads so nothing from dynamic ground is drawn
     * here.
     */
    private void loadStaticArea(String backgroundName) {
        fringeVertices.clear();
        fringeTexCoords.clear();
        duneVertices.clear();
        duneTexCoords.clear();
        String extension = ".png";
        String prefix = "images/groundimages/";
        // A name such as "cave" gives images/groundimages/cave/cave.png.
        String filename = prefix + backgroundName + "/" + backgroundName + extension;
        baseTile.setTexture(filename);
        baseTile.mMultiplier = 1.0f;
        // If the image size is still zero here, updateStaticTileOffset re-reads it on each frame.
        tileSize = new PointF(baseTile.mImgWidth, baseTile.mImgHeight);
        coastQuads = null;
    }

    public void initializeStaticAreaWithBaseTile() {
        loadStaticArea(backgroundTileName);
    }

    /**
     * Uses a fixed 2:1 tile of 512 by 256. On low-end phones the dune and shrub textures are never
     * set, and drawDynamicGround skips those layers there as well.
     */
    public void initializeGroundWithBaseTile() {

        populateTileLayers();
        tileSize = new PointF(512, 256);

        baseTile.setTexture("images/groundimages/desert8x8tile.png");
        baseTile.mMultiplier = 1.0f;

        oceanTile.setTexture("images/groundimages/newest_ocean.png");
        oceanTile.mMultiplier = 1.0f;

        if (!Game.isLowEndPhone()) {

            duneTile.mMultiplier = 1.0f;
            shrubTile.mMultiplier = 1.0f;

            duneTile.setTexture("images/groundimages/Base/Dunes_trimmed.png");
            shrubTile.setTexture("images/groundimages/Base/Shrubs_trimmed.png");
        }

        coastQuads = new TexturedQuad[3];
        coastQuads[0] = new TexturedQuad();
        coastQuads[0].setTexture("images/groundimages/Base/coast1.png");
        // These starting positions are overwritten by drawCoastlines on every frame.
        coastQuads[0].setPosition(-3900, -1263, 0);
        coastQuads[0].mMultiplier = 1.0f;
        coastQuads[1] = new TexturedQuad();
        coastQuads[1].setTexture("images/groundimages/Base/coast2.png");
        coastQuads[1].setPosition(-2876, -1762, 0);
        coastQuads[1].mMultiplier = 1.0f;
        coastQuads[2] = new TexturedQuad();
        coastQuads[2].setTexture("images/groundimages/Base/coast3.png");
        coastQuads[2].setPosition(-1852, -2274, 0);
        coastQuads[2].mMultiplier = 1.0f;

        // Run after any grid rebuild so each cell's arrow starts from its reset state.
        for (ExpansionTile tile : mExpansionTiles) {
            tile.resetArrow();
        }

    }

    /**
     * Rebuilds both tile lists from rows of status codes; each cell is 336 world units, so row 1,
     * column 2 is world (672, 336), projected as (-336, -672). Rows are assumed to be as long as
     * the first row, which bounds the east neighbour check. While an expansion is running, only
     * the cell named by the last [x, y] entry of mExpansions gets the "Expanding" arrow; other
     * status-2 cells become purchasable with no arrow, and if mExpansions is empty no cell is
     * added. Otherwise a status-2 cell is purchasable once for each status-3 neighbour, with an
     * arrow per neighbour.
     */
    public void initializeExpansionGrid(List<List<Integer>> expansions, PointF size) {
        mExpansionTiles = new ArrayList<ExpansionTile>();
        purchasableTiles = new ArrayList<ExpansionTile>();

        if (expansions != null) {
            int numberOfRows = expansions.size();
            // Set the grid one by one
            for (int rowNumber = 0; rowNumber < numberOfRows; rowNumber++) {
                List<Integer> expansionInRow = expansions.get(rowNumber);

                int numberOfColumns = expansionInRow.size();
                for (int columnNumber = 0; columnNumber < numberOfColumns; columnNumber++) {
                    PointF point = new PointF(columnNumber * 336, rowNumber * 336);
                    PointF convertedPoint = IsoMath.projectFromWorldToScreen(-(point.y), -(point.x), 0f);

                    ExpansionTile tile = new ExpansionTile(convertedPoint);
                    tile.mIndexX = columnNumber;
                    tile.mIndexY = rowNumber;
                    tile.mStatus = expansionInRow.get(columnNumber);
                    // A null or non-positive start time means no expansion is in progress.
                    Date endDate = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
                    if ((endDate != null) && endDate.getTime() > 0) {
                        List<List<Integer>> allExpansions = CCGameInformation.getInstance().mPlayerMap.mExpansions;
                        int numberOfExpansions = allExpansions.size();
                        if (numberOfExpansions > 0) {
                            List<Integer> currentExpand = allExpansions.get(numberOfExpansions - 1);
                            // The last entry counts only when it holds exactly two values, column
                            // then row.
                            if (currentExpand.size() == 2 && tile.mIndexX == currentExpand.get(0).intValue()
                                    && tile.mIndexY == currentExpand.get(1).intValue()) {
                                tile.setArrow("Expanding");
                                purchasableTiles.add(tile);
                            } else if (tile.mStatus == 2) {
                                purchasableTiles.add(tile);
                            }
                        }
                    } else if (tile.mStatus == 2) {
                        // The west neighbour exists only from column 1 on.
                        if (tile.mIndexX - 1 >= 0) {
                            if (expansions.get(tile.mIndexY).get(tile.mIndexX - 1).intValue() == 3) {
                                tile.setArrow("SE");
                                purchasableTiles.add(tile);
                            }
                        }

                        if (tile.mIndexX + 1 < expansions.get(0).size()) {
                            if (expansions.get(tile.mIndexY).get(tile.mIndexX + 1).intValue() == 3) {
                                tile.setArrow("NW");
                                purchasableTiles.add(tile);
                            }
                        }

                        if (tile.mIndexY - 1 >= 0) {
                            if (expansions.get(tile.mIndexY - 1).get(tile.mIndexX).intValue() == 3) {
                                tile.setArrow("NE");
                                purchasableTiles.add(tile);
                            }
                        }

                        if (tile.mIndexY + 1 < numberOfRows) {
                            if (expansions.get(tile.mIndexY + 1).get(tile.mIndexX).intValue() == 3) {
                                tile.setArrow("SW");
                                purchasableTiles.add(tile);
                            }
                        }
                    }

                    mExpansionTiles.add(tile);
                }
            }
        }
    }

    /**
     * When the view is none of these towns, the previous map id is kept.
     */
    private void updateMapIdFromTown() {
        CCGameController controller = CCGameController.getInstance();

        if (controller.isHometown()) {
            currentMapId = CCGameInformation.getInstance().mPlayerMap.mInitialMapId;
        } else if (controller.isRivalTown()) {
            currentMapId = CCGameInformation.getInstance().mRivalMap.mInitialMapId;
        } else if (CCGameController.getInstance().isNeighborTown()) {
            currentMapId = CCGameInformation.getInstance().mNeighborMap.mInitialMapId;
        }
    }

    /**
     * Static areas draw the plain background and then the ground map on top; other areas draw the
     * full layered ground.
     */
    public void draw(GL10 gl) {
        if (tileSize == null) {
            return;
        }

        CCGameController controller = CCGameController.getInstance();
        if (controller.isStaticArea()) {
            drawStaticGround(gl);
            CDGroundMap.getInstance().draw(gl);
        } else {
            drawDynamicGround(gl);
        }
    }

    /**
     * Layers are drawn back to front: desert, ocean, coast, dunes and shrubs, then overlays and
     * expansion cells, so later layers cover earlier ones. The translation is rounded to whole
     * pixels; the ONE, ONE_MINUS_SRC_ALPHA blend expects premultiplied-alpha textures.
     */
    private void drawDynamicGround(GL10 gl) {

        RPGCamera camera = RPGCamera.getInstance();
        updateMapIdFromTown();
        updateTileOffset();

        gl.glColor4f(1, 1, 1, 1);
        gl.glLoadIdentity();
        gl.glTranslatef(Math.round(camera.mX), Math.round(camera.mY), 0);
        gl.glScalef(camera.mZoom, camera.mZoom, 1.0f);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Each tile is drawn a second time shifted by half a tile on both axes, filling the gaps
        // between diamonds; with 512 by 256 the copy sits at +256, +128.
        float xoffset = tileSize.x / 2;
        float yoffset = tileSize.y / 2;

        if (baseTile.isReady()) {
            for (int tilej = -tileRadiusX; tilej < tileRadiusY; tilej++) {
                for (int tilei = -tileRadiusX; tilei < tileRadiusX; tilei++) {
                    float x = tileOffset.x + 350 + (tilei * tileSize.x);
                    float y = tileOffset.y + (tilej * tileSize.y);

                    // Desert is drawn only where the back-projected world x is at most 4800.
                    if (IsoMath.projectFromCameraToWorld(-x, -y).x <= 4800) {
                        baseTile.setPosition(x, y, 0);
                        baseTile.drawTexture(gl);
                        baseTile.setPosition(x + xoffset, y + yoffset, 0);
                        baseTile.drawTexture(gl);
                    }
                }
            }
        }

        // Ocean is drawn where world x exceeds 4600, overlapping the desert in the 4600 to 4800
        // band; each spot adds a third copy one tile width to the right.
        if (oceanTile.isReady()) {
            float maxX = 4800;
            for (int tilej = -tileRadiusX; tilej < tileRadiusY; tilej++) {
                for (int tilei = -tileRadiusX; tilei < tileRadiusX; tilei++) {
                    float x = tileOffset.x + 200 + (tilei * tileSize.x);
                    float y = tileOffset.y + 200 + (tilej * tileSize.y);
                    /* Special case for ocean colored grid space */
                    if (currentMapId == -1) {
                        x = tileOffset.x + 350 + (tilei * tileSize.x);
                        y = tileOffset.y + (tilej * tileSize.y);
                        maxX = -5000;
                    }

                    if (IsoMath.projectFromCameraToWorld(-x, -y).x > maxX - 200) {
                        oceanTile.setPosition(x, y, 0);
                        oceanTile.drawTexture(gl);
                        oceanTile.setPosition(x + xoffset, y + yoffset, 0);
                        oceanTile.drawTexture(gl);
                        oceanTile.setPosition(x + tileSize.x, y, 0);
                        oceanTile.drawTexture(gl);
                    }
                }
            }

        }

        drawCoastlines(gl);

        if (!Game.isLowEndPhone()) {

            // A strip set is drawn only when its texture binds.
            if (duneTile.bindTexture(gl)) {
                drawTextureStrips(gl, fringeVertices, fringeTexCoords);
            }

            if (shrubTile.bindTexture(gl)) {
                drawTextureStrips(gl, duneVertices, duneTexCoords);
            }
        }

        // Overlays and expansion cells appear only in town views; arrows and selection borders
        // only in the hometown.
        if (CCGameController.getInstance().isHometown() || CCGameController.getInstance().isRivalTown()
                || CCGameController.getInstance().isNeighborTown()) {
            drawOverlays(gl);

            if (CCGameController.getInstance().isHometown()) {
                int size = mExpansionTiles.size();
                for (int i = 0; i < size; i++) {
                    ExpansionTile tile = mExpansionTiles.get(i);
                    tile.draw(gl);
                    if (tile.mSelected) {
                        tile.drawBorder(gl);
                    }
                }
            } else {
                int size = mExpansionTiles.size();
                for (int i = 0; i < size; i++) {
                    mExpansionTiles.get(i).drawNoArrow(gl);
                }
            }
        }

        // Reset the color channels, let's be neighborly.
        gl.glColor4f(1, 1, 1, 1);
    }

    /**
     * Each entry is {u, v, width, height} in pixels of a 1024 by 1024 atlas holding four 461 by
     * 230 cells in a 2 by 2 grid. The dune list cycles all four cells; the fringe list uses the
     * (463, 232) cell for 7 of its 10 entries.
     */
    private void populateTileLayers() {
        List<float[]> fringeMeta = new ArrayList<float[]>();
        fringeMeta.add(new float[] { 463, 232, 461, 230 });
        fringeMeta.add(new float[] { 463, 1, 461, 230 });
        fringeMeta.add(new float[] { 1, 232, 461, 230 });
        fringeMeta.add(new float[] { 1, 1, 461, 230 });
        scatterQuads(duneVertices, duneTexCoords, fringeMeta, 72);

        List<float[]> tileMeta = new ArrayList<float[]>();
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 1, 1, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 463, 1, 461, 230 });
        tileMeta.add(new float[] { 463, 232, 461, 230 });
        tileMeta.add(new float[] { 1, 232, 461, 230 });
        scatterQuads(fringeVertices, fringeTexCoords, tileMeta, 52);
    }

    /**
     * Places 8 quads on an outward spiral around each of 45 centres: x from -4000 to 4000 and y
     * from -4250 to -250, both in steps of 1000. The radius starts at 300 and grows by 60 per
     * quad, while theta (radians) doubles, e.g. 72, 144, 288. Theta and radius restart at each
     * centre, so every centre gets the same offsets; metaIdx carries on across centres, so the
     * texture cells vary.
     */
    private void scatterQuads(List<float[]> vertexCollection, List<float[]> texCoordCollection, List<float[]> metaData, float initialTheta) {
        vertexCollection.clear();
        texCoordCollection.clear();

        int metaIdx = 0;
        PointF textureSize = new PointF(1024, 1024);

        for (int systemY = -4000; systemY <= 4000; systemY += 1000) {
            for (int gridY = -4250; gridY <= -250; gridY += 1000) {
                int localX = systemY;
                int localY = gridY;
                float theta = initialTheta;
                float radius = 300;

                for (int i = 0; i < 8; i++) {
                    float meta[] = metaData.get(metaIdx);
                    float ruin[] = { 0, 0, 0, 0 };

                    ruin[0] = (float) (Math.sin(theta) * radius);
                    ruin[1] = (float) (Math.cos(theta) * radius);
                    radius += 60;
                    theta += theta;
                    metaIdx++;
                    metaIdx %= metaData.size();

                    // Quads whose back-projected world x exceeds 4400 are dropped.
                    float projection = IsoMath.projectFromCameraToWorld(-(localX + ruin[0]), -(localY + ruin[1])).x;

                    if (projection <= 4400) {
                        // Vertex order top-left, top-right, bottom-left, bottom-right forms a
                        // two-triangle strip; the top edge is at y plus the height.
                        float verticesBuff[] = new float[] { localX + ruin[0], localY + ruin[1] + meta[3], 0,
                                localX + ruin[0] + meta[2], localY + ruin[1] + meta[3], 0, localX + ruin[0],
                                localY + ruin[1], 0, localX + ruin[0] + meta[2], localY + ruin[1], 0, };
                        // For {463, 232, 461, 230} u runs from 463/1024 to 924/1024 and v from
                        // 232/1024 to 462/1024.
                        float textureBuff[] = new float[] { meta[0] / textureSize.x, // top left (V2)
                                meta[1] / textureSize.y, (meta[0] + meta[2]) / textureSize.x, // top right (V1)
                                meta[1] / textureSize.y, meta[0] / textureSize.x, // bottom left (V4)
                                (meta[1] + meta[3]) / textureSize.y, (meta[0] + meta[2]) / textureSize.x, // bottom right (V3)
                                (meta[1] + meta[3]) / textureSize.y, };

                        vertexCollection.add(verticesBuff);
                        texCoordCollection.add(textureBuff);
                    }
                }
            }
        }
    }

    /**
     * Relies on the camera transform and blend state that drawDynamicGround sets before calling
     * it.
     */
    private void drawTextureStrips(GL10 gl, List<float[]> vertexCollection, List<float[]> texCoordCollection) {
        RPGCamera camera = RPGCamera.getInstance();
        int size = vertexCollection.size();

        for (int i = 0; i < size; i++) {
            float verticesBuff[] = vertexCollection.get(i);

            // Only draw the polygon when a point falls within the view
            float convertedY = (verticesBuff[1] * camera.mZoom) + camera.mY;
            float convertedX = (verticesBuff[0] * camera.mZoom) + camera.mX;
            float convertedLeftX = (verticesBuff[3] * camera.mZoom) + camera.mX;
            float convertedTopY = (verticesBuff[7] * camera.mZoom) + camera.mY;

            boolean isInView = (convertedLeftX > 0) && (convertedX < RPGPlusApplication.sPixelWidth) && (convertedY > 0)
                    && ((convertedTopY) < RPGPlusApplication.sPixelHeight);
            
            if(isInView) {
                vertexScratchBuffer.put(verticesBuff);
                // flip sets the limit to what was written and the position to 0, so the next put
                // fits again.
                vertexScratchBuffer.flip();
                texCoordScratchBuffer.put(texCoordCollection.get(i));
                texCoordScratchBuffer.flip();
                
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexScratchBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordScratchBuffer);
                
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
        }
    }

    /**
     * Covers the view with 4 rows and 6 columns (-2 to 3) of the whole background image, with no
     * half-offset copies.
     */
    private void drawStaticGround(GL10 gl) {
        int tilej;
        RPGCamera camera = RPGCamera.getInstance();
        updateStaticTileOffset();

        gl.glColor4f(1, 1, 1, 1);
        gl.glLoadIdentity();
        gl.glTranslatef(Math.round(camera.mX), Math.round(camera.mY), 0);
        gl.glScalef(camera.mZoom, camera.mZoom, 1.0f);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        for (tilej = 0; tilej < 4; tilej++) {
            for (int tilei = -2; tilei < 4; tilei++) {
                float x, y;
                x = tileOffset.x + (tilei * baseTile.mImgWidth);
                y = tileOffset.y + (tilej * baseTile.mImgHeight);

                baseTile.setPosition(x, y, 0);
                baseTile.drawTexture(gl);
            }
        }

    }

    /**
     * Map -1 shifts the coastline by (-2670, -505) instead of (-2550, -405). Three passes draw the
     * three quads along one row, each pass about 2862 units further right and 1 unit lower in y.
     */
    private void drawCoastlines(GL10 gl) {

        float x, y;
        if (currentMapId == -1) {
            x = -2670;
            y = -505;
        } else {
            x = -2550;
            y = -405;
        }

        if (coastQuads != null) {
            coastQuads[0].setPosition(-2336 + x, -3561 + y, 0);
            coastQuads[1].setPosition(-1828 + x, -3561 + y, 0);
            coastQuads[2].setPosition(219 + x, -3561 + y, 0);
            drawCoastQuads(gl);

            coastQuads[0].setPosition(526 + x, -3560 + y, 0);
            coastQuads[1].setPosition(1035 + x, -3560 + y, 0);
            coastQuads[2].setPosition(3082 + x, -3560 + y, 0);
            drawCoastQuads(gl);

            coastQuads[0].setPosition(3389 + x, -3559 + y, 0);
            coastQuads[1].setPosition(3898 + x, -3559 + y, 0);
            coastQuads[2].setPosition(5945 + x, -3559 + y, 0);
            drawCoastQuads(gl);
        }
    }

    /**
     * 26.6 degrees is about atan(1/2), the slope of a 2:1 isometric edge; push and pop keep the
     * rotation to one quad.
     */
    private void drawCoastQuads(GL10 gl) {
        for (TexturedQuad quad : coastQuads) {
            gl.glPushMatrix();
            gl.glRotatef(-26.6f, 0, 0, 1); // Rotation based on 3d orientation of 1:2 iso space
            quad.drawTexture(gl);
            gl.glPopMatrix();

        }
    }

    /**
     * Texturing is left disabled afterwards; drawDynamicGround enables it again at the start of
     * the next frame.
     */
    private void drawOverlays(GL10 gl) {
        // Enable blending for transparency
        gl.glEnable(GL10.GL_BLEND);
        // Disable texturing so we can alter the color
        gl.glDisable(GL10.GL_TEXTURE_2D);

        // Give OpenGL the vertex data
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // With the blend set earlier, black at 0.3 alpha adds no colour and scales what lies
        // beneath by 0.7.
        gl.glColor4f(0, 0, 0, OVERLAY_OPACITY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, overlayNorthBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, overlayEastBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, overlayWestBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, overlaySouthBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The camera position, floored and measured from the screen centre, is back-projected to world
     * space, scaled by zoom and swapped. Each axis snaps to a step: x to multiples of half a tile
     * width (256), y to multiples of a tile height (256). Values within half a step of zero snap
     * to 0, larger ones round away from zero: x 700 gives 768, x -700 gives -768, y 300 gives 512.
     * The snapped point is projected back to camera space.
     */
    private void updateTileOffset() {
        RPGCamera camera = RPGCamera.getInstance();
        float centerX = RPGPlusApplication.sRight - ((RPGPlusApplication.sRight - RPGPlusApplication.sLeft) / 2);
        float centerY = RPGPlusApplication.sTop - ((RPGPlusApplication.sTop - RPGPlusApplication.sBottom) / 2);
        PointF point = IsoMath.projectFromCameraToWorld((float) Math.floor(camera.mX) - centerX,
                (float) Math.floor(camera.mY) - centerY);

        PointF arrayPosition = new PointF((point.y) / camera.mZoom, (point.x) / camera.mZoom);
        // A zero tile dimension would make the step loops below never advance, so the method
        // returns first.
        if (tileSize.x == 0 || tileSize.y == 0 || 0 <= -65536f || 0 >= 65536f) {
            return;
        }

        // Offset from World(client) to Screen
        float yoffset;
        if (arrayPosition.x > (tileSize.x / 2) + 0) {
            yoffset = 0;
            for (; yoffset < arrayPosition.x; yoffset += tileSize.x / 2) {
            }
        } else {
            yoffset = 0;
        }

        if (arrayPosition.x < 0 - (tileSize.x / 2)) {
            for (; yoffset > arrayPosition.x; yoffset -= tileSize.x / 2) {
            }
        }

        float xoffset;
        if (arrayPosition.y > (tileSize.y / 2) + 0) {
            xoffset = 0;
            for (; xoffset < arrayPosition.y; xoffset += tileSize.y) {
            }
        } else {
            xoffset = 0;
        }
        if (arrayPosition.y < 0 - (tileSize.y / 2)) {
            for (; xoffset > arrayPosition.y; xoffset -= tileSize.y) {
            }
        }

        tileOffset = IsoMath.projectFromWorldToCamera(-xoffset, -yoffset, 0);
    }

    // adjusts the position of the base tiles based on the scroll
    private void updateStaticTileOffset() {
        RPGCamera camera = RPGCamera.getInstance();
        PointF point = new PointF(-camera.mX / camera.mZoom, -camera.mY / camera.mZoom);

        if (baseTile.mImgWidth == 0 || baseTile.mImgHeight == 0) {
            tileSize = new PointF(baseTile.mImgWidth, baseTile.mImgHeight);
            tileOffset = new PointF(0, 0);
            return;
        }

        // Offset from World(client) to Screen
        float yoffset;
        if (point.x > (baseTile.mImgWidth) + 0) {
            yoffset = 0;
            for (; yoffset < point.x; yoffset += baseTile.mImgWidth) {
            }
        } else {
            yoffset = 0;
        }

        if (point.x < 0 - (baseTile.mImgWidth)) {
            for (; yoffset > point.x; yoffset -= baseTile.mImgWidth) {
            }
        }

        float xoffset;
        if (point.y > (baseTile.mImgHeight) + 0) {
            xoffset = 0;
            for (; xoffset < point.y; xoffset += baseTile.mImgHeight) {
            }
        } else {
            xoffset = 0;
        }
        if (point.y < 0 - (baseTile.mImgHeight)) {
            for (; xoffset > point.y; xoffset -= baseTile.mImgHeight) {
            }
        }

        tileOffset = new PointF(yoffset, xoffset);
    }
}
