/*
 * Singleton that keeps the state of the area the player is in and drives travel, periodic player
 * sync, camera centering, the frame-rate target and news alerts. Each load method wipes the
 * current area view and animations, records the travel type and display name in
 * mCurrentAreaIdentifier, then hands the listener and the camera-centering fields to a loader;
 * updateCamera later reads those same fields to pick its target. Sync is a Handler chain:
 * startPlayerSyncs posts mSyncPlayer, which creates a PlayerSyncCommand and reposts itself every
 * minute until removed. endGame clears the running flag and stops sync, the area manager and the
 * command queue; setGameRunning sets the flag again and clears the area state.
 */
package com.lorsarix.crimecity.game;

import android.os.Handler;

import com.lorsarix.crimecity.activities.map.MapViewActivity.TravelType;
import com.lorsarix.crimecity.activities.news.GameEvent;
import com.lorsarix.crimecity.activities.news.GameObserver;
import com.lorsarix.crimecity.communication.CCCommandDispatcher;
import com.lorsarix.crimecity.communication.CommandQueue;
import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.config.Config;
import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodel.CCLoginResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCNewspaper;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.GameDataChange;
import com.lorsarix.crimecity.datamodel.NeighborInfo;
import com.lorsarix.crimecity.datamodel.PlayerAreaInfo;
import com.lorsarix.crimecity.datamodel.RivalInfo;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.AreaFlag;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapAreaBuilding;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.animation.AnimationSkeleton;
import com.lorsarix.crimecity.game.model.area.AreaModel;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.CCPlayerAreaManager;
import com.lorsarix.crimecity.game.model.area.SimpleGameAreaView;
import com.lorsarix.crimecity.game.model.area.loading.AreaLoadListener;
import com.lorsarix.crimecity.game.model.area.loading.MWHoodLoader;
import com.lorsarix.crimecity.game.model.area.loading.MwNeighborHoodLoader;
import com.lorsarix.crimecity.game.model.area.loading.MwPVEAreaLoader;
import com.lorsarix.crimecity.game.model.area.loading.MwRivalHoodLoader;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.provider.ModernWarContent.DbArea;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaFlag;
import com.lorsarix.framework.services.data.StoreData;
import com.lorsarix.framework.services.data.provider.Criteria;

import jp.talveren.modernwar.R;

public class CCGameController {
	public static final String CENTER_CAMERA_TYPE_NPC = "NPC";
	public static final String CENTER_CAMERA_TYPE_BUILDING = "building";
	private static final String LOG_TAG = "CCGameController";
	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static final CCGameController sInstance = new CCGameController();

	/**
	 * Static and read without locking; endGame sets it false and setGameRunning sets it back to
	 * true.
	 */
	private static boolean sIsGameRunning = true;

	public AreaIdentifier mCurrentAreaIdentifier;
	public RivalInfo mRivalInfo;
	public NeighborInfo mNeighborInfo;
	/**
	 * Holds an area id only after loadPvEArea; clear resets it to -1.
	 */
	public int mPreviousLoadedArea;
	public Area mArea;
	public AreaFlag mAreaFlag;

	/**
	 * -1 means no target was ever set, which getTargetFps reports as 30.
	 */
	private int mTargetFps = -1;
	public int mCalculatedFps = 0;
	public long mFramesSkipped = 0;
	public long mFramesRendered = 0;

	/**
	 * These three fields steer both the loaders and updateCamera; a null type means the camera
	 * centres on the avatar.
	 */
	public int mCenterCameraAreaId;
	public int mCenterCameraId;
	public String mCenterCameraType;

	/**
	 * -1 means no newspaper has been counted yet, so the first update records its count without
	 * raising an event.
	 */
	private int mNewsShownCount = -1;

	// hold a reference to the handler
	private final Handler mHandler = new Handler();

	// this needs to be a reference here
	private Runnable mSyncPlayer = new Runnable() {
		public void run() {
			new PlayerSyncCommand();

			// do the handler magic for the next turn when we should sync
			mHandler.removeCallbacks(mSyncPlayer);
			mHandler.postDelayed(mSyncPlayer, 60 * 1000);
		}
	};

	private CCGameController() {
		mCurrentAreaIdentifier = new AreaIdentifier();
		mCenterCameraType = null;
		mCenterCameraId = 0;
		mCenterCameraAreaId = -1;
	}

	public void stopPlayerSyncOnError() {
		mHandler.removeCallbacks(mSyncPlayer);
	}

	public static CCGameController getInstance() {
		return sInstance;
	}

	/**
	 * A fresh AreaIdentifier has type INVALID, so every is...Town check returns false until an
	 * area is loaded.
	 */
	private void clear() {
		mCurrentAreaIdentifier = new AreaIdentifier();
		mArea = null;
		mAreaFlag = null;
		mNeighborInfo = null;
		mRivalInfo = null;
		mCenterCameraType = null;
		mCenterCameraId = -1;
		mCenterCameraAreaId = -1;
		mPreviousLoadedArea = -1;
	}

	/**
	 * The CDN URL is set first; then game info, commerce products keyed by object id, player items
	 * and per-item store prices (mInStore == 1 becomes true) are applied, and the fps target comes
	 * last.
	 */
	public void updateModelWithLoadGameResult(CCLoginResult loginResult) {
		// must set the network url before loading any assets
		Config.ASSET_NETWORK_CDN.setValue(loginResult.mCdnUrl);

		final CCGameInformation gInfo = CCGameInformation.getInstance();
		gInfo.updateUsingLoginResult(loginResult);

		// add commerce items to model
		for (final CCCommerceProduct commerceProduct : loginResult.mCommerceProducts) {
			CCCommerceProduct.sCCCommerceProductManager.put(commerceProduct.mObjectId, commerceProduct);
		}

		CCPlayerItem.updateItems(loginResult.mPlayerItems);

		for (GameDataChange gameDataChange : loginResult.mGameDataChanges) {
			Game.data().addNetworkData(StoreData.getClassFromTypeString(gameDataChange.mTargetType), gameDataChange.mTargetId,
					new StoreData.NetworkStoreData(gameDataChange.mMoneyCost, gameDataChange.mGoldCost, gameDataChange.mRespectCost,
							gameDataChange.mInStore == 1));
		}
		
		// 0 means the server sent no target; otherwise the value is bucketed, e.g. 25 becomes 20.
		if (loginResult.mTargetFps != 0) {
			this.setTargetFps(loginResult.mTargetFps);
		} else {
			// default target fps is 30
			setTargetFps(30);
		}
	}

	// no lock.. just go with it
	public static boolean isGameRunning() {
		return sIsGameRunning;
	}

	/**
	 * Static, yet it also resets the singleton's area and camera fields through clear.
	 */
	public static void setGameRunning() {
		sIsGameRunning = true;
		sInstance.clear();
	}

	public void startGame() {
		startPlayerSyncs();
	}

	/**
	 * Removing first stops a second chain from starting if sync is already running.
	 */
	public void startPlayerSyncs() {
		mHandler.removeCallbacks(mSyncPlayer);
		mHandler.post(mSyncPlayer); // start the sync player chain
	}

	public void stopPlayerSyncs() {
		mHandler.removeCallbacks(mSyncPlayer);
	}

	/**
	 * The flag is dropped before the background work is stopped, and startup is marked incomplete
	 * so the dispatcher treats the next start as fresh.
	 */
	public void endGame() {
		// prep cc for death
		sIsGameRunning = false;
		stopPlayerSyncs();

		// kill other objects performing work in the background
		CCPlayerAreaManager mgr = CCMapCity.getInstance().mPlayerAreaMgr;
		if (mgr != null) {
			mgr.stop();
		}

		CommandQueue.getInstance().shutdown();
		CCCommandDispatcher.sIsStartupComplete = false;
	}

	/**
	 * The rival info is kept in mRivalInfo; the listener goes to the loader together with the
	 * camera-centering fields.
	 */
	public void loadRivalArea(RivalInfo rivalInfo, String targetName, AreaLoadListener listener) {
		wipeCurrentAreaClean();

		mCurrentAreaIdentifier.type = TravelType.RIVAL;
		mCurrentAreaIdentifier.displayName = targetName;

		// Hang on to the rivalInfo for any other purpose
		mRivalInfo = rivalInfo;
		new MwRivalHoodLoader(rivalInfo, listener, mCenterCameraType, mCenterCameraId);
	}

	public void loadNeighborArea(NeighborInfo neighborInfo, String targetName, AreaLoadListener listener) {
		wipeCurrentAreaClean();

		mCurrentAreaIdentifier.type = TravelType.NEIGHBOR;
		mCurrentAreaIdentifier.displayName = targetName;

		// Hang on to the neighborInfo for any other purpose
		mNeighborInfo = neighborInfo;
		new MwNeighborHoodLoader(neighborInfo, listener, mCenterCameraType, mCenterCameraId);
	}

	public void loadHood(String targetName, AreaLoadListener listener) {
		wipeCurrentAreaClean();

		mCurrentAreaIdentifier.type = TravelType.HOOD;
		mCurrentAreaIdentifier.displayName = targetName;

		final CCGameInformation info = CCGameInformation.getInstance();
		new MWHoodLoader(info.toPlayerAreaInfo(), listener, mCenterCameraType, mCenterCameraId);
	}

	/**
	 * The area is looked up before the current one is wiped, so an unknown name reports failure to
	 * the listener and leaves the present area in place.
	 */
	public void loadPvEArea(String targetName, AreaLoadListener listener) {
		final Area area = Game.data().get(Area.class, new Criteria(DbArea.COLUMNS.NAME, targetName));
		if (area == null) {
			listener.onAreaLoadFailure(R.string.mapview_traveling_failed_generic);
			Logger.logError("loadPVEArea Failed, Area not found for area name: " + targetName);
			return;
		}

		wipeCurrentAreaClean();

		mCurrentAreaIdentifier.type = TravelType.PVE;
		mCurrentAreaIdentifier.displayName = targetName;
		mPreviousLoadedArea = area.mId;

		// Stored so previousLoadedAreaName returns this area next time.
		Game.preferences().startEdit().putString("lastVisitedArea", area.mName).commit();

		mArea = area;
		mAreaFlag = Game.data().get(AreaFlag.class, new Criteria(DbAreaFlag.COLUMNS.AREA_ID, area.mId));

		new MwPVEAreaLoader(area, mAreaFlag, listener, mCenterCameraType, mCenterCameraId, mCenterCameraAreaId);
	}

	/**
	 * Rebuilds the home area from CCGameInformation, and only when the current view is a
	 * SimpleGameAreaView.
	 */
	public void reloadPlayerArea(PlayerAreaInfo area) {
		final CCGameInformation info = CCGameInformation.getInstance();
		AreaModel model = CCMapCity.getInstance().mAreaModel;

		if (model.mAreaView instanceof SimpleGameAreaView) {
			new MWHoodLoader(info.toPlayerAreaInfo(), CCMapCity.getInstance().mAreaModel);
		}
	}

	/**
	 * The target defaults to the avatar, or null with no area model. A "building" type searches
	 * player buildings by id in the hometown and area buildings by id plus area id elsewhere;
	 * "NPC" searches characters by id; a search that finds nothing keeps the avatar.
	 */
	public void updateCamera() {
		CCMapCity mapCity = CCMapCity.getInstance();
		CCMapObject centerTarget = mapCity.mAreaModel == null ? null : mapCity.mAreaModel.mAvatar;

		if (mCenterCameraType != null) {
			if (CENTER_CAMERA_TYPE_BUILDING.equals(mCenterCameraType)) {
				if (mCurrentAreaIdentifier.type == TravelType.HOOD) {
					CCMapPlayerBuilding mapBuilding = CCMapCity.getInstance().mAreaModel.findMapPlayerBuilding(mCenterCameraId);
					if (mapBuilding != null) {
						centerTarget = mapBuilding;
					}
				} else {
					CCMapAreaBuilding mapBuilding = CCMapCity.getInstance().mAreaModel.findMapAreaBuilding(mCenterCameraId, mCenterCameraAreaId);
					if (mapBuilding != null) {
						centerTarget = mapBuilding;
					}
				}
			} else if (CENTER_CAMERA_TYPE_NPC.equals(mCenterCameraType)) {
				CCCharacter npc = CCMapCity.getInstance().mAreaModel.findNpc(mCenterCameraId);

				if (npc != null) {
					centerTarget = npc;
				}
			}

		}

		// must do this for the bounds of the camera to be updated
		CCCamera.getInstance().setCameraBounds();

		CCCamera.getInstance().centerCameraOver(centerTarget);
	}

	public boolean isStaticArea() {
		return mCurrentAreaIdentifier == null ? false : mCurrentAreaIdentifier.type == TravelType.PVE;
	}

	public boolean isHometown() {
		return mCurrentAreaIdentifier == null ? false : mCurrentAreaIdentifier.type == TravelType.HOOD;
	}

	public boolean isRivalTown() {
		return mCurrentAreaIdentifier == null ? false : mCurrentAreaIdentifier.type == TravelType.RIVAL;
	}

	public boolean isNeighborTown() {
		return mCurrentAreaIdentifier == null ? false : mCurrentAreaIdentifier.type == TravelType.NEIGHBOR;
	}

	/**
	 * With no stored name, picks an available area other than "Hometown", filtered by unlock level
	 * against the player's level and sorted by unlock level, and stores it; if none matches, null
	 * is returned.
	 */
	public String previousLoadedAreaName() {
		CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
		String lastVisitedArea = Game.preferences().getString("lastVisitedArea", null);
		if (lastVisitedArea == null) {
			Area area = Game.data().get(
					Area.class,
					new Criteria(DbArea.COLUMNS.IS_AVAILABLE, 1).addLt(DbArea.COLUMNS.UNLOCK_LEVEL, activePlayer.getLevel(), true)
							.addNe(DbArea.COLUMNS.NAME, "Hometown").addSortOrder(DbArea.COLUMNS.UNLOCK_LEVEL, false));
			if (area != null) {
				Game.preferences().startEdit().putString("lastVisitedArea", area.mName).commit();
			}
		}
		return Game.preferences().getString("lastVisitedArea", null);
	}

	/**
	 * Clears the area view, when one exists, and all animation skeletons before another area is
	 * loaded.
	 */
	private void wipeCurrentAreaClean() {
		AreaModel areaModel = CCMapCity.getInstance().mAreaModel;
		if (areaModel != null && areaModel.mAreaView != null){
			areaModel.mAreaView.clear();
		}
		AnimationSkeleton.sAnimationManager.clear();
	}

	/**
	 * Buckets the request: 30 or more gives 30, 21–29 gives 20, 16–20 gives 15, and anything
	 * lower, zero and negatives included, gives 10.
	 */
	protected void setTargetFps(int targetFps) {
		if (targetFps >= 30) {
			mTargetFps = 30;
		} else if (targetFps > 20) {
			mTargetFps = 20;
		} else if (targetFps > 15) {
			mTargetFps = 15;
		} else {
			mTargetFps = 10;
		}
	}

	public int getTargetFps() {
		return mTargetFps == -1 ? 30 : mTargetFps;
	}
	
	/**
	 * Stores the renderer's latest counts so other code can read them from the public fields.
	 */
	public void setFrameStats(int calculatedFps, long framesSkipped, long framesRendered) {
		mCalculatedFps = calculatedFps; 
		mFramesSkipped = framesSkipped;
		mFramesRendered = framesRendered;
	}

	/**
	 * Inner, not static, class; its default type INVALID matches none of the is...Town checks.
	 */
	public class AreaIdentifier {
		public TravelType type = TravelType.INVALID;
		public String displayName = null;
	}

	/**
	 * With the count at 0, the next newspaper with any new stories raises an event.
	 */
	public void resetNewsCount() {
		mNewsShownCount = 0;
	}

	/**
	 * The feed is stored even when null. Starting from -1, a first paper with 3 new stories only
	 * records 3; a later one with 5 raises an event carrying 5; one with 4 then does nothing and
	 * the count stays 5.
	 */
	public void updateNewspaper(CCNewspaper newsPaper) {
		CCGameInformation gameInformationHandle = CCGameInformation.getInstance();
		gameInformationHandle.mNewsFeed = newsPaper;

		if (newsPaper != null && newsPaper.hasNewStories()) {
			int newsCount = newsPaper.getNewCount();
			if (mNewsShownCount != -1 && newsCount > mNewsShownCount) {
				mNewsShownCount = newsCount;
				GameEvent event = new GameEvent(1, new Integer(mNewsShownCount));
				GameObserver.mNewsObserverable.setChanged();
				GameObserver.mNewsObserverable.notifyObservers(event);
			} else if (mNewsShownCount == -1) {
				mNewsShownCount = newsCount;
			}
		}
	}

}
