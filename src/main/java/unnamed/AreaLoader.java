/*
 * Builds everything needed to show one game area: the tile grid parsed from the area's map XML,
 * building and prop sprites with their job, boss and loot data from the database, the NPC
 * characters, the player's walking avatar, and the rectangular regions that group grid cells for
 * drawing. The public fields are the shared state. loadMapTiles must run before anything that
 * reads grid, floorings or avatarLocation, loadAreaObjects before loadSubdivisions, and loadNpcs
 * before positionAvatar. loadSubdivisions reads a cached region file or computes regions with
 * buildSubdivisions, and createAreaView saves computed regions back to that file's path.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.area.LocalAreaFlag;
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

public class AreaLoader
{
    /**
     * Tag handed to logging calls in this class; it is taken from the listener type's simple name,
     * not this class's.
     */
    public final String log_tag = AreaLoadListener.class.getSimpleName();

    /**
     * Set in the constructor from the application's database agent; the load methods take their
     * own adapter argument instead of reading this field.
     */
    public DatabaseAdapter databaseAdapter;

    public final Area area;

    public final AreaFlag areaFlag;

    public final AreaLoadListener loadListener;

    /**
     * The player's walking avatar, created by loadNpcs on the same data source as the NPCs and
     * placed on the grid by positionAvatar.
     */
    public WalkingAvatar npcLayer;

    /**
     * Set by loadMapTiles from the parsed map; every positioning and region method reads it, so
     * they all depend on that step having produced a grid.
     */
    public MapGrid grid;

    /**
     * Start cell for the player, read from the map's Avatar tag; it stays (0, 0) when the tag is
     * missing.
     */
    public CCMapLocation avatarLocation;

    public List<PlayerBuilding2> buildingSprites;

    public List<AreaPropSprite> propSprites;

    public List<MapObject2> floorings;

    /**
     * Holds buildings, then props (added by loadAreaObjects), then NPCs (added by loadNpcs), in
     * that order; it becomes the scene's full sprite list.
     */
    public List<MapObject> allSprites;

    public List<MapCharacter> npcSprites;

    /**
     * Replaced as a whole by loadSubdivisions or its fallback; each region owns the grid cells
     * whose overlay points to it and the sprites in its items list.
     */
    public List<MapRegion> subdivisions;

    public List<AreaMasteryReward> masteryRewards;

    /**
     * True when regions were computed by buildSubdivisions rather than read from the region file;
     * createAreaView then stores the computed regions.
     */
    public boolean usedFallbackMap;

    /**
     * Turns the cached region file into regions: each group of four integers becomes one rectangle
     * of grid cells. It runs through the asset store, so grid, buildingSprites and propSprites
     * must already be filled.
     */
    private class SubdivisionParser implements AssetParser<Object>
    {
        @SuppressWarnings("unused")
        @Override
        public Object parse(String name, InputStream asset)
        {
            // Names of every key other than the two record keys are gathered here.
            Vector<String> subdivisionnamelist = new Vector<String>();

            Vector<Integer> subdivisionlist = new Vector<Integer>();

            Vector<MapObject> objects = new Vector<MapObject>();

            // Only buildings and props are candidates for region membership here; NPCs are added
            // to regions later by positionSprites.
            objects.addAll(buildingSprites);

            objects.addAll(propSprites);

            try
            {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();

                pullParserFactory.setValidating(false);

                XmlPullParser parser = pullParserFactory.newPullParser();

                parser.setInput(asset, null);

                String currentKey = null;

                // Keys and values alternate: a key tag sets currentKey, and integer tags that
                // follow are kept only while that key is subdivision_record, so all coordinates
                // end up in one flat list.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
                {
                    switch (event)
                    {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();

                        if (tagName.equals("key"))
                        {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag.
                            currentKey = parser.nextText();

                            if (!currentKey.equals("subdivision_record"))
                            {
                                if (!currentKey.equals("area_record"))
                                {
                                    subdivisionnamelist.add(currentKey);
                                }
                            }
                        }
                        else if (tagName.equals("integer"))
                        {
                            if (currentKey.equals("subdivision_record"))
                            {
                                int value = Integer.parseInt(parser.nextText());
                                subdivisionlist.add(value);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    default:
                        break;
                    }
                }
            }
            catch (XmlPullParserException e)
            {
                // Parse errors are swallowed here; integers collected before the error are still
                // turned into regions and then checked by the completeness scan below.
                String log = log_tag;
                e.printStackTrace();
            }
            catch (IOException e)
            {
                String log = log_tag;
            }

            subdivisions = new Vector<MapRegion>();
            Integer subnum = 0;

            // Each subdivision record is four integers: x1, y1, x2, y2
            for (Integer coords = 0; coords < subdivisionlist.size(); coords += 4)
            {
                // Corners are inclusive on both axes: the record 2, 3, 4, 5 covers columns 2 to 4
                // and rows 3 to 5, nine cells, of which only those the grid returns are kept.
                MapRegion reg = new MapRegion();
                subdivisions.add(reg);

                int temp = subnum;

                subnum++;

                Integer x1 = subdivisionlist.get(coords);
                Integer y1 = subdivisionlist.get(coords + 1);
                Integer x2 = subdivisionlist.get(coords + 2);
                Integer y2 = subdivisionlist.get(coords + 3);

                Vector<MapObject2> temptiles = new Vector<MapObject2>();

                Integer dx;
                Integer dy;

                for (dx = x1; dx <= x2; dx++)
                {
                    for (dy = y1; dy <= y2; dy++)
                    {
                        MapObject2 mapobject = grid.getCell(new CCMapLocation(dx, dy));

                        if (mapobject != null)
                        {
                            temptiles.add(mapobject);
                        }
                    }
                }

                reg.updateBounds(temptiles);

                for (MapObject2 tile : temptiles)
                {
                    // Each covered tile points back to its region; a tile inside two records ends
                    // up with the later one.
                    tile.overlay = reg;
                }

                // A building or prop joins the region only when its placement cell equals the
                // record's first corner (x1, y1); an object anchored elsewhere in the rectangle is
                // not added.
                for (MapObject object : objects)
                {
                    if (object.placement.location.mColumn == x1 && object.placement.location.mRow == y1)
                    {
                        if (!reg.items.contains(object))
                        {
                            reg.items.add(object);
                        }
                    }
                }
            }

            // The file is accepted only if every grid cell exists and has a region; the scan stops
            // at the first cell that fails.
            boolean needsDataFix = false;

            for (int y = 0; y < grid.height; y++)
            {
                for (int x = 0; x < grid.width; x++)
                {
                    MapObject2 mapobject = grid.getCell(x, y);

                    if (mapobject != null)
                    {
                        if (mapobject.overlay == null)
                        {
                            needsDataFix = true;
                            break;
                        }
                    }
                    else
                    {
                        needsDataFix = true;
                        break;
                    }
                }

                if (needsDataFix)
                {
                    break;
                }
            }

            // On failure the parsed work is discarded: regions are cleared and every tile's
            // overlay reset, because buildSubdivisions treats only cells with a null overlay as
            // free; the flag makes createAreaView store the rebuilt regions.
            if (needsDataFix)
            {
                subdivisions.clear();

                for (int y = 0; y < grid.height; y++)
                {
                    for (int x = 0; x < grid.width; x++)
                    {
                        MapObject2 mapobject = grid.getCell(x, y);

                        if (mapobject != null)
                        {
                            mapobject.overlay = null;
                        }
                    }
                }

                subdivisions = buildSubdivisions(area.mName);

                usedFallbackMap = true;
            }

            // The result is only a placeholder; this parse works by setting subdivisions and tile
            // overlays.
            return new Object();
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Class type()
        {
            return Object.class;
        }

        /**
         * The placeholder result is reported to the asset store as not cacheable.
         */
        @Override
        public boolean resultCacheable()
        {
            return false;
        }
    }

    /**
     * Starts with empty sprite and region lists; floorings, grid and npcLayer stay null until
     * loadMapTiles and loadNpcs run.
     */
    public AreaLoader(Area area, AreaFlag areaFlag, AreaLoadListener listener)
    {
        this.buildingSprites = new Vector<PlayerBuilding2>();

        this.propSprites = new Vector<AreaPropSprite>();

        this.allSprites = new ArrayList<MapObject>();

        this.npcSprites = new Vector<MapCharacter>();

        this.subdivisions = new ArrayList<MapRegion>();

        this.area = area;

        this.areaFlag = areaFlag;

        this.loadListener = listener;

        this.databaseAdapter = RPGPlusApplication.getDatabaseAgent().adapter;
    }

    /**
     * Builds one sprite per building row and per prop row of the area; a row whose Building or
     * Prop lookup returns null is skipped. Buildings get job data looked up by the area building's
     * id with target type "building".
     */
    public final void loadAreaObjects(DatabaseAdapter databaseAdapter)
    {
        List<AreaBuilding> areaBuildings = RPGPlusApplication.database.getAreaBuildings(databaseAdapter, this.area);

        for (AreaBuilding areaBuilding : areaBuildings)
        {
            Building building = RPGPlusApplication.database.getBuilding(databaseAdapter, areaBuilding);

            if (building != null)
            {
                // A building with no job still gets a sprite: the job id falls back to 0, the
                // animation type to the empty string and the loot cloud to one built from a null
                // job, and logMissingJob is called.
                Job job = RPGPlusApplication.database.getJobByTargetIdAndTargetType(databaseAdapter, areaBuilding.mId,
                        "building");

                int jobId = 0;

                if (job == null)
                {
                    logMissingJob(areaBuilding.mId, building.mName);
                }
                else
                {
                    jobId = job.mId;
                }

                List<JobReq> jobReqs = RPGPlusApplication.database.getJobReqs(databaseAdapter, jobId);

                Boss boss = null;

                if (job != null && job.mBossId > 0)
                {
                    boss = RPGPlusApplication.database.getBoss(databaseAdapter, job.mBossId);
                }

                AnimationMap animationMap = RPGPlusApplication.database.getAnimationMap(databaseAdapter,
                        job == null ? "" : job.mAnimationType);

                // One item is looked up per job requirement, in requirement order, so items and
                // jobReqs line up by index.
                List<Item> items = new ArrayList<Item>();

                for (JobReq jobReq : jobReqs)
                {
                    items.add(RPGPlusApplication.database.getItem(databaseAdapter, jobReq.mItemId));
                }

                LootCloud lootCloud = buildLootCloud(databaseAdapter, job);

                JobData jobData = new JobData(job, jobReqs, items, this.area, boss, lootCloud, animationMap);

                PlayerBuilding2 buildingSprite = new PlayerBuilding2(areaBuilding, jobData, building);

                this.buildingSprites.add(buildingSprite);

                buildingSprite.updateIsoSize();
            }
        }

        List<AreaProp> areaProps = RPGPlusApplication.database.getAreaProps(databaseAdapter, this.area);

        for (AreaProp areaProp : areaProps)
        {
            Prop prop = RPGPlusApplication.database.getProp(databaseAdapter, areaProp);

            if (prop != null)
            {
                AreaPropSprite propSprite = new AreaPropSprite(areaProp, prop);

                this.propSprites.add(propSprite);

                propSprite.updateBounds();
            }
        }

        // All buildings go in before all props; loadNpcs appends NPCs afterwards, so calling this
        // first gives allSprites its building, prop, NPC order.
        this.allSprites.addAll(this.buildingSprites);

        this.allSprites.addAll(this.propSprites);
    }

    /**
     * Keeps only the area's NPCs that are available and either have no start date or fall within
     * their duration, builds one character per kept NPC with job, boss, loot, animation and
     * outfit, and finally creates the player's avatar on the same data source.
     */
    public final void loadNpcs(DatabaseAdapter databaseAdapter)
    {
        List<Npc> allNpcs = RPGPlusApplication.database.getNpcs(databaseAdapter, this.area.mId);

        List<Npc> resultNpcs = new ArrayList<Npc>();

        if (allNpcs != null && !allNpcs.isEmpty())
        {
            // A start date equal to the epoch (time 0) means the NPC has no time window and is
            // always kept; any other start date must pass the message center's duration check.
            Date rollover = new Date(0L);

            for (Npc entry : allNpcs)
            {
                if (entry.mIsAvailable
                        && (rollover.compareTo(entry.mStartDate) == 0 || GameServices.messageCenter.isWithinDuration(
                                entry.mStartDate, entry.mDuration)))
                {
                    resultNpcs.add(entry);
                }
            }
        }

        // One data source is shared by every NPC and by npcLayer; its size is the kept NPC count
        // plus one, so three NPCs give 4.
        MapDataSource mapDataSource = new MapDataSource(resultNpcs.size() + 1);

        for (Npc entry : resultNpcs)
        {
            Job job = RPGPlusApplication.database.getJobByTargetIdAndTargetType(databaseAdapter, entry.mId,
                    "NPC");

            int jobId     = 0;
            int bossId    = 0;
            String animationType  = "";

            if (job == null)
            {
                logMissingJob(entry.mId, entry.mName);
            }
            else
            {
                jobId = job.mId;
                bossId = job.mBossId;
                animationType = job.mAnimationType;
            }

            List<JobReq> jobReqs = RPGPlusApplication.database.getJobReqs(databaseAdapter, jobId);

            Boss boss = null;

            // bossId stays 0 when job is null, so job is non-null whenever this branch reads
            // job.mBossId.
            if (bossId > 0)
            {
                boss = RPGPlusApplication.database.getBoss(databaseAdapter, job.mBossId);
            }

            AnimationMap animationMap = RPGPlusApplication.database.getAnimationMap(databaseAdapter, animationType);

            LootCloud lootCloud = buildLootCloud(databaseAdapter, job);

            List<Item> jobReqItems = new ArrayList<Item>();

            for (JobReq jobReq : jobReqs)
            {
                jobReqItems.add(RPGPlusApplication.database.getItem(databaseAdapter, jobReq.mItemId));
            }

            JobData jobData = new JobData(job, jobReqs, jobReqItems, this.area, boss, lootCloud, animationMap);

            // The NPC outfit row is copied field by field into a player outfit so the resolver
            // used for avatars can turn it into an AvatarOutfit.
            PlayerOutfit outfit = new PlayerOutfit();

            NpcOutfit npcOutfit = RPGPlusApplication.database.getNpcOutfit(databaseAdapter, entry.mNpcOutfitId);

            outfit.mGender = npcOutfit.mGender;
            outfit.mBody = npcOutfit.mBody;
            outfit.mHair = npcOutfit.mHair;
            outfit.mTop = npcOutfit.mTop;
            outfit.mBottom = npcOutfit.mBottom;

            AvatarOutfit avatarOutfit = GameRowHelper.resolveOutfit(databaseAdapter, outfit);

            MapCharacter newChar = new MapCharacter(entry, avatarOutfit, jobData, animationMap, mapDataSource);

            this.npcSprites.add(newChar);

            this.allSprites.add(newChar);
        }

        this.npcLayer = new WalkingAvatar(mapDataSource, true);
    }

    /**
     * Requests one image per building, keyed by its base cache key and facing; two buildings with
     * the same key and facing request the same path twice.
     */
    public final void downloadBuildingAssets()
    {
        String log = this.log_tag;

        if (buildingSprites != null && buildingSprites.size() > 0)
        {
            for (PlayerBuilding2 buildingSprite : buildingSprites)
            {
                String imagePath = ImagePaths.buildingPath(buildingSprite.building.mBaseCacheKey,
                        buildingSprite.direction);

                GameServices.getAssetStore().downloadAsset(imagePath);
            }
        }

        log = this.log_tag;
    }

    /**
     * Requests each floor tile image once: the path joins a fixed folder, the flooring name and
     * ".png", so a flooring named grass_2x2 gives images/8tiles_75_NN/grass_2x2.png, and a path
     * already in floorstouched is skipped. Needs floorings, so it runs after loadMapTiles.
     */
    public final void downloadFloorAssets()
    {
        String log = this.log_tag;

        int size = this.floorings.size();

        List<String> floorstouched = new ArrayList<String>();

        for (int i = 0; i < size; i++)
        {
            MapObject2 obj = floorings.get(i);

            StringBuilder sb = CommonUtils.newStringBuilder("images/8tiles_75_NN/");

            String temp = CommonUtils.appendTwoStrings(sb, obj.name, ".png");

            if (!floorstouched.contains(temp))
            {
                floorstouched.add(temp);

                GameServices.getAssetStore().downloadAsset(temp);
            }
        }

        log = this.log_tag;
    }

    /**
     * Parses the area's map through MapLoader and copies the grid, floorings and avatar start from
     * it only after the wait.
     */
    public final void loadMapTiles()
    {
        MapDataSource mapDataSource = new MapDataSource();

        MapLoader tempGrid = new MapLoader(this.area.mName, this.areaFlag, mapDataSource);

        // The parser reports completion through onWorkDone on this data source rather than by
        // returning, so the loader's fields are read only after this wait.
        mapDataSource.await();

        grid = tempGrid.grid;

        Vector<MapObject2> tempTiles = tempGrid.tiles;

        floorings = tempGrid.floorings;

        this.avatarLocation = tempGrid.avatarLocation;
    }

    /**
     * Places the player's avatar at avatarLocation and hands it to the region of that cell; needs
     * loadNpcs, loadMapTiles and loadSubdivisions to have run.
     */
    public final void positionAvatar()
    {
        CCMapLocation location = this.avatarLocation;

        // Screen coordinates are the negated row and column times 24, the same per-cell pixel size
        // buildSubdivisions divides by; row 7, column 5 gives (-168, -120).
        PointF point = TileMath.screenToGrid(-(location.mRow * 24), -(location.mColumn * 24), 0.0F);

        this.npcLayer.x = point.x;

        this.npcLayer.y = point.y;

        this.npcLayer.placement.location = location;

        MapObject2 cell = grid.getCell(this.npcLayer.placement.location);

        // A cell with no region leaves the avatar in no region's item list; otherwise the avatar
        // is visible only on a walkable cell.
        if (cell.overlay == null)
        {
            String log = this.log_tag;
        }
        else
        {
            if (!cell.walkable)
            {
                this.npcLayer.visible = false;
            }
            else
            {
                this.npcLayer.visible = true;
            }

            cell.overlay.addItemNow(this.npcLayer);
        }
    }

    /**
     * Places every NPC, then registers each with the region under its cell; it must follow
     * loadSubdivisions so that cells carry regions.
     */
    public final void positionSprites()
    {
        for (MapCharacter npc : this.npcSprites)
        {
            CCMapLocation startLocation;

            // While the tutorial runs, an NPC for which isInsurgentLeader is true starts idle at
            // cell (63, 60), is turned south and detached from the map; every other NPC starts at
            // grid.findStartLocation and walks to a random tile.
            if (TutorialManager.INSTANCE.started && npc.isInsurgentLeader())
            {
                startLocation = new CCMapLocation(63, 60);
                
                npc.idle = true;
            }
            else
            {
                startLocation = grid.findStartLocation();
            }

            PointF point = TileMath.screenToGrid(-(startLocation.mRow * 24), -(startLocation.mColumn * 24), 0.0F);

            npc.x = point.x;

            npc.y = point.y;

            npc.placement.location = startLocation;

            if (TutorialManager.INSTANCE.started && npc.isInsurgentLeader())
            {
                npc.moveToTile(Direction.SOUTH, startLocation, true);
                
                npc.detachFromMap();
            }
            else
            {
                npc.walkToRandomTile(grid, true);
            }
        }

        // Second pass, after every NPC has been placed: each NPC joins the item list of the region
        // at its placement cell, at most once.
        for (MapCharacter npc : this.npcSprites)
        {
            MapRegion layer = grid.getCell(npc.placement.location).overlay;

            // A cell without a region sends the region file's path to both cache-clearing helpers,
            // and this NPC is left out of every region.
            if (layer == null)
            {
                String subdivisionName = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));
                String log = this.log_tag;

                CommonUtils.concatStringNoop("bad subdivision file ", subdivisionName);

                Context context = RPGPlusApplication.context;

                ItemUtils.clearExternalCacheFolder(context, subdivisionName);
                ItemUtils.clearCacheFolder(context, subdivisionName);

                continue;
            }

            if (!layer.items.contains(npc))
            {
                layer.items.add(npc);
            }
        }
    }

    /**
     * Downloads and unpacks the area's compressed animation archive, skipping the area named
     * Insurgent Camp; a failure is logged and the method returns true in every case.
     */
    public final boolean downloadAreaZip()
    {
        if (!area.mName.equals("Insurgent Camp"))
        {
            try
            {
                String temp = ImagePaths.compressedAnimationPath(area.mName);
                
                GameServices.getAssetStore().downloadAndUnpackZip(temp);
            }
            catch (AssetException e)
            {
                ServerLogger.logError(log_tag,
                        CommonUtils.newStringBuilder("MwPVEAreaLoader retrieveAreaInfo failed for ").append(area.mName)
                                .toString());
            }
        }

        return true;
    }

    /**
     * Composes a multi-line note with the target id and name, saying the caller goes on with no
     * job requirements and no loot drops; both buildings and NPCs pass their id and name here.
     */
    public final void logMissingJob(int buildingId, String buildingName)
    {
        String warning = this.log_tag;
        StringBuilder stringBuilder = CommonUtils.newStringBuilder("Missing Job: ");
        stringBuilder.append("Missing job:\n").append("\ttargetId: ").append(buildingId).append("\n")
                .append("\tFor: ").append(buildingName).append("\n").append("\tDefaulting to no job requirements and no loot drops.")
                .toString();
    }

    /**
     * Collects the loot groups linked to the job and, for each, every loot row paired with its
     * item; a null job yields a cloud built with a null group list.
     */
    public final LootCloud buildLootCloud(DatabaseAdapter databaseAdapter, Job job)
    {
        if (job == null)
        {
            return new WeightedLootCloud(null);
        }

        List<LootGroupLocation> lootGroupLocations = RPGPlusApplication.database.getLootGroupLocationsBySourceId(
                databaseAdapter, job.mId);

        List<LootGroup> lootGroups = new ArrayList<LootGroup>();

        // The cloud is given the groups list before it is filled; a group whose lookup returns
        // null is skipped and adds no loot.
        WeightedLootCloud lootCloud = new WeightedLootCloud(lootGroups);

        if (lootGroupLocations != null && !lootGroupLocations.isEmpty())
        {
            for (LootGroupLocation lootGroupLoc : lootGroupLocations)
            {
                LootGroup lootGroup = RPGPlusApplication.database.getLootGroup(databaseAdapter, lootGroupLoc.mLootGroupId);

                if (lootGroup == null)
                {
                    continue;
                }

                lootGroups.add(lootGroup);

                List<Loot> loots = RPGPlusApplication.database.getLootsByLootGroupId(databaseAdapter, lootGroup.mId);

                if (loots != null)
                {
                    for (Loot loot : loots)
                    {
                        Item item = RPGPlusApplication.database.getItem(databaseAdapter, loot.mLootId);

                        lootCloud.add(new Pair<Loot, Item>(loot, item));
                    }
                }
            }
        }

        return lootCloud;
    }

    /**
     * Uses the cached region file when the asset store has it, otherwise computes regions from the
     * sprites and grid; the path comes from the area name with every space removed.
     */
    public void loadSubdivisions()
    {
        String subdivisionName = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));

        if (GameServices.getAssetStore().contains(subdivisionName))
        {
            try
            {
                List<MapObject> objects = new ArrayList<MapObject>();
                
                objects.addAll(this.buildingSprites);
                
                objects.addAll(this.propSprites);

                GameServices.getAssetStore().getAsset(subdivisionName, new SubdivisionParser());
            }
            catch (Exception e)
            {
                // If getAsset throws, overlays set by a partial parse are cleared first, since
                // buildSubdivisions treats only cells with a null overlay as free.
                String log = this.log_tag;

                for (int y = 0; y < grid.height; y++)
                {
                    for (int x = 0; x < grid.width; x++)
                    {
                        MapObject2 mapobject = grid.getCell(x, y);

                        if (mapobject != null)
                        {
                            mapobject.overlay = null;
                        }
                    }
                }

                usedFallbackMap = true;

                subdivisions = buildSubdivisions(area.mName);
            }
        }
        else
        {
            usedFallbackMap = true;

            subdivisions = buildSubdivisions(area.mName);
        }

    }

    /**
     * Reads a size from a map object's type name: the last underscore-separated token, or the last
     * three characters when there is no underscore, must look like WxH; otherwise the token before
     * the last is used.
     */
    public final MapSize parseMapSize(String str)
    {
        Pattern p = Pattern.compile("_");

        String[] tokens = p.split(str);

        String size = str;

        if (tokens.length == 1)
        {
            size = str.substring(str.length() - 3);
        }
        else
        {
            size = tokens[tokens.length - 1];
        }

        // Accepted shapes are 1x1 to 9x9 (three characters), one two-digit side (four characters)
        // and 10x10 to 99x99 (five characters). Example: grass_12x3 gives 12 by 3, while
        // wall_2x4_b fails on b and falls back to 2x4.
        Boolean sizeIsDimension = size.length() == 3 && size.charAt(1) == 'x' || size.length() == 4
                && (size.charAt(1) == 'x' || size.charAt(2) == 'x') || size.length() == 5 && size.charAt(2) == 'x';

        if (!sizeIsDimension)
        {
            size = tokens[tokens.length - 2];
        }

        p = Pattern.compile("x");

        String[] dimensions = p.split(size);

        MapSize mapSize = new MapSize(Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));

        return mapSize;
    }

    /**
     * Computes regions when no usable region file exists: first one region per in-bounds building
     * or prop covering its footprint, then rectangles grown greedily over cells still without a
     * region, and finally the list passes through MapRegion.sortByOverlap.
     */
    public final Vector<MapRegion> buildSubdivisions(String areaName)
    {
        Vector<MapRegion> subdivisions = new Vector<MapRegion>();

        Vector<MapObject> objects = new Vector<MapObject>();

        objects.addAll(this.buildingSprites);

        objects.addAll(this.propSprites);

        for (MapObject object : objects)
        {
            boolean isBuilding = object instanceof PlayerBuilding2;

            if (isBuilding)
            {
                PlayerBuilding2 building = (PlayerBuilding2) object;

                // A negative iso position, or one past the grid's width or height, gets no region;
                // a position equal to the width or height still passes.
                if (building.isoX < 0 || building.isoY < 0 || building.isoX > grid.width
                        || building.isoY > grid.height)
                {
                    continue;
                }
            }
            else if (object instanceof AreaPropSprite)
            {
                AreaPropSprite prop = (AreaPropSprite) object;

                if (prop.isoX < 0 || prop.isoY < 0 || prop.isoX > grid.width || prop.isoY > grid.height)
                {
                    continue;
                }
            }

            MapRegion subdivision = new MapRegion();

            List<MapObject2> tiles = new ArrayList<MapObject2>();

            int xStart;

            int yStart;

            int isoWidth;

            int isoHeight;

            if (isBuilding)
            {
                PlayerBuilding2 asset = (PlayerBuilding2) object;

                xStart = asset.isoX;

                yStart = asset.isoY;

                isoWidth = 0;

                isoHeight = 0;

                // For NE and SW facings the footprint is rotated, so iso length and width swap: a
                // building 3 wide and 2 long facing NE covers 2 columns and 3 rows from (isoX,
                // isoY).
                if ("NE".equals(asset.direction) || "SW".equals(asset.direction))
                {
                    isoWidth = asset.building.mIsoLength;
                    isoHeight = asset.building.mIsoWidth;
                }
                else
                {
                    isoWidth = asset.building.mIsoWidth;
                    isoHeight = asset.building.mIsoLength;
                }
            }
            else if (object instanceof AreaPropSprite)
            {
                AreaPropSprite asset = (AreaPropSprite) object;

                xStart = asset.isoX;

                yStart = asset.isoY;

                isoWidth = 0;

                isoHeight = 0;

                if ("NE".equals(asset.isoDirection) || "SW".equals(asset.isoDirection))
                {
                    isoWidth = asset.prop.mIsoLength;
                    isoHeight = asset.prop.mIsoWidth;
                }
                else
                {
                    isoWidth = asset.prop.mIsoWidth;
                    isoHeight = asset.prop.mIsoLength;
                }
            }
            else
            {
                xStart = 0;

                yStart = 0;

                isoWidth = 0;

                isoHeight = 0;
            }

            for (int x = 0; x < isoWidth; x++)
            {
                for (int y = 0; y < isoHeight; y++)
                {
                    // Cells the grid does not return are skipped, so a footprint reaching off the
                    // map yields a smaller region.
                    MapObject2 floor = this.grid.getCell((xStart + x), (yStart + y));

                    if (floor != null)
                    {
                        tiles.add(floor);
                    }
                }
            }

            for (MapObject2 floor : tiles)
            {
                floor.overlay = subdivision;
            }

            // Grid bounds come from the sprite's pixel size at 24 pixels per cell, truncated: a
            // sprite 72 wide at column 10 gives right = 3 + 10 - 1 = 12.
            int left = object.placement.location.mColumn;

            int right = (int) ((object.width / 24.0F) + left - 1.0F);

            int top = object.placement.location.mRow;

            int bottom = (int) ((object.height / 24.0F) + top - 1.0F);

            subdivision.gridLeft = left;

            subdivision.gridTop = top;

            subdivision.gridRight = right;

            subdivision.gridBottom = bottom;

            subdivision.updateBounds(tiles);

            subdivisions.add(subdivision);

            if (!subdivision.items.contains(object))
            {
                subdivision.items.add(object);
            }
        }

        // Every existing cell that no object region claimed is queued for the rectangle pass.
        List<MapObject2> nulltiles = new Vector<MapObject2>();

        int y = 0;

        int x = 0;

        for (y = 0; y < grid.width; y++)
        {
            for (x = 0; x < grid.height; x++)
            {
                MapObject2 newobj = grid.getCell(y, x);

                if (newobj != null && newobj.overlay == null)
                {
                    nulltiles.add(newobj);
                }
            }
        }

        // Cover the remaining unassigned cells with rectangular regions
        while (nulltiles.size() > 0)
        {
            // Start values above any real coordinate make the first queued cell the initial pick;
            // a later cell replaces the pick only if its column is smaller and its row is not
            // larger, so the pick depends on queue order as well as position.
            int minx = 999999;

            MapObject2 mapxobj = null;

            int miny = 999999;

            // Find the unassigned cell closest to the upper left corner
            for (MapObject2 objtemp : nulltiles)
            {
                int tx = objtemp.location.mColumn;

                int ty = objtemp.location.mRow;

                if (tx < minx && ty <= miny)
                {
                    minx = tx;

                    miny = ty;

                    mapxobj = objtemp;
                }
            }

            // The picked cell seeds the new rectangle at (minx, miny).
            nulltiles.remove(mapxobj);

            Vector<MapObject2> tiles = new Vector<MapObject2>();

            tiles.add(mapxobj);

            int startx = minx;

            int starty = miny;

            MapRegion reg = new MapRegion();

            // Grow the region to the right and downwards while the next column or row is free
            boolean directiondown = true;

            // Each pass tries one more column to the right, then one more row down, until both
            // stop; a direction stops at the grid edge or at a cell that already has a region or
            // an occupant, while missing cells do not stop it. A free 3 by 2 grid seeded at (0, 0)
            // ends as columns 0 to 2, rows 0 to 1.
            boolean directionright = true;

            int xcontinuereturnvalue = minx;

            int ycontinuereturnvalue = miny;

            while (directiondown || directionright)
            {
                if (directionright)
                {
                    if ((xcontinuereturnvalue + 1) < grid.width)
                    {
                        Vector<MapObject2> rightingtiles = new Vector<MapObject2>();

                        directionright = true;

                        for (y = miny; y <= ycontinuereturnvalue; y++)
                        {
                            MapObject2 gridcell = grid.getCell((xcontinuereturnvalue + 1), y);

                            if (gridcell != null)
                            {
                                if (gridcell.overlay == null && gridcell.occupant == null)
                                {
                                    rightingtiles.add(gridcell);
                                }
                                else
                                {
                                    // hit a tile that is not good. Stop
                                    xcontinuereturnvalue = xcontinuereturnvalue - 1;

                                    // With the increment after this loop, the decrement leaves the
                                    // right edge unchanged when a column is rejected; the column's
                                    // remaining cells are still examined, but none of them is
                                    // taken.
                                    directionright = false;
                                }
                            }
                        }

                        // Did we hit any holdups?
                        if (directionright)
                        {
                            // Looks right. Good to continue.
                            for (MapObject2 tempnullobj : rightingtiles)
                            {
                                nulltiles.remove(tempnullobj);
                            }

                            tiles.addAll(rightingtiles);
                        }

                        // An accepted column moves the right edge by one, so the next downward
                        // step spans the widened rectangle.
                        xcontinuereturnvalue = xcontinuereturnvalue + 1;
                    }
                    else
                    {
                        directionright = false;
                    }
                }

                if (directiondown)
                {
                    if ((ycontinuereturnvalue + 1) < grid.height)
                    {
                        Vector<MapObject2> downwardstiles = new Vector<MapObject2>();

                        directiondown = true;

                        // A new row is checked across every column accepted so far.
                        for (x = minx; x <= xcontinuereturnvalue; x++)
                        {
                            MapObject2 gridcell = grid.getCell(x, (ycontinuereturnvalue + 1));

                            if (gridcell != null)
                            {
                                if (gridcell.overlay == null && gridcell.occupant == null)
                                {
                                    downwardstiles.add(gridcell);
                                }
                                else
                                {
                                    // hit a tile that is not good. Stop
                                    ycontinuereturnvalue = ycontinuereturnvalue - 1;

                                    directiondown = false;
                                }
                            }
                        }

                        // Did we hit any holdups?
                        if (directiondown)
                        {
                            for (MapObject2 tempnullobj : downwardstiles)
                            {
                                nulltiles.remove(tempnullobj);
                            }

                            tiles.addAll(downwardstiles);
                        }

                        ycontinuereturnvalue = ycontinuereturnvalue + 1;
                    }
                    else
                    {
                        directiondown = false;
                    }

                }
            }

            // Tiles are pointed at the region before the next pick, so later rectangles treat them
            // as taken.
            for (MapObject2 floor : tiles)
            {
                floor.overlay = reg;
            }

            reg.updateBounds(tiles);

            subdivisions.add(reg);

            // Record the region's grid bounds
            reg.gridLeft = startx;

            reg.gridTop = starty;

            // Right and bottom are the last accepted column and row, so a single-cell region has
            // left equal to right and top equal to bottom.
            reg.gridRight = xcontinuereturnvalue;

            reg.gridBottom = ycontinuereturnvalue;
        }

        MapRegion.sortByOverlap(subdivisions);

        return subdivisions;
    }

    /**
     * Builds the view and scene from the loaded state; npcLayer, subdivisions and floorings must
     * be set by the earlier load steps.
     */
    public final AreaScene createAreaView() throws AssetException
    {
        GameAreaView areaView = new BuildingObjectView(this.npcLayer, this.npcSprites, this.subdivisions,
                this.floorings, null);

        AreaScene areaModel = new AreaScene(this.grid, this.allSprites, areaView, this.npcLayer, this.npcSprites,
                this.masteryRewards);

        areaModel.install();

        // After a fallback the view's XML is stored at the same path loadSubdivisions checks, so a
        // later load of this area finds a region file there.
        if (usedFallbackMap)
        {
            String imagePath = ImagePaths.subdivisionPath(area.mName.replace(" ", ""));

            GameServices.getAssetStore().storeTextNow(imagePath, areaView.toXml());
        }

        areaModel.updateMasteryArrows();

        Goal.updateArrows();

        return areaModel;
    }

    /**
     * Holds the results of parsing one map file: grid, floorings and their expanded tiles, map
     * size, background name and avatar start.
     */
    private class MapLoader
    {
        /**
         * Written by the parser and read by loadMapTiles after its wait; volatile makes that write
         * visible across threads.
         */
        public volatile MapGrid grid;

        public Vector<MapObject2> tiles;

        public Vector<MapObject2> floorings;

        public String backgroundName;

        public final MapSize mapSize;

        public CCMapLocation avatarLocation;

        /**
         * The constructor only requests the map asset; completion is reported through callback,
         * which loadMapTiles waits on.
         */
        public MapLoader(String areaName, AreaFlag areaFlag, WorkDoneCallback callback)
        {
            this.tiles = new Vector<MapObject2>();

            this.floorings = new Vector<MapObject2>();

            this.mapSize = new MapSize(0, 0);

            this.avatarLocation = new CCMapLocation(0, 0);

            String str = areaName;

            TileMapParser parser = new TileMapParser(areaFlag);

            parser.load(str, callback);
        }

        /**
         * Acts both as parser of the map XML and as receiver of the load outcome, so one object
         * fills both roles in retrieveAsset.
         */
        private class TileMapParser implements AssetParser<Object>, AssetConsumer<Object>
        {
            public volatile String assetName;

            public volatile WorkDoneCallback callback;

            /**
             * Set on the first empty result so the delete-and-reload retry happens only once.
             */
            public volatile boolean loaded;

            public final AreaFlag flag;

            public final Vector<Overlay2> overlays = new Vector<Overlay2>();

            public TileMapParser(AreaFlag areaFlag)
            {
                this.flag = areaFlag;
            }

            public void load(String areaName, WorkDoneCallback callback)
            {
                assetName = areaName;

                this.callback = callback;

                String mapPath = ImagePaths.mapPath(areaName.replaceAll(" ", ""));

                GameServices.getAssetStore().retrieveAsset(mapPath, this, this);
            }

            @Override
            public void onAssetLoaded(String name, Object parsedAsset)
            {
                // An empty map is retried once after deleting the cached file
                if (!(tiles.size() != 0 || loaded))
                {
                    // The stored file is deleted before the single retry; if the retry still
                    // yields no tiles, loaded is already true and loading completes with an empty
                    // map.
                    loaded = true;

                    new StringBuilder("bad map XML file ").append(name).toString();

                    GameServices.getAssetStore().delete(name);

                    load(assetName, callback);

                    return;
                }

                // Each flooring's tile image path is requested once, and only when the store lacks
                // it; the set removes repeats.
                Set<String> uniqueTiles = new HashSet<String>();

                for (MapObject2 obstacle : floorings)
                {
                    String tilePath = ImagePaths.tilePath(obstacle.name);

                    if (!uniqueTiles.contains(tilePath))
                    {
                        if (!GameServices.getAssetStore().contains(tilePath))
                        {
                            uniqueTiles.add(tilePath);
                        }
                    }
                }

                for (String tilePath : uniqueTiles)
                {
                    GameServices.getAssetStore().downloadAsset(tilePath);
                }

                // loadMapTiles waits for this signal; onAssetUnavailable sends it too, in which
                // case no map was parsed.
                callback.onWorkDone();
            }

            @Override
            public void onAssetUnavailable(String name)
            {
                callback.onWorkDone();
            }

            /**
             * Fills the loader's fields while reading; tags and attributes are matched by name, so
             * attribute order in the file does not matter.
             */
            @SuppressWarnings("unused")
            @Override
            public Object parse(String name, InputStream asset)
            {
                try
                {
                    XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();

                    pullParserFactory.setValidating(false);

                    XmlPullParser parser = pullParserFactory.newPullParser();

                    parser.setInput(asset, null);

                    // The first next moves past START_DOCUMENT, so the loop begins on the root
                    // element.
                    parser.next();

                    int event = parser.getEventType();

                    MapObject2 newObject;

                    while (event != XmlPullParser.END_DOCUMENT)
                    {
                        switch (event)
                        {
                        case XmlPullParser.START_DOCUMENT:
                            break;

                        case XmlPullParser.START_TAG:

                            int count = parser.getAttributeCount();

                            if (parser.getName().equals("Map"))
                            {
                                // Attributes are read from last to first; a missing width or
                                // height leaves that dimension of the map size at 0.
                                count -= 1;

                                for (; count >= 0; count--)
                                {
                                    if (parser.getAttributeName(count).equals("width"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        mapSize.mWidth = Integer.parseInt(temp);
                                    }
                                    else if (parser.getAttributeName(count).equals("height"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        mapSize.mHeight = Integer.parseInt(temp);
                                    }
                                    else if (parser.getAttributeName(count).equals("background"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        backgroundName = temp;

                                        String log = "mBackground = " + backgroundName;
                                    }
                                }
                            }
                            else if (parser.getName().equals("Avatar"))
                            {
                                count -= 1;

                                for (; count >= 0; count--)
                                {
                                    if (parser.getAttributeName(count).equals("x"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        avatarLocation.mColumn = Integer.parseInt(temp);
                                    }
                                    else if (parser.getAttributeName(count).equals("y"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        avatarLocation.mRow = Integer.parseInt(temp);
                                    }
                                }
                            }
                            else if (parser.getName().equals("Flooring"))
                            {
                                // A Flooring without attributes defaults to cell (0, 0), size 1 by
                                // 1 and a null name; otherwise its size comes from the type name
                                // through parseMapSize, so grass_2x2 covers 2 by 2 cells.
                                CCMapLocation loc = new CCMapLocation(0, 0);

                                MapSize size = new MapSize(1, 1);

                                String name2 = null;

                                count -= 1;

                                for (; count >= 0; count--)
                                {
                                    if (parser.getAttributeName(count).equals("type"))
                                    {
                                        name2 = parser.getAttributeValue(count);
                                        size = parseMapSize(parser.getAttributeValue(count));
                                    }
                                    else if (parser.getAttributeName(count).equals("x"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        loc.mColumn = Integer.parseInt(temp);
                                    }
                                    else if (parser.getAttributeName(count).equals("y"))
                                    {
                                        String temp = parser.getAttributeValue(count);

                                        loc.mRow = Integer.parseInt(temp);
                                    }
                                }

                                newObject = new MapObject2(name2, loc, size);

                                floorings.add(newObject);

                                // The grid is built from these expanded tiles, while the flooring
                                // itself goes to floorings for image downloads.
                                Vector<MapObject2> mtiles = newObject.getTiles();

                                tiles.addAll(mtiles);
                            }
                            else if (parser.getName().equals("Overlay"))
                            {
                                String type = "";

                                int index = -1;

                                int density = 0;

                                Overlay2 overlayMapObject;

                                for (count = 0; count < parser.getAttributeCount(); count++)
                                {
                                    if (parser.getAttributeName(count).equals("type"))
                                    {
                                        type = parser.getAttributeValue(count);
                                    }
                                    else if (parser.getAttributeName(count).equals("index"))
                                    {
                                        String temp = parser.getAttributeValue(count);
                                        index = Integer.parseInt(temp);
                                    }
                                    else if (parser.getAttributeName(count).equals("density"))
                                    {
                                        String temp = parser.getAttributeValue(count);
                                        density = Integer.parseInt(temp);
                                    }
                                }
                                overlayMapObject = new Overlay2();
                                overlays.add(overlayMapObject);

                            }
                            else if (parser.getName().equals("GridPoint"))
                            {
                                for (count = 0; count < parser.getAttributeCount(); count++)
                                {
                                    if (parser.getAttributeName(count).equals("x"))
                                    {}
                                    else if (parser.getAttributeName(count).equals("y"))
                                    {}

                                }

                            }

                            break;

                        case XmlPullParser.END_TAG:
                            break;

                        default:
                            break;
                        }
                        event = parser.next();
                    }

                    // The grid is built only when the whole document parses; on a parse or read
                    // error it is not set and the error is logged.
                    grid = new LocalAreaMapGrid(new LocalAreaFlag(flag), tiles, mapSize.mWidth, mapSize.mHeight);
                }
                catch (XmlPullParserException e)
                {
                    ServerLogger.logException("TileLoader", "TileLoader:XmlPullParserException while parsing Map", e);
                }
                catch (IOException e)
                {
                    ServerLogger.logException("TileLoader", "TileLoader:IOException while parsing Map", e);
                }

                // The result is only a placeholder; the parse works through the loader's fields.
                return new Object();
            }

            @Override
            public Class<Object> type()
            {
                return Object.class;
            }

            @Override
            public boolean resultCacheable()
            {
                return false;
            }
        }
    }
}
