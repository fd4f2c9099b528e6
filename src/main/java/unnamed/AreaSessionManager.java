/*
 * Holds the state of the current game session in one shared instance: which kind of map is shown
 * and for which area, what the camera should center on, frame statistics and the target frame
 * rate. loadSessionData stores the login data, connects the uplink when the login result carries
 * its info, and picks the frame rate. loadHood and loadPveArea clear the drawn area, set the view
 * state and pass the target fields to a loader. startSyncTimer runs SyncTask on its own thread at
 * a fixed delay, and shutdown stops that timer, disconnects the uplink and resets the game
 * settings.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.chat.ChatManager;
import jp.talveren.rpgplus.chat.data.ChatMessage;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.common.model.area.AcAreaModel;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.model.animation.AnimationSkeleton;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.uplink.UplinkManager;
import unnamed.MapConstants.MapType;

public class AreaSessionManager {
	public static final AreaSessionManager instance = new AreaSessionManager();
	public static final String TAG = AreaSessionManager.class.getSimpleName();
	/**
	 * Set to false by shutdown; no code here sets it back to true.
	 */
	public static boolean active = true;

	public ScheduledThreadPoolExecutor mSyncExecutor;
	public AllianceArmyModel hostState;

	// Map ViewState
	public static class ViewState {
		/**
		 * Stays INVALID until a load method sets a map type; the is... checks below compare
		 * against this value.
		 */
		public MapConstants.MapType state = MapType.INVALID;

		public String areaName = null;
	}

	/**
	 * The construction and upgrade calls act only when the current map is an AcAreaModel; on any
	 * other map, or with no map, they return without effect.
	 */
	public void beginConstructing2(int id, String constructionActionType, Building buildingData, int timeSeconds) {
		if (!(GameHolder.instance.map instanceof AcAreaModel)) {
			return;
		}

		AcAreaModel model = (AcAreaModel) GameHolder.instance.map;
		model.beginConstructing(constructionActionType, buildingData, id, timeSeconds);
	}

	public void completeUpgrade(int id) {
		if (!(GameHolder.instance.map instanceof AcAreaModel)) {
			return;
		}

		AcAreaModel model = (AcAreaModel) GameHolder.instance.map;
		model.completeUpgrading(id);
	}

	public void beginUpgrade2(int id, int timeSeconds) {
		if (!(GameHolder.instance.map instanceof AcAreaModel)) {
			return;
		}

		AcAreaModel model = (AcAreaModel) GameHolder.instance.map;
		model.beginUpgrade(id, timeSeconds);
	}

	public int frameCounter = 0;

	// Frame statistics published by the map renderer and sent with player_sync
	public int calculatedFps;
	public long framesSkipped;
	public long framesRendered;
	public long criticalOverruns;

	public long lastUpdateTime = 0;
	public int areaIndex = -1;
	public int buildingIndex = 0;

	public String targetType = null;
	public ViewState viewState = new ViewState();

	public Area area = null;

	public AreaFlag areaFlag = null;

	public NeighborInfo neighbor = null;

	public RivalInfo rival = null;

	public UplinkManager uplinkManager;

	public long lastSyncTime = 0;
	public long lastNewsTime = 0;
	
	public int newsCount = -1;

	public PvpRank pvpRankA;

	public PvpRank pvpRankB;

	/**
	 * Final and initialised to null, so it stays null for the life of the instance; rival is the
	 * field that resetState clears.
	 */
	public final RivalInfo rivalInfo = null;

	/**
	 * Stays -1 until setTargetFps runs, and afterwards is one of 30, 20, 15 or 10.
	 */
	public int targetFps = -1;

	public static class SyncTask implements Runnable {
		/**
		 * Counts consecutive runs without player activity; the count survives between runs because
		 * the executor reuses this one task object.
		 */
		public int idleSyncCount = 0;

		@Override
		public void run() {
			GameSettings settings = GameSettings.instance;
			// Reads the flag and then clears it, so each run sees only activity since the previous
			// run.
			boolean synced = settings.playerActive;
			settings.playerActive = false;
			if (synced) {
				idleSyncCount = 0;
			} else {
				idleSyncCount++;
			}
			// Syncs stop once 15 runs in a row have had no activity, and they resume on the first
			// run that finds playerActive set, which resets the count to 0. For example, the 14th
			// idle run still syncs, but the 15th does not.
			if (idleSyncCount < 15) {
				new PlayerSyncProtocol(null);
			} else {
				CommonUtils.newStringBuilder("Player has been inactive for ").append(idleSyncCount).append(" syncs, not sending a sync").toString();
			}

		}

	}

	/**
	 * Wipes objects that maintain state
	 */
	public void shutdown() {
		AreaSessionManager.active = false;
		stopSyncTimer();

		if (uplinkManager != null) {
			uplinkManager.disconnect();
		}

		BuildingManager controller = GameHolder.instance.buildingManager;
		if (controller != null) {
			controller.stop();
		}
		GameSettings settings = GameSettings.instance;
		settings.sessionStarted = false;
		settings.sessionReady = false;
		settings.reset();
		settings.setActive(false);
		settings.setRunning(false);
		GameSettings.instance.sessionStarted = false;
	}

	public boolean isAcMap() {
		return viewState.state == MapType.AC_MAP;
	}

	public boolean isHood() {
		return (viewState != null && viewState.state == MapType.HOOD);
	}

	public boolean isNeighbor() {
		return (viewState != null && viewState.state == MapType.NEIGHBOR);
	}

	public boolean isRival() {
		return (viewState != null && viewState.state == MapType.RIVAL);
	}

	public boolean isPve() {
		return (viewState != null && viewState.state == MapType.PVE);
	}

	public void startSyncTimer() {
		if (mSyncExecutor != null) {
			// Shuts down any previous executor first, so a restart does not leave the old schedule
			// running beside the new one.
			mSyncExecutor.shutdownNow();
		}
		mSyncExecutor = new ScheduledThreadPoolExecutor(1);
		// The first run starts at once (delay 0), and each later run starts the server's sync
		// interval after the previous run ends; a new SyncTask means the idle count starts again
		// at 0.
		mSyncExecutor.scheduleWithFixedDelay(new SyncTask(), 0, GameDataManager.INSTANCE.sharedGameProperty.mServerSyncTimeSeconds, TimeUnit.SECONDS);
	}

	public void stopSyncTimer() {
		if (mSyncExecutor != null) {
			mSyncExecutor.shutdownNow();
		}
	}

	public void postNewsEvent() {
		GameEvent e = new GameEvent(3, 0);

		NewsObservableHolder.mNewsObserverable.setChanged();
		NewsObservableHolder.mNewsObserverable.notifyObservers(e);
	}

	public void centerCamera() {
		// Defaults to the avatar, or to null when no map is loaded; each lookup below replaces it
		// only when the lookup finds something.
		MapObject player = GameHolder.instance.map == null ? null : GameHolder.instance.map.mAvatar;
		MapObject target = player;

		// center on building
		if (targetType != null) {
			if ("building".equals(targetType)) {
				// On the hood, buildingIndex names a player building; on other maps it is looked
				// up together with areaIndex.
				if (viewState.state == MapType.HOOD) {
					MapObject tmpTarget = GameHolder.instance.map.findMapPlayerBuilding(buildingIndex);
					if (tmpTarget != null) {
						target = tmpTarget;
					}
				} else {
					MapObject tmpTarget = GameHolder.instance.map.findMapAreaBuilding(buildingIndex, areaIndex);
					if (tmpTarget != null) {
						target = tmpTarget;
					}
				}
			} else if ("NPC".equals(targetType)) {
				// For "NPC" targets, buildingIndex is used as the NPC's index.
				MapObject tmpTarget = GameHolder.instance.map.findNpc(buildingIndex);
				if (tmpTarget != null) {
					target = tmpTarget;
				}
			}
		}
		GameServices.camera.setCameraBounds();
		GameServices.camera.centerCameraOver(target);
	}

	public final void clearAreaView() {
		AreaScene scene = GameHolder.instance.map;
		if (scene != null) {
			GameAreaView areaView = scene.mAreaView;

			if (areaView != null) {
				areaView.clear();
			}
		}
		// The animation manager is cleared even when no scene is loaded.
		AnimationSkeleton.sAnimationManager.clear();
	}

	public final void resetState() {
		// A new ViewState leaves viewState non-null, with its state back to INVALID and no area
		// name.
		viewState = new ViewState();

		area = null;
		areaFlag = null;
		neighbor = null;
		rival = null;

		targetType = null;
		// Reset to -1 here, although the field starts at 0.
		buildingIndex = -1;
		areaIndex = -1;
	}

	public void setTargetFps(int targetFps) {

		// Snaps the requested rate down to one of four steps: 30 or more gives 30, 21 to 29 gives
		// 20, 16 to 20 gives 15, and anything else, including 0 or negatives, gives 10. For
		// example, 24 gives 20 and 20 gives 15.
		if (targetFps >= 30) {
			this.targetFps = 30;
		} else if (targetFps > 20) {
			this.targetFps = 20;
		} else if (targetFps > 15) {
			this.targetFps = 15;
		} else {
			this.targetFps = 10;
		}
	}

	public void onAreaEvent(PlayerDataBundle result) {
		final GameDataManager state = GameDataManager.INSTANCE;
		// Reloads the hood only when the current area view is a HighlightAreaView.
		if (GameHolder.instance.map.mAreaView instanceof HighlightAreaView) {
			new HoodAreaLoader(state.createPlayerRequest(), GameHolder.instance.map);
		}
    }

	public void loadSessionData(DatabaseAdapter adapter, LoginResult result, HashMap<String, PlayerBuildingState> playerBuildings, HashMap<String, PlayerItemComparable> props, AvatarOutfit animationProfileRows) {
		// Store session data
		final GameDataManager state = GameDataManager.INSTANCE;
		state.applyLoginResult(adapter, result, playerBuildings, props, animationProfileRows);

		// The uplink is created only when the login result carries uplink info; otherwise
		// uplinkManager keeps its earlier value, which may be null, and shutdown checks for that.
		if (result.chatInfo != null && result.chatInfo.uplinkInfo != null) {
			uplinkManager = new UplinkManager(RPGPlusApplication.context, result.chatInfo.uplinkInfo, new UplinkEventListener());
		}

		// A rate of 0 from login means none was given, so the default of 30 is used.
		if (result.mTargetFps != 0) {
			setTargetFps(result.mTargetFps);
		} else {
			setTargetFps(30);
		}
	}

	public void onNewspaperUpdated(Newspaper n) {
		GameDataManager state = GameDataManager.INSTANCE;
		state.newspaper = n;

		if (n != null) {
			if (n.hasNewStories()) {
				final int newCount = n.getNewCount();
				// A newsCount of -1 means there is no baseline yet, so the first newspaper with
				// new stories sets one without notifying. After that, observers are notified only
				// when the count grows. For example, with a baseline of 2, a count of 5 sends an
				// event with 5; a later count of 3 sends nothing and newsCount stays at 5.
				if ((newsCount != -1) && (newCount > newsCount)) {
					newsCount = newCount;
					GameEvent e = new GameEvent(1, newsCount);

					NewsObservableHolder.mNewsObserverable.setChanged();
					NewsObservableHolder.mNewsObserverable.notifyObservers(e);
				} else if (newsCount == -1) {
					// we shouldn't notify at init
					newsCount = newCount;
				}
			}
		}
	}

	private static final class UplinkEventListener implements UplinkManager.OnUplinkEventListener {

		@Override
		public void onEventWithPayload(JsonNode event) {
			// Payload events are forwarded to the UplinkManager singleton of the kingofthehill
			// package, which is a different class from the one this listener is registered with.
			jp.talveren.rpgplus.kingofthehill.uplink.UplinkManager.getInstance().onEvent(event);
		}

		@Override
		public void onDisconnected(JsonNode event) {
			// DO NOTHING
		}

		@Override
		public void onSubscribed(UplinkManager manager, List<String> channelIds) {
			// The subscribed channel ids become ChatManager's channel keys.
			ChatManager.instance.updateChannelKeys(channelIds);
		}

		@Override
		public void onUnauthorized(JsonNode event) {
			// DO NOTHING
		}

		@Override
		public void onForbidden(JsonNode event) {
			// DO NOTHING
		}

		/** On the main thread, where the chat screens read ChatManager's lists (the uplink calls from its own). */
		@Override
		public void onReceivedChatMessage(final ChatMessage message) {
			new Handler(Looper.getMainLooper()).post(() -> ChatManager.instance.addMessage(message));
		}
	}

	/**
	 * Loads the player's own hood from the login data; the loader reports to the listener.
	 */
	public void loadHood(final AreaLoadListener listener) {
		clearAreaView();

		// The area fields are cleared because the hood has no Area; targetType and buildingIndex
		// are kept and passed to the loader so it can center on the target.
		viewState.state = MapType.HOOD;
		viewState.areaName = null;
		this.area = null;
		this.areaFlag = null;

		new HoodAreaLoader(GameDataManager.INSTANCE.createPlayerRequest(), listener, targetType, buildingIndex, null);
	}

	public void loadPveArea(Area area, AreaFlag areaFlag, final String areaName, final AreaLoadListener listener) {
		// Fails before any state changes, so the current view stays as it was; the listener must
		// be non-null here.
		if (area == null) {
			listener.onAreaLoadFailure(R.string.mapview_traveling_failed_generic);
			Log.e(TAG, "loadPVEArea Failed, Area not found for area name: " + areaName);
			return;
		}

		clearAreaView();

		viewState.state = MapType.PVE;
		viewState.areaName = areaName;

		// store last visited area in prefs
		final int areaId = area.mId;
		// commit writes the preference before returning, keyed by the area's name.
		GameServices.getUpdateManager().edit().putString("lastVisitedArea", area.mName).commit();

		this.area = area;
		this.areaFlag = areaFlag;

		// The loader receives the target fields so the camera can be centered on them once the
		// area is loaded.
		new AreaLoader2(area, this.areaFlag, listener, targetType, buildingIndex, areaIndex);

	}
}
