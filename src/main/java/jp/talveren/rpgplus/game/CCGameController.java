package jp.talveren.rpgplus.game;

import android.content.Context;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.activities.news.GameObserver;
import jp.talveren.rpgplus.chat.command.ChannelHistoryCommand;
import jp.talveren.rpgplus.chat.command.MutedChatUsersCommand;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.GameDataChange;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CCCommandDispatcher;
import jp.talveren.rpgplus.game.communication.CommandQueue;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.PlayerAreaInfo;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapAreaBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;
import jp.talveren.rpgplus.game.model.area.AreaModel;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.CCPlayerAreaManager;
import jp.talveren.rpgplus.game.model.area.SimpleGameAreaView;
import jp.talveren.rpgplus.game.model.area.loading.HoodLoader;
import jp.talveren.rpgplus.game.model.area.loading.NeighborHoodLoader;
import jp.talveren.rpgplus.game.model.area.loading.PVEAreaLoader;
import jp.talveren.rpgplus.game.model.area.loading.RivalHoodLoader;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.model.LocalCommerceProduct;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.area.loading.AreaLoadListener;
import jp.talveren.rpgplus.uplink.UplinkManager;

import unnamed.GameUplinkListener;

/**
 * GAME CONTROLLER
 * Controller for the game. Controls the life-cycle of the game
 */
public class CCGameController {

    /**
     * Tag used for every ServerLog message written by this class.
     */
    private static final String logTag = CCGameController.class.getSimpleName();

    // Singleton instance
    private static final CCGameController sInstance = new CCGameController();

    // Whether the game is running
    private static boolean gameRunning = true;

    public static final String CENTER_CAMERA_TYPE_BUILDING = "building";
    public static final String CENTER_CAMERA_TYPE_NPC = "NPC";

    public UplinkManager uplinkManager;
    public PvpRank newRank;
    public PvpRank oldRank;
    public CCActivePlayer mVisitedActivePlayer;

    // Current area information
    public AreaFlag mAreaFlag;
    public Area mArea;

    private ScheduledThreadPoolExecutor playerSyncExecutor;

    /**
     * -1 means the server has not set a rate yet, and getTargetFps then reports 30. Only
     * setTargetFps assigns it, and it only stores 10, 15, 20 or 30.
     */
    private int targetFps = -1;

    // Frame rate information
    public int mCalculatedFps = 0;
    public long mFramesSkipped;
    public long mFramesRendered;
    public long mCriticalOverruns;

    // Camera tracked objects
    public int mCenterCameraAreaId = -1;
    public int mCenterCameraId = 0;
    /**
     * Null means the camera follows the avatar. Otherwise it holds one of the two
     * CENTER_CAMERA_TYPE values, compared with equals in updateCamera. The id and area id select
     * the target.
     */
    public String mCenterCameraType = null;

    // Last Loaded areas
    public AreaIdentifier mCurrentAreaIdentifier = new AreaIdentifier(this);
    public RivalInfo mPersonInfo;
    public NeighborInfo mNeighborInfo;
    /**
     * Id of the last PvE area loaded, and -1 after clearAreaState. The other loaders leave it
     * unchanged.
     */
    public int mPreviousLoadedArea;

    /**
     * -1 means there is no baseline yet, so the first newspaper with new stories only records its
     * count. resetNewsCount sets 0, so any later new story notifies.
     */
    private int newsCount = -1;

    /**
     * Access to the singleton instance
     * @return The singleton instance
     */
    public static CCGameController getInstance() {

        return sInstance;

    }

    /**
     * Specifies if the game is running
     * @return Boolean value representing if the game is running
     */
    public static boolean isGameRunning() {

        return gameRunning;

    }

    /**
     * Sets the game to a running state. The class is cleared into a default
     * state
     */
    public static void setGameRunning() {

        // Also resets the area state, so a restart after endGame begins with no current area and
        // an INVALID travel type.
        gameRunning = true;
        sInstance.clearAreaState();

    }

    /**
     * Private constructor
     */
    private CCGameController() {

    }

    /**
     * Clears the internal state of fields that are area-dependent
     */
    private void clearAreaState() {

        // A fresh identifier has type INVALID, so the four is...Town/isStaticArea checks return
        // false until a load sets a type.
        mCurrentAreaIdentifier = new AreaIdentifier(this);
        mArea = null;
        mAreaFlag = null;
        mNeighborInfo = null;
        mPersonInfo = null;
        mCenterCameraType = null;
        mCenterCameraId = -1;
        mCenterCameraAreaId = -1;
        mPreviousLoadedArea = -1;

    }

    /**
     * Ends the game's simulation
     */
    public void endGame() {

        // Cleared first, so isGameRunning reports false while the rest shuts down. The sync timer
        // stops before the command queue; shutdownNow interrupts a tick already running but does
        // not wait for it.
        gameRunning = false;
        stopPlayerSyncs();
        if (uplinkManager != null) {
            uplinkManager.disconnect();
        }

        // The area manager may not exist yet. startGame makes the same check.
        CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
        if (mgr != null) {
            mgr.stop();
        }
        CommandQueue.getInstance().shutdown();
        CCCommandDispatcher.sIsStartupComplete = false;
    }

    /**
     * Gives the target fps for the game.
     * @return The target fps for the game.
     */
    public int getTargetFps() {
        // Example: before any server value this returns 30. After setTargetFps(25) it returns 20.
        return targetFps == -1 ? 30 : targetFps;
    }

    /**
     * Return if the current area being visited is the
     * hometown of the player
     *
     * @return TRUE if the area is the player's hometown
     */
    public boolean isHometown() {
        return (mCurrentAreaIdentifier != null) &&
               (mCurrentAreaIdentifier.type == MapViewActivity.TravelType.HOOD);
    }

    /**
     * Return if the current area being visited is the
     * hometown of a player's neighbor
     *
     * @return TRUE if the area is a neighbor's hometown
     */
    public boolean isNeighborTown() {
        return (mCurrentAreaIdentifier != null) &&
               (mCurrentAreaIdentifier.type == MapViewActivity.TravelType.NEIGHBOR);
    }

    /**
     * Return if the current area being visited is the
     * hometown of a player's rival
     *
     * @return TRUE if the area is a rival's hometown
     */
    public boolean isRivalTown() {
        return (mCurrentAreaIdentifier != null) &&
               (mCurrentAreaIdentifier.type == MapViewActivity.TravelType.RIVAL);
    }

    /**
     * Return if the current area being visited is the
     * a PvE area
     *
     * @return TRUE if the area is a static area
     */
    public boolean isStaticArea() {
        return (mCurrentAreaIdentifier != null) &&
               (mCurrentAreaIdentifier.type == MapViewActivity.TravelType.PVE);
    }

    /**
     * Loads hometown into the game, setting the player visiting the area to
     * the player.
     *
     * @param displayName The localized display name of the area to use
     * @param listener The load listener to be notified when the area is loaded/fails to load
     */
    public void loadHood(String displayName, AreaLoadListener listener) {

        // The old view is cleared before the new area is recorded. The loader is not kept, so its
        // load starts from its constructor and reports to the listener. The camera values carry
        // the requested centering into the load.
        clearAreaView();
        mCurrentAreaIdentifier.type = MapViewActivity.TravelType.HOOD;
        mCurrentAreaIdentifier.displayName = displayName;

        CCGameInformation gameInfo = CCGameInformation.getInstance();
        new HoodLoader(gameInfo.toPlayerAreaInfo(),
                       listener,
                       mCenterCameraType,
                       mCenterCameraId);

    }

    /**
     * Loads neighborhood into the game. If successful,
     * the player visiting the area is the neighbor.
     *
     * @param neighborInfo The neighborInfo to be loaded
     * @param displayName The localized display name of the area to use
     * @param listener The load listener to be notified when the area is loaded/fails to load
     */
    public void loadNeighborArea(NeighborInfo neighborInfo, String displayName, AreaLoadListener listener) {

        // Clear the area
        clearAreaView();

        // Record area visited
        mCurrentAreaIdentifier.type = MapViewActivity.TravelType.NEIGHBOR;
        mCurrentAreaIdentifier.displayName = displayName;
        mNeighborInfo = neighborInfo;

        new NeighborHoodLoader(neighborInfo,
                               listener,
                               mCenterCameraType,
                               mCenterCameraId);
    }

    /**
     * Loads PvE area into the game
     *
     * @param area All the data to build a pve area
     * @param areaFlag The requested area's flag
     * @param areaName The name of the area to be loaded
     * @param listener The load listener to be notified when the area is loaded/fails to load
     */
    public void loadPvEArea(Area area, AreaFlag areaFlag, String areaName, AreaLoadListener listener) {

        // A missing area fails before anything is cleared, so the previous view, identifier and
        // mArea stay as they were. The listener must be non-null here.
        if(area == null){
            listener.onAreaLoadFailure(R.string.area_find_error);
            ServerLog.error(logTag, "loadPVEArea Failed, Area not found for area name: " + areaName);
            return;
        }
        // Clear the area
        clearAreaView();

        // Record area visited
        mCurrentAreaIdentifier.type = MapViewActivity.TravelType.PVE;
        mCurrentAreaIdentifier.displayName = areaName;
        // The area name is saved to preferences before loading starts, so it is kept even if the
        // load later fails.
        mPreviousLoadedArea = area.mId;

        // Remember the last visited PvE area
        Game.preferences().startEdit().putString("lastVisitedArea", area.mName).commit();

        // Set the area
        mArea = area;
        // Set the area flag
        mAreaFlag = areaFlag;

        // Only the PvE loader also receives the camera area id, which findMapAreaBuilding needs to
        // locate a building.
        new PVEAreaLoader(area, mAreaFlag, listener, mCenterCameraType, mCenterCameraId, mCenterCameraAreaId);

    }

    /**
     * Loads rival area into the game. If successful,
     * the player visiting the area is the rival.
     *
     * @param rivalInfo The RivalInfo to be loaded
     * @param displayName The localized display name of the area to use
     * @param listener The load listener to be notified when the area is loaded/fails to load
     */
    public void loadRivalArea(RivalInfo rivalInfo, String displayName, AreaLoadListener listener) {

        // Clear the area
        clearAreaView();

        mCurrentAreaIdentifier.type = MapViewActivity.TravelType.RIVAL;
        mCurrentAreaIdentifier.displayName = displayName;
        mPersonInfo = rivalInfo;

        new RivalHoodLoader(rivalInfo,
                            listener,
                            mCenterCameraType,
                            mCenterCameraId);
    }

    /**
     * Reloads the player's hometown into the current area model
     * when a simple game area view is shown
     * @param mPurchaseInfo Not used
     */
    public void reloadPlayerArea(PlayerAreaInfo mPurchaseInfo) {

        CCGameInformation gameInfo = CCGameInformation.getInstance();

        // Requires a non-null area model. Nothing happens unless the current view is a
        // SimpleGameAreaView. This loader form reloads into the existing model and takes no
        // listener.
        if (CCMapCity.getInstance().mAreaModel.mAreaView instanceof SimpleGameAreaView) {
            new HoodLoader(gameInfo.toPlayerAreaInfo(), CCMapCity.getInstance().mAreaModel);
        }
    }

    /**
     * Resets the count of new news items
     */
    public void resetNewsCount() {
        newsCount = 0;
    }

    /**
     * Set the frame stats used by the OpenGL renderer to
     * give an overall estimate of the performance of the game.
     *
     * @param calculatedFps The calculated Frames per second
     * @param framesSkipped The number of frames skipped
     * @param framesRendered The number of frames rendered
     * @param criticalOverruns The number of critical overruns
     */
    public void setFrameStats(int calculatedFps, long framesSkipped, long framesRendered, long criticalOverruns) {

        mCalculatedFps = calculatedFps;
        mFramesSkipped = framesSkipped;
        mFramesRendered = framesRendered;
        mCriticalOverruns = criticalOverruns;

    }

    /**
     * Sets the target fps based on the passed in fps
     * @param fps The current fps
     */
    protected void setTargetFps(int fps) {
        // Buckets the rate: 30 or more gives 30, 21 to 29 gives 20, 16 to 20 gives 15, and
        // anything lower, including zero or negative, gives 10. For example, 20 maps to 15, not
        // 20.
        if (fps >= 30) {
            targetFps = 30;
        } else if (fps > 20) {
            targetFps = 20;
        } else if (fps > 15) {
            targetFps = 15;
        } else {
            targetFps = 10;
        }
    }

    /**
     * Called when game starts. Starts player sync timer
     * (with server) and the player area manager
     */
    public void startGame() {
        // Syncs start before the area manager, and the first sync runs immediately.
        startPlayerSyncs();
        CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
        if (mgr != null) {
            mgr.start();
        }

        new MutedChatUsersCommand(new WeakReference<Context>(RPGPlusApplication.getContext())).execute();
        new ChannelHistoryCommand(new WeakReference<Context>(RPGPlusApplication.getContext())).execute();
    }

    /**
     * Starts the player sync timer. This is used
     * to sync local player state with server
     */
    public void startPlayerSyncs() {
        // Start up an asynchronous player sync timer
        if (playerSyncExecutor != null) {
            // Only one sync executor runs at a time, so the previous one is stopped before it is
            // replaced.
            playerSyncExecutor.shutdownNow();
        }
        playerSyncExecutor = new ScheduledThreadPoolExecutor(1);
        long syncSeconds = CCGameInformation.getInstance().mSharedGameProperties.mServerSyncTimeSeconds;
        // An initial delay of 0 sends a sync at once. A fixed delay measures each interval from
        // the end of the previous run. A sync interval of zero or less makes
        // scheduleWithFixedDelay throw IllegalArgumentException. Each start creates a new
        // receiver, so its idle count restarts at zero.
        playerSyncExecutor.scheduleWithFixedDelay(new PlayerSyncReceiver(this), 0, syncSeconds, TimeUnit.SECONDS);
    }

    /**
     * Same effect as stopPlayerSyncs. The field keeps the stopped executor, and only
     * startPlayerSyncs brings syncing back.
     */
    public void stopPlayerSyncOnError() {
        if (playerSyncExecutor != null) {
            playerSyncExecutor.shutdownNow();
        }
    }

    /**
     * Stops the player sync timer. This is used
     * to sync local player state with server
     */
    public void stopPlayerSyncs() {
        if (playerSyncExecutor != null) {
            playerSyncExecutor.shutdownNow();
        }
    }

    /**
     * Updates the area name in the main view
     * maintained by NewsObserverable interface
     */
    public void updateAreaName() {

        // Notify all the observers of the area update
        GameEvent mrAreaEvent = new GameEvent(3, 0);
        GameObserver.mNewsObserverable.setChanged();
        GameObserver.mNewsObserverable.notifyObservers(mrAreaEvent);

    }

    /**
     * Updates the 3D camera in the game. This is used
     * to center on key game elements such as buildings
     * and NPCs
     */
    public void updateCamera() {

        CCMapCity map = CCMapCity.getInstance();

        CCMapObject centerTarget;
        // With no area model the target stays null. The building and NPC lookups below dereference
        // the area model, so a center type must only be set while a model exists.
        if (map.mAreaModel == null) {
            centerTarget = null;
        }
        else {
            centerTarget = map.mAreaModel.mAvatar;
        }

        // Center on an alternate target if specified
        if (mCenterCameraType != null) {

            if (CCGameController.CENTER_CAMERA_TYPE_BUILDING.equals(mCenterCameraType)) {

                // Hometown buildings are player buildings looked up by id alone. Elsewhere, area
                // buildings need both the id and the area id. Any failed lookup falls back to the
                // avatar.
                if (mCurrentAreaIdentifier.type == MapViewActivity.TravelType.HOOD) {
                    CCMapPlayerBuilding mpb = CCMapCity.getInstance().mAreaModel.findMapPlayerBuilding(mCenterCameraId);
                    centerTarget = (mpb != null) ? mpb : centerTarget;
                } else {
                    CCMapAreaBuilding mab = CCMapCity.getInstance().mAreaModel.findMapAreaBuilding(mCenterCameraId, mCenterCameraAreaId);
                    centerTarget = (mab != null) ? mab : centerTarget;
                }

            } else if (CCGameController.CENTER_CAMERA_TYPE_NPC.equals(mCenterCameraType)) {
                CCCharacter mc = CCMapCity.getInstance().mAreaModel.findNpc(mCenterCameraId);
                centerTarget = (mc != null) ? mc : centerTarget;
            }
        }

        // Center the camera over the current entity
        RPGCamera.getInstance().setCameraBounds();
        RPGCamera.getInstance().centerCameraOver(centerTarget);
    }

    /**
     * This takes a result from the loadGame server command
     * and updates the information contained in CCGameInformation,
     * the uplink, the commerce products, price overrides and the target fps.
     * @param loginResult The results from the server
     */
    public void updateModelWithLoadGameResult(LoginResult loginResult, HashMap<String, LocalPlayerBuilding> localPlayerBuildings,
                                              HashMap<String, LocalPlayerItem> localPlayerItems,
                                              SparseArray<PlayerBoss> playerBosses, LocalPlayerOutfit outfit) {

        // Update the game information
        CCGameInformation gameInfo = CCGameInformation.getInstance();
        gameInfo.updateUsingLoginResult(loginResult, localPlayerBuildings, localPlayerItems, playerBosses, outfit);

        // The uplink manager is replaced only when both chat and uplink info arrive. Otherwise the
        // previous one stays, and connectUplink requires that one was created earlier.
        if ((loginResult.chatInfo != null) && (loginResult.chatInfo.uplinkInfo != null)) {
            final Context context = RPGPlusApplication.getContext();
            GameUplinkListener listener = new GameUplinkListener(this, null);

            uplinkManager = new UplinkManager(context, loginResult.chatInfo.uplinkInfo, listener);

            //initialize the uplinkManager in koth; it sends its broadcasts through the application context.
            jp.talveren.rpgplus.kingofthehill.uplink.UplinkManager.getInstance();
        }
        else {
            ServerLog.error(logTag, "ChatInfo or UplinkInfo server response is null");
        }

        Map<Integer, LocalCommerceProduct> compareMap = Game.getLocalCommerceProducts();
        // The shared map is cleared and refilled in place, so holders of
        // Game.getLocalCommerceProducts see the new set. For duplicate object ids the last product
        // wins.
        compareMap.clear();
        List<CommerceProduct> products = (loginResult.mEventResult != null) ? loginResult.mEventResult.mCommerceProducts
                                                                             : new ArrayList<CommerceProduct>();
        for(CommerceProduct prod : products) {
            LocalCommerceProduct localProd = new LocalCommerceProduct(prod);
            compareMap.put(prod.mObjectId, localProd);
        }

        //check to see if any items on the commerce server have had their price changed recently
        for(GameDataChange change : loginResult.mGameDataChanges) {
            // Target types missing from the map give a null class, which is passed on as is. An
            // item counts as in store only when mInStore is exactly 1.
            Class<? extends DatabaseRow> clazz = CCGameInformation.JSON_TYPE_STRING_TO_CLASS_MAP.get(change.mTargetType);
            CCGameInformation.getInstance().addNetworkPriceOverride(clazz,
                    change.mTargetId,
                    new CCGameInformation.NetworkPriceOverride(change.mMoneyCost,
                            change.mGoldCost, change.mRespectCost, change.mInStore == 1));
        }

        //set the fps if the server said so
        if(loginResult.mTargetFps != 0) {
            setTargetFps(loginResult.mTargetFps);
        } else {
            setTargetFps(30);
        }
    }

    /**
     * Updates the current newspaper. This method also
     * notifies the observers of the updated newspaper
     *
     * @param newsPaper The newspaper to be updated
     */
    public void updateNewspaper(Newspaper newsPaper) {

        CCGameInformation gameInfo = CCGameInformation.getInstance();
        gameInfo.mNewsFeed = newsPaper;

        // Check for new news
        if ((newsPaper != null) && newsPaper.hasNewStories()) {

            int recentlyCount = newsPaper.getNewCount();

            // Notifies only when the count rises above the last one seen. Example: with a baseline
            // of 3, a paper with 5 notifies with 5; a later 4 does nothing and the count stays 5.
            // A null paper, or one without new stories, still replaces mNewsFeed but leaves the
            // count untouched.
            if (newsCount != -1 && recentlyCount > newsCount) {

                newsCount = recentlyCount;

                // Notify all the observers of the news update
                GameEvent mrNewsEvent = new GameEvent(1, newsCount);
                GameObserver.mNewsObserverable.setChanged();
                GameObserver.mNewsObserverable.notifyObservers(mrNewsEvent);

            } else if (newsCount == -1) {
                newsCount = recentlyCount;
            }

        }

    }

    /**
     * Clears the current area view and the
     * animation manager
     */
    private void clearAreaView() {
        AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
        if (areaModel != null && areaModel.mAreaView != null) {
            areaModel.mAreaView.clear();
        }
        // The animation manager is cleared even when there is no area view.
        AnimationSkeleton.sAnimationManager.clear();
    }

    public void connectUplink() {
        // Requires an earlier updateModelWithLoadGameResult that created the uplink manager.
        uplinkManager.connect();
    }

    /**
     * AREA IDENTIFIER
     * Class used to maintain the identifier of the current area
     *
     */
    public static class AreaIdentifier {

    	final CCGameController controller;
    	public MapViewActivity.TravelType type;
    	public String displayName;
	
    	public AreaIdentifier(CCGameController controller) {

    		this.controller = controller;
    		// Starts as INVALID, so isHometown, isNeighborTown, isRivalTown and isStaticArea all
    		// return false until a load sets a type.
    		type = MapViewActivity.TravelType.INVALID;
    		displayName = null;
		
    	}
	
    }

    /**
     * PLAYER SYNC RECEIVER
     * Class for running a thread for syncing player status with the server.
     * This is done by the Java thread executor
     *
     */
    public static class PlayerSyncReceiver implements Runnable{

        final CCGameController controller;
        private final int syncIdleLimit;
        private int idleTicks;

        public PlayerSyncReceiver(CCGameController controller) {

            this.controller = controller;
            syncIdleLimit = 15; // Idle sync tick limit
            idleTicks = 0;
        }

        @Override
        public void run() {

            // Send a player sync request
            if(!CommandQueue.getInstance().isPlayerActive()) {
                // Counts consecutive inactive ticks, and any activity resets the count. Syncs continue
                // for the first 14 idle ticks and stop from the 15th until the player is active again.
                idleTicks++;
            } else {
                idleTicks = 0;
            }

            if (idleTicks < syncIdleLimit) {
                // The command is not kept, so any work it does starts from its constructor.
                new PlayerSyncCommand();
            }

        }
    }
}
