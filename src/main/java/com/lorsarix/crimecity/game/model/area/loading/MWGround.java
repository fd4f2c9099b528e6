/*
 * Draws the ground layer of the game world with OpenGL ES 1.x. Default areas get repeating ground
 * and water textures, rotated coast strips, scattered dune and shrub decorations, translucent
 * black masks around the map diamond and the expansion tiles; static areas get one texture
 * repeated on a plain grid plus the CDGroundMap overlay. A shared instance is built when the class
 * loads, and its constructor reads the player map and precomputes the mask geometry.
 * initialize(gl) must run before draw(gl), and static areas also need setBackgroundTile first.
 * Each draw recomputes a tile-aligned camera origin from the camera position and zoom, then places
 * every copy relative to it.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.MWCameraBounds;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.CDGroundMap;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.util.IsoMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MWGround {
    /**
     * Alpha of the black mask quads. drawMasks reads it on every frame, so changing this public
     * field takes effect on the next draw.
     */
    public static float OVERLAY_OPACITY = 0.3f;

    /**
     * Built during class initialization, so CCGameInformation's player map must already exist the
     * first time this class is used, because the constructor dereferences it.
     */
    private static final MWGround mInstance = new MWGround();

    public float[] mVertices = new float[12];
    /**
     * Sized at 4 bytes per float for 12 floats, which is four xyz vertices; direct native-order
     * memory is the form GL10 pointer calls read from.
     */
    final FloatBuffer mVerteciesBuffer = ByteBuffer.allocateDirect(mVertices.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    /**
     * The constructor replaces this with four (u, v) pairs that span the full width and only the
     * top half of a texture, since v runs from 0 to 0.5.
     */
    public float[] mCoordinates = new float[8];
    final FloatBuffer mCoordinatesBuffer = ByteBuffer.allocateDirect(mCoordinates.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Each mask holds four xyz vertices in triangle-strip order; layoutMasks fills only x and y,
     * so indices 2, 5, 8 and 11 keep their default of 0.
     */
    private float[] mMaskNW = new float[12];
    final FloatBuffer mMaskNWBuffer = ByteBuffer.allocateDirect(mMaskNW.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    private float[] mMaskNE = new float[12];
    final FloatBuffer mMaskNEBuffer = ByteBuffer.allocateDirect(mMaskNE.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    private float[] mMaskSW = new float[12];
    final FloatBuffer mMaskSWBuffer = ByteBuffer.allocateDirect(mMaskSW.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    private float[] mMaskSE = new float[12];
    final FloatBuffer mMaskSEBuffer = ByteBuffer.allocateDirect(mMaskSE.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    /**
     * Set on every draw by setCameraOriginForTiling or setCameraOriginForTilingPVE, and null until
     * the first draw.
     */
    PointF mCameraOrigin; // The origin of the camera tile

    private String mBackgroundTile;
    /**
     * Left null for static areas, which makes drawCoast skip the coast.
     */
    private TexturedQuad[] mCoastParts;
    public MWCameraBounds mCameraBounds;

    /**
     * The step between repeated ground copies: a fixed 512 by 256 for default areas, or the loaded
     * texture's size for static areas.
     */
    PointF mImageSize;

    /**
     * Camera-space corners of the map diamond, computed once in layoutMasks and used only to shape
     * the masks.
     */
    private PointF mNorthPoint;
    private PointF mEastPoint;
    private PointF mSouthPoint;
    private PointF mWestPoint;

    public List<MWExpansionTile> mExpansionTiles; // all tiles
    /**
     * A tile can be added more than once, once for each qualifying neighbour, but the lookups
     * return the first match, so duplicates do not change their results.
     */
    private List<MWExpansionTile> mPurchasableTiles; // tiles that can be purchased

    /**
     * Parallel lists: entry i of a vertex list and entry i of the matching coords list describe
     * the same decoration quad.
     */
    private List<float[]> mFloatsDecorDuneVertex = new ArrayList<float[]>();
    private List<float[]> mFloatsDecorDuneCoords = new ArrayList<float[]>();
    private List<float[]> mFloatsDecorShrubVertex = new ArrayList<float[]>();
    private List<float[]> mFloatsDecorShrubCoords = new ArrayList<float[]>();
    /**
     * Scratch buffers sized for exactly one quad (4 vertices × 3 floats × 4 bytes, and 4 × 2 × 4
     * bytes), refilled for every decoration drawn.
     */
    private FloatBuffer mDecorBufferVerts = ByteBuffer.allocateDirect(4 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer mDecorBufferCoords = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    TexturedQuad mGroundQuad;
    TexturedQuad mWaterQuad;
    TexturedQuad mDuneQuad;
    TexturedQuad mShrubQuad;

    /**
     * Tiling loop bounds for default areas: columns i run from -3 to 2 and rows j from -3 to 3,
     * giving a 6 by 7 grid of cells.
     */
    private final int mSmallIterator;
    private final int mLargeIterator;

    /**
     * A value of -1 switches the water placement and the coast offsets to their alternate layout;
     * draw refreshes it through resetInitialMapID.
     */
    private int mInitialMapID;

    /**
     * Fixes the texture coordinates and loop bounds, creates the four quads without textures,
     * takes the player's initial map id, and precomputes the masks.
     */
    public MWGround() {
        mCoordinates = new float[8];
        mCoordinates[0] = 0.0f;
        mCoordinates[1] = 0.0f;
        mCoordinates[2] = 1.0f;
        mCoordinates[3] = 0.0f;
        mCoordinates[4] = 0.0f;
        mCoordinates[5] = 0.5f;
        mCoordinates[6] = 1.0f;
        mCoordinates[7] = 0.5f;

        mGroundQuad = new TexturedQuad();
        mWaterQuad = new TexturedQuad();
        mDuneQuad = new TexturedQuad();
        mShrubQuad = new TexturedQuad();

        mSmallIterator = 3;
        mLargeIterator = 4;

        mInitialMapID = CCGameInformation.getInstance().mPlayerMap.mInitialMapId;

        // A null record returns right after creating both lists, so they are empty but not null,
        // and lookups made before a real grid is loaded simply find nothing.
        initializeExpansionGrid(null, new PointF(2, 2));
        layoutMasks();
    }

    public static MWGround getInstance() {
        return mInstance;
    }

    public void setBackgroundTile(String pngName) {
        mBackgroundTile = pngName;
    }

    /**
     * Projects the four world corners of a 5376-unit square, which is 16 expansion tiles of 336,
     * into camera space. Each mask then extends one edge of the diamond outward by (1200, 600) or
     * (1800, 900). Both offsets keep a 2:1 ratio, and atan(0.5) is about 26.6 degrees, the angle
     * the coast strips are rotated by. World x and y are passed swapped and negated, the same
     * convention initializeExpansionGrid and setCameraOriginForTiling use.
     */
    private void layoutMasks() {
        float xVar;
        float yVar;
        PointF tileLocation;
        PointF translatedtile;
        tileLocation = new PointF(0,0);
        translatedtile = IsoMath.projectFromWorldToCamera(-tileLocation.y, -tileLocation.x, 0);
        mNorthPoint = new PointF(translatedtile.x, translatedtile.y);
        tileLocation = new PointF(5376,0);
        translatedtile = IsoMath.projectFromWorldToCamera(-tileLocation.y, -tileLocation.x, 0);
        mEastPoint = new PointF(translatedtile.x, translatedtile.y);
        tileLocation = new PointF(5376,5376);
        translatedtile = IsoMath.projectFromWorldToCamera(-tileLocation.y, -tileLocation.x, 0);
        mSouthPoint = new PointF(translatedtile.x, translatedtile.y);
        tileLocation = new PointF(0,5376);
        translatedtile = IsoMath.projectFromWorldToCamera(-tileLocation.y, -tileLocation.x, 0);
        mWestPoint = new PointF(translatedtile.x, translatedtile.y);

        xVar = 1200;
        yVar = 600;

        mMaskNW[0] = mNorthPoint.x - xVar;
        mMaskNW[1] = mNorthPoint.y + yVar;
        mMaskNW[3] = mNorthPoint.x;
        mMaskNW[4] = mNorthPoint.y;
        mMaskNW[6] = mWestPoint.x - xVar;
        mMaskNW[7] = mWestPoint.y + yVar;
        mMaskNW[9] = mWestPoint.x;
        mMaskNW[10] = mWestPoint.y;

        xVar = 1200;
        yVar = 600;

        mMaskSE[0] = mEastPoint.x;
        mMaskSE[1] = mEastPoint.y;
        mMaskSE[3] = mEastPoint.x + xVar;
        mMaskSE[4] = mEastPoint.y - yVar;
        mMaskSE[6] = mSouthPoint.x;
        mMaskSE[7] = mSouthPoint.y;
        mMaskSE[9] = mSouthPoint.x + xVar;
        mMaskSE[10] = mSouthPoint.y - yVar;

        xVar = 1800;
        yVar = 900;

        mMaskNE[0] = mNorthPoint.x;
        mMaskNE[1] = mNorthPoint.y + yVar;
        mMaskNE[3] = mEastPoint.x + xVar;
        mMaskNE[4] = mEastPoint.y;
        mMaskNE[6] = mNorthPoint.x - xVar;
        mMaskNE[7] = mNorthPoint.y + yVar;
        mMaskNE[9] = mEastPoint.x + xVar;
        mMaskNE[10] = mEastPoint.y - yVar;

        mMaskSW[0] = mWestPoint.x - xVar;
        mMaskSW[1] = mWestPoint.y + yVar;
        mMaskSW[3] = mSouthPoint.x + xVar;
        mMaskSW[4] = mSouthPoint.y - yVar;
        mMaskSW[6] = mWestPoint.x - xVar;
        mMaskSW[7] = mWestPoint.y;
        mMaskSW[9] = mSouthPoint.x;
        mMaskSW[10] = mSouthPoint.y - yVar;

        // Each put writes exactly the buffer's 12 floats; resetting the position to 0 makes
        // glVertexPointer read from the first vertex.
        mMaskNWBuffer.put(mMaskNW);
        mMaskNWBuffer.position(0);

        mMaskNEBuffer.put(mMaskNE);
        mMaskNEBuffer.position(0);

        mMaskSWBuffer.put(mMaskSW);
        mMaskSWBuffer.position(0);

        mMaskSEBuffer.put(mMaskSE);
        mMaskSEBuffer.position(0);
    }

    /**
     * Linear search by grid index that returns the first match, or null when no purchasable tile
     * has that index.
     */
    public MWExpansionTile getPurchasableTileAt(int indexX, int indexY) {
        for (MWExpansionTile tile : mPurchasableTiles) {
            if (tile.mIndexX == indexX && tile.mIndexY == indexY) {
                return tile;
            }
        }

        return null;
    }

    /**
     * Returns the first purchasable tile whose hitTest accepts the point, or null.
     */
    public MWExpansionTile getPurchasableTileAt(PointF point) {
        for (MWExpansionTile tile : mPurchasableTiles) {
            if (tile.hitTest(point)) {
                return tile;
            }
        }

        return null;
    }

    /**
     * Scans every tile in row-major build order, so where hit areas overlap the tile from the
     * earlier row or column wins.
     */
    public MWExpansionTile expansionTileTouchedAt(PointF point) {
        for (MWExpansionTile tile : mExpansionTiles) {
            if (tile.hitTest(point)) {
                return tile;
            }
        }
        return null;
    }

    public void clearSelection() {
        for (MWExpansionTile tile : mExpansionTiles) {
            tile.mSelected = false;
        }
    }

    /**
     * The ground map is loaded first in both cases; the controller's static-area flag then picks
     * the setup, and the static setup uses the tile name set through setBackgroundTile.
     */
    public void initialize(GL10 gl) {

        CDGroundMap.getInstance().loadMapFromImageArray(gl);

        if (CCGameController.getInstance().isStaticArea()) {
            initializeStaticAreaWithBaseTile(mBackgroundTile);
        } else {
            initializeGroundWithBaseTile();
        }


    }

    // Used for initializing PVE areas
    private void initializeStaticAreaWithBaseTile(String baseTile) {
        // Drops decoration quads left over from a default-area setup; static drawing never uses
        // them.
        mFloatsDecorDuneVertex.clear();
        mFloatsDecorDuneCoords.clear();
        mFloatsDecorShrubVertex.clear();
        mFloatsDecorShrubCoords.clear();

        String tileString;
        // The texture sits in a folder named after the tile, for example
        // "images/groundimages/<tile>/<tile>.png".
        tileString = "images/groundimages/" + baseTile + "/" + baseTile + ".png";
        mGroundQuad.setTexture(tileString);

        mGroundQuad.mMultiplier = 1.0f;
        // If the texture has not finished loading, the size may be zero here;
        // setCameraOriginForTilingPVE refreshes mImageSize in that case.
        mImageSize = new PointF(mGroundQuad.mImgWidth, mGroundQuad.mImgHeight);

        mCoastParts = null;
    }

    // Initializes the static area with the current background tile
    public void initializeStaticAreaWithBaseTile() {
        initializeStaticAreaWithBaseTile(mBackgroundTile);
    }

    public void initializeGroundWithBaseTile() {

        // Rebuilds the decoration quads; createDecorFloats clears the lists first, so calling this
        // again does not duplicate them.
        createDecors();

        // A fixed step rather than the texture size: drawDefaultGround places a second copy at
        // half this step, so 512 by 256 tiles are staggered by (256, 128).
        mImageSize = new PointF(512, 256);

        mGroundQuad.setTexture("images/groundimages/desert8x8tile.png");
        mGroundQuad.mMultiplier = 1.0f;

        mWaterQuad.setTexture("images/groundimages/newest_ocean.png");
        mWaterQuad.mMultiplier = 1.0f;

        // On low-end phones the dune and shrub textures are never loaded, and drawDefaultGround
        // skips their drawing under the same check.
        if (!Game.isLowEndPhone()) {
            mDuneQuad.mMultiplier = 1.0f;
            mShrubQuad.mMultiplier = 1.0f;

            mDuneQuad.setTexture("images/groundimages/Base/Dunes_trimmed.png");
            mShrubQuad.setTexture("images/groundimages/Base/Shrubs_trimmed.png");
        }
        // These positions are placeholders, because drawCoast sets every part's position again
        // before each draw.
        mCoastParts = new TexturedQuad[3];
        mCoastParts[0] = new TexturedQuad();
        mCoastParts[0].setTexture("images/groundimages/Base/coast1.png");
        mCoastParts[0].setPosition(-3900, -1263, 0);
        mCoastParts[0].mMultiplier = 1f;

        mCoastParts[1] = new TexturedQuad();
        mCoastParts[1].setTexture("images/groundimages/Base/coast2.png");
        mCoastParts[1].setPosition(-2876, -1762, 0);
        mCoastParts[1].mMultiplier = 1.0f;

        mCoastParts[2] = new TexturedQuad();
        mCoastParts[2].setTexture("images/groundimages/Base/coast3.png");
        mCoastParts[2].setPosition(-1852, -2274, 0);
        mCoastParts[2].mMultiplier = 1.0f;

        // Runs after the textures are set up, so arrows from a previous grid state are reset each
        // time the default area is initialized.
        for (MWExpansionTile tile : mExpansionTiles) {
            tile.resetArrow();
        }

    }

    /**
     * Each row of the record is one grid row i (mIndexY) and each entry is column j (mIndexX),
     * placed at world (j*336, i*336) and projected to the screen. While an expansion is running,
     * the tile matching the last two-element entry of mExpansions gets the "Expanding" arrow, and
     * other status-2 tiles become purchasable with no arrow. Otherwise a status-2 tile gets one
     * arrow and one purchasable entry for each edge neighbour with status 3. For example, tile
     * (2,1) with status 3 at (1,1) and at (2,0) gets "SE", then "NE", and is added twice.
     */
    public void initializeExpansionGrid(List<List<Integer>> expansionRecord, PointF screenOriginTile) {
        mExpansionTiles = new ArrayList<MWExpansionTile>();
        mPurchasableTiles = new ArrayList<MWExpansionTile>();

        if (expansionRecord == null) {
            return;
        }

        int recordSize = expansionRecord.size();

        List<Integer> row;
        int rowSize;

        for (int i = 0, j; i < recordSize; i++) {
            row = expansionRecord.get(i);
            rowSize = row.size();

            for (j = 0; j < rowSize; j++) {
                PointF tileLocation = new PointF(j * 336, i * 336);
                PointF translatedTile = IsoMath.projectFromWorldToScreen(-tileLocation.y, -tileLocation.x, 0);
                MWExpansionTile tile = new MWExpansionTile(translatedTile);
                tile.mIndexX = j;
                tile.mIndexY = i;

                tile.mStatus = row.get(j);

                // A null or non-positive start time means no expansion is running; with an empty
                // mExpansions list, no tile becomes purchasable at all.
                Date expansionStart = CCGameInformation.getInstance().mPlayerMap.mTimeExpansionStarted;
                if (expansionStart != null && expansionStart.getTime() > 0) {
                    PlayerMap playerMap = CCGameInformation.getInstance().mPlayerMap;
                    List<List<Integer>> expansions = playerMap.mExpansions;
                    int expansionSize = expansions.size();
                    if (expansionSize > 0) {
                        //We are currently expanding something
                        List<Integer> lastExpansion = expansions.get(expansionSize - 1);
                        if (lastExpansion.size() == 2 && tile.mIndexX == lastExpansion.get(0) && tile.mIndexY == lastExpansion.get(1)) {
                            //This tile is the tile being expanded
                            tile.setArrow("Expanding");
                            mPurchasableTiles.add(tile);
                        } else if (tile.mStatus == 2) {
                            mPurchasableTiles.add(tile);
                        }
                    }
                } else {
                    if (tile.mStatus == 2) {
                        //Check adjacent tiles to see if this tile should have an arrow
                        if ((tile.mIndexX - 1) >= 0 && expansionRecord.get(tile.mIndexY).get(tile.mIndexX - 1) == 3) {
                            tile.setArrow("SE");
                            mPurchasableTiles.add(tile);
                        }
                        // The right-hand bound uses the first row's length, so the record is
                        // expected to have rows of equal length.
                        if ((tile.mIndexX + 1) < expansionRecord.get(0).size() && expansionRecord.get(tile.mIndexY).get(tile.mIndexX + 1) == 3) {
                            tile.setArrow("NW");
                            mPurchasableTiles.add(tile);
                        }
                        if ((tile.mIndexY - 1) >= 0 && expansionRecord.get(tile.mIndexY - 1).get(tile.mIndexX) == 3) {
                            tile.setArrow("NE");
                            mPurchasableTiles.add(tile);
                        }
                        if ((tile.mIndexY + 1) < recordSize && expansionRecord.get(tile.mIndexY + 1).get(tile.mIndexX) == 3) {
                            tile.setArrow("SW");
                            mPurchasableTiles.add(tile);
                        }
                    }
                }
                mExpansionTiles.add(tile);
            }
        }
    }

    /**
     * Takes the initial map id from whichever map matches the current town type; in any other area
     * the previous value is kept.
     */
    private void resetInitialMapID() {
        CCGameController gc = CCGameController.getInstance();
        if (gc.isHometown()) {
            mInitialMapID = CCGameInformation.getInstance().mPlayerMap.mInitialMapId;
        } else if (gc.isRivalTown()) {
            mInitialMapID = CCGameInformation.getInstance().mRivalMap.mInitialMapId;
        } else if (CCGameController.getInstance().isNeighborTown()) {
            mInitialMapID = CCGameInformation.getInstance().mNeighborMap.mInitialMapId;
        }
    }

    /**
     * Static areas draw their repeated texture and then the CDGroundMap layer over it; all other
     * areas take the default path.
     */
    public void draw(GL10 gl) {
        if (CCGameController.getInstance().isStaticArea()) {
            drawStaticAreaGround(gl);
            CDGroundMap.getInstance().draw(gl);
        } else {
            drawDefaultGround(gl);
        }
    }

    // Draws the tiled ground, water, coast and decorations for the non-static areas
    private void drawDefaultGround(GL10 gl) {
        CCCamera camera = CCCamera.getInstance();

        // Ground copies are drawn only where the projected world x is at most 4800, and water only
        // where it exceeds cutOff - 200, which is 4600. The two ranges overlap between 4600 and
        // 4800.
        float cutOff = 4800;

        resetInitialMapID();
        setCameraOriginForTiling();
        gl.glColor4f(1, 1, 1, 1);
        gl.glLoadIdentity();
        // Rounding the camera offset keeps the translation on whole pixels; the zoom is then
        // applied around that translated origin.
        gl.glTranslatef((float) Math.round(camera.mX), (float) Math.round(camera.mY), 0);
        gl.glScalef(camera.mZoom, camera.mZoom, 1);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Premultiplied-alpha blending: the source colour is added as is, and the destination is
        // scaled by one minus the source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        float halfX = (mImageSize.x / 2f);
        float halfY = (mImageSize.y / 2f);

        PointF worldPosition;

        float imagePositionX;
        float imagePositionY;

        if (mGroundQuad.isReady()) {
            for (int j = -mSmallIterator; j < mLargeIterator; j++) {
                for (int i = -mSmallIterator; i < mSmallIterator; i++) {

                    // Each of the 42 cells draws two copies, one at the cell position and one
                    // offset by half the step, so up to 84 ground draws fill the gaps between
                    // staggered diamonds.
                    imagePositionX = mCameraOrigin.x + 350 + i * mImageSize.x;
                    imagePositionY = mCameraOrigin.y + j * mImageSize.y;

                    worldPosition = IsoMath.projectFromCameraToWorld(-imagePositionX, -imagePositionY);
                    if (worldPosition.x <= cutOff) {

                        mGroundQuad.setPosition(imagePositionX, imagePositionY, 0);
                        mGroundQuad.drawTexture(gl);

                        mGroundQuad.setPosition(imagePositionX + halfX, imagePositionY + halfY, 0);
                        mGroundQuad.drawTexture(gl);

                    }
                }
            }
        }

        if (mWaterQuad.isReady()) {
            for (int j = -mSmallIterator; j < mLargeIterator; j++) {
                for (int i = -mSmallIterator; i < mSmallIterator; i++) {

                    imagePositionX = mCameraOrigin.x + 200 + i * mImageSize.x;
                    imagePositionY = mCameraOrigin.y + 200 + j * mImageSize.y;

                    // With map id -1, water uses the ground's cell positions, and the cutoff drops
                    // to -5000, giving a threshold of -5200. The assignment persists for the rest
                    // of the loops.
                    if (mInitialMapID == -1) {
                        imagePositionX = mCameraOrigin.x + 350 + i * mImageSize.x;
                        imagePositionY = mCameraOrigin.y + j * mImageSize.y;
                        cutOff = -5000;
                    }

                    worldPosition = IsoMath.projectFromCameraToWorld(-imagePositionX, -imagePositionY);
                    if (worldPosition.x > cutOff - 200) {

                        mWaterQuad.setPosition(imagePositionX, imagePositionY, 0);
                        mWaterQuad.drawTexture(gl);

                        mWaterQuad.setPosition(imagePositionX + halfX, imagePositionY + halfY, 0);
                        mWaterQuad.drawTexture(gl);

                        // Water draws three copies per cell: at the cell, offset by half the step,
                        // and one full width to the right.
                        mWaterQuad.setPosition(imagePositionX + mImageSize.x, imagePositionY, 0);
                        mWaterQuad.drawTexture(gl);
                    }
                }
            }
        }

        drawCoast(gl);

        if (!Game.isLowEndPhone()) {
            // bindTexture returning false skips that decoration set, so decorations whose texture
            // is not ready are not drawn.
            if (mDuneQuad.bindTexture(gl)) {
                drawDecorsPair(gl, mFloatsDecorDuneVertex, mFloatsDecorDuneCoords);
            }
            if (mShrubQuad.bindTexture(gl)) {
                drawDecorsPair(gl, mFloatsDecorShrubVertex, mFloatsDecorShrubCoords);
            }
        }

        // Masks and tiles are drawn only in hometown, rival and neighbour areas. Only the hometown
        // shows arrows and selection borders; the other towns use drawNoArrow.
        if (CCGameController.getInstance().isHometown() || CCGameController.getInstance().isRivalTown() || CCGameController.getInstance().isNeighborTown()) {
            drawMasks(gl);

            int size;
            if (CCGameController.getInstance().isHometown()) {
                size = mExpansionTiles.size();
                for (int i = 0; i < size; i++) {
                    MWExpansionTile tile = mExpansionTiles.get(i);
                    tile.draw(gl);

                    if (tile.mSelected) {
                        tile.drawBorder(gl);
                    }
                }
            } else {
                size = mExpansionTiles.size();
                for (int i = 0; i < size; i++) {
                    MWExpansionTile tile = mExpansionTiles.get(i);
                    tile.drawNoArrow(gl);
                }
            }

        }

        // drawMasks leaves the colour at translucent black, so the colour is reset to opaque white
        // for whatever draws next.
        gl.glColor4f(1, 1, 1, 1);
    }

    /**
     * Atlas entries are {x, y, width, height} in pixels: four 461 by 230 regions laid out two by
     * two. Shrubs cycle through all four regions. Dunes use a ten-entry cycle in which the (463,
     * 232) region fills seven slots, so that region appears most often.
     */
    private void createDecors() {
        List<float[]> atlasList = new ArrayList<float[]>();
        atlasList.add(new float[] { 463, 232, 461, 230 });
        atlasList.add(new float[] { 463, 1, 461, 230 });
        atlasList.add(new float[] { 1, 232, 461, 230 });
        atlasList.add(new float[] { 1, 1, 461, 230 });
        createDecorFloats(mFloatsDecorShrubVertex, mFloatsDecorShrubCoords, atlasList, 72f);

        List<float[]> atlasList2 = new ArrayList<float[]>();
        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 463, 232, 461, 230 });

        atlasList2.add(new float[] { 1, 1, 461, 230 });

        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 463, 1, 461, 230 });
        atlasList2.add(new float[] { 463, 232, 461, 230 });
        atlasList2.add(new float[] { 1, 232, 461, 230 });

        createDecorFloats(mFloatsDecorDuneVertex, mFloatsDecorDuneCoords, atlasList2, 52f);
    }

    /**
     * Builds decorations around a grid of centres: u runs from -4000 to 4000 (9 values) and j over
     * -4250, -3250, -2250, -1250 and -250 (5 values), giving 45 centres with 8 spiral points each.
     * That is up to 360 quads. The spiral radius grows from 300 to 720 in steps of 60, and the
     * angle doubles at each step: turns, 2·turns, and so on up to 128·turns radians.
     */
    private void createDecorFloats(List<float[]> vertList, List<float[]> coordList, List<float[]> atlasList, float turns) {
        vertList.clear();
        coordList.clear();
        int decorationIterator = 0;

        float centerX, x, centerY, y, distanceIterator, spiralIterator, imagePositionX, imagePositionY;
        PointF worldPosition;
        float[] info;
        PointF atlasSize = new PointF(1024f, 1024f);
        for (int u = -4000; u <= 4000; u += 1000) {
            for (int j = -4250; j <= -250; j += 1000) {
                centerX = u;
                centerY = j;
                distanceIterator = 300;
                spiralIterator = turns;
                // Create Spiral of Floats for Decorations
                for (int i = 0; i < 8; i++) {
                    info = atlasList.get(decorationIterator);
                    x = (float) (Math.sin(spiralIterator) * distanceIterator);
                    y = (float) (Math.cos(spiralIterator) * distanceIterator);
                    distanceIterator += 60;
                    spiralIterator = spiralIterator + spiralIterator;
                    // The atlas index advances on every point, including rejected ones, and it
                    // carries across centres, so the texture sequence depends on how many points
                    // came before.
                    decorationIterator++;
                    decorationIterator = decorationIterator % atlasList.size();

                    // No shrubs or sand too far outside of the island
                    imagePositionX = centerX + x;
                    imagePositionY = centerY + y;

                    worldPosition = IsoMath.projectFromCameraToWorld(-imagePositionX, -imagePositionY);
                    // Points whose projected world x exceeds 4400 are dropped, which keeps
                    // decorations off the area beyond the island edge.
                    if (worldPosition.x <= 4400) {
                        float[] verts = new float[12];

                        // Vertices are ordered (x, y+h), (x+w, y+h), (x, y), (x+w, y) to form a
                        // triangle strip; w and h are the atlas region's pixel size, so a quad is
                        // 461 by 230 units.
                        verts[0] = centerX + x;
                        verts[1] = centerY + y + info[3];
                        verts[2] = 0;

                        verts[3] = centerX + x + info[2];
                        verts[4] = centerY + y + info[3];
                        verts[5] = 0;

                        verts[6] = centerX + x;
                        verts[7] = centerY + y;
                        verts[8] = 0;

                        verts[9] = centerX + x + info[2];
                        verts[10] = centerY + y;
                        verts[11] = 0;

                        // Normalized by the 1024-pixel atlas. For example, {463, 232, 461, 230}
                        // gives u from 463/1024 ≈ 0.452 to 924/1024 ≈ 0.902 and v from 232/1024 ≈
                        // 0.227 to 462/1024 ≈ 0.451. The first vertex, at y+h, takes the smaller
                        // v.
                        float[] coords = new float[] {
                                info[0] / atlasSize.x, info[1] / atlasSize.y,
                                (info[0] + info[2]) / atlasSize.x, info[1] / atlasSize.y,
                                info[0] / atlasSize.x, (info[1] + info[3]) / atlasSize.y,
                                (info[0] + info[2]) / atlasSize.x, (info[1] + info[3]) / atlasSize.y
                        };

                        vertList.add(verts);
                        coordList.add(coords);
                    }
                }
            }
        }
    }

    /**
     * The caller binds the texture first. Each quad's edges are mapped to screen space with zoom
     * and camera offset, and the quad is drawn only if it overlaps the screen: its right edge is
     * past 0, its left edge is before the pixel width, and likewise vertically using vert[1] and
     * vert[7].
     */
    private void drawDecorsPair(GL10 gl, List<float[]> vertList, List<float[]> coordList) {
        CCCamera camera = CCCamera.getInstance();
        int size = vertList.size();
        for (int i = 0; i < size; i++) {
            float[] vert = vertList.get(i);

            boolean boundLeft, boundRight, boundTop, boundBottom;
            boundLeft = vert[3] * camera.mZoom + camera.mX > 0;
            boundRight = vert[0] * camera.mZoom + camera.mX < CrimeCityApplication.sPixelWidth;
            boundTop = vert[1] * camera.mZoom + camera.mY > 0;
            boundBottom = (vert[7] * camera.mZoom + camera.mY < CrimeCityApplication.sPixelHeight);
            if (boundLeft && boundRight && boundTop && boundBottom) {

                mDecorBufferVerts.put(vert);
                // flip sets the limit to the 12 floats just written and the position to 0. Each
                // put fills the buffer exactly, so reusing it for the next quad starts from index
                // 0 again.
                mDecorBufferVerts.flip();

                mDecorBufferCoords.put(coordList.get(i));
                mDecorBufferCoords.flip();

                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mDecorBufferVerts);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mDecorBufferCoords);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }

        }
    }

    // Used for drawing PVE areas
    private void drawStaticAreaGround(GL10 gl) {
        CCCamera camera = CCCamera.getInstance();

        setCameraOriginForTilingPVE();

        gl.glColor4f(1, 1, 1, 1);
        gl.glLoadIdentity();
        gl.glTranslatef((float) Math.round(camera.mX), (float) Math.round(camera.mY), 0);
        gl.glScalef(camera.mZoom, camera.mZoom, 1);

        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        for (int j = 0; j < 4; j++) {
            for (int i = -2; i < 4; i++) {
                float imagePositionX = mCameraOrigin.x + (i * mGroundQuad.mImgWidth);
                float imagePositionY = mCameraOrigin.y + j * mGroundQuad.mImgHeight;

                mGroundQuad.setPosition(imagePositionX, imagePositionY, 0);
                mGroundQuad.drawTexture(gl);
            }
        }
    }

    /**
     * Three strips of three parts are drawn along y ≈ -3560, and the parts are repositioned before
     * each strip. Map id -1 shifts every part by (-2670, -505) instead of (-2550, -405).
     */
    private void drawCoast(GL10 gl) {
        float xoffset;
        float yoffset;
        if (mInitialMapID == -1) {
            xoffset = -2670;
            yoffset = -505;
        } else {
            xoffset = -2550;
            yoffset = -405;
        }
        if (mCoastParts != null) {
            mCoastParts[0].setPosition(-2336 + xoffset, -3561 + yoffset, 0);
            mCoastParts[1].setPosition(-1828 + xoffset, -3561 + yoffset, 0);
            mCoastParts[2].setPosition(219 + xoffset, -3561 + yoffset, 0);
            drawCoastParts(gl);

            mCoastParts[0].setPosition(526 + xoffset, -3560 + yoffset, 0);
            mCoastParts[1].setPosition(1035 + xoffset, -3560 + yoffset, 0);
            mCoastParts[2].setPosition(3082 + xoffset, -3560 + yoffset, 0);
            drawCoastParts(gl);

            mCoastParts[0].setPosition(3389 + xoffset, -3559 + yoffset, 0);
            mCoastParts[1].setPosition(3898 + xoffset, -3559 + yoffset, 0);
            mCoastParts[2].setPosition(5945 + xoffset, -3559 + yoffset, 0);
            drawCoastParts(gl);
        }
    }

    /**
     * The rotation is applied before whatever transform drawTexture adds, so each part's position
     * is rotated together with the image. Push and pop stop the rotation from accumulating from
     * one part to the next.
     */
    private void drawCoastParts(GL10 gl) {
        for (TexturedQuad quad : mCoastParts) {
            gl.glPushMatrix();
            {
                gl.glRotatef(-26.6f, 0, 0, 1);
                quad.drawTexture(gl);
            }
            gl.glPopMatrix();
        }
    }

    /**
     * Texturing is turned off so the strips are filled with flat translucent black; it is left off
     * and the colour left at black when this returns.
     */
    private void drawMasks(GL10 gl) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glColor4f(0, 0, 0, OVERLAY_OPACITY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mMaskNWBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mMaskNEBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mMaskSEBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mMaskSWBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Finds the camera's world position from the camera offset relative to the centre of the
     * screen bounds, swaps the axes and divides by zoom. It then steps an origin from 0 along the
     * tile grid until the origin reaches that position, and projects it back to camera space.
     */
    private void setCameraOriginForTiling() {
        float screenHalfX, screenHalfY;
        CCCamera camera = CCCamera.getInstance();

        screenHalfX = CrimeCityApplication.sRight - (CrimeCityApplication.sRight - CrimeCityApplication.sLeft) / 2.0f;
        screenHalfY = CrimeCityApplication.sTop - (CrimeCityApplication.sTop - CrimeCityApplication.sBottom) / 2.0f;

        PointF pointInWorldCameraIsLookingAt = IsoMath.projectFromCameraToWorld(
                (float) Math.floor(camera.mX) - screenHalfX,
                (float) Math.floor(camera.mY) - screenHalfY);
        PointF worldView = new PointF(pointInWorldCameraIsLookingAt.y / camera.mZoom, pointInWorldCameraIsLookingAt.x / camera.mZoom);

        float originX = 0;
        float originY = 0;

        // Make sure this iteration is sane
        if (mImageSize.x == 0 || mImageSize.y == 0) {
            return;
        }

        if (originX <= -65536 || originY >= 65536) {
            return;
        }

        // Step the origin along the tile grid until it reaches the camera's view
        if (worldView.x > 0 + mImageSize.x / 2) {
            while (originX < worldView.x) {
                originX += mImageSize.x / 2;
            }
        }

        if (worldView.x < 0 - mImageSize.x / 2) {
            while (originX > worldView.x) {
                originX -= mImageSize.x / 2;
            }
        }

        if (worldView.y > 0 + mImageSize.y / 2) {
            while (originY < worldView.y) {
                originY += mImageSize.y;
            }
        }

        if (worldView.y < 0 - mImageSize.y / 2) {
            while (originY > worldView.y) {
                originY -= mImageSize.y;
            }
        }

        mCameraOrigin = IsoMath.projectFromWorldToCamera(-originY, -originX, 0);
    }

    // Used for PVE only
    private void setCameraOriginForTilingPVE() {
        CCCamera camera = CCCamera.getInstance();

        PointF pointInWorldCameraIsLookingAt = new PointF(-camera.mX / camera.mZoom, -camera.mY / camera.mZoom);
        PointF worldView = new PointF(pointInWorldCameraIsLookingAt.x, pointInWorldCameraIsLookingAt.y);

        float originX = 0;
        float originY = 0;

        // Make sure this iteration is sane
        if (mGroundQuad.mImgWidth == 0 || mGroundQuad.mImgHeight == 0) {
            mImageSize = new PointF(mGroundQuad.mImgWidth, mGroundQuad.mImgHeight);
            mCameraOrigin = new PointF(0, 0);
            return;
        }

        // Step the origin along the tile grid until it reaches the camera's view
        if (worldView.x > 0 + mGroundQuad.mImgWidth) {
            while (originX < worldView.x) {
                originX += mGroundQuad.mImgWidth;
            }
        }

        if (worldView.x < 0 - mGroundQuad.mImgWidth) {
            while (originX > worldView.x) {
                originX -= mGroundQuad.mImgWidth;
            }
        }

        if (worldView.y > 0 + mGroundQuad.mImgHeight) {
            while (originY < worldView.y) {
                originY += mGroundQuad.mImgHeight;
            }
        }

        if (worldView.y < 0 - mGroundQuad.mImgHeight) {
            while (originY > worldView.y) {
                originY -= mGroundQuad.mImgHeight;
            }
        }

        mCameraOrigin = new PointF(originX, originY);
    }
}
