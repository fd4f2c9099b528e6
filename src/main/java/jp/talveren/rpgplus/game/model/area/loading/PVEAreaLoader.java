/*
 * Loads a player-versus-environment game area on a database worker thread and hands the finished
 * AreaModel to a listener on the UI thread. The constructor stores its inputs and starts the
 * thread. run then fetches animation assets, loads the map, builds buildings, props and NPC
 * characters with their jobs and loot, restores or computes subdivisions, places the avatar and
 * characters, and assembles the model. The private fields carry results from one step to the next,
 * so the order of calls in run matters: loadAreaData must fill mapGrid before any tile lookup.
 * Static accessors let SubdivisionLoadCallback read and write the loader's state, and resources
 * are released in a finally block whether the load succeeds or fails.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import android.graphics.PointF;
import android.util.Pair;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseThread;
import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LootItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaBuilding;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.AreaProp;
import jp.talveren.rpgplus.data.databaserow.Boss;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.data.databaserow.JobReq;
import jp.talveren.rpgplus.data.databaserow.Loot;
import jp.talveren.rpgplus.data.databaserow.LootGroup;
import jp.talveren.rpgplus.data.databaserow.LootGroupLocation;
import jp.talveren.rpgplus.data.databaserow.Npc;
import jp.talveren.rpgplus.data.databaserow.NpcOutfit;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.job.LootCloud;
import jp.talveren.rpgplus.game.job.LootCloudForBoss;
import jp.talveren.rpgplus.game.job.LootCloudForNonBoss;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapAreaProp;
import unnamed.Direction;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.ComplexGameAreaView;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.loader.FileCache;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.area.loading.AreaLoadListener;
import jp.talveren.rpgplus.services.assets.AssetException;
import jp.talveren.rpgplus.util.DBUtils;
import jp.talveren.rpgplus.util.WaitForWorkDone;

import unnamed.AreaDataLoadTask;
import unnamed.SubdivisionLoadCallback;

public class PVEAreaLoader extends DatabaseThread {

    private static final String logTag = PVEAreaLoader.class.getSimpleName();

    /**
     * Receives exactly one outcome per load, either the model or a string resource id, and is only
     * ever called from a Runnable posted with runInUI.
     */
    final AreaLoadListener loadListener;

    private Area area;
    private AreaFlag areaFlag;

    private String backgroundTile;

    private List<CCMapTile> mapTiles;
    private MapGrid mapGrid;
    private List<CCMapTile> gridTiles;

    private List<AreaMasteryReward> masteryRewards;

    /**
     * Buildings, then props, then NPC characters, in the order the load methods append them;
     * handed to AreaModel and searched for buildings by getCameraFocusObject.
     */
    private List<CCMapObject> mapObjects = new ArrayList<CCMapObject>();
    private List<CCMapAreaBuilding> buildings = new Vector<CCMapAreaBuilding>();
    private List<CCMapAreaProp> props = new Vector<CCMapAreaProp>();
    private List<CCCharacter> characters = new Vector<CCCharacter>();
    /**
     * Replaced as a whole, either by createSubdivisions or through setSubdivisions, rather than
     * edited in place.
     */
    private List<CDSubdivision> subdivisions = new ArrayList<CDSubdivision>();

    /**
     * True when subdivisions were computed instead of read from the cached XML; buildAreaModel
     * then stores the freshly generated XML under the area's subdivision asset path.
     */
    private boolean subdivisionSaveNeeded;

    /**
     * Filled by loadAreaData and read only by placeAvatar.
     */
    private CCMapLocation startLocation;
    private CCAvatar avatar;

    /**
     * Camera target: only the types "building" and "NPC" are recognised; for buildings,
     * centerCameraId is matched against the building id and centerCameraAreaId against the map
     * object id.
     */
    private final int centerCameraId;
    private final int centerCameraAreaId;
    private final String centerCameraType;

    // Accessors used by SubdivisionLoadCallback
    public static List<CCMapAreaBuilding> getBuildings(PVEAreaLoader loader) {
        return loader.buildings;
    }

    /**
     * Returns the list it stores, so a caller can assign and use it in one expression.
     */
    public static List<CDSubdivision> setSubdivisions(PVEAreaLoader loader, List<CDSubdivision> subdivisions) {
        loader.subdivisions = subdivisions;
        return subdivisions;
    }

    /**
     * Exposes the private generator; it reads buildings, props and mapGrid, so it is only
     * meaningful after loadAreaData and loadBuildingsAndProps have run.
     */
    public static Vector<CDSubdivision> calculateSubdivisions(PVEAreaLoader loader, String mapName) {
        return loader.generateSubdivisions(mapName);
    }

    public static boolean setSubdivisionSaveNeeded(PVEAreaLoader loader, boolean subdivisionSaveNeeded) {
        loader.subdivisionSaveNeeded = subdivisionSaveNeeded;
        return subdivisionSaveNeeded;
    }

    public static List<CCMapAreaProp> getProps(PVEAreaLoader loader) {
        return loader.props;
    }

    public static List<CDSubdivision> getSubdivisions(PVEAreaLoader loader) {
        return loader.subdivisions;
    }

    public static MapGrid getMapGrid(PVEAreaLoader loader) {
        return loader.mapGrid;
    }

    public static Area getArea(PVEAreaLoader loader) {
        return loader.area;
    }

    /**
     * Setup and populate the required data for an area load in the game.
     * @param area : loading area
     * @param areaFlag : flag that indicates this player's completion or mastery status for the area
     * @param listener : callback used when the area is loaded or fails to load.
     * @param centerCameraType : name of type of objects to focus the camera on
     * @param centerCameraId : id of object to focus the camera on
     * @param centerCameraAreaId : id of object's area to focus the camera on
     */
    public PVEAreaLoader(Area area, AreaFlag areaFlag, AreaLoadListener listener,
            String centerCameraType, int centerCameraId, int centerCameraAreaId) {
        super(RPGPlusApplication.getDatabaseAgent());
        this.area = area;
        this.areaFlag = areaFlag;
        this.loadListener = listener;

        this.centerCameraType = centerCameraType;
        this.centerCameraId = centerCameraId;
        this.centerCameraAreaId = centerCameraAreaId;
        // Started last, so every final field is assigned before run reads them on the worker
        // thread.
        start();
    }

    /**
     * Runs from run's finally block after both success and failure, so handleLoadFailure must read
     * area before this nulls it.
     */
    private void releaseResources() {
        // Lists that were handed to AreaModel or the area view (characters, mapObjects, mapTiles,
        // subdivisions, masteryRewards) are only un-referenced here, leaving their contents to the
        // model; buildings, props and gridTiles are emptied first.
        area = null;
        mapGrid = null;
        avatar = null;
        characters = null;
        if (buildings != null) {
            buildings.clear();
            buildings = null;
        }
        if (props != null) {
            props.clear();
            props = null;
        }
        mapObjects = null;
        mapTiles = null;
        if (gridTiles != null) {
            gridTiles.clear();
            gridTiles = null;
        }
        subdivisions = null;
        areaFlag = null;
        masteryRewards = null;
        // Only a request to the JVM to collect; nothing below waits on it.
        System.gc();
    }

    /**
     * Expects avatar, characters, subdivisions, mapTiles, mapGrid and masteryRewards to be filled
     * already; run calls it after placeAvatar and loadMasteryRewards.
     */
    private AreaModel buildAreaModel() throws AssetException {
        // Assemble an area view of all the subdivisions
        ComplexGameAreaView gameAreaView = new ComplexGameAreaView(avatar, characters, subdivisions,
                mapTiles, getCameraFocusObject());
        final AreaModel model = new AreaModel(mapGrid, mapObjects, gameAreaView, avatar, characters,
                masteryRewards);
        model.install();
        // Store newly generated subdivisions as an asset so they can be reused
        if (subdivisionSaveNeeded) {
            // The key is the area name with spaces removed, for example "Insurgent Camp" becomes
            // "InsurgentCamp"; createSubdivisions reads and handleLoadFailure deletes the same
            // key.
            String subdivXmlPath = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));
            Game.assets().storeTextNow(subdivXmlPath, gameAreaView.generateSubdivisionXML());
        }

        // Set some global things up now that the area has been built
        model.updateMasteryArrows();
        CCGoal.updateGoalArrows();

        return model;
    }

    /**
     * Needs buildings and props loaded and mapGrid set. A cached XML is handed to
     * SubdivisionLoadCallback, which reaches this loader's fields through the static accessors;
     * otherwise subdivisions are computed and flagged for saving.
     */
    public void createSubdivisions() {
        // Looking for the subdivXML file in the map asset cache
        String subdivXMLPath = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));
        // If present we load it
        if (Game.assets().contains(subdivXMLPath)) {
            try {
                // Aggregate the buildings and props for fast/easy pairing with the xml
                List<CCMapObject> bs = new ArrayList<CCMapObject>();
                bs.addAll(buildings);
                bs.addAll(props);
                // Any exception raised while requesting the cached asset falls through to
                // regeneration below instead of failing the whole load.
                Game.assets().getAsset(subdivXMLPath, new SubdivisionLoadCallback(this, null));

            } catch (Exception e) {
                // If it fails to load, we create it
                subdivisionSaveNeeded = true;
                subdivisions = generateSubdivisions(area.mName);
            }
        } else {
            // Else we need to create it
            subdivisionSaveNeeded = true;
            subdivisions = generateSubdivisions(area.mName);
        }
    }

    /**
     * Calculates subdivisions on an area from its buildings, props and the empty spaces between them.
     *
     * @param mapName
     *            name of the given map
     * @return a sorted vector of subdivisions
     */
    @SuppressWarnings("unchecked")
    private Vector<CDSubdivision> generateSubdivisions(String mapName) {
        // Works in two phases: one subdivision per building or prop footprint, then greedy
        // rectangles over every tile left without a subdivision.
        Vector<CDSubdivision> subdivisionsList = new Vector<CDSubdivision>();
        Vector<CCMapObject> objList = new Vector<CCMapObject>();
        objList.addAll(buildings);
        objList.addAll(props);
        // Shared by both phases, so subdivision names are consecutive integers starting at 0.
        int count = 0;

        for (CCMapObject obj : objList) {
            // Skipping buildings and props that are out of the map's range
            if (obj instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding b = (CCMapAreaBuilding) obj;
                // Objects with a negative iso coordinate or one greater than the grid width or
                // height are skipped; a coordinate equal to the width or height still passes, and
                // its off-grid tiles are then dropped by tilesInArea's null check.
                if (b.mIsoX < 0 || b.mIsoY < 0 || b.mIsoX > mapGrid.mWidth || b.mIsoY > mapGrid.mHeight) {
                    continue;
                }
            } else if (obj instanceof CCMapAreaProp) {
                CCMapAreaProp p = (CCMapAreaProp) obj;
                if (p.mIsoX < 0 || p.mIsoY < 0 || p.mIsoX > mapGrid.mWidth || p.mIsoY > mapGrid.mHeight) {
                    continue;
                }
            }

            CDSubdivision su = new CDSubdivision();
            su.mName = count++;
            // Marking the footprint tiles now is what keeps the empty-space phase from claiming
            // them.
            List<CCMapTile> tiles = tilesInArea(obj);

            for (CCMapTile t : tiles) {
                t.mSubdivision = su;
            }

            su.mLeftNode = obj.mMapArea.mLocation.mColumn;
            su.mTopNode = obj.mMapArea.mLocation.mRow;
            // Right and bottom nodes are inclusive and use the same 24 units per cell as
            // placeAvatar; for example column 10 with mDisplayIsoWidth 72 gives 10 + 72/24 - 1 =
            // 12, so the node range is columns 10 to 12, and the int cast truncates any fraction.
            su.mRightNode = (int) (obj.mMapArea.mLocation.mColumn + obj.mDisplayIsoWidth / 24.0f - 1.0f);
            su.mBottomNode = (int) (obj.mMapArea.mLocation.mRow + obj.mDisplayIsoLength / 24.0f - 1.0f);
            su.updateBounds(tiles);

            subdivisionsList.add(su);

            su.addUnsafe(obj);

        }

        // Filled column by column, rows ascending, which fixes the order in which rectangles are
        // started below.
        Vector<CCMapTile> noSubdiv = new Vector<CCMapTile>();

        // Filling up the empty spaces between buildings
        // Create a list of all empty spaces
        for(int column = 0; column < mapGrid.mWidth; column++) {
            for(int row = 0; row < mapGrid.mHeight; row++) {
                CCMapTile tile = mapGrid.getTileAt(column, row);
                if(tile.mSubdivision == null) {  // If there is no subdivision here, add it to the list
                    noSubdiv.add(tile);
                }
            }
        }

        // Each pass removes at least initTile from noSubdiv, so the loop ends once every free tile
        // belongs to a rectangle.
        while (noSubdiv.size() > 0) {
            int minX = 999999; // initial min subdivision bounds
            int maxX = -999999;
            int minY = 999999;
            int maxY = -999999;
            CCMapTile initTile = null;
            // A later tile replaces the candidate only if its column is strictly smaller; because
            // noSubdiv keeps its column-major order through removals, this picks the first
            // remaining tile, provided each tile's mLocation matches the cell it was fetched from.
            for (CCMapTile t : noSubdiv) {
                // find the tile in the current unsubdivided piece of land that is closest to the
                // origin of the map
                if (t.mLocation.mColumn < minX && t.mLocation.mRow <= minY) {
                    initTile = t;
                    minX = t.mLocation.mColumn;
                    maxX = t.mLocation.mColumn;
                    minY = t.mLocation.mRow;
                    maxY = t.mLocation.mRow;
                }
            }

            noSubdiv.remove(initTile);
            Vector<CCMapTile> newSub = new Vector<CCMapTile>();
            newSub.add(initTile);

            CDSubdivision subdiv = new CDSubdivision();
            subdiv.mName = count++;

            // Grows the rectangle alternately one column east and one row south; each direction
            // stops for good at the first edge of the grid or the first line containing a tile
            // that already has a subdivision or an object.
            boolean expandEast = true;
            boolean expandSouth = true;
            while (expandEast || expandSouth) {
                if (expandEast) {
                    // For example, starting at (0,0): column 1 rows 0..0 is free so maxX becomes
                    // 1; row 1 columns 0..1 is free so maxY becomes 1; if column 2 then holds a
                    // building tile at row 1, maxX steps back to 1 and only southward growth
                    // continues.
                    if (maxX + 1 < mapGrid.mWidth) {
                        maxX++;
                        Vector<CCMapTile> expandCheck = new Vector<CCMapTile>();
                        for (int yb = minY; yb <= maxY; yb++) {
                            CCMapTile t2 = mapGrid.getTileAt(maxX, yb);
                            // Null tiles are skipped rather than blocking, so gaps in the grid do
                            // not stop growth.
                            if (t2 != null) {
                                if (t2.mSubdivision == null && t2.mObject == null) {
                                    expandCheck.add(t2);
                                } else {
                                    expandEast = false;
                                    maxX--;
                                    break;
                                }
                            }
                        }
                        // A line is taken only as a whole; a partly free line leaves noSubdiv and
                        // newSub untouched.
                        if (expandEast) {
                            for (CCMapTile t2 : expandCheck) {
                                noSubdiv.remove(t2);
                            }
                            newSub.addAll(expandCheck);
                        }
                    } else {
                        expandEast = false;
                    }
                }
                if (expandSouth) {
                    if (maxY + 1 < mapGrid.mHeight) {
                        maxY++;
                        Vector<CCMapTile> expandCheck = new Vector<CCMapTile>();
                        for (int xb = minX; xb <= maxX; xb++) {
                            CCMapTile t2 = mapGrid.getTileAt(xb, maxY);
                            if (t2 != null) {
                                if (t2.mSubdivision == null && t2.mObject == null) {
                                    expandCheck.add(t2);
                                } else {
                                    expandSouth = false;
                                    maxY--;
                                    break;
                                }
                            }
                        }
                        if (expandSouth) {
                            for (CCMapTile t2 : expandCheck) {
                                noSubdiv.remove(t2);
                            }
                            newSub.addAll(expandCheck);
                        }
                    } else {
                        expandSouth = false;
                    }
                }
            }

            // Add the new subdivision to the map tiles in this subdivision.
            for (CCMapTile t : newSub) {
                t.mSubdivision = subdiv;
            }

            subdiv.updateBounds(newSub);
            subdivisionsList.add(subdiv);

            // Inclusive rectangle corners, matching the node convention used for object
            // subdivisions above.
            subdiv.mLeftNode = minX;
            subdiv.mRightNode = maxX;
            subdiv.mTopNode = minY;
            subdiv.mBottomNode = maxY;
        }

        CDSubdivision.sortSubdivisions(subdivisionsList);
        return subdivisionsList;

    }

    /**
     * @return the CCMapObject that the camera should focus on after the load phase is completed
     *         This could be the avatar if they did not pass in an object to focus on, or they
     *         passed in an object that no longer exists (for whatever reason) in the area they are
     *         traveling to.
     */
    private CCMapObject getCameraFocusObject() {
        // if we received an object or NPC to focus on, search for the first occurrence of it in
        // this area
        if (centerCameraType != null) {
            CCMapObject obj;

            // if the player is traveling to a specific building's area, find that building and
            // return it
            if ("building".equals(centerCameraType)) {
                // Scans mapObjects rather than buildings, skipping props and characters; both ids
                // must match, so a building id alone never selects a building.
                for (CCMapObject eachObj : mapObjects) {
                    if (!(eachObj instanceof CCMapAreaBuilding)) {
                        continue;
                    }
                    obj = eachObj;
                    CCMapAreaBuilding b = (CCMapAreaBuilding) obj;
                    if (centerCameraId == b.mBuildingId && centerCameraAreaId == b.mObjectId) {
                        return obj;
                    }
                }
            }

            // if the player is traveling to a specific NPC's area, find that NPC and return it
            else if ("NPC".equals(centerCameraType)) {
                // The type comparisons are case-sensitive; any other type, or no match, falls
                // through to the avatar, which loadCharacters must already have created.
                for (CCCharacter character : characters) {
                    if (character.getNpcId() == centerCameraId) {
                        return character;
                    }
                }
            }
        }
        return avatar;
    }

    private void loadBuildingsAndProps(DatabaseAdapter dba) {
        // Buildings with no Building row are left out entirely; props with no Prop row likewise.
        for (AreaBuilding ab : RPGPlusApplication.database().getAreaBuildings(dba, area)) {

            Building building = RPGPlusApplication.database().getBuilding(dba, ab);

            if (building == null) {
                continue;
            }

            // Without a job, jobId stays 0 for the requirement lookup, boss and animation map stay
            // null, and createLootCloud returns a non-boss cloud built with null groups.
            Job job = RPGPlusApplication.database().getJobByTargetIdAndTargetType(dba, ab.mId, "building");
            int jobId = 0;
            if (job == null) {
                describeMissingJob(ab.mId, building.mName);
            } else {
                jobId = job.mId;
            }
            List<JobReq> jobReqs = RPGPlusApplication.database().getJobReqs(dba, jobId);
            Boss boss = job != null && job.mBossId > 0 ? RPGPlusApplication.database().getBoss(dba, job.mBossId) : null;
            AnimationMap animationMap = job != null ? RPGPlusApplication.database().getAnimationMap(dba, job.mAnimationType) : null;

            List<Item> jobReqItems = new ArrayList<Item>();
            // One item lookup per requirement, kept in the same order as jobReqs.
            for (JobReq jobReq : jobReqs) {
                jobReqItems.add(RPGPlusApplication.database().getItem(dba, jobReq.mItemId));
            }

            LootCloud lootCloud = createLootCloud(dba, job);
            CCMapJob mapJob = new CCMapJob(job, jobReqs, jobReqItems, area, boss, lootCloud, animationMap);

            CCMapAreaBuilding mapBuilding = new CCMapAreaBuilding(ab, mapJob, building);
            buildings.add(mapBuilding);
            // Called after the building is fully constructed with its job, so the sprite can
            // reflect that state.
            mapBuilding.updateSprite();
        }

        for (AreaProp areaProp : RPGPlusApplication.database().getAreaProps(dba, area)) {
            Prop prop = RPGPlusApplication.database().getProp(dba, areaProp);
            if (prop != null) {
                CCMapAreaProp mapProp = new CCMapAreaProp(areaProp, prop);
                props.add(mapProp);
                mapProp.updateSprite();
            }
        }

        // Buildings go in before props; loadCharacters appends characters after both.
        mapObjects.addAll(buildings);
        mapObjects.addAll(props);
    }

    private void loadCharacters(DatabaseAdapter dba) {
        List<Npc> npcs = RPGPlusApplication.database().getNpcs(dba, area.mId);
        // Sized to the number of constructors it is handed to: one per NPC plus the avatar created
        // after the loop.
        WaitForWorkDone characterDone = new WaitForWorkDone(npcs.size() + 1); // +1 for avatar
        for (Npc npc : npcs) {
            Job job = RPGPlusApplication.database().getJobByTargetIdAndTargetType(dba, npc.mId, "NPC");
            int jobId = 0;
            if (job == null) {
                describeMissingJob(npc.mId, npc.mName);
            } else {
                jobId = job.mId;
            }
            List<JobReq> jobReqs = RPGPlusApplication.database().getJobReqs(dba, jobId);
            Boss boss = job != null && job.mBossId > 0 ? RPGPlusApplication.database().getBoss(dba, job.mBossId) : null;
            AnimationMap animationMap = job != null ? RPGPlusApplication.database().getAnimationMap(dba, job.mAnimationType) : null;

            LootCloud lootCloud = createLootCloud(dba, job);

            List<Item> jobReqItems = new ArrayList<Item>();
            for (JobReq jobReq : jobReqs) {
                jobReqItems.add(RPGPlusApplication.database().getItem(dba, jobReq.mItemId));
            }

            CCMapJob mapJob = new CCMapJob(job, jobReqs, jobReqItems, area, boss, lootCloud, animationMap);

            // Resolves the NPC's outfit row into the same local outfit form the player uses, so
            // characters and the avatar share outfit handling.
            LocalPlayerOutfit outfit = toLocalPlayerOutfit(dba, npc);
            CCCharacter mapCharacter = new CCCharacter(npc, outfit, mapJob, animationMap, characterDone);

            characters.add(mapCharacter);
            mapObjects.add(mapCharacter);
        }
        // Created only after every NPC so the shared counter covers all of them;
        // getCameraFocusObject and placeAvatar rely on this field being non-null.
        avatar = new CCAvatar(characterDone, true);
    }
    
    public LocalPlayerOutfit toLocalPlayerOutfit(DatabaseAdapter dba, Npc n) {
        // Only gender, body, hair, top and bottom are copied; every other PlayerOutfit field keeps
        // its default. If the outfit row is null this throws, and inside run that is caught and
        // reported as a load failure.
        PlayerOutfit po = new PlayerOutfit();
        NpcOutfit no = RPGPlusApplication.database().getNpcOutfit(dba, n.mNpcOutfitId);
        po.mGender = no.mGender;
        po.mBody = no.mBody;
        po.mHair = no.mHair;
        po.mTop = no.mTop;
        po.mBottom = no.mBottom;
        
        return DBUtils.getLocalPlayerOutfit(dba, po);
    }
    
    /**
     * Notify the load listener of a failure and clean up.
     * @param e: exception that caused the failure
     */
    private void handleLoadFailure(Exception e) {
        // delete associated resources from the cache so if they try again they don't get the same error
        String areaName = area.mName.replaceAll(" ", "");
        Game.assets().delete(AssetUtils.getMapAssetPath(areaName));
        Game.assets().delete(AssetUtils.getSubdivisionAssetPath(areaName));
        // attempt to isolate common errors to give a better message
        final int messageId;
        // SocketException is tested first because it is a subclass of IOException and would
        // otherwise be caught by the second branch.
        if (e instanceof SocketException) {
            messageId = R.string.pve_area_loader_string_02ab;
        } else if (e instanceof IOException) {
            messageId = R.string.pve_area_loader_string_02ac;
        } else {
            messageId = R.string.pve_area_loader_string_02aa;
        }
        // The listener is called on the UI thread, not on this worker thread.
        Game.scheduler().runInUI(new Runnable() {

            @Override
            public void run() {
                loadListener.onAreaLoadFailure(messageId);
            }
        });
    }
    
    /**
     * Load critical information for the area, such as the map itself and the map's dimensions. The
     * data is made available through fields on this loader.
     */
    private void loadAreaData() throws Exception {
        // Blocks this worker thread until the task signals done, then surfaces any task error to
        // run's catch block.
        WaitForWorkDone done = new WaitForWorkDone();
        AreaDataLoadTask loadTask = new AreaDataLoadTask(area.mName, areaFlag, done);
        done.await();
        if (loadTask.hasFailed()) {
            throw loadTask.getError();
        }

        // save the resulting data, extracting it from the task object
        backgroundTile = loadTask.backgroundTile;
        Ground.getInstance().setBackgroundTile(backgroundTile);
        mapGrid = loadTask.mapGrid;
        gridTiles = loadTask.gridTiles;
        mapTiles = loadTask.mapTiles;
        startLocation = loadTask.startLocation;
        // set camera bounds
        List<Integer> points = loadTask.mapData.mGridPoints;
        PointF upperLeft = new PointF(points.get(0), points.get(1));
        PointF lowerRight = new PointF(points.get(2), points.get(3));
        RPGCamera.getInstance().setCameraBounds(upperLeft, lowerRight);
    }

    private void placeAvatar() {
        CCMapLocation avatarLoc = startLocation;
        // Row and column are multiplied by 24 and negated, with the row passed first; for example
        // row 5, column 3 projects the world point (-120, -72, 0).
        PointF position = IsoMath.projectFromWorldToCamera(-(avatarLoc.mRow * 24), -(avatarLoc.mColumn * 24), 0.0f);
        avatar.mDisplayIsoX = position.x;
        avatar.mDisplayIsoY = position.y;
        avatar.mMapArea.mLocation = avatarLoc;

        CCMapTile tileToGet = mapGrid.getTileAt(avatar.mMapArea.mLocation);
        // If the start tile has no subdivision, the avatar's visibility is left as it was and it
        // joins no subdivision; otherwise it is visible only on a walkable tile.
        if (tileToGet.mSubdivision != null) {

            if (!tileToGet.mIsWalkable) {
                avatar.setVisible(false);
            } else {
                avatar.setVisible(true);
            }

            tileToGet.mSubdivision.addUnsafe(avatar);
        }

    }

    private void placeCharacters() {
        for (CCCharacter mc : characters) {
            CCMapLocation loc;
            // During the tutorial the insurgent leader is pinned to a fixed cell and marked
            // stationary; every other character gets a random walkable position.
            if (Tutorial.getInstance().isProgressing() && mc.isInsurgentLeader()) {
                int column = 63;
                int row = 60;
                loc = new CCMapLocation(column, row);
                mc.mIsStationary = true;
            } else {
                loc = mapGrid.findWalkablePosition();
            }
            PointF position = IsoMath.projectFromWorldToCamera(-(loc.mRow * 24), -(loc.mColumn * 24), 0.0f);
            mc.mDisplayIsoX = position.x;
            mc.mDisplayIsoY = position.y;
            mc.mMapArea.mLocation = loc;

            if (Tutorial.getInstance().isProgressing() && mc.isInsurgentLeader()) {
                // Sets the pinned leader's facing and then halts it, instead of the random
                // animation others start with.
                mc.moveCharacter(Direction.SOUTH, loc, true);
                mc.stopMovement();
            } else {
                mc.startRandomAnimation(mapGrid, true);
            }
        }

        // A second pass, so all positions are settled before characters join subdivisions. This
        // runs after buildAreaModel has stored any subdivision XML.
        for (CCCharacter mc : characters) {
            CCMapTile tileToGet = mapGrid.getTileAt(mc.mMapArea.mLocation);
            if(tileToGet.mSubdivision == null) {
                String subdivXMLPath = AssetUtils.getSubdivisionAssetPath(area.mName.replace(" ", ""));
                // drop the cached subdivision data so it is created again
                FileCache.deleteFileFromCache(RPGPlusApplication.getContext(), subdivXMLPath);
            } else {
                tileToGet.mSubdivision.addUnsafe(mc);
            }
        }
    }

    private void loadMasteryRewards(DatabaseAdapter dba) {
        masteryRewards = RPGPlusApplication.database().getAreaMasteryRewards(dba, area);
    }

    private boolean downloadAnimationAssets()
    {
        // The "Insurgent Camp" area skips this download; the zip path uses the raw name with
        // spaces, unlike the subdivision and map paths.
        if (!area.mName.equals("Insurgent Camp"))
        {
            try
            {
                // Get animation zip file
                String zipAssetPath = AssetUtils.getCompressedAnimationAssetPath(area.mName);
                Game.assets().downloadAndUnpackZip(zipAssetPath);
            }
            catch (AssetException ex)
            {
                // The error is logged and swallowed, so the area still loads; the method returns
                // true on every path.
                ServerLog.error(logTag, "MwPVEAreaLoader retrieveAreaInfo failed for " + area.mName);
            }
        }
        return true;
    }
    
    /**
     * Start loading the area resources
     * 
     * @param dba
     *            : database
     */
    @Override
    public void run(DatabaseAdapter dba) {
        try {
            // Always true, so the loading steps below run on every call.
            if ( downloadAnimationAssets() )
            {
                // Fills mapGrid, tiles and startLocation, which every later step reads.
                loadAreaData(); // must be first

                // do main loading step
                loadBuildingsAndProps(dba);
                loadCharacters(dba);
                // Needs buildings and props loaded, and must finish before placeAvatar, which
                // reads tile subdivisions.
                createSubdivisions();

                // place game objects
                placeAvatar();
                loadMasteryRewards(dba);

                // build the model and finish up
                final AreaModel model = buildAreaModel();
                // Runs after the model is built, so characters join subdivisions that the view
                // already holds.
                placeCharacters();
                Game.scheduler().runInUI(new Runnable() {

                    @Override
                    public void run() {
                        loadListener.onAreaLoadSuccess(model);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from any step ends here, is logged with the area name, and is reported
            // to the listener as a failure.
            ServerLog.error(logTag, "PVEAreaLoader failed for area: " + area.mName, e);
            handleLoadFailure(e);
        } finally {
            // Runs on success too; the model posted above keeps its own references to the lists it
            // was given.
            releaseResources();
        }
    }

    /**
     * Collects the grid tiles under a rectangle of mSize cells starting at mLocation; cells off
     * the grid are omitted instead of failing.
     */
    public List<CCMapTile> tilesInArea(CCMapArea mapArea) {
        List<CCMapTile> tileList = new ArrayList<CCMapTile>();

        for (int x = 0; x < mapArea.mSize.mWidth; ++x) {
            for (int y = 0; y < mapArea.mSize.mHeight; ++y) {
                CCMapLocation newLoc = new CCMapLocation(mapArea.mLocation.mColumn + x, mapArea.mLocation.mRow + y);
                CCMapTile tile = mapGrid.getTileAt(newLoc);
                if (tile != null) {
                    tileList.add(tile);
                }
            }
        }

        return tileList;
    }

    public List<CCMapTile> tilesInArea(CCMapObject obj) {
        List<CCMapTile> tileList = new ArrayList<CCMapTile>();

        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;

        if (obj instanceof CCMapAreaBuilding) {
            CCMapAreaBuilding building = (CCMapAreaBuilding) obj;
            x = building.mIsoX;
            y = building.mIsoY;

            // NE and SW facings swap length and width; for example a building with mIsoWidth 2 and
            // mIsoLength 4 at (10,5) facing NE covers columns 10 to 13 and rows 5 to 6, 8 tiles.
            if ("NE".equals(building.mIsoDirection) || "SW".equals(building.mIsoDirection) ) {
                w = building.mBuilding.mIsoLength;
                h = building.mBuilding.mIsoWidth;
            } else {
                w = building.mBuilding.mIsoWidth;
                h = building.mBuilding.mIsoLength;
            }
        } else if (obj instanceof CCMapAreaProp) {
            CCMapAreaProp prop = (CCMapAreaProp) obj;
            x = prop.mIsoX;
            y = prop.mIsoY;

            if ("NE".equals(prop.mIsoDirection) || "SW".equals(prop.mIsoDirection) ) {
                w = prop.mProp.mIsoLength;
                h = prop.mProp.mIsoWidth;
            } else {
                w = prop.mProp.mIsoWidth;
                h = prop.mProp.mIsoLength;
            }
        } else {
            // Objects that are neither buildings nor props have no footprint and get an empty
            // list.
            return tileList;
        }

        for (int xx = 0; xx < w; ++xx) {
            for (int yy = 0; yy < h; ++yy) {
                CCMapTile tile = mapGrid.getTileAt(x + xx, y + yy);
                if (tile != null) {
                    tileList.add(tile);
                }
            }
        }
        return tileList;
    }

    private LootCloud createLootCloud(DatabaseAdapter dba, Job job)
    {
        // Boss jobs with loot items get a boss cloud of chance and item pairs; a boss with an
        // empty list, and non-boss jobs, get the normal non-boss cloud, except that during the
        // tutorial non-boss jobs use the single-entry tutorial cloud. A null job gets a non-boss
        // cloud built with a null group list.
        LootCloud lootCloud = null;
        
        if (job == null)
        {
            lootCloud = new LootCloudForNonBoss(null);
        }
        else if (job.mBossId > 0)
        {
            //Create the loot cloud for a boss job
            Boss boss = RPGPlusApplication.database().getBoss(dba, job.mBossId);
            List<LootItem> lootItemList = CCGameInformation.getInstance().getBossLootItemList(boss);
            if (lootItemList.isEmpty() == false)
            {
                Item item;
                //Set up loot for this boss
                LootCloudForBoss bossLootCloud = new LootCloudForBoss();
                for (LootItem lootItem : lootItemList)
                {
                    //Retrieve item info
                    item = RPGPlusApplication.database().getItem(dba, lootItem.mItemId);
                    bossLootCloud.add(new Pair<Float, Item>(lootItem.mLootChance, item));
                }
                
                lootCloud = bossLootCloud;
            } else {
                lootCloud = createNonBossLootCloud(dba, job);
            }
        }
        else if (Tutorial.getInstance().isProgressing())
        {
            lootCloud = createTutorialLootCloud( dba, job );
        } else {
            lootCloud = createNonBossLootCloud(dba, job);
        }
        
        return lootCloud;
    }
    
    private LootCloudForNonBoss createNonBossLootCloud(DatabaseAdapter dba, Job job)
    {
        // Every loot group linked to the job contributes, and every loot in each group is paired
        // with the item named by its mLootId; groups that are not found are skipped.
        List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database().getLootGroupLocationsBySourceId(dba, job.mId);
        List<LootGroup> lootGroups = new ArrayList<LootGroup>();
        LootCloudForNonBoss lootCloud = new LootCloudForNonBoss(lootGroups);
        
        if (lootGroupLocations != null && lootGroupLocations.isEmpty() == false)
        {
            Item item;
            //For each group location, retrieve the corresponding loot group
            for (LootGroupLocation lootGroupLocation : lootGroupLocations)
            {
                LootGroup lootGroup = RPGPlusApplication.database().getLootGroup(dba, lootGroupLocation.mLootGroupId);
                
                if (lootGroup != null)
                {
                    lootGroups.add(lootGroup);
                    List<Loot> lootList = RPGPlusApplication.database().getLootsByLootGroupId(dba, lootGroup.mId);
                    
                    if (lootList != null)
                    {
                        for (Loot oneLoot : lootList)
                        {
                            item = RPGPlusApplication.database().getItem(dba, oneLoot.mLootId);
                            lootCloud.add(new Pair<Loot, Item>(oneLoot, item));
                        }
                    }
                }
            }
        }
        return lootCloud;
    }
    
    private LootCloudForNonBoss createTutorialLootCloud(DatabaseAdapter dba, Job job)
    {
        // Uses only the first linked loot group and the first loot in it, so the cloud holds at
        // most one entry.
        List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database().getLootGroupLocationsBySourceId(dba, job.mId);
        List<LootGroup> lootGroups = new ArrayList<LootGroup>();
        LootCloudForNonBoss lootCloud = new LootCloudForNonBoss(lootGroups);
        
        if (lootGroupLocations != null && lootGroupLocations.isEmpty() == false)
        {
            LootGroup lootGroup = RPGPlusApplication.database().getLootGroup(dba, lootGroupLocations.get(0).mLootGroupId);
            
            if (lootGroup != null)
            {
                lootGroups.add(lootGroup);
                List<Loot> lootList = RPGPlusApplication.database().getLootsByLootGroupId(dba, lootGroup.mId);
                if (lootList != null && lootList.isEmpty() == false)
                {
                    Loot loot = lootList.get(0);
                    lootCloud.add(new Pair<Loot, Item>(loot, RPGPlusApplication.database().getItem(dba, loot.mLootId)));
                }
            }
        }
        return lootCloud;
    }
    
    /**
     * Called by both loaders when no job row matches; the caller continues with job id 0, a null
     * job, no boss and no animation map.
     */
    private void describeMissingJob(int targetId, String objectName) {
        StringBuilder builder = new StringBuilder();
        builder.append("Missing job:\n");
        builder.append("\ttargetId: ").append(targetId).append('\n');
        builder.append("\tFor: ").append(objectName).append('\n');
        builder.append("\tDefaulting to no job requirements and no loot drops.");
    }
}
