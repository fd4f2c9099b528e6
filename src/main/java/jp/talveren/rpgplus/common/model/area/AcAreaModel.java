package jp.talveren.rpgplus.common.model.area;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.GameAreaView;

import unnamed.AreaScene;
import unnamed.GameServices;
import unnamed.MapCharacter;
import unnamed.MapObject;
import unnamed.WalkingAvatar;

/**
 * Scene of an alliance city map. Its buildings stand on numbered map slots; the scene keeps, per
 * slot id, the construction or upgrade running there and when it ends.
 */
public class AcAreaModel extends AreaScene {
    /** Building going up on each slot under construction. */
    public final Map<Integer, Building> constructions = new HashMap<Integer, Building>();
    /** Construction action type given for each slot under construction. */
    public final Map<Integer, String> constructionTypes = new HashMap<Integer, String>();
    /** End time in ms, on the game clock, of the construction or upgrade running on each slot. */
    public final Map<Integer, Long> workEndTimes = new HashMap<Integer, Long>();

    public AcAreaModel(MapGrid grid, List<MapObject> allObjects, GameAreaView areaView, WalkingAvatar avatar, List<MapCharacter> characters) {
        super(grid, allObjects, areaView, avatar, characters);
    }

    public synchronized void beginConstructing(String constructionActionType, Building building, int mapId, int timeSeconds) {
        constructions.put(mapId, building);
        constructionTypes.put(mapId, constructionActionType);
        workEndTimes.put(mapId, GameServices.messageCenter.nowMillis() + timeSeconds * 1000L);
    }

    public synchronized void beginUpgrade(int mapId, int timeSeconds) {
        workEndTimes.put(mapId, GameServices.messageCenter.nowMillis() + timeSeconds * 1000L);
    }

    /**
     * The slot's work is over: it no longer counts as under construction or upgrading.
     */
    public synchronized void completeUpgrading(int mapId) {
        workEndTimes.remove(mapId);
        constructions.remove(mapId);
        constructionTypes.remove(mapId);
    }
}
