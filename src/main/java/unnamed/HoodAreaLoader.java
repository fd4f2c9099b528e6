/*
 * Builds a player's neighbourhood area on a database thread. It looks up building and prop rows,
 * places their sprites on a placement grid, puts them in one region, adds an avatar and NPCs,
 * installs an AreaScene, and posts the result or a failure to the UI thread. run calls
 * loadObjects, createSimpleSubdivision, createMapData, loadExtras and buildArea in that order
 * because each reads fields the earlier steps filled; cleanup then drops those fields on success
 * or failure. The second constructor instead rebuilds and installs a scene at once from an
 * existing one.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseThread;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;

public class HoodAreaLoader extends DatabaseThread {

	public static final String TAG = "_S";

	public final PlayerDataBundle mPlayer;
	/**
	 * Holds every sprite of the area: loadObjects fills it, run appends NPCs, and the same list
	 * goes to the AreaScene.
	 */
	public List<MapObject> mMapObjects = new ArrayList<MapObject>();
	public MapRegion mStruct;
	public WalkingAvatar mapData;
	public PlacementGrid mGrid;
	public List<MapCharacter> mNpcs;
	public final AreaLoadListener mListener;
	public final Object mLock;
	public final AreaScene mAreaModel;
	public final String mTargetObjectType;
	public final int mTargetObjectID;

	public HoodAreaLoader(PlayerDataBundle player, AreaLoadListener listener, String targetObjectType,
	               int targetObjectId, Object lock) {
		super(RPGPlusApplication.getDatabaseAgent());
		mPlayer = player;
		mListener = listener;
		mLock = lock;

		mAreaModel = null;
		mTargetObjectType = targetObjectType;
		mTargetObjectID = targetObjectId;
		mNpcs = new ArrayList<MapCharacter>();

		TiledGround.instance.buildTiles(player.map.mExpansionMap, null);

		// Called last so that run finds every field above already assigned.
		start();
	}

	public static AreaLoadListener getListener(HoodAreaLoader loader) {
		return loader.mListener;
	}

	/**
	 * Rebuilds a scene from sourceArea's sorted sprites, objects, avatar and characters with a
	 * fresh grid, then installs it through installSameArea; start is not called here.
	 */
	public HoodAreaLoader(PlayerDataBundle player, AreaScene sourceArea) {
		super(RPGPlusApplication.getDatabaseAgent());
		mPlayer = player;
		mListener = null;
		mLock = null;

		mAreaModel = sourceArea;
		mTargetObjectType = null;
		mTargetObjectID = 0;

		mStruct = ((HighlightAreaView) mAreaModel.mAreaView).getSortedSprites();
		mMapObjects = sourceArea.mAllObjects;

		if (mAreaModel != null) {
			MapGridBuilder gridBuilder = new MapGridBuilder(mPlayer.map, mAreaModel.mGrid);
			mGrid = gridBuilder.grid;
			GameServices.camera.setCameraBounds(mGrid);

			HighlightAreaView areaView = new HighlightAreaView(mAreaModel.mAvatar,
					mAreaModel.mCharacters, mStruct, null, true);

			TiledGround.instance.buildTiles(mPlayer.map.mExpansionMap, null);

			new AreaScene(mGrid, mMapObjects, areaView,
					mAreaModel.mAvatar, mAreaModel.mCharacters).installSameArea();
		}
	}

	/**
	 * Create the mapData sprite and place it in the world.
	 */
	public final void createMapData() {
		MapDataSource mapDataPersonSource = new MapDataSource();
		mapData = new WalkingAvatar(mapDataPersonSource, false);
		// Relies on mGrid, so it must come after the grid is built in run.
		positionMarker(mapData, mGrid.findNearestEmptyLocation());
	}

	/**
	 * Place every NPC on a random empty location and let it walk.
	 */
	public final void placeNpcs() {
		for (MapCharacter npc : mNpcs) {
			// Each NPC is set on the grid's start location and then sent walking to a random tile.
			positionMarker(npc, mGrid.findStartLocation());
			npc.walkToRandomTile(mGrid, true);
		}
	}

	/**
	 * Release the references to the loaded data.
	 */
	public final void cleanup() {
		// Called from finally after success or failure. Only the fields are nulled; the lists
		// already handed to the AreaScene stay intact.
		mGrid = null;
		mMapObjects = null;
		mStruct = null;
		mapData = null;
		mNpcs = null;
		System.gc();
	}

	/**
	 * Fill a new region from the grid and add all map objects to it.
	 */
	public final void createSimpleSubdivision() {
		mStruct = new MapRegion();
		// Every object placed so far goes into a single region, which the grid records as its cell
		// owner.
		mGrid.setCellOwner(mStruct);
		mStruct.items.addAll(mMapObjects);
	}

	@Override
	public void run(DatabaseAdapter adapter) {
		try {
			final MapGridBuilder gridBuilder = new MapGridBuilder(mPlayer.isNamed, mPlayer.map);
			mGrid = gridBuilder.grid;
			loadObjects(adapter);
			createSimpleSubdivision();
			createMapData();
			loadExtras(adapter);
			// Because this happens after createSimpleSubdivision, NPCs are in the object list but
			// not in the region.
			mMapObjects.addAll(mNpcs); // NPCs are added last
			final AreaScene area = buildArea();
			// NPCs are positioned only after buildArea has installed the scene.
			placeNpcs();
			GameServices.getNetworkManager().runOnUiThread(new LoadedAreaCallback(this, area));
		} catch (Exception e) {
			// The logged message depends on isNamed. The UI thread is then told of the failure,
			// and the finally block still runs cleanup.
			if(mPlayer.isNamed) {
				ServerLogger.logException(TAG, "HoodAreaLoader failed to load hometown.", e);
			} else {
				ServerLogger.logException(TAG, "RivalHoodAreaLoader failed to load rival player: ", e);
			}

			GameServices.getNetworkManager().runOnUiThread(new AreaLoadFailureRunnable(this));
		} finally {
			cleanup();
		}
	}

	public final AreaScene buildArea() {
		Goal.updateArrows();
		GameServices.camera.setCameraBounds(mGrid);

		HighlightAreaView areaV;
		// The highlighted object is chosen by target type: a building matches a BuildingSprite by
		// objectId, and an NPC matches by npcId. Any other type, or a failed match, falls back to
		// the avatar. Example: type "building" with id 12 and no sprite of objectId 12 highlights
		// mapData.
		if("building".equals(mTargetObjectType)) {
			final List<MapObject> mapObjects = mMapObjects;
			MapObject selectedObject = mapData;

			for(MapObject o : mapObjects) {
				if(o instanceof BuildingSprite && mTargetObjectID == o.objectId) {
					selectedObject = o;
					break;
				}
			}

			areaV = new HighlightAreaView(mapData, mNpcs, mStruct,
			                              selectedObject, true);
		} else if("NPC".equals(mTargetObjectType)) {
			final List<MapCharacter> npcs = mNpcs;
			MapObject selectedObject = mapData;

			for(MapCharacter npc : npcs) {
				if(mTargetObjectID == npc.npcId) {
					selectedObject = npc;
					break;
				}
			}

			areaV = new HighlightAreaView(mapData, mNpcs, mStruct,
			                              selectedObject, true);
		} else {
			areaV = new HighlightAreaView(mapData, mNpcs, mStruct,
					mapData, true);
		}

		final PlacementGrid mapGrid = mGrid;
		final List<MapObject> mapObjects = mMapObjects;
		final AreaScene area = new AreaScene(mapGrid, mapObjects, areaV, mapData, mNpcs);
		area.install();
		// The ground is rebuilt on the GL thread for the installed hood.
		AreaViewHelper.redraw();

		// For the named player, the building manager is reset and every BuildingSprite in the area
		// is registered again according to its state.
		if (mPlayer.isNamed) {
			final BuildingManager manager = GameHolder.instance.buildingManager;
			manager.activeBuilding = null;
			manager.movingBuilding = null;
			// The lists may be unmodifiable
			try {
				manager.upgradingBuildings.clear();
			} catch (UnsupportedOperationException e) {
			}
			try {
				manager.collectableBuildings.clear();
			} catch (UnsupportedOperationException e) {
			}
			try {
				manager.producingBuildings.clear();
			} catch (UnsupportedOperationException e) {
			}
			for (final MapObject object : area.mAllObjects) {
				if (object instanceof BuildingSprite) {
					final BuildingSprite sprite = (BuildingSprite) object;
					final PlayerBuildingState b = sprite.buildingInstance;

					if (b.isUpgrading()) {
						manager.startUpgrade(sprite);
					} else if (b.isConstructing()) {
						manager.startConstruction(sprite);
					} else {
						// Reached only when neither isUpgrading nor isConstructing is true, yet
						// the stored state can still be UPGRADING or CONSTRUCTING once no seconds
						// remain; such buildings are completed here.
						boolean shouldUpgrade = b.state == PlayerBuildingState.BuildingState.UPGRADING && b.getRemainingSeconds() <= 0;
						boolean shouldConstruct = b.state == PlayerBuildingState.BuildingState.CONSTRUCTING && b.getRemainingSeconds() <= 0;
						if (shouldUpgrade) {
							// An upgrade whose time has run out is started and finished right away
							manager.startUpgrade(sprite);
							manager.finishUpgrade(sprite);
						} else if (shouldConstruct) {
							// A construction whose time has run out becomes the active building and is finished
							manager.activeBuilding = sprite;
							manager.finishConstruction(sprite);
						} else if (b.isDamaged() && !b.isMoney()) {
							// Slots are reset and goal arrows refreshed first, so the repair icon
							// is added only if neither a goal arrow nor a repair icon came back.
							sprite.slots.clear();
							Goal.updateArrows();
							if (sprite.buildingInstance.isDamaged() && !sprite.hasSlot(R.drawable.arrow_goal_high) && !sprite.hasSlot(R.drawable.icon_pickup_repair)) {
								sprite.setSlotIds(new int[]{R.drawable.icon_pickup_repair});
							}
						} else if (b.isMoney()) {
							// Money buildings are marked completed when non-productive; otherwise
							// they start producing.
							if (b.isNonProductive()) {
								manager.markCompleted(sprite);
							} else {
								manager.startProduction(sprite);
							}
						}
					}
				}
			}
			// Runs once, after every sprite has been registered.
			manager.processBuildings();
		}

		return area;
	}

	public final void loadObjects(DatabaseAdapter dbAdapter) {
		List<String> buildingIds = new ArrayList<String>();
		// Without a name, buildings come from mPlayer.buildings; with one, they come from the
		// cached building states of the current player in GameDataManager. Props come from mPlayer
		// in both cases.
		if(mPlayer.name == null) {
			for (PlayerBuilding b : mPlayer.buildings) {
				CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), b.mBuildingId, buildingIds);
			}
			List<Building> buildings = RPGPlusApplication.database.getBuildings(dbAdapter, buildingIds);
			for (PlayerBuilding pb : mPlayer.buildings) {
				// findBuilding never returns null, so an id with no database row still gets a
				// sprite, backed by an empty Building.
				Building building = findBuilding(buildings, pb.mBuildingId);
				addBuilding(pb, building);
			}
		} else {
			final String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
			final List<PlayerBuildingState> playerStates = LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildingStates();

			for (final PlayerBuildingState state : playerStates) {
				CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), state.playerBuilding.mBuildingId, buildingIds);
			}


			List<Building> buildings = RPGPlusApplication.database.getBuildings(dbAdapter, buildingIds);
			for(final PlayerBuildingState b : playerStates) {
				Building building = findBuilding(buildings, b.playerBuilding.mBuildingId);
				addBuilding(b.playerBuilding, building);
			}
		}

		List<String> propIds = new ArrayList<String>();
		for (PlayerProp pb : mPlayer.props) {
			CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), pb.mPropId,
					propIds);
		}

		List<Prop> props = RPGPlusApplication.database.getProps(dbAdapter, propIds);
		for (PlayerProp pb : mPlayer.props) {
			// Null props are skipped, and a prop with no matching row uses an empty Prop.
			if (pb == null) {
				continue;
			}
			Prop prop = new Prop();
			for (Prop dbProp : props) {
				if (dbProp.mId == pb.mPropId) {
					prop = dbProp;
					break;
				}
			}

			final PropMapObject pmo = new PropMapObject(pb, prop);
			mGrid.placeEntity(pmo);
			mMapObjects.add(pmo);
		}
	}

	/**
	 * Linear search that returns the first row whose mId matches, or a new empty Building when
	 * none does.
	 */
	public final Building findBuilding(List<Building> buildings, int buildingId) {
		Building building = new Building();
		for (Building dbBuilding : buildings) {
			if (dbBuilding.mId == buildingId) {
				building = dbBuilding;
				break;
			}
		}

		return building;
	}

	public final void addBuilding(PlayerBuilding pb, Building building) {
		if (pb == null || building == null) {
			return;
		}

		final PlayerBuildingState state = new PlayerBuildingState(pb, building);
		final BuildingSprite sprite = new BuildingSprite(state);
		// The sprite is placed on the grid before it joins the object list; a null argument adds
		// nothing.
		mGrid.placeEntity(sprite);
		mMapObjects.add(sprite);
	}

	/**
	 * Place the character at the given location.
	 *
	 * @param tile Marker to position
	 * @param location The location to position the tile at.
	 */
	public final void positionMarker(MapCharacter2 tile, CCMapLocation location) {
		// The row and column are scaled by 24 and negated before conversion; for row 2, column 3,
		// screenToGrid receives (-48, -72, 0).
		tile.placement.location = location;
		// Calculate the point that this map location represents
		PointF p = TileMath.screenToGrid(-(location.mRow * 24), -(location.mColumn *
				24), 0);
		tile.x = p.x;
		tile.y = p.y;
	}

	public void loadExtras(DatabaseAdapter dbAdapter) {
		// Hook for subclasses; does nothing here
	}
}
