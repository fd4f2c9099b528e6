/*
 * Holds the contents of one map area: its grid, the flat list of placed map objects, its view,
 * avatar, characters, map items and mastery rewards. Objects enter and leave through addObject and
 * removeObject, which keep the grid and the list in step. The find methods scan those lists in
 * order and return the first match or null. install makes a model current in the CCMapCity
 * singleton and clears the one it replaces. drawMasteryArrows walks the objects and sets or drops
 * mastery icons from mastery and boss state, and the no-argument model stands for an empty area.
 */
package jp.talveren.rpgplus.game.model.area;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaMasteryReward;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapAreaProp;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.HoodMapGrid;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.graphics.MapItem;

public class AreaModel {
    private static final String TAG = AreaModel.class.getSimpleName();

    public final MapGrid mGrid;
    public final List<CCMapObject> mAllObjects;
    public final GameAreaView mAreaView;
    public final CCAvatar mAvatar;
    public final List<CCCharacter> mCharacters;
    public final List<MapItem> mMapItems;
    /**
     * True only for models built by the no-argument constructor.
     */
    public final boolean mIsTrivial;
    public final List<AreaMasteryReward> mAreaMasteryRewards;

    /**
     * Construct a trivial, null, AreaModel.
     */
    public AreaModel() {
        // A 0 by 0 grid, so isTileInGrid is false for every tile of a trivial model.
        mGrid = new HoodMapGrid(false, 0, 0);
        // An immutable empty list, so addObject on a trivial model throws
        // UnsupportedOperationException; clear still passes because there is nothing to remove.
        mAllObjects = Collections.emptyList();
        mAreaView = new NullAreaView();
        // Avatar, characters and map items are taken from the NullAreaView, so the model and the
        // view hold the same objects.
        mAvatar = mAreaView.mAvatar;
        mCharacters = mAreaView.mCharacters;
        mMapItems = mAreaView.mMapItems;
        mIsTrivial = true;
        mAreaMasteryRewards = new ArrayList<AreaMasteryReward>();
    }

    public AreaModel(MapGrid grid, List<CCMapObject> allObjects, GameAreaView areaView, CCAvatar avatar, List<CCCharacter> characters) {
        // Delegates with a fresh empty list, so mastery rewards are never null for models built
        // this way.
        this(grid, allObjects, areaView, avatar, characters, new ArrayList<AreaMasteryReward>());
    }

    public AreaModel(MapGrid grid, List<CCMapObject> allObjects, GameAreaView areaView, CCAvatar avatar, List<CCCharacter> characters, List<AreaMasteryReward> areaMasteryRewards) {
        mGrid = grid;
        mAllObjects = allObjects;
        mAreaView = areaView;
        mAvatar = avatar;
        mCharacters = characters;
        // Map items are read from the view rather than passed in, so the model and its view share
        // one list and clear empties both.
        mMapItems = mAreaView.mMapItems;
        mIsTrivial = false;
        mAreaMasteryRewards = areaMasteryRewards;
    }

    /**
     * Grid placement and the list are updated together; they stay in step only when objects go
     * through this method and removeObject.
     */
    void addObject(CCMapObject object) {
        mGrid.place(object);
        mAllObjects.add(object);
    }

    public void clear() {
        // Drops each character's animation body before the list is emptied, because afterwards the
        // characters can no longer be reached from this model.
        for (CCCharacter character : mCharacters) {
            character.mAnimationBody = null;
        }
        mCharacters.clear();

        mAllObjects.clear();
        mMapItems.clear();
        mGrid.clear();
    }

    /**
     * Only objects with a map job and no goal icons change. When show is set, the job is not
     * mastery complete and its area is known, an area at mastery level 5 or below gets the arrow
     * icon. In every other case the icons are removed when the boss record is missing or the boss
     * is dead. A null area only logs and leaves the icons alone, and level 6 with no boss record
     * removes them.
     */
    public void drawMasteryArrows(boolean show) {
        for (CCMapObject obj : mAllObjects) {
            CCMapJob mapJob = obj.mMapJob;
            if (mapJob != null) {
                // Looked up before the checks and may be null; the checks below treat a missing
                // record like a dead boss.
                PlayerBoss playerBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(mapJob.mBossId);
                if (!CCGameInformation.getInstance().isAreaMasteryJobComplete(mapJob)) {
                    if (show) {
                        Area area = mapJob.mArea;
                        if (area != null) {
                            if (!obj.hasGoalIcons() && (CCGameInformation.getInstance().getMasteryLevel(area.mId) <= 5)) {
                                // mastery arrow drawable
                                obj.setIconImages(R.drawable.shared_drawable_000e);
                            } else if (!obj.hasGoalIcons() && (playerBoss == null || playerBoss.isBossDead(mapJob.mBoss))) {
                                obj.removeIconImages();
                            }
                        } else {
                            ServerLog.info(TAG, "AreaModel drawMasteryArrows null area for ID " + mapJob.mAreaId + " and job ID " + mapJob.mId);
                        }
                    } else {
                        if (!obj.hasGoalIcons() && (playerBoss == null || playerBoss.isBossDead(mapJob.mBoss))) {
                            obj.removeIconImages();
                        }
                    }
                } else {
                    if (!obj.hasGoalIcons() && (playerBoss == null || playerBoss.isBossDead(mapJob.mBoss))) {
                        obj.removeIconImages();
                    }
                }
            }
        }
    }

    /**
     * Returns the first barracks in list order, or null when the area has none.
     */
    public CCMapPlayerBuilding findBarracks() {
        CCMapPlayerBuilding result = null;
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding candidate = (CCMapPlayerBuilding) object;
                if (candidate.isBarracks()) {
                    result = candidate;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the character that represents an insurgent leader, if any.
     * @return The Insurgent leader
     */
    public CCCharacter findInsurgentLeader() {
        CCCharacter result = null;
        for (CCCharacter character : mCharacters) {
            if (character.isInsurgentLeader()) {
                result = character;
                break;
            }
        }
        return result;
    }

    /**
     * Searches the area buildings for one with a specific building id.
     * Optionally, one can also search for a specific instance of that building id.
     *
     * @param areaBuildingId Building id of the area building.
     * @param instanceId     Object id of a specific instance of the building.
     *                       If value is 0 or less, the first match is returned.
     * @return The map area building specified by areaBuildingId and instanceId
     */
    public CCMapAreaBuilding findMapAreaBuilding(int areaBuildingId, int instanceId) {
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding mapAreaBuilding = (CCMapAreaBuilding) object;

                // An instanceId of 0 or less acts as a wildcard, so findMapAreaBuilding(7, 0)
                // gives the first building with id 7 in list order.
                if (mapAreaBuilding.mBuildingId == areaBuildingId && ((instanceId <= 0 || mapAreaBuilding.mObjectId == instanceId))) {
                    return mapAreaBuilding;
                }
            }
        }

        return null;
    }

    public CCMapAreaBuilding findMapAreaBuildingForJob(int areaBuildingId, int jobGroupId) {
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding mapAreaBuilding = (CCMapAreaBuilding) object;

                if (mapAreaBuilding.mBuildingId == areaBuildingId) {
                    // Reads the job of every building whose id matches, so such buildings are
                    // expected to carry a map job; one without a job throws NullPointerException
                    // here.
                    if (mapAreaBuilding.mMapJob.mJobGroup == jobGroupId) {
                        return mapAreaBuilding;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the map objects for a player building with a specific instance id.
     *
     * @param instanceId  The object id of the player's building.
     * @return The player building with that object id, or null
     */
    public CCMapPlayerBuilding findMapPlayerBuilding(int instanceId) {
        for (CCMapObject object : mAllObjects) {
            // The id comparison runs first, and the type test then stops objects of other kinds
            // that share the id from matching.
            if (object.mObjectId == instanceId && object instanceof CCMapPlayerBuilding) {
                return (CCMapPlayerBuilding) object;
            }
        }

        return null;
    }

    /**
     * Searches only mCharacters, not mAllObjects, and returns the first character with the given
     * npc id.
     */
    public CCCharacter findNpc(int npcId) {
        for (CCCharacter character : mCharacters) {
            if (character.getNpcId() == npcId) {
                return character;
            }
        }
        return null;
    }

    /**
     * First pizza parlor in list order, or null.
     */
    public CCMapPlayerBuilding findPizzaParlor() {
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding candidate = (CCMapPlayerBuilding) object;
                if (candidate.isPizzaParlor()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * First area building for which isTank is true, or null.
     */
    public CCMapAreaBuilding findTank() {
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding candidate = (CCMapAreaBuilding) object;
                if (candidate.isTank()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Counts the jobs on area buildings and characters that contribute to area mastery.
     *
     * @return the number of masterable jobs in this area
     */
    public int getTotalNumberOfMasterableJobs() {
        int total = 0;
        // Skips a null list and null entries instead of failing, giving 0 for a model with no
        // objects.
        if (mAllObjects != null) {
            for (CCMapObject object : mAllObjects) {
                if (object != null) {
                    // Only area buildings and characters are counted; props and player buildings
                    // are skipped even when they carry a job.
                    if (object instanceof CCMapAreaBuilding || object instanceof CCCharacter) {
                        if (object.mMapJob != null) {
                            if (object.mMapJob.contributesToAreaMastery()) {
                                total++;
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * @return The GameAreaView for this model.
     */
    public GameAreaView getView() {
        return mAreaView;
    }

    public void install() {
        // Clearing the replaced model also empties the lists it shares with its view. Calling
        // install on the model that is already current would clear that model itself, while
        // installSameArea swaps without clearing.
        AreaModel oldModel = CCMapCity.getInstance().mAreaModel;
        if (oldModel != null) {
            oldModel.clear();
        }
        CCMapCity.getInstance().mAreaModel = this;
    }

    public void installSameArea() {
        CCMapCity.getInstance().mAreaModel = this;
    }

    /**
     * @param tile tile coordinates relative to the upper-left corner of this area.
     * @return false if an area building or prop covers the tile.
     */
    public boolean isTileEmpty(Point tile) {
        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapAreaBuilding) {
                CCMapAreaBuilding building = (CCMapAreaBuilding) object;
                // Only area buildings and props block a tile; player buildings and characters
                // never make a tile non-empty.
                if (building.getIsoRect().contains(tile.x, tile.y)) {
                    return false;
                }
            } else if (object instanceof CCMapAreaProp) {
                CCMapAreaProp prop = (CCMapAreaProp) object;
                if (prop.getIsoRect().contains(tile.x, tile.y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param tile tile coordinates relative to the upper-left corner of this area.
     * @return true if the tile coordinates lie within the boundaries of the map.
     */
    public boolean isTileInGrid(Point tile) {
        // Bounds are half-open: with a grid width of 10, x from 0 to 9 lies inside and 10 does
        // not.
        return tile.x >= 0 && tile.x < mGrid.mWidth && tile.y >= 0 && tile.y < mGrid.mHeight;
    }

    public int numberOfPlayerBuilding(int buildingId) {
        int result = 0;

        for (CCMapObject object : mAllObjects) {
            if (object instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding building = (CCMapPlayerBuilding) object;
                // Expects every player building to have a local player building with a building
                // record. Matching is by building type id, so each copy of one type adds 1.
                if (building.mLocalPlayerBuilding.getBuilding().mId == buildingId) {
                    result++;
                }
            }
        }

        return result;
    }

    void removeObject(CCMapObject object) {
        // Mirrors addObject; List.remove drops only the first occurrence of the object.
        mGrid.remove(object);
        mAllObjects.remove(object);
    }

    public void updateMasteryArrows() {
        // The preference defaults to false, so arrows stay hidden until the setting is turned on.
        boolean state = Game.preferences().getBoolean("showMasteryArrows", false);
        drawMasteryArrows(state);
    }
}
