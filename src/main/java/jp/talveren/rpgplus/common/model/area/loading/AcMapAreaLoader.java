package jp.talveren.rpgplus.common.model.area.loading;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.common.model.area.AcAreaModel;
import jp.talveren.rpgplus.common.model.json.AcGuildBuilding;
import jp.talveren.rpgplus.data.databaserow.AcMap;
import jp.talveren.rpgplus.model.CCMapLocation;

import unnamed.AreaLoader2;
import unnamed.AreaViewHelper;
import unnamed.BuildingObjectView;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.MapArea2;
import unnamed.MapTravelEndRunnable;
import unnamed.PlayerBuilding2;
import unnamed.ServerLogger;

/**
 * Loads the alliance city map on the database thread: the tile map of the city's area, then one
 * building per ac_map slot, showing the guild's building and level there (the alliance city info)
 * or the slot's own building while nothing is built on it. The listener hears of it on the UI thread.
 */
public class AcMapAreaLoader extends AreaLoader2 {

    public AcMapAreaLoader(AreaLoadListener listener) {
        super(null, null, listener, null, -1, -1);
    }

    @Override
    public void run(DatabaseAdapter databaseAdapter) {
        try {
            List<AcMap> slots = RPGPlusApplication.database.getAcMaps(databaseAdapter);
            // Every slot lies in the city's area, whose tile map is the ground.
            area = RPGPlusApplication.database.getArea(databaseAdapter, slots.get(0).area_id);
            areaFlag = RPGPlusApplication.database.getAreaFlag(databaseAdapter, area);
            loadMapData();
            for (AcMap slot : slots) {
                AcGuildBuilding owned = null;
                for (AcGuildBuilding b : GameDataManager.INSTANCE.allianceCityInfo.buildings) {
                    if (b.ac_map_id == slot.id) {
                        owned = b;
                    }
                }
                PlayerBuilding2 building = new PlayerBuilding2(RPGPlusApplication.database.getBuilding(databaseAdapter,
                        owned != null ? owned.building_id : slot.building_id), slot.x, slot.y, slot.direction);
                building.objectId = slot.id;
                building.placement = new MapArea2();
                building.placement.location = new CCMapLocation(slot.x, slot.y);
                building.heading = building.directionToHeading(slot.direction);
                building.updateIsoSize();
                // A built slot opens its building's screen (its ac_building id); an empty one the
                // construction screen of the slot's tier (states 12 and 13).
                building.setLevelState(slot.id, owned != null ? owned.level : 0, false,
                        owned != null ? owned.ac_building_id : 11 + slot.tier);
                buildings.add(building);
            }
            entities.addAll(buildings);
            loadNpcs(databaseAdapter);
            loadSubdivisionCache();
            centerOnSpawn();

            AcAreaModel scene = new AcAreaModel(grid, entities,
                    new BuildingObjectView(playerEntity, npcs, subdivisions, tileList, playerEntity), playerEntity, npcs);
            scene.install();
            AreaViewHelper.redraw();
            GameServices.getNetworkManager().handler.post(new MapTravelEndRunnable(this, scene));
        } catch (Exception e) {
            ServerLogger.logException(LOG_TAG, "AcMapAreaLoader failed", e);
            reportLoadFailure(e);
        } finally {
            cleanup();
        }
    }
}
