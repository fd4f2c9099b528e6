/*
 * Loads one game area on a database worker thread and hands the finished scene to the network
 * handler's thread. The constructor stores its inputs and starts the thread. `run` then fetches
 * the area archive and reads the tile map. Next it loads buildings, props and NPCs from the
 * database, and either restores or computes the regions that split the grid. After that it
 * positions the player, builds and installs the scene, places the NPCs and posts a completion
 * task. Each step reads the fields set by earlier steps, so the order in `run` matters. On any
 * exception the cached map and region assets are deleted and a failure task is posted; either way
 * `cleanup` nulls the loader's state.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseThread;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.job.LootCloud;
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
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import jp.talveren.rpgplus.game.model.area.AreaModel;

/**
 * The public fields act as scratch state passed between the steps of `run`; once `cleanup` runs
 * they are null, so code holding this loader afterwards must not rely on them.
 */
public class AreaLoader2 extends DatabaseThread {

    public static final String LOG_TAG = "dT";

    public Area area;

    public AreaFlag areaFlag;

    /**
     * Receives buildings, then props (from `loadBuildingsAndProps`), then NPC characters (from
     * `loadNpcs`); `buildAreaScene` searches it for a building target and hands it to the scene.
     */
    public List<MapObject> entities = new ArrayList<>();

    /**
     * Set from the tile loader in `loadMapData`; `centerOnSpawn` places the player here.
     */
    public CCMapLocation spawnLocation;

    /**
     * Tile list from the tile loader, passed to the area view in `buildAreaScene`.
     */
    public List<MapObject2> tileList;

    /**
     * Filled by `loadMapData`; every later step looks cells up through it and sets each cell's
     * `overlay` region on it.
     */
    public MapGrid grid;

    public List<MapObject2> subTiles;

    public List<AreaMasteryReward> masteryRewards;

    public String mapKey;

    public List<PlayerBuilding2> buildings = new Vector<>();

    public List<AreaPropSprite> props = new Vector<>();

    public WalkingAvatar playerEntity;

    public final AreaLoadListener loadListener;

    public List<MapCharacter> npcs = new Vector<>();

    /**
     * Regions that partition the grid, replaced either by `SubdivisionParser.parse` or by
     * `createSubdivisions`.
     */
    public List<MapRegion> subdivisions = new ArrayList<>();

    /**
     * Set whenever regions were computed instead of read from the cache, which makes
     * `buildAreaScene` write them back to the asset store.
     */
    public boolean useFallback;

    /**
     * Optional focus for the view: "building" matches by building id and variant, "NPC" by NPC id,
     * and null or no match focuses the player.
     */
    public final String targetType;

    public final int targetId;

    public final int targetVariant;

    /**
     * The thread is started only after every final field is assigned, so `run` sees the complete
     * target and listener values.
     */
    public AreaLoader2(Area area, AreaFlag areaFlag, AreaLoadListener loadListener, String targetType, int targetId, int targetVariant) {
        super(RPGPlusApplication.getDatabaseAgent());
        this.area = area;
        this.areaFlag = areaFlag;
        this.loadListener = loadListener;
        this.targetType = targetType;
        this.targetId = targetId;
        this.targetVariant = targetVariant;

        start();
    }

    /**
     * Runs in `run`'s finally block whether loading worked or failed. Clearing `buildings`,
     * `props` and `subTiles` empties those list objects themselves, not just this loader's
     * reference; the other fields are only nulled. `System.gc` is a request to the runtime to
     * collect.
     */
    public final void cleanup() {
        area = null;
        grid = null;
        playerEntity = null;
        npcs = null;
        if (buildings != null) {
            buildings.clear();
            buildings = null;
        }
        if (props != null) {
            props.clear();
            props = null;
        }
        entities = null;
        tileList = null;
        if (subTiles != null) {
            subTiles.clear();
            subTiles = null;
        }
        subdivisions = null;
        areaFlag = null;
        masteryRewards = null;
        System.gc();
    }

    /**
     * Order matters. Map data must exist before anything reads `grid`. Buildings and props must
     * exist before regions are built around them. `loadNpcs` creates `playerEntity`, which
     * `centerOnSpawn` needs, and regions must be assigned before the player and NPCs are added to
     * them.
     */
    @Override
    public void run(DatabaseAdapter databaseAdapter) {
        String zipName;
        try {
            // A failed download is only logged inside `downloadArea`, so loading continues with
            // whatever assets are already stored.
            downloadArea();

            loadMapData();

            // Load the area's buildings and props
            loadBuildingsAndProps(databaseAdapter);
            loadNpcs(databaseAdapter);

            loadSubdivisionCache();

            centerOnSpawn();

            // Must be loaded before `buildAreaScene`, which passes these rewards to the
            // `AreaScene`.
            masteryRewards = RPGPlusApplication.database.getAreaMasteryRewards(databaseAdapter, this.area);

            final AreaScene s = buildAreaScene();

            // Place the NPCs on the grid
            placeNpcs();

            // Completion runs on the handler's thread. The finally block may null this loader's
            // fields before that runnable executes, so only the scene `s` is guaranteed as it was
            // built.
            GameServices.getNetworkManager().handler.post(new MapTravelEndRunnable(this, s));
        } catch (Exception e) {
            zipName = "PVEAreaLoader failed for area: " + area.mName;
            ServerLogger.logException(LOG_TAG, zipName, e);
            // Handles every exception from the steps above, including checked ones rethrown
            // through `sneakyThrow` by `loadMapData`.
            reportLoadFailure(e);
        } finally {
            cleanup();
        }
    }

    /**
     * An NPC is kept only when `mIsAvailable` is set and either its start date equals `new
     * Date(0)` or the message center reports the current time within its start date plus duration.
     * For example, an available NPC with start date 0 is kept regardless of its duration. One
     * `MapDataSource`, sized one more than the kept NPC count, is shared by every `MapCharacter`
     * and by the `WalkingAvatar` created at the end.
     */
    public final void loadNpcs(DatabaseAdapter databaseAdapter) {
        List<Npc> npcArr = RPGPlusApplication.database.getNpcs(databaseAdapter, area.mId);

        List<Npc> validNpcs = new ArrayList<>();
        if (npcArr != null && !npcArr.isEmpty()) {
            Date lastDateAvailable = new Date(0);
            for (Npc npc : npcArr) {
                if (npc.mIsAvailable && (lastDateAvailable.compareTo(npc.mStartDate) == 0 || GameServices.messageCenter.isWithinDuration(npc.mStartDate, npc.mDuration))) {
                    validNpcs.add(npc);
                }
            }
        }

        MapDataSource dataSource = new MapDataSource(validNpcs.size() + 1);
        for (Npc npc : validNpcs) {
            Job j = RPGPlusApplication.database.getJobByTargetIdAndTargetType(databaseAdapter, npc.mId, "NPC");
            int jobId = 0;
            int bossId = 0;
            String jobType = "";

            // Without a job the NPC still gets a character, built with job id 0, boss id 0 and an
            // empty animation type.
            if (j == null) {
                logMissingJob(npc.mId, npc.mName);
            } else {
                jobId = j.mId;
                bossId = j.mBossId;
                jobType = j.mAnimationType;
            }

            List<JobReq> jobReqs = RPGPlusApplication.database.getJobReqs(databaseAdapter, jobId);
            Boss boss = null;
            if (bossId > 0) {
                // Reached only when `bossId` > 0, which happens only when `j` was found, so `j` is
                // not null here.
                boss = RPGPlusApplication.database.getBoss(databaseAdapter, j.mBossId);
            }
            AnimationMap animationMap = RPGPlusApplication.database.getAnimationMap(databaseAdapter, jobType);

            // `loadLootCloud` returns a cloud with a null group list when `j` is null.
            LootCloud loot = loadLootCloud(databaseAdapter, j);
            List<Item> items = new ArrayList<>();
            // One item per requirement in the same order, so index k of `items` lines up with
            // index k of `jobReqs`.
            for (JobReq jr : jobReqs) {
                items.add(RPGPlusApplication.database.getItem(databaseAdapter, jr.mItemId));
            }
            JobData jobData = new JobData(j, jobReqs, items, area, boss, loot, animationMap);
            AvatarOutfit outfit = createNpcAppearance(databaseAdapter, npc);

            MapCharacter mapCharacter = new MapCharacter(npc, outfit, jobData, animationMap, dataSource);
            npcs.add(mapCharacter);
            entities.add(mapCharacter);
        }
        // Created last so it shares the data source sized for every NPC plus one; `centerOnSpawn`
        // relies on this object existing.
        playerEntity = new WalkingAvatar(dataSource, true);
    }

    /**
     * Load up the area's tiles and flooring
     *
     */
    public final void loadMapData() {
        // Load up the tilemap data records
        MapDataSource dataSource = new MapDataSource();
        // The tile loader reports back through the data source; `await` blocks this worker thread
        // until that happens, so the fields read below are filled.
        MapTileLoader tileLoader = new MapTileLoader(area.mName, areaFlag, dataSource);
        dataSource.await();
        // The loader stores its failure rather than throwing it. The exception is cleared from the
        // loader, then rethrown unchanged so `run`'s catch chooses the failure message by its real
        // type.
        if (tileLoader.loadException != null) {
            Exception e = tileLoader.loadException;
            tileLoader.loadException = null;
            throw sneakyThrow(e);
        }

        // Keep track of the map's grid and tile information
        mapKey = tileLoader.background;
        // Writes into a shared singleton, so this background key becomes visible outside the
        // loader before the load has finished.
        TiledGround.instance.backgroundTile = mapKey;

        grid = tileLoader.mapGrid;
        subTiles = tileLoader.flooringTiles;
        tileList = tileLoader.tiles;

        // Remember the player's spawn tile
        spawnLocation = tileLoader.avatarLocation;

        // The first two values form one camera corner and the next two the other. A list shorter
        // than four throws `IndexOutOfBoundsException`, which `run` catches as a load failure.
        List<Integer> finalBounds = tileLoader.gridPoints.values;
        PointF topCorner = new PointF(finalBounds.get(0), finalBounds.get(1));
        PointF bottomCorner = new PointF(finalBounds.get(2), finalBounds.get(3));
        GameServices.camera.setCameraBounds(topCorner, bottomCorner);
    }

    /**
     * The screen position is the spawn row and column each times -24, converted by
     * `TileMath.screenToGrid`; row 10 and column 5 pass -240 and -120. The avatar is added to its
     * tile's region at once and shown only when the tile is walkable; on a tile with no region it
     * is neither added nor changed in visibility.
     */
    public final void centerOnSpawn() {
        PointF p = TileMath.screenToGrid(-(spawnLocation.mRow * 24), -(spawnLocation.mColumn * 24), 0.0F);
        playerEntity.x = p.x;
        playerEntity.y = p.y;
        playerEntity.placement.location = spawnLocation;
        MapObject2 tile = grid.getCell(playerEntity.placement.location);
        if (tile.overlay != null) {
            if (!tile.walkable) {
                playerEntity.visible = false;
            } else {
                playerEntity.visible = true;
            }
            tile.overlay.addItemNow(playerEntity);
        }
    }

    /**
     * In the tutorial the character for which `isInsurgentLeader` is true is pinned to location
     * (63, 60), marked idle, faced south and stood still. Every other NPC starts at
     * `grid.findStartLocation` and is sent walking to a random tile. Positions use the same -24
     * per row and column conversion as `centerOnSpawn`.
     */
    public final void placeNpcs() {
        // Place them on the map
        for (MapCharacter character : npcs) {
            CCMapLocation location;
            if (TutorialManager.INSTANCE.started && character.isInsurgentLeader()) {
                // in tutorial, force him to the end location
                location = new CCMapLocation(63, 60);
                character.idle = true;
            } else {
                location = grid.findStartLocation();
            }

            PointF p = TileMath.screenToGrid(-(location.mRow * 24), -(location.mColumn * 24), 0.0F);
            character.x = p.x;
            character.y = p.y;
            character.placement.location = location;
            if (TutorialManager.INSTANCE.started && character.isInsurgentLeader()) {
                character.moveToTile(Direction.SOUTH, location, true);
                character.standStill();
            } else {
                character.walkToRandomTile(grid, true);
            }
        }

        // Add each NPC to the region it stands in.
        for (MapCharacter entity : npcs) {
            MapObject2 tile = grid.getCell(entity.placement.location);
            MapRegion region = tile.overlay;
            // An NPC on a cell without a region is left out of every region, and the cached region
            // files are deleted from both caches so the next load of this area rebuilds them.
            if (region == null) {
                String path = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));
                ItemUtils.clearExternalCacheFolder(RPGPlusApplication.appContext, path);
                ItemUtils.clearCacheFolder(RPGPlusApplication.appContext, path);
            } else {
                if (region.items.contains(entity) == false) {
                    region.items.add(entity);
                }
            }
        }
    }

    /**
     * "Insurgent Camp" skips the download. An `AssetException` is logged and swallowed, and the
     * method returns true in every case that does not throw.
     */
    public final boolean downloadArea() {
        if (this.area.mName.equals("Insurgent Camp") == false) {
            try {
                GameServices.getAssetStore().downloadAndUnpackZip(ImagePaths.compressedAnimationPath(area.mName));
            } catch (AssetException e) {
                ServerLogger.logError(LOG_TAG, "MwPVEAreaLoader retrieveAreaInfo failed for " + area.mName);
            }
        }
        return true;
    }

    // Builds subdivisions when none are cached
    public final Vector<MapRegion> createSubdivisions(String area) {
        Vector<MapRegion> result = new Vector<>();

        Vector<MapObject> objects = new Vector<>();
        objects.addAll(buildings);
        objects.addAll(props);
        // create a subdivision around each building

        for (MapObject object : objects) {
            // A building or prop with a negative iso coordinate, or one greater than the grid's
            // width or height, gets no region.
            if (object instanceof PlayerBuilding2) {
                PlayerBuilding2 b = (PlayerBuilding2) object;
                if (b.isoX < 0 || b.isoY < 0 || b.isoX > grid.width || b.isoY > grid.height) {
                    continue;
                }
            } else if (object instanceof AreaPropSprite) {
                AreaPropSprite s = (AreaPropSprite) object;
                if (s.isoX < 0 || s.isoY < 0 || s.isoX > grid.width || s.isoY > grid.height) {
                    continue;
                }
            }
            MapRegion s = new MapRegion();
            List<MapObject2> overlays = getOccupiedTiles(object);
            for (MapObject2 mapObject2 : overlays) {
                mapObject2.overlay = s;
            }
            s.gridLeft = object.placement.location.mColumn;
            s.gridTop = object.placement.location.mRow;
            s.gridRight = (int) (object.width / 24.0F + s.gridLeft - 1.0F);
            s.gridBottom = (int) (object.height / 24.0F + s.gridTop - 1.0F);
            s.updateBounds(overlays);
            result.add(s);

            if (s.items.contains(object) == false) {
                s.items.add(object);
            }
        }

        // group the remaining free tiles into rectangular subdivisions
        Vector<MapObject2> freeTiles = new Vector<>();
        for (int x = 0; x < grid.width; x++) {
            for (int y = 0; y < grid.height; y++) {
                MapObject2 tile = grid.getCell(x, y);
                if (tile.overlay == null) {
                    freeTiles.add(tile);
                }
            }
        }
        while (freeTiles.size() > 0) {

            // find the free tile with the lowest column and row
            int r = 999999;
            int c = 999999;
            MapObject2 topLeft = null;
            for (MapObject2 mapObject2 : freeTiles) {
                if (mapObject2.location.mColumn < r && mapObject2.location.mRow <= c) {
                    r = mapObject2.location.mColumn;
                    c = mapObject2.location.mRow;
                    topLeft = mapObject2;
                }
            }
            freeTiles.remove(topLeft);

            Vector<MapObject2> tiles = new Vector<>();
            tiles.add(topLeft);

            MapRegion s = new MapRegion();
            int right = r;
            int r2 = c;

            boolean tryRight = true;
            boolean tryDown = true;
            Vector<MapObject2> tiles2;
            // Alternately tries to add one column on the right (rows `c`..`r2`) and one row below
            // (columns `r`..`right`). A strip is taken only if each non-null cell in it has no
            // region and no occupant; null cells are skipped, not blocking. A blocked strip or the
            // grid edge stops that direction for good. On a free 3×2 grid from (0,0): add column
            // 1, add row 1, add column 2, row 2 is off-grid, column 3 is off-grid, giving columns
            // 0–2 by rows 0–1.
            while (tryRight || tryDown) {

                // extend right
                if (tryRight) {
                    if (right + 1 < grid.width) {
                        tiles2 = new Vector<>();
                        for (int i = c; i <= r2; i++) {
                            MapObject2 tile = grid.getCell(right + 1, i);
                            if (tile != null) {
                                if (tile.overlay == null && tile.occupant == null) {
                                    tiles2.add(tile);
                                } else {
                                    tryRight = false;
                                    break;
                                }
                            }
                        }
                        if (tryRight == true) {
                            for (MapObject2 tile2 : tiles2) {
                                freeTiles.remove(tile2);
                            }
                            tiles.addAll(tiles2);
                            right++;
                        }
                    } else {
                        tryRight = false;
                    }
                }

                // extend down
                if (tryDown) {
                    if (r2 + 1 < grid.height) {
                        tiles2 = new Vector<>();
                        for (int i = r; i <= right; i++) {
                            MapObject2 tile = grid.getCell(i, r2 + 1);
                            if (tile != null) {
                                if (tile.overlay == null && tile.occupant == null) {
                                    tiles2.add(tile);
                                } else {
                                    tryDown = false;
                                    break;
                                }
                            }
                        }
                        if (tryDown == true) {
                            for (MapObject2 tile2 : tiles2) {
                                freeTiles.remove(tile2);
                            }
                            tiles.addAll(tiles2);
                            r2++;
                        }
                    } else {
                        tryDown = false;
                    }
                }
            }

            // The seed tile itself was never checked for an occupant, so it joins the rectangle
            // even if occupied.
            for (MapObject2 mapObject2 : tiles) {
                mapObject2.overlay = s;
            }
            s.updateBounds(tiles);
            result.add(s);
            s.gridLeft = r;
            s.gridRight = right;
            s.gridTop = c;
            s.gridBottom = r2;
        }

        MapRegion.sortByOverlap(result);
        return result;
    }

    /**
     * Reads the cached region plist. Integers are collected only while the most recent key is
     * "subdivision_record". Each run of four values gives one region as left, top, right and
     * bottom. The result is discarded: the parse works through side effects on `subdivisions` and
     * cell overlays.
     */
    private class SubdivisionParser implements AssetParser<Object> {

        @Override
        public Class type() {
            return Object.class;
        }

        @Override
        public boolean resultCacheable() {
            return false;
        }

        @Override
        public Object parse(String key, InputStream data) {
            Vector<String> keys = new Vector<>();
            Vector<Integer> values = new Vector<>();
            Vector<MapObject> objects = new Vector<>();
            // Uses the loader's current buildings and props, so `loadBuildingsAndProps` must
            // already have run.
            objects.addAll(buildings);
            objects.addAll(props);
            // read everything from the plist
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(data, null);

                int eventType = parser.getEventType();
                String lastKey = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            if (tag.equals("key")) {
                                lastKey = parser.nextText();
                                if (lastKey.equals("subdivision_record") == false && lastKey.equals("area_record") == false) {
                                    keys.add(lastKey);
                                }
                            } else if (tag.equals("integer")) {
                                if (lastKey.equals("subdivision_record")) {
                                    values.add(Integer.parseInt(parser.nextText()));
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // ignored
            }

            // Build a region from each group of four bounds
            subdivisions = new Vector<>();
            int i;
            MapRegion subdivision;
            // A final group with fewer than four values makes `values.get` throw
            // `IndexOutOfBoundsException`.
            for (i = 0; i < values.size(); i += 4) {
                subdivision = new MapRegion();
                subdivisions.add(subdivision);
                Vector<MapObject2> options = new Vector<MapObject2>();

                Integer gridLeft = values.get(i);
                Integer gridTop = values.get(i + 1);
                Integer gridRight = values.get(i + 2);
                Integer gridBottom = values.get(i + 3);

                // Bounds are inclusive: values 4, 6, 5, 7 give x 4..5 and y 6..7, four cells, and
                // cells that don't exist are left out.
                for (Integer x = gridLeft; x <= gridRight; x++) {
                    for (Integer y = gridTop; y <= gridBottom; y++) {
                        CCMapLocation p = new CCMapLocation(x, y);
                        MapObject2 object = grid.getCell(p);
                        if (object != null) {
                            options.add(object);
                        }
                    }
                }
                subdivision.updateBounds(options);
                for (MapObject2 object2 : options) {
                    object2.overlay = subdivision;
                }
                // Only an object whose placement equals the region's left and top corner is
                // attached to the region.
                for (MapObject object : objects) {
                    if (object.placement.location.mColumn == gridLeft && object.placement.location.mRow == gridTop) {
                        if (subdivision.items.contains(object) == false) {
                            subdivision.items.add(object);
                        }
                    }
                }
            }

            // The cache is accepted only if every grid cell exists and has a region. Otherwise all
            // overlays are reset and the regions are recomputed, with `useFallback` set so
            // `buildAreaScene` stores a fresh cache.
            boolean foundTile = false;
            outerloop:
            for (int x = 0; x < grid.height; x++) {
                for (int y = 0; y < grid.width; y++) {
                    MapObject2 tile = grid.getCell(y, x);
                    if (tile == null || tile.overlay == null) {
                        foundTile = true;
                        break outerloop;
                    }
                }
            }
            if (foundTile) {
                subdivisions.clear();
                for (int x = 0; x < grid.height; x++) {
                    for (int y = 0; y < grid.width; y++) {
                        MapObject2 tile = grid.getCell(y, x);
                        if (tile != null) {
                            tile.overlay = null;
                        }
                    }
                }
                subdivisions = createSubdivisions(area.mName);
                useFallback = true;
            }

            return new Object();
        }
    }

    /**
     * Takes the cache path when a stored region file exists. A failed cache read, or no file at
     * all, computes regions with `createSubdivisions` and sets `useFallback`.
     */
    public void loadSubdivisionCache() {
        String path = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));
        if (GameServices.getAssetStore().contains(path)) {
            try {
                List<MapObject> props = new ArrayList<>();
                props.addAll(buildings);
                props.addAll(this.props);
                GameServices.getAssetStore().getAsset(path, new SubdivisionParser());
            } catch (Exception e) {
                // A parse that failed part way may have left regions on some cells; drop them
                // before the regions are built again.
                for (int x = 0; x < grid.height; x++) {
                    for (int y = 0; y < grid.width; y++) {
                        MapObject2 tile = grid.getCell(y, x);
                        if (tile != null) {
                            tile.overlay = null;
                        }
                    }
                }
                useFallback = true;
                subdivisions = createSubdivisions(area.mName);
            }
        } else {
            useFallback = true;
            subdivisions = createSubdivisions(area.mName);
        }
    }

    /**
     * For a "building" target both `buildingId` == `targetId` and `animationIndex` ==
     * `targetVariant` must match; for "NPC" only `npcId` is compared. For example, target
     * "building" 12 with variant 1 skips a building 12 whose animation index is 0. Any other type,
     * or no match, focuses the player.
     */
    public final AreaScene buildAreaScene() throws AssetException {
        WalkingAvatar avatar = this.playerEntity;
        List<MapCharacter> otherCharacters = this.npcs;
        List<MapRegion> subdivisions = this.subdivisions;
        List<MapObject2> tiles = this.tileList;
        MapObject buildingObject = this.playerEntity;
        if (targetType != null) {
            boolean found = false;
            if ("building".equals(targetType)) {
                for (MapObject object : this.entities) {
                    if (object instanceof PlayerBuilding2) {
                        PlayerBuilding2 b = (PlayerBuilding2) object;
                        if (targetId == b.buildingId && targetVariant == b.animationIndex) {
                            found = true;
                            buildingObject = object;
                            break;
                        }
                    }
                }
            } else if ("NPC".equals(targetType)) {
                for (MapCharacter npc : this.npcs) {
                    if (npc.npcId == targetId) {
                        found = true;
                        buildingObject = npc;
                        break;
                    }
                }
            }

            if (found == false) {
                buildingObject = this.playerEntity;
            }
        }

        GameAreaView view = new BuildingObjectView(avatar, otherCharacters, subdivisions, tiles, buildingObject);
        MapGrid grid = this.grid;
        List<MapObject> mapObjects = this.entities;
        WalkingAvatar player = this.playerEntity;

        List<MapCharacter> otherNpcs = this.npcs;
        List<AreaMasteryReward> masteryRewards = this.masteryRewards;
        AreaScene scene = new AreaScene(grid, mapObjects, view, player, otherNpcs, masteryRewards);
        scene.install();
        // The ground is rebuilt on the GL thread for the installed area: its background and flooring tiles.
        AreaViewHelper.redraw();
        // Storing the view's XML under the region path means the next load of this area takes the
        // cache path in `loadSubdivisionCache`.
        if (useFallback) {
            String path = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));
            GameServices.getAssetStore().storeTextNow(path, view.toXml());
        }

        scene.updateMasteryArrows();
        Goal.updateArrows();
        return scene;
    }

    /**
     * Area buildings and props whose definition row is not found are skipped. A building without a
     * job uses job id 0 and an empty animation type, and gets no boss. `entities` receives all
     * buildings before all props.
     */
    public final void loadBuildingsAndProps(DatabaseAdapter databaseAdapter) {
        List<AreaBuilding> areaBuildings = RPGPlusApplication.database.getAreaBuildings(databaseAdapter, area);
        for (AreaBuilding building : areaBuildings) {
            Building b = RPGPlusApplication.database.getBuilding(databaseAdapter, building);
            if (b != null) {
                Job j = RPGPlusApplication.database.getJobByTargetIdAndTargetType(databaseAdapter, building.mId, "building");
                int jobId = 0;

                if (j == null) {
                    logMissingJob(building.mId, b.mName);
                } else {
                    jobId = j.mId;
                }

                List<JobReq> jobReqs = RPGPlusApplication.database.getJobReqs(databaseAdapter, jobId);
                Boss boss = null;
                if (j != null && j.mBossId > 0) {
                    boss = RPGPlusApplication.database.getBoss(databaseAdapter, j.mBossId);
                }
                AnimationMap animationMap = RPGPlusApplication.database.getAnimationMap(databaseAdapter, j != null ? j.mAnimationType : "");
                List<Item> items = new ArrayList<>();
                for (JobReq jr : jobReqs) {
                    items.add(RPGPlusApplication.database.getItem(databaseAdapter, jr.mItemId));
                }
                LootCloud loot = loadLootCloud(databaseAdapter, j);
                JobData jobData = new JobData(j, jobReqs, items, area, boss, loot, animationMap);

                PlayerBuilding2 testB = new PlayerBuilding2(building, jobData, b);
                buildings.add(testB);
                // Size and bounds are updated after each object is created, before
                // `createSubdivisions` reads iso positions and sizes.
                testB.updateIsoSize();
            }
        }

        List<AreaProp> areaProps = RPGPlusApplication.database.getAreaProps(databaseAdapter, area);
        for (AreaProp areaProp : areaProps) {
            Prop prop = RPGPlusApplication.database.getProp(databaseAdapter, areaProp);
            if (prop != null) {
                AreaPropSprite testProp = new AreaPropSprite(areaProp, prop);
                props.add(testProp);
                testProp.updateBounds();
            }
        }

        entities.addAll(buildings);
        entities.addAll(props);
    }

    /**
     * The footprint starts at the object's iso position. "NE" and "SW" facings take `mIsoLength`
     * along i and `mIsoWidth` along j, while other facings swap them. A building with width 2 and
     * length 3 at (5, 7) facing NE covers i 5..7 and j 7..8, six cells. Cells outside the grid
     * (null) are left out, and objects of other types return an empty list.
     */
    public List<MapObject2> getOccupiedTiles(MapObject object) {
        List<MapObject2> overlays = new ArrayList<>();
        int starti, startj, numi, numj;
        if (object instanceof PlayerBuilding2) {
            PlayerBuilding2 b = (PlayerBuilding2) object;
            starti = b.isoX.intValue();
            startj = b.isoY.intValue();
            if ("NE".equals(b.direction) || "SW".equals(b.direction)) {
                numi = b.building.mIsoLength;
                numj = b.building.mIsoWidth;
            } else {
                numi = b.building.mIsoWidth;
                numj = b.building.mIsoLength;
            }
        } else if (object instanceof AreaPropSprite) {
            AreaPropSprite b = (AreaPropSprite) object;
            starti = b.isoX.intValue();
            startj = b.isoY.intValue();
            if ("NE".equals(b.isoDirection) || "SW".equals(b.isoDirection)) {
                numi = b.prop.mIsoLength;
                numj = b.prop.mIsoWidth;
            } else {
                numi = b.prop.mIsoWidth;
                numj = b.prop.mIsoLength;
            }
        } else {
            return overlays;
        }

        for (int i = 0; i < numi; i++) {
            for (int j = 0; j < numj; j++) {
                MapObject2 tile = grid.getCell(starti + i, startj + j);
                if (tile != null) {
                    overlays.add(tile);
                }
            }
        }
        return overlays;
    }

    /**
     * Copies gender, body, hair, top and bottom from the NPC's outfit row into a fresh
     * `PlayerOutfit`, then resolves it through `GameRowHelper`.
     */
    public AvatarOutfit createNpcAppearance(DatabaseAdapter databaseAdapter, Npc npc) {
        PlayerOutfit outfitEquiped = new PlayerOutfit();

        NpcOutfit npcOutfit = RPGPlusApplication.database.getNpcOutfit(databaseAdapter, npc.mNpcOutfitId);
        outfitEquiped.mGender = npcOutfit.mGender;
        outfitEquiped.mBody = npcOutfit.mBody;
        outfitEquiped.mHair = npcOutfit.mHair;
        outfitEquiped.mTop = npcOutfit.mTop;
        outfitEquiped.mBottom = npcOutfit.mBottom;
        return GameRowHelper.resolveOutfit(databaseAdapter, outfitEquiped);
    }

    /**
     * With no job the cloud gets a null group list. Otherwise each found loot group is added to
     * the list passed to the cloud. Each of its loot rows is paired with the item whose id is the
     * row's `mLootId`, and groups that are not found are skipped.
     */
    public final LootCloud loadLootCloud(DatabaseAdapter databaseAdapter, Job job) {
        if (job == null) {
            return new WeightedLootCloud(null);
        }
        List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database.getLootGroupLocationsBySourceId(databaseAdapter, job.mId);
        List<LootGroup> lootGroups = new ArrayList<>();
        WeightedLootCloud loot = new WeightedLootCloud(lootGroups);
        if (lootGroupLocations == null || lootGroupLocations.isEmpty()) {
            return loot;
        }
        for (LootGroupLocation lootGroupLocation : lootGroupLocations) {
            LootGroup lootGroupObject = RPGPlusApplication.database.getLootGroup(databaseAdapter, lootGroupLocation.mLootGroupId);

            if (lootGroupObject != null) {
                lootGroups.add(lootGroupObject);
                List<Loot> lootObjects = RPGPlusApplication.database.getLootsByLootGroupId(databaseAdapter, lootGroupObject.mId);
                if (lootObjects != null) {
                    for (Loot lootObject : lootObjects) {
                        loot.add(new Pair<>(lootObject, RPGPlusApplication.database.getItem(databaseAdapter, lootObject.mLootId)));
                    }
                }
            }
        }
        return loot;
    }

    public final void logMissingJob(int id, String name) {
        StringBuilder builder = new StringBuilder();
        builder.append("Missing Job: ");
        builder.append("Missing job:\n");
        builder.append("\ttargetId: " + id + "\n");
        builder.append("\tFor: " + name + "\n");
        builder.append("\tDefaulting to no job requirements and no loot drops.");
        String msg = builder.toString();
    }

    /**
     * Deleting the stored map and region assets makes the next attempt fetch and rebuild them.
     * `SocketException` is checked before `IOException` because it is a subclass of it; in the
     * other order, network failures would get the storage message.
     */
    public final void reportLoadFailure(Exception caughtException) {
        final int messageId;
        String imageName = this.area.mName.replaceAll(" ", "");
        GameServices.getAssetStore().delete(ImagePaths.mapPath(imageName));
        GameServices.getAssetStore().delete(ImagePaths.subdivisionPath(imageName));

        if (caughtException instanceof SocketException) {
            messageId = R.string.mapview_traveling_failed_network;
        } else if (caughtException instanceof IOException) {
            messageId = R.string.mapview_traveling_failed_storage;
        } else {
            messageId = R.string.mapview_traveling_failed_generic;
        }

        GameServices.getNetworkManager().handler.post(new AreaLoadFailureTask(this, messageId));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is unchecked and erased, so the original exception propagates unchanged
        // even if checked. The `RuntimeException` return type only lets callers write `throw
        // sneakyThrow(e)`; the method never returns normally.
        throw (T) thrown;
    }
}
