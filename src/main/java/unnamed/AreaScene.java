/*
 * Keeps one area's map state together: a flat list of map objects, the characters, the walking
 * avatar, a placement grid and the area view, with lookups that scan those lists in order and
 * return the first match or null. One scene is current at a time, held in GameHolder.instance.map;
 * install() clears the scene it replaces, while installSameArea() leaves that scene as it is.
 * add() and remove() keep the grid and the object list in step. Mastery arrows are set or cleared
 * on each object's slots from job, boss and mastery data in GameDataManager.INSTANCE, and the
 * soonest character start time is computed once and cached.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

/**
 * Holds the map objects, characters and grid of an area.
 */
public class AreaScene {
    /**
     * Log tag used by drawArrows when an encounter has no area.
     */
    public static final String TAG = "yS";

    // All map objects of the area
    public final List<MapObject> mAllObjects;

    public final WalkingAvatar mAvatar;
    /**
     * Characters of the area; clear() drops their animations and empties this list, and findNpc,
     * findInsurgentLeader and getSoonestExpiration scan it.
     */
    public final List<MapCharacter> mCharacters;
    public final MapGrid mGrid;
    public final GameAreaView mAreaView;
    /**
     * True for the no-argument scene and when passed to the boolean constructor; the reward-list
     * constructor always sets false.
     */
    public final boolean mIsTrivial;

    /**
     * Cache for getSoonestExpiration: null means not computed yet, and once set the cached value
     * is returned until it is set back to null.
     */
    public Long soonestNpcExpirationTime;
    /**
     * The reward-list constructor stores the given list itself; the other constructors start with
     * a new empty list.
     */
    public final List<AreaMasteryReward> mAreaMasteryRewards;

    public AreaScene(MapGrid grid, List<MapObject> allObjects, GameAreaView areaView, WalkingAvatar avatar, List<MapCharacter> characters) {
        // Delegates with a fresh empty reward list, so a scene built this way is never trivial.
        this(grid, allObjects, areaView, avatar, characters, new ArrayList<AreaMasteryReward>());
    }

    public AreaScene(MapGrid grid, List<MapObject> allObjects, GameAreaView areaView, WalkingAvatar avatar, List<MapCharacter> characters,
                     boolean isTrivial) {
        mGrid = grid;
        mAllObjects = allObjects;
        mAreaView = areaView;
        mAvatar = avatar;
        mCharacters = characters;
        mIsTrivial = isTrivial;
        mAreaMasteryRewards = new ArrayList<AreaMasteryReward>();
    }

    public AreaScene(MapGrid grid, List<MapObject> allObjects, GameAreaView areaView, WalkingAvatar avatar, List<MapCharacter> characters,
                     List<AreaMasteryReward> areaMasteryRewards) {
        mGrid = grid;
        mAllObjects = allObjects;
        mAreaView = areaView;
        mAvatar = avatar;
        mCharacters = characters;
        mIsTrivial = false;
        mAreaMasteryRewards = areaMasteryRewards;
    }

    /**
     * Placeholder scene with a zero-sized grid and an empty view, whose model and entities become
     * the avatar and characters. The object list is Collections.emptyList(), which rejects
     * additions.
     */
    public AreaScene() {
        mGrid = new PlacementGrid(false, 0, 0);
        mAllObjects = Collections.emptyList();
        mAreaView = new EmptyGameAreaView();
        mAvatar = mAreaView.model;
        mCharacters = mAreaView.entities;
        mIsTrivial = true;
        mAreaMasteryRewards = new ArrayList<AreaMasteryReward>();
    }

    public GameAreaView getView() {
        return mAreaView;
    }

    /**
     * Installs this scene to the game, and calls clear() on the previous scene.
     */
    public void install() {
        // The previous scene is cleared before this one replaces it. installSameArea skips that
        // clear, and so does installing the scene that is already installed.
        AreaScene previousScene = GameHolder.instance.map;

        if (previousScene != null && previousScene != this) {
            previousScene.clear();
        }

        GameHolder.instance.map = this;
    }

    /**
     * Use this method to install this as the current scene if it is the same scene as the previous scene, but a new instance.
     */
    public void installSameArea() {
        // Unlike install(), the previous scene is not cleared, so its lists and grid keep their
        // contents.
        GameHolder.instance.map = this;
    }

    /**
     * Clears but do NOT reset this scene. This will clear the model map, grid map, characters, and overlay objects.
     */
    public void clear() {
        // Each character's animation is dropped first, because once the list below is emptied the
        // characters can no longer be reached from here.
        for (MapCharacter i : mCharacters) {
            i.animation = null;
        }

        // Lists are emptied in place and the fields are final, so this scene keeps the same list
        // objects and anyone else holding them sees them empty; the grid is filled empty rather
        // than replaced.
        mCharacters.clear();
        mAllObjects.clear();
        mAreaView.overlayObjects.clear();
        mGrid.fillEmpty();
    }

    public boolean isTileInGrid(Point point) {
        // Coordinates run from 0 to width-1 and 0 to height-1; with width 10, x=9 is inside and
        // x=10 is not.
        return (point.x >= 0 && point.x < mGrid.width && point.y >= 0 && point.y < mGrid.height);
    }

    public boolean isTileEmpty(Point point) {
        // Only player buildings and area props occupy tiles here; any other object, characters
        // included, is skipped by the continue below.
        for (final MapObject mapObj : mAllObjects) {
            Rect area;
            if (mapObj instanceof PlayerBuilding2) {
                PlayerBuilding2 playerBuilding2 = ((PlayerBuilding2) mapObj);
                if (playerBuilding2.bounds != null) {
                    area = playerBuilding2.bounds;
                } else {
                    if (playerBuilding2.building != null) {
                        // The footprint runs from isoX,isoY across mIsoWidth by mIsoLength tiles
                        // and is cached on the object, so later calls reuse it as is without
                        // reading isoX or isoY again.
                        playerBuilding2.bounds = new Rect(
                                playerBuilding2.isoX,
                                playerBuilding2.isoY,
                                playerBuilding2.isoX + playerBuilding2.building.mIsoWidth,
                                playerBuilding2.isoY + playerBuilding2.building.mIsoLength
                        );
                        area = playerBuilding2.bounds;
                    } else {
                        // Without a building the object is taken to cover its one tile; this rect
                        // is not cached and is rebuilt on each call.
                        area = new Rect(
                                playerBuilding2.isoX,
                                playerBuilding2.isoY,
                                playerBuilding2.isoX + 1,
                                playerBuilding2.isoY + 1
                        );
                    }
                }
            } else if (mapObj instanceof AreaPropSprite) {
                AreaPropSprite areaPropSprite = (AreaPropSprite) mapObj;
                if (areaPropSprite.bounds != null) {
                    area = areaPropSprite.bounds;
                } else {
                    if (areaPropSprite.prop != null) {
                        // Same lazily cached footprint as for buildings, sized from the prop's
                        // mIsoWidth and mIsoLength.
                        areaPropSprite.bounds = new Rect(
                                areaPropSprite.isoX,
                                areaPropSprite.isoY,
                                areaPropSprite.isoX + areaPropSprite.prop.mIsoWidth,
                                areaPropSprite.isoY + areaPropSprite.prop.mIsoLength
                        );
                        area = areaPropSprite.bounds;
                    } else {
                        area = new Rect(
                                areaPropSprite.isoX,
                                areaPropSprite.isoY,
                                areaPropSprite.isoX + 1,
                                areaPropSprite.isoY + 1
                        );
                    }
                }
            } else {
                continue;
            }

            // Rect.contains treats right and bottom as exclusive: a footprint at isoX 4, isoY 2
            // with width 3 and length 2 is Rect(4,2,7,4), covering x 4 to 6 and y 2 to 3, so tile
            // (7,3) is not blocked by it.
            if (area.contains(point.x, point.y)) {
                return false;
            }
        }
        return true;
    }

    public MapCharacter findNpc(int npcId) {
        for (final MapCharacter i : mCharacters) {
            // Returns the first character with this npc id, or null if none matches.
            if (i.npcId == npcId) {
                return i;
            }
        }

        return null;
    }

    public BuildingSprite findPizzaParlor() {
        for (final MapObject i : mAllObjects) {
            if (!(i instanceof BuildingSprite)) {
                continue;
            }

            final BuildingSprite sprite = (BuildingSprite) i;
            final Building building = sprite.buildingInstance.building;

            // Matches on the building's base cache key, ignoring case; the first sprite keyed
            // CommandHQ or CommandHQ2 in list order wins.
            if (building.mBaseCacheKey.equalsIgnoreCase("CommandHQ2") || building.mBaseCacheKey.equalsIgnoreCase("CommandHQ")) {
                return sprite;
            }
        }

        return null;
    }

    public BuildingSprite findBarracks() {
        for (final MapObject i : mAllObjects) {
            if (!(i instanceof BuildingSprite)) {
                continue;
            }

            final BuildingSprite sprite = (BuildingSprite) i;

            // Compares the building name, ignoring case; only the first matching sprite is
            // returned.
            if (sprite.buildingInstance.building.mName.equalsIgnoreCase("Barracks")) {
                return sprite;
            }
        }

        return null;
    }

    public PlayerBuilding2 findTank() {
        for (final MapObject i : mAllObjects) {
            if (!(i instanceof PlayerBuilding2)) {
                continue;
            }

            final PlayerBuilding2 playerBuilding2 = (PlayerBuilding2) i;

            // Unlike the other name lookups, this check is case-sensitive.
            if (playerBuilding2.name.equals("Destroyed Tank")) {
                return playerBuilding2;
            }
        }

        return null;
    }

    public PlayerBuilding2 findMapAreaBuilding(int id, int index) {
        for (final MapObject i : mAllObjects) {
            if (!(i instanceof PlayerBuilding2)) {
                continue;
            }

            final PlayerBuilding2 item = (PlayerBuilding2) i;

            // An index of 0 or less matches any animationIndex, so only the building id counts; a
            // positive index must also equal animationIndex.
            if (item.buildingId == id && (index <= 0 || item.animationIndex == index)) {
                return item;
            }
        }

        return null;
    }

    public PlayerBuilding2 findMapAreaBuildingForJob(int id, int jobGroup) {
        for (final MapObject i : mAllObjects) {
            if (!(i instanceof PlayerBuilding2)) {
                continue;
            }

            final PlayerBuilding2 item = (PlayerBuilding2) i;

            // Both the building id and the jobGroup of the building's boss encounter must match.
            if (item.buildingId == id && item.bossEncounter.jobGroup == jobGroup) {
                return item;
            }
        }

        return null;
    }

    public BuildingSprite findMapPlayerBuilding(int index) {
        for (final MapObject i : mAllObjects) {
            // Matches on objectId, then keeps only BuildingSprite objects; a non-sprite with the
            // same id is passed over.
            if (i.objectId == index && i instanceof BuildingSprite) {
                return (BuildingSprite) i;
            }
        }

        return null;
    }

    public MapObject findCenterObject() {
        // Order of preference: the view's layer, then its model, then the first object in the
        // list, and null when all are absent.
        if (mAreaView != null) {
            if (mAreaView.layer != null) {
                return mAreaView.layer;
            } else if (mAreaView.model != null) {
                return mAreaView.model;
            }
        }

        if (mAllObjects.isEmpty()) {
            return null;
        }

        // Fall back to the first object in the list
        return mAllObjects.get(0);
    }

    /**
     * Adds an object to the grid and to the object list.
     */
    public void add(MapObject object) {
        // Grid and list are updated together here; remove() undoes both in the same order.
        mGrid.placeEntity(object);
        mAllObjects.add(object);
    }

    public void remove(MapObject object) {
        mGrid.removeEntity(object);
        mAllObjects.remove(object);
    }

    public void drawMasteryArrows(boolean drawMastery) {
        // Uses the fixed down-arrow drawable as the slot image.
        drawArrows(drawMastery, R.drawable.arrow_down_nuf_2x);
    }

    public void drawArrows(boolean drawMastery, int arrow) {
        for (MapObject object : mAllObjects) {
            // Only objects with a boss encounter are touched; all others keep their slots as they
            // are.
            JobData encounter = object.bossEncounter;

            if (encounter != null) {
                PlayerBoss boss = GameDataManager.INSTANCE.playerBosses.get(encounter.bossId);

                // Arrows are placed only for area-indexed jobs not yet completed; every other path
                // can only clear slots.
                if (encounter.hasAreaIndex() && !GameDataManager.INSTANCE.isJobCompleted(encounter)) {
                    if (drawMastery) {
                        Area parent = encounter.area;
                        if (parent != null) {
                            // Put the arrow above structures that still need to be mastered.
                            if (!object.hasGoalArrow() && GameDataManager.INSTANCE.getMasteryLevel(parent.mId) <= 5) {
                                object.setSlotIds(arrow);
                            } else if (!object.hasGoalArrow() && (boss == null || boss.isBossDead(encounter.boss))) {
                                object.slots.clear();
                            }
                        } else {
                            ServerLogger.logInfo(TAG, "AreaModel drawMasteryArrows null area for ID " + encounter.areaId + " and job ID " + encounter.id);
                        }
                    } else if (!object.hasGoalArrow() && (boss == null || boss.isBossDead(encounter.boss))) {
                        object.slots.clear();
                    }
                } else if (!object.hasGoalArrow() && (boss == null || boss.isBossDead(encounter.boss))) {
                    object.slots.clear();
                }
            }
        }
    }

    public void updateMasteryArrows() {
        // The showMasteryArrows preference picks the mode and is false when unset, which places no
        // arrows and only clears slots.
        boolean masteryArrowsBefore = GameServices.getUpdateManager().preferences.getBoolean("showMasteryArrows", false);

        drawMasteryArrows(masteryArrowsBefore);
    }

    public int getTotalNumberOfMasterableJobs() {
        int totalMasterable = 0;

        if (mAllObjects != null) {
            for (MapObject mapObject : mAllObjects) {
                // Characters count only when they are also in mAllObjects, since mCharacters is
                // not scanned; completed jobs still count, as completion is not checked here.
                if (mapObject != null && (mapObject instanceof PlayerBuilding2 || mapObject instanceof MapCharacter)) {
                    JobData encounter = mapObject.bossEncounter;
                    if (encounter != null && encounter.hasAreaIndex()) {
                        totalMasterable += 1;
                    }
                }
            }
        }

        return totalMasterable;
    }

    /**
     * @param buildingId id to match
     * @return the number of player buildings that match building id provided
     */
    public int numberOfPlayerBuilding(int buildingId) {

        int count = 0;
        for (final MapObject mapObject : mAllObjects) {
            if (mapObject instanceof BuildingSprite) {
                BuildingSprite building = (BuildingSprite) mapObject;
                // Counts every sprite whose building definition has this id; 0 when none match.
                if (building.buildingInstance.building.mId == buildingId) {
                    count++;
                }
            }
        }

        return count;
    }

    public MapCharacter findInsurgentLeader() {
        for (MapCharacter character : mCharacters) {
            // First character flagged as insurgent leader, or null.
            if (character.isInsurgentLeader()) {
                return character;
            }
        }
        return null;
    }

    public long getSoonestExpiration() {
        long expireTime;

        if (soonestNpcExpirationTime == null) {
            expireTime = 0;
            // Takes the smallest positive startTime and ignores zero or negative ones: for start
            // times 0, 500 and 300 the result is 300; with none positive it is 0, and that 0 is
            // cached too.
            for (MapCharacter character : mCharacters) {
                long curTime = character.startTime;
                if (curTime > 0) {
                    if (expireTime == 0 || curTime < expireTime) {
                        expireTime = character.startTime;
                    }
                }
            }
            soonestNpcExpirationTime = expireTime;
        } else {
            expireTime = soonestNpcExpirationTime;
        }

        return expireTime;
    }
}
