/*
 * Loads a PVE map area on a background thread. The constructor starts the thread, and run then
 * downloads assets, loads the tile grid, buildings and props, characters and the avatar, builds or
 * restores subdivisions, and places the avatar and NPCs. It then hands an AreaModel, or a failure
 * message, to the listener on the UI thread. The steps share state through instance fields filled
 * in that order, so every step after loadTiles depends on mGrid, and subdivisions need the
 * buildings and props already loaded. Subdivisions come from a stored XML asset when it exists and
 * covers every tile; otherwise they are generated and written back. All fields are released in
 * cleanup whether loading succeeds or fails.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.AreaBuilding;
import com.lorsarix.crimecity.datamodelnew.AreaFlag;
import com.lorsarix.crimecity.datamodelnew.AreaProp;
import com.lorsarix.crimecity.datamodelnew.Npc;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCAvatar;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapAreaProp;
import com.lorsarix.crimecity.game.model.CCMapDirection;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapTile;
import com.lorsarix.crimecity.game.model.CDSubdivision;
import com.lorsarix.crimecity.game.model.MapGrid;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.ComplexGameAreaView;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.loader.FileCache;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.IsoMath;
import com.lorsarix.crimecity.util.WaitForWorkDone;
import com.lorsarix.framework.services.assets.AssetException;
import com.lorsarix.framework.services.assets.AssetParser;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jp.talveren.modernwar.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extends Thread and calls start from its constructor, so creating an instance is enough to begin
 * loading.
 */
public class MwPVEAreaLoader extends Thread {

    private Area area;
    private AreaFlag areaFlag;
    private MapGrid mGrid;
    private CCAvatar mAvatar;
    /**
     * Holds NPC characters only; the avatar is kept separately in mAvatar and is never added to
     * this list.
     */
    private List<CCCharacter> mCharacters = new Vector<CCCharacter>();
    /**
     * Filled from the grid loader in loadTiles and emptied in cleanup.
     */
    private List<CCMapTile> mTiles;
    private List<CCMapTile> mFloorings;
    private List<CCMapAreaBuilding> mAreaBuildings = new Vector<CCMapAreaBuilding>();
    private List<CCMapAreaProp> mAreaProps = new Vector<CCMapAreaProp>();
    private String mBackground;
    private CCMapLocation mAvatarStartingPoint;
    /**
     * Collects buildings, then props, then NPC characters, but not the avatar; passed to AreaModel
     * and searched by getCameraCenterObject.
     */
    private List<CCMapObject> mAllObjects = new ArrayList<CCMapObject>();
    /**
     * Replaced wholesale either by generateSubdivisions or by SubdivisionParser.parse, so
     * references taken before createSubdivisions finishes may point at a discarded list.
     */
    private List<CDSubdivision> mSubdivisions = new ArrayList<CDSubdivision>();
    private final AreaLoadListener listener;

    /**
     * Set only when subdivisions were generated rather than read, which makes
     * createAndInstallAreaModel write them out as XML.
     */
    private boolean mShouldSaveAreaXml;

    /**
     * A null or unrecognised type leaves the camera centred on the avatar; only "building" and
     * "NPC" are matched, case-sensitively.
     */
    private String mCenterCameraType;
    private int mCenterCameraId;
    private int mCenterCameraAreaId;

    /**
     * All fields are assigned before start is called, so the new thread sees them through the
     * happens-before edge of Thread.start.
     */
    public MwPVEAreaLoader(final Area area, final AreaFlag areaFlag, final AreaLoadListener listener, final String centerCameraType,
            final int centerCameraId, final int centerCameraAreaId) {
        super();

        this.area = area;
        this.areaFlag = areaFlag;
        this.listener = listener;

        mCenterCameraType = centerCameraType;
        mCenterCameraId = centerCameraId;
        mCenterCameraAreaId = centerCameraAreaId;

        // start async
        start();
    }

    @Override
    public void run() {
        try {
            // As shown, retrieveAreaInfo returns true on every path, so the remaining steps always
            // run.
            if (retrieveAreaInfo()) {
                // The order matters: subdivisions need the grid and the collision objects,
                // positionAvatar needs mAvatar and the subdivisions, and positionNPCs needs the
                // subdivisions.
                loadTiles();
                loadBuildingAndProps();
                loadCharacters();
                createSubdivisions();
                positionAvatar();
                // The model is built before NPCs are placed, but it holds the same character
                // objects, so the placement done next is visible through the model.
                final AreaModel model = createAndInstallAreaModel();

                /* position the npc's and set up random animation */
                positionNPCs();

                // notify
                Game.scheduler().runInUI(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread after cleanup has likely already cleared the
                        // fields; it only uses the captured local model, so the nulling does not
                        // affect it.
                        listener.onAreaLoadSuccess(model);
                    }
                });
            }

        } catch (Exception e) {
            // log
            Logger.logError("PVEAreaLoader failed for area: " + area.mName, e);
            // Any exception from any step, including one rethrown from the grid loader, ends here
            // and is turned into a user-facing message.
            loadFailed(e);
        } finally {
            // Runs on success as well as failure, dropping the loader's references once the model
            // holds what it needs.
            cleanup();
        }
    }

    /**
     * Builds the view and model from the loaded state and installs the model. When subdivisions
     * were generated, it saves them so the next load can parse them instead.
     */
    private AreaModel createAndInstallAreaModel() throws Exception {
        final CCMapObject cameraCenterObject = getCameraCenterObject();
        final ComplexGameAreaView areaView = new ComplexGameAreaView(mAvatar, mCharacters, mSubdivisions, mFloorings, cameraCenterObject);
        final AreaModel model = new AreaModel(mGrid, mAllObjects, areaView, mAvatar, mCharacters);
        model.install();

        // generate subdivision XML
        if (mShouldSaveAreaXml) {
            // Spaces are stripped from the area name, the same transform createSubdivisions and
            // positionNPCs use, so all three refer to one file; for example "Insurgent Camp"
            // becomes "InsurgentCamp".
            final String assetPath = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));

            // The XML is produced by the view from the subdivisions it was given, which is the
            // format SubdivisionParser reads back.
            final String subdivisionXml = areaView.generateSubdivisionXML();
            Game.assets().storeTextNow(assetPath, subdivisionXml);
        }

        // Arrow updates come after install so they act on the installed model.
        model.updateMasteryArrows();
        CCGoal.updateGoalArrows();

        return model;
    }

    /**
     * Nulls fields so the finished thread holds no map objects. mTiles is also emptied, so the
     * list received from the grid loader is left holding no tiles.
     */
    private void cleanup() {
        area = null;
        mGrid = null;
        mAvatar = null;
        mCharacters = null;
        mAreaBuildings = null;
        mAreaProps = null;
        mAllObjects = null;
        mFloorings = null;
        if (mTiles != null) {
            mTiles.clear();
            mTiles = null;
        }
        mSubdivisions = null;
        areaFlag = null;
    }

    /**
     * The animation archive is downloaded for every area except "Insurgent Camp". A failed
     * download is only logged, and loading continues regardless.
     */
    private boolean retrieveAreaInfo() {
        // download the assets required to recreate the area
        if (!area.mName.equals("Insurgent Camp")) {

            try {
                Game.assets().downloadAndUnpackZip(AssetUtils.getCompressedAnimationAssetPath(area.mName));
            } catch (AssetException e) {
                Logger.logError("MwPVEAreaLoader retrieveAreaInfo failed for " + area.mName);
            }

        }
        return true;
    }

    /**
     * Blocks this thread until the grid loader releases the latch it was given. A loader error is
     * rethrown so run reports the failure.
     */
    private void loadTiles() throws Exception {
        WaitForWorkDone tilesLoaded = new WaitForWorkDone();
        MwPVEGridLoader tileLoader = new MwPVEGridLoader(area.mName, areaFlag, tilesLoaded);
        tilesLoaded.await();
        if (tileLoader.isError()) {
            Exception ex = tileLoader.getException();
            throw ex;
        } else {
            mBackground = tileLoader.mBackground;

            // The background is set on the shared ground instance before the grid fields are
            // copied.
            MWGround.getInstance().setBackgroundTile(mBackground);

            mGrid = tileLoader.mGrid;
            mTiles = tileLoader.mTiles;
            mFloorings = tileLoader.mFloorings;
            mAvatarStartingPoint = tileLoader.mAvatarStartingPoint;

            // Expects at least four values in the order left, top, right, bottom; for example [0,
            // 0, 80, 60] gives a top-left of (0, 0) and a bottom-right of (80, 60).
            List<Integer> grid_points = tileLoader.mCameraBounds.mGridPoints;
            PointF left_top = new PointF(grid_points.get(0).intValue(), grid_points.get(1).intValue());
            PointF right_bottom = new PointF(grid_points.get(2).intValue(), grid_points.get(3).intValue());
            CCCamera.getInstance().setCameraBounds(left_top, right_bottom);
        }
    }

    /**
     * Queries buildings and props by area id. Rows whose building or prop reference is null are
     * skipped, so they get no map object and no subdivision.
     */
    private void loadBuildingAndProps() {
        // install area buildings. building can be null or invalid
        final List<AreaBuilding> areaBuildings = Game.data().getList(AreaBuilding.class,
                new Criteria(ModernWarContent.DbAreaBuilding.COLUMNS.AREA_ID, area.mId));
        for (AreaBuilding areaBuilding : areaBuildings) {
            if (areaBuilding.mBuilding != null) {
                CCMapAreaBuilding cCameraAreaBuilding = new CCMapAreaBuilding(areaBuilding);
                mAreaBuildings.add(cCameraAreaBuilding);
                cCameraAreaBuilding.updateSprite();
            }
        }

        // install area props. prop can be null or invalid
        final List<AreaProp> areaProps = Game.data().getList(AreaProp.class,
                new Criteria(ModernWarContent.DbAreaProp.COLUMNS.AREA_ID, area.mId));
        for (AreaProp areaProp : areaProps) {
            if (areaProp.mProp != null) {
                CCMapAreaProp cCameraAreaProp = new CCMapAreaProp(areaProp);
                mAreaProps.add(cCameraAreaProp);
                cCameraAreaProp.updateSprite();
            }
        }

        // Buildings go in before props; getCameraCenterObject scans this list in that order.
        mAllObjects.addAll(mAreaBuildings);
        mAllObjects.addAll(mAreaProps);

    }

    /**
     * The latch counts NPCs plus one for the avatar; with 5 NPCs it waits for 6 signals, so await
     * returns only after every character and the avatar have signalled it.
     */
    private void loadCharacters() throws Exception {
        final List<Npc> avatar_npcs = Game.data().getList(Npc.class,
                new Criteria(ModernWarContent.DbNpc.COLUMNS.AREA_ID, area.mId));
        int totalSpritesToLoad = avatar_npcs.size() + 1; // Don't forget to load the avatar
        final WaitForWorkDone charactersLoaded = new WaitForWorkDone(totalSpritesToLoad);
        for (Npc avaNpc : avatar_npcs) {
            CCCharacter character = new CCCharacter(avaNpc, charactersLoaded);
            mCharacters.add(character);
            mAllObjects.add(character);
        }
        // The avatar shares the NPC latch but is not added to mCharacters or mAllObjects.
        mAvatar = new CCAvatar(charactersLoaded, true);
        charactersLoaded.await();
    }

    /**
     * SocketException is tested before IOException because it is a subclass of IOException;
     * reversing the checks would make the network message unreachable.
     */
    private void loadFailed(final Exception ex) {
        int msg;
        if (ex instanceof SocketException) {
            msg = R.string.mapview_traveling_failed_network;
        } else if (ex instanceof IOException) {
            msg = R.string.mapview_traveling_failed_storage;
        } else {
            msg = R.string.mapview_traveling_failed_generic;
        }

        // A final copy so the anonymous Runnable can capture the chosen message id.
        final int failureMessage = msg;
        Game.scheduler().runInUI(new Runnable() {

            @Override
            public void run() {
                listener.onAreaLoadFailure(failureMessage);
            }

        });
    }

    /**
     * Converts the starting grid location into display coordinates: row 10, column 5 becomes
     * projectFromWorldToCamera(-240, -120, 0), with the row scaled by 24 first and the column
     * second. The avatar is then registered with the subdivision of its tile.
     */
    private void positionAvatar() {

        CCMapLocation n = mAvatarStartingPoint;

        // get isometric transform of the grid location
        PointF pf = IsoMath.projectFromWorldToCamera(-n.mRow * 24, -n.mColumn * 24, 0);

        mAvatar.mDisplayIsoX = pf.x;
        mAvatar.mDisplayIsoY = pf.y;

        mAvatar.mMapArea.mLocation = n;

        // Relies on createSubdivisions having run, since the tile's subdivision is only set there.
        CCMapTile tile = mGrid.getTileAt(mAvatar.mMapArea.mLocation);

        if (tile.mSubdivision != null) {
            tile.mSubdivision.addUnsafe(mAvatar);
        }
    }

    /**
     * Defaults to the avatar and keeps it if no object matches. A building matches only when both
     * its building id and its object id equal the requested values, and an NPC matches on its npc
     * id; the first match wins.
     */
    private CCMapObject getCameraCenterObject() {
        CCMapObject centerObject = mAvatar;
        if (mCenterCameraType != null) {

            if ("building".equals(mCenterCameraType)) {
                for (CCMapObject object : mAllObjects) {
                    if (object instanceof CCMapAreaBuilding) {
                        CCMapAreaBuilding building = (CCMapAreaBuilding) object;
                        if (mCenterCameraId == building.mBuildingId && mCenterCameraAreaId == building.mObjectId) {
                            centerObject = object;
                            break;
                        }
                    }
                }
            } else if ("NPC".equals(mCenterCameraType)) {
                for (CCCharacter object : mCharacters) {
                    if (object.getNpcId() == mCenterCameraId) {
                        centerObject = object;
                        break;
                    }
                }
            }
        }
        return centerObject;
    }

    /**
     * Restores subdivisions from the stored XML when the asset exists and generates them
     * otherwise. In both generated cases mShouldSaveAreaXml is set, so the new layout is saved.
     */
    public void createSubdivisions() {
        String subdivision_path = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));
        boolean areaXMLExists = Game.assets().contains(subdivision_path);

        if (areaXMLExists) {
            try {
                List<CCMapObject> collisionObjects = new ArrayList<CCMapObject>();
                collisionObjects.addAll(mAreaBuildings);
                collisionObjects.addAll(mAreaProps);
                // The parser's return value is ignored; it works only through side effects on
                // mSubdivisions and tile subdivisions.
                Game.assets().getAsset(subdivision_path, new SubdivisionParser());
            } catch (Exception e) {
                // generate
                for (int y = 0; y < mGrid.mHeight; y++) {
                    for (int x = 0; x < mGrid.mWidth; x++) {
                        CCMapTile tile = mGrid.getTileAt(x, y);
                        if (tile != null) {
                            tile.mSubdivision = null;
                        }
                    }
                }
                mShouldSaveAreaXml = true;
                mSubdivisions = generateSubdivisions(area.mName);
            }
        } else {
            // generate
            mShouldSaveAreaXml = true;
            mSubdivisions = generateSubdivisions(area.mName);
        }
    }

    /**
     * Collects the grid tiles under a map area, with width running along columns and height along
     * rows. Column 3, row 4 with size 2x1 gives tiles (3,4) and (4,4). Locations off the grid are
     * skipped.
     */
    public List<CCMapTile> tilesInArea(CCMapArea parea) {
        List<CCMapTile> tilesArray = new ArrayList<CCMapTile>();

        for (int i = 0; i < parea.mSize.mWidth; i++) {
            for (int j = 0; j < parea.mSize.mHeight; j++) {
                CCMapLocation loc = new CCMapLocation(parea.mLocation.mColumn + i, parea.mLocation.mRow + j);
                CCMapTile tile = mGrid.getTileAt(loc);
                if (tile != null) {
                    tilesArray.add(tile);
                }
            }
        }
        return tilesArray;
    }

    /**
     * Returns the tiles under a building or prop, starting at its iso origin. NE and SW facings
     * swap length and width: a building 3 wide and 2 long at (10,5) facing NE covers columns 10 to
     * 11 and rows 5 to 7. Other object types yield an empty list, and fractional sizes are
     * truncated by the int casts.
     */
    public List<CCMapTile> tilesInArea(CCMapObject object) {
        List<CCMapTile> tiles_array = new ArrayList<CCMapTile>();

        int w, h;
        int left, top;
        if (object instanceof CCMapAreaBuilding) {
            CCMapAreaBuilding obj = (CCMapAreaBuilding) object;
            left = obj.mIsoX;
            top = obj.mIsoY;
            if ("NE".equals(obj.mIsoDirection) || "SW".equals(obj.mIsoDirection)) {
                // swap
                w = (int) obj.mBuilding.mIsoLength;
                h = (int) obj.mBuilding.mIsoWidth;
            } else {
                w = (int) obj.mBuilding.mIsoWidth;
                h = (int) obj.mBuilding.mIsoLength;
            }
        } else if (object instanceof CCMapAreaProp) {
            CCMapAreaProp obj = (CCMapAreaProp) object;
            left = obj.mIsoX;
            top = obj.mIsoY;
            if ("NE".equals(obj.mIsoDirection) || "SW".equals(obj.mIsoDirection)) {
                // swap
                w = (int) obj.mProp.mIsoLength;
                h = (int) obj.mProp.mIsoWidth;
            } else {
                w = (int) obj.mProp.mIsoWidth;
                h = (int) obj.mProp.mIsoLength;
            }
        } else {
            return tiles_array;
        }

        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                CCMapTile tile = mGrid.getTileAt(left + i, top + j);
                if (tile != null) {
                    tiles_array.add(tile);
                }
            }
        }
        return tiles_array;
    }

    /**
     * Places each NPC on a walkable tile and starts its random animation, except the insurgent
     * leader during a running tutorial, which is fixed in place and made stationary. Subdivision
     * registration happens in a second pass, after every NPC has a location.
     */
    private void positionNPCs() {

        for (CCCharacter character : mCharacters) {
            CCMapLocation location;
            if (Tutorial.getInstance().isProgressing() && character.isInsurgentLeader()) {
                // this npc should be placed at that fixed position
                location = new CCMapLocation(63, 60);
                character.mIsStationary = true;
            } else {
                location = mGrid.findWalkablePosition();
            }
            PointF pf = IsoMath.projectFromWorldToCamera(-location.mRow * 24, -location.mColumn * 24, 0);
            character.mDisplayIsoX = pf.x;
            character.mDisplayIsoY = pf.y;

            character.mMapArea.mLocation = location;

            if (Tutorial.getInstance().isProgressing() && character.isInsurgentLeader()) {
                // Moves the leader toward its own current tile facing south and stops it at once,
                // so it stays on the fixed tile.
                character.moveCharacter(CCMapDirection.SOUTH, location, true);
                character.stopMovement();
            } else {
                character.startRandomAnimation(mGrid, true);
            }
        }

        for (CCCharacter character : mCharacters) {
            CCMapTile tile = mGrid.getTileAt(character.mMapArea.mLocation);
            // if there is no subdivision at the tile, the asset must be bad
            if (tile.mSubdivision == null) {
                String subdivision_path = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));
                FileCache.deleteFileFromCache(CrimeCityApplication.getContext(), subdivision_path);
            } else {
                tile.mSubdivision.addUnsafe(character);
            }
        }
    }

    // generate a more complicated set of subdivisions
    /*
     * 1. first place the subdivisions requires by objects:
     */
    private Vector<CDSubdivision> generateSubdivisions(String fileName) {

        // Works in two phases. First, each building or prop within the grid gets its own
        // subdivision covering its footprint. Then the remaining uncovered tiles are grouped
        // greedily into rectangles. Names are numbered from 0 consecutively across both phases,
        // and the list is sorted at the end.
        Vector<CDSubdivision> subdivisions = new Vector<CDSubdivision>();

        Vector<CCMapObject> collisionObjects = new Vector<CCMapObject>();
        collisionObjects.addAll(mAreaBuildings);
        collisionObjects.addAll(mAreaProps);

        int subdivisionCount = 0;
        Iterator<CCMapObject> iterator = collisionObjects.iterator();
        while (iterator.hasNext()) {
            CCMapObject obj = iterator.next();

            if (obj instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding objA = (CCMapAreaBuilding) obj;
                // An origin equal to mWidth or mHeight still passes this check; the footprint
                // tiles that fall off the grid are then dropped by tilesInArea.
                if (objA.mIsoX < 0 || objA.mIsoY < 0 || objA.mIsoX > mGrid.mWidth || objA.mIsoY > mGrid.mHeight) {
                    continue;
                }
            } else if (obj instanceof CCMapAreaProp) {
                CCMapAreaProp objA = (CCMapAreaProp) obj;
                if (objA.mIsoX < 0 || objA.mIsoY < 0 || objA.mIsoX > mGrid.mWidth || objA.mIsoY > mGrid.mHeight) {
                    continue;
                }
            }

            CDSubdivision subdivision = new CDSubdivision();
            subdivision.mName = subdivisionCount;
            subdivisionCount++;

            List<CCMapTile> tiles = tilesInArea(obj);
            Iterator<CCMapTile> tileIterator = tiles.iterator();
            while (tileIterator.hasNext()) {
                CCMapTile node = tileIterator.next();
                node.mSubdivision = subdivision;
            }

            subdivision.mLeftNode = obj.mMapArea.mLocation.mColumn;
            subdivision.mTopNode = obj.mMapArea.mLocation.mRow;
            // Node bounds come from the map location and display size: column 10 with a display
            // width of 72 gives a right node of 10 + 72/24 - 1 = 12.
            subdivision.mRightNode = (int) (obj.mMapArea.mLocation.mColumn + obj.mDisplayIsoWidth / 24.0F - 1);
            subdivision.mBottomNode = (int) (obj.mMapArea.mLocation.mRow + obj.mDisplayIsoLength / 24.0F - 1);

            subdivision.updateBounds(tiles);

            subdivisions.add(subdivision);
            // Each collision object is registered in the subdivision that covers its own
            // footprint.
            subdivision.addUnsafe(obj);
        }

        /*
         * Go through Grid, finding all nodes which don't yet have subdivisions
         */
        Vector<CCMapTile> unincludedNodes = new Vector<CCMapTile>();
        int x, y;
        // Collects uncovered tiles column by column, so the list is ordered by column and then by
        // row, and removals keep that order.
        for (x = 0; x < mGrid.mWidth; x++) {
            for (y = 0; y < mGrid.mHeight; y++) {
                CCMapTile node = mGrid.getTileAt(x, y);

                if (node.mSubdivision == null) {
                    unincludedNodes.add(node);
                }
            }
        }

        while (unincludedNodes.size() > 0) {
            int left = 999999;
            int top = 999999;

            CCMapTile topLeft = null;
            Iterator<CCMapTile> iterator1 = unincludedNodes.iterator();
            while (iterator1.hasNext()) {
                CCMapTile node = iterator1.next();

                // A tile replaces the current best only when its column is strictly smaller and
                // its row is no greater. With the list in column-then-row order, the first element
                // always wins: for (0,5), (1,2), (3,0), (0,5) is chosen and the later tiles fail
                // the column test.
                if (node.mLocation.mColumn < left && node.mLocation.mRow <= top) {
                    topLeft = node;
                    left = node.mLocation.mColumn;
                    top = node.mLocation.mRow;
                }
            }

            // The start tile is removed before growing, so it cannot be picked again even if
            // growth stops at once.
            unincludedNodes.remove(topLeft);
            Vector<CCMapTile> subArray = new Vector<CCMapTile>();
            subArray.add(topLeft);

            CDSubdivision subdivision = new CDSubdivision();
            subdivision.mName = subdivisionCount;
            subdivisionCount++;

            /* search right and down only */
            int right = left;
            int bottom = top;
            boolean extendRight = true;
            boolean extendDown = true;

            // Grows alternately one column right and one row down while either direction can still
            // grow. On a free 3x2 grid starting at (0,0), this takes column 1, row 1, then column
            // 2, and stops at the grid edges with 6 tiles.
            while (extendRight || extendDown) {
                if (extendRight) {
                    if (right + 1 >= mGrid.mWidth) {
                        extendRight = false;
                    } else {
                        right += 1;
                        Vector<CCMapTile> temp = new Vector<CCMapTile>();
                        for (y = top; y <= bottom; y++) {
                            CCMapTile node = mGrid.getTileAt(right, y);
                            if (node != null) {
                                // A new column is accepted only if every tile in it within rows
                                // top to bottom has no subdivision and no object. One blocked tile
                                // undoes the step and stops rightward growth for good; null tiles
                                // neither block nor join.
                                if (node.mSubdivision == null && node.mObject == null) {
                                    temp.add(node);
                                } else {
                                    extendRight = false;
                                    right -= 1;
                                    break;
                                }
                            }
                        }
                        if (extendRight) {
                            Iterator<CCMapTile> iterator2 = temp.iterator();
                            while (iterator2.hasNext()) {
                                CCMapTile node = iterator2.next();
                                unincludedNodes.remove(node);
                            }
                            subArray.addAll(temp);
                        }
                    }
                }

                if (extendDown) {
                    if (bottom + 1 >= mGrid.mHeight) {
                        extendDown = false;
                    } else {
                        bottom += 1;
                        Vector<CCMapTile> temp = new Vector<CCMapTile>();
                        for (x = left; x <= right; x++) {
                            CCMapTile node = mGrid.getTileAt(x, bottom);
                            if (node != null) {
                                // The same test for a new row across columns left to right; a
                                // rejected row stops downward growth for good.
                                if (node.mSubdivision == null && node.mObject == null) {
                                    temp.add(node);
                                } else {
                                    extendDown = false;
                                    bottom -= 1;
                                    break;
                                }
                            }
                        }
                        if (extendDown) {
                            Iterator<CCMapTile> iterator2 = temp.iterator();
                            while (iterator2.hasNext()) {
                                CCMapTile node = iterator2.next();
                                unincludedNodes.remove(node);
                            }
                            subArray.addAll(temp);
                        }
                    }
                }
            }

            // Tiles are assigned only after growth ends; they are no longer in the pending list,
            // so later rectangles cannot take them.
            Iterator<CCMapTile> iterator2 = subArray.iterator();
            while (iterator2.hasNext()) {
                CCMapTile node = iterator2.next();
                node.mSubdivision = subdivision;
            }

            subdivision.updateBounds(subArray);

            subdivisions.add(subdivision);
            // After growth, left/top and right/bottom hold the rectangle's inclusive column and
            // row limits.
            subdivision.mLeftNode = left;
            subdivision.mRightNode = right;
            subdivision.mTopNode = top;
            subdivision.mBottomNode = bottom;
        }

        CDSubdivision.sortSubdivisions(subdivisions);

        return subdivisions;
    }

    /**
     * Rebuilds the subdivisions from the stored XML as a side effect of parse; the returned object
     * carries no data.
     */
    private class SubdivisionParser implements AssetParser<Object> {

        @Override
        public Class<Object> type() {
            return Object.class;
        }

        @Override
        public boolean resultCacheable() {
            return false; // XML don't need to be cached
        }

        /**
         * Reads rectangles as groups of four integers (left, top, right, bottom) listed under the
         * subdivision_record key. It assigns their tiles, attaches collision objects whose
         * location equals a rectangle's top-left, and regenerates everything if any tile is left
         * uncovered.
         */
        @Override
        public Object parse(String path, InputStream in) throws Exception {

            Vector<String> areaRecord = new Vector<String>();
            Vector<Integer> subdivisionRecord = new Vector<Integer>();
            Vector<CCMapObject> collisionObjects = new Vector<CCMapObject>();

            collisionObjects.addAll(mAreaBuildings);
            collisionObjects.addAll(mAreaProps);

            try {
                // init xmlPullParser
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser myxml = factory.newPullParser();
                myxml.setInput(in, null);

                // xml variables
                int eventType = myxml.getEventType();
                String name = null;
                String key = null;
                String tmp = null;

                // start parsing
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // what kind of tag?
                            name = myxml.getName();

                            // nextText advances the parser past the key's text. Integer tags are
                            // recorded only while the most recent key is subdivision_record.
                            if (name.equals("key")) {
                                key = myxml.nextText();
                                if (!key.equals("subdivision_record") && !key.equals("area_record"))
                                    areaRecord.add(key);
                            } else if (name.equals("integer") && key.equals("subdivision_record")) {
                                tmp = myxml.nextText();
                                // A malformed integer throws NumberFormatException out of parse,
                                // which sends createSubdivisions into regeneration. XML and I/O
                                // errors, by contrast, are caught below and keep the integers read
                                // so far.
                                subdivisionRecord.add(Integer.parseInt(tmp));
                            }
                            break;
                    }

                    eventType = myxml.next();
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {

            }

            // now recreate the subdivisions; keep track of number of subdivisions:
            mSubdivisions = new Vector<CDSubdivision>();
            int subdivisionCount = 0;
            // A record whose length is not a multiple of four makes get(i + 3) throw, which also
            // ends in regeneration. The record [0,0,4,2, 5,0,9,2] yields two subdivisions, the
            // first covering columns 0 to 4 and rows 0 to 2.
            for (int i = 0; i < subdivisionRecord.size(); i += 4) {
                CDSubdivision subdivision = new CDSubdivision();
                mSubdivisions.add(subdivision);
                subdivision.mName = subdivisionCount;
                subdivisionCount++;

                Vector<CCMapTile> tiles = new Vector<CCMapTile>();
                int leftNode = subdivisionRecord.get(i);
                int topNode = subdivisionRecord.get(i + 1);
                int rightNode = subdivisionRecord.get(i + 2);
                int bottomNode = subdivisionRecord.get(i + 3);

                for (int x = leftNode; x <= rightNode; x++) {
                    for (int y = topNode; y <= bottomNode; y++) {
                        CCMapLocation loc = new CCMapLocation(x, y);
                        CCMapTile tile = mGrid.getTileAt(loc);
                        if (tile != null) {
                            tiles.add(tile);
                        }
                    }
                }

                subdivision.updateBounds(tiles);

                Iterator<CCMapTile> iterator = tiles.iterator();
                while (iterator.hasNext()) {
                    CCMapTile node = iterator.next();
                    node.mSubdivision = subdivision;
                }
                Iterator<CCMapObject> iterator1 = collisionObjects.iterator();

                while (iterator1.hasNext()) {
                    CCMapObject obj = iterator1.next();
                    // Only an object whose location is exactly the rectangle's top-left corner is
                    // attached, so stored rectangles for objects must start at the object's
                    // location.
                    if (obj.mMapArea.mLocation.mColumn == leftNode && obj.mMapArea.mLocation.mRow == topNode) {
                        subdivision.addUnsafe(obj);
                    }
                }
            }

            /*
             * Check that all tiles have a subdivision; if any tile is missing or has none, the subdivisions are rebuilt below
             */
            boolean caughtABadNode = false;
            for (int y = 0; y < mGrid.mHeight; y++) {
                for (int x = 0; x < mGrid.mWidth; x++) {
                    CCMapTile tile = mGrid.getTileAt(x, y);
                    if (tile == null) {
                        caughtABadNode = true;
                        break;
                    }
                    if (tile.mSubdivision == null) {
                        caughtABadNode = true;
                        break;
                    }
                }
                if (caughtABadNode) {
                    break;
                }
            }

            // Rebuilding also sets mShouldSaveAreaXml, so the corrected layout replaces the stored
            // XML when the model is created.
            if (caughtABadNode) {
                // set all tiles with null subdivisions as well as all existing subdivisions to null and
                // rebuild the subdivisions
                mSubdivisions.clear();
                for (int y = 0; y < mGrid.mHeight; y++) {
                    for (int x = 0; x < mGrid.mWidth; x++) {
                        CCMapTile tile = mGrid.getTileAt(x, y);
                        if (tile != null) {
                            tile.mSubdivision = null;
                        }
                    }
                }
                mSubdivisions = generateSubdivisions(area.mName);
                mShouldSaveAreaXml = true;

            }

            return new Object();
        }
    }
}
