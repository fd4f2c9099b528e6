/*
 * Loads a neighborhood area on a database thread and builds an AreaModel for it. run takes these
 * steps in order: fill the grid, place the stored buildings and props, group them into one
 * subdivision, spawn the avatar, let a subclass add characters, then build and install the model
 * and scatter the characters. The listener hears success or failure on the UI thread. Field
 * references are dropped afterwards whatever the outcome. A separate constructor refills and
 * reinstalls an existing model synchronously, without starting the thread.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseThread;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerAreaInfo;
import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.model.CCPerson;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.game.model.HoodMapGrid;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.SimpleGameAreaView;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.model.area.loading.AreaLoadListener;
import jp.talveren.rpgplus.util.WaitForWorkDone;

public class HoodLoader extends DatabaseThread {

    private static final String logTag = HoodLoader.class.getSimpleName();

    /**
     * Extra data passed by a subclass for use in addCharacterHook; it is null in the reload
     * constructor.
     */
    protected final Object extended;
    private final AreaModel reloadModel;
    private final String centerCameraType;
    private final int centerCameraId;
    private final PlayerAreaInfo area;
    private CCAvatar avatar;

    private CDSubdivision subdivision;

    final AreaLoadListener listener;

    protected List<CCMapObject> mAllObjects = new ArrayList<CCMapObject>();
    protected List<CCCharacter> mCharacters;

    private HoodMapGrid grid;

    /**
     * Reload path: it takes the subdivision and object list from the existing model and reinstalls
     * at once on the calling thread. It never calls start, so run and the listener, which is null
     * here, are not used.
     */
    public HoodLoader(PlayerAreaInfo area, AreaModel reloadModel) {
        super(RPGPlusApplication.getDatabaseAgent());
        this.area = area;
        this.listener = null;
        extended = null;
        this.reloadModel = reloadModel;
        centerCameraType = null;
        centerCameraId = 0;
        SimpleGameAreaView v = (SimpleGameAreaView) reloadModel.mAreaView;
        subdivision = v.getSubdivisionForReload();
        mAllObjects = reloadModel.mAllObjects;
        reinstallArea();
    }

    protected HoodLoader(PlayerAreaInfo area, AreaLoadListener listener, String centerCameraType, int centerCameraId, Object extended) {
        super(RPGPlusApplication.getDatabaseAgent());

        this.area = area;
        this.listener = listener;
        this.extended = extended;
        reloadModel = null;
        this.centerCameraType = centerCameraType;
        this.centerCameraId = centerCameraId;
        // mCharacters must exist before start, because run and addCharacterHook append to it on
        // the database thread.
        mCharacters = new ArrayList<CCCharacter>();
        // The expansion overlay grid is initialised on the calling thread, before the load thread
        // starts.
        Ground.getInstance().initializeExpansionGrid(area.mPlayerMap.mExpansionMap, null);
        this.start();

    }

    public HoodLoader(PlayerAreaInfo area, AreaLoadListener listener, String centerCameraType, int centerCameraId) {
        this(area, listener, centerCameraType, centerCameraId, null);
    }

    /**
     * Subclass override
     *
     * @throws InterruptedException
     */
    protected void addCharacterHook(DatabaseAdapter database) throws InterruptedException {
    }

    /**
     * The installed model keeps its own references, so nulling these only drops this loader's hold
     * on them.
     */
    private void releaseResources() {
        // Release objects that take a lot of memory
        // Other model objects may still have pointers to these. But we need gc() to be able to reclaim them.
        grid = null;
        mAllObjects = null;
        subdivision = null;
        avatar = null;
        mCharacters = null;

        // Try our best to reclaim memory
        System.gc();
    }

    /**
     * The camera bounds come from the finished grid. The view is centred on the object
     * findCenterObject picks, and the model is installed before the hometown-only manager is
     * initialised with it.
     */
    private AreaModel buildArea() {
        CCGoal.updateGoalArrows();

        RPGCamera.getInstance().setCameraBounds(grid);
        CCMapObject center = findCenterObject();
        SimpleGameAreaView view = new SimpleGameAreaView(avatar, mCharacters , subdivision, center, true);

        AreaModel model = new AreaModel(grid, mAllObjects, view, avatar, mCharacters);

        model.install();
        if (area.mIsHometown) {
            // Hometown-only components are initialized here on the working thread.
            CCMapCity.getInstance().initPlayerAreaManager(model);
        }
        return model;
    }

    /**
     * Only the objects placed so far go into the single subdivision; characters are added to
     * mAllObjects later in run, so they are not part of it.
     */
    private void createSubdivision() {
        subdivision = new CDSubdivision();
        subdivision.mName = 0;

        grid.addSimpleSubdivision(subdivision);
        subdivision.addAll(mAllObjects);
    }


    /**
     * Falls back to the avatar when no camera type is given, the type is neither "building" nor
     * "NPC", or no id matches. The first match wins.
     */
    private CCMapObject findCenterObject() {
        CCMapObject centerObject = avatar;

        if (centerCameraType != null) {
            if ("building".equals(centerCameraType)) {
                for (CCMapObject object : mAllObjects) {
                    if (object instanceof CCMapPlayerBuilding && centerCameraId == object.mObjectId) {
                        centerObject = object;
                        break;
                    }
                }
            } else if ("NPC".equals(centerCameraType)) {
                for (CCCharacter object : mCharacters) {
                    if (object.getNpcId() == centerCameraId) {
                        centerObject = object;
                        break;
                    }
                }
            }
        }
        return centerObject;
    }

    /**
     * The avatar is put on the walkable tile that grid.findWalkableNearCenter returns, so the grid
     * must already be filled.
     */
    private void spawnAvatar() {
        WaitForWorkDone waiter = new WaitForWorkDone();
        avatar = new CCAvatar(waiter, false);
        CCMapLocation avatarLocation = grid.findWalkableNearCenter();
        moveToLocation(avatar, avatarLocation);
    }

    /**
     * A null mPlayerId means the buildings come from area.mBuildings. Otherwise they come from the
     * PlayerData of the active player looked up through PlayerListData. Props always come from
     * area.mProps.
     */
    private void placeObjects(DatabaseAdapter database) {
        if (area.mPlayerId == null) {
            // Build main area
            for (PlayerBuilding building : area.mBuildings) {
                placeBuilding(building, database);
            }
        } else {
            // Build rival area
            String playerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
            PlayerData player = PlayerListData.getInstance().getPlayerById(playerId);

            for (LocalPlayerBuilding building : player.getLocalPlayerBuildings()) {
                placeBuilding(building.getPlayerBuilding(), database);
            }
        }
        // Null props and props without a database row are skipped, not treated as failures.
        for (PlayerProp prop : area.mProps) {
            if (prop == null) {
                continue;
            }
            Prop aProp = RPGPlusApplication.database().getProp(database, prop.mPropId);
            if (aProp != null) {
                CCMapPlayerProp player_prop = new CCMapPlayerProp(prop, aProp);
                grid.place(player_prop);
                mAllObjects.add(player_prop);
            }
        }

    }

    /**
     * Null buildings and building ids missing from the database are skipped silently.
     */
    private void placeBuilding(PlayerBuilding playerBuilding, DatabaseAdapter database) {
        if (playerBuilding == null) {
            return;
        }
        int buildingId = playerBuilding.mBuildingId;
        Building rawBuilding = RPGPlusApplication.database().getBuilding(database, buildingId);
        if (rawBuilding == null) {
            return;
        }
        LocalPlayerBuilding aBuilding = new LocalPlayerBuilding(playerBuilding, rawBuilding);
            CCMapPlayerBuilding building = new CCMapPlayerBuilding(aBuilding);
            grid.place(building);
            mAllObjects.add(building);
    }

    /**
     * Each row and column steps -24 world units before the iso projection, so row 10, column 5
     * becomes (-240, -120).
     */
    private void moveToLocation(CCPerson person, CCMapLocation location) {
        person.mMapArea.mLocation = location;
        int rowPosition = location.mRow * 24 * -1;
        int columnPosition = location.mColumn * 24 * -1;
        PointF isoPoint = IsoMath.projectFromWorldToCamera(rowPosition, columnPosition, 0);
        person.mDisplayIsoX = isoPoint.x;
        person.mDisplayIsoY = isoPoint.y;
    }

    /**
     * Characters are scattered on random walkable tiles after the model is built, and each starts
     * its own random animation on this grid.
     */
    private void placeCharacters() {
        for (CCCharacter character : mCharacters) {
            CCMapLocation location = grid.findWalkablePosition();
            moveToLocation(character, location);
            character.startRandomAnimation(grid, true);
        }

    }

    /**
     * Refills the reload model's grid in place. It builds a view with no centre object and camera
     * centring turned off, and installs a new model with installSameArea using the reload model's
     * avatar and characters.
     */
    private void reinstallArea() {
        SimpleGameAreaView sgav;

        if(reloadModel != null) {
            HoodGridLoader hubLoader = new HoodGridLoader(area.mPlayerMap, reloadModel.mGrid);
            grid = hubLoader.grid;

            RPGCamera.getInstance().setCameraBounds(grid);
            sgav = new SimpleGameAreaView(reloadModel.mAvatar, reloadModel.mCharacters, subdivision, null, true);
            sgav.mDisableCenterCamera = true;

            Ground.getInstance().initializeExpansionGrid(area.mPlayerMap.mExpansionMap, null);
            AreaModel model = new AreaModel(grid, mAllObjects, sgav, reloadModel.mAvatar, reloadModel.mCharacters);
            model.installSameArea();

        }
    }

    @Override
    public void run(DatabaseAdapter database) {
        try {
            HoodGridLoader hubLoader = new HoodGridLoader(area.mIsHometown, area.mPlayerMap);
            grid = hubLoader.grid;

            // Placement must come before createSubdivision, which copies mAllObjects as it stands.
            placeObjects(database);
            createSubdivision();
            spawnAvatar();
            addCharacterHook(database);
            // Characters join mAllObjects only after the subdivision exists, but before buildArea
            // hands the list to the model.
            mAllObjects.addAll(mCharacters);

            final AreaModel model = buildArea();

            placeCharacters();

            // The model is built on this database thread, but the listener is called only from the
            // UI thread.
            Game.scheduler().runInUI(new Runnable() {
                public void run() {
                    listener.onAreaLoadSuccess(model);
                }
            });
        } catch (Exception e) {
            // Any exception in the steps above is logged with a message naming the area kind, and
            // the listener is sent the failure string on the UI thread.
            if(area.mIsHometown) {
                ServerLog.error(logTag, "HoodAreaLoader failed to load hometown.", e);
            } else {
                ServerLog.error(logTag, "RivalHoodAreaLoader failed to load rival player: ", e);
            }
            Game.scheduler().runInUI(new Runnable() {
                public void run() {
                    listener.onAreaLoadFailure(R.string.area_load_listener_failed_message);
                }
            });
        } finally {
            // Runs after both success and failure. The model was captured in a final local, so
            // nulling the fields does not affect the UI callback.
            releaseResources();
        }
    }
}
