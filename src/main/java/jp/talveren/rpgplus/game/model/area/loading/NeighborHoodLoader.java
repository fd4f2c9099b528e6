/*
 * Loads a neighbour's area by wrapping the neighbour's buildings, props, items and map in a
 * PlayerAreaInfo for HoodLoader. The NeighborInfo is passed as the extended object, and the
 * superclass starts the load thread. On that thread, the character hook rebuilds the neighbour's
 * items, buildings, bonuses and outfit from the database, then adds one character for the
 * neighbour before HoodLoader places characters.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.PlayerAreaInfo;
import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.model.area.loading.AreaLoadListener;
import jp.talveren.rpgplus.util.DBUtils;
import jp.talveren.rpgplus.util.WaitForWorkDone;

public class NeighborHoodLoader extends HoodLoader {

    public NeighborHoodLoader(NeighborInfo info, AreaLoadListener listener, String centerCameraType, int centerCameraId) {
        // The HoodLoader constructor calls start, so the load begins as soon as this constructor
        // returns.
        super(new PlayerAreaInfo(info.mNeighborBuildings, info.mNeighborProps, info.mNeighborItems, PlayerMap.from(info.mPlayerMap)), listener, centerCameraType, centerCameraId, info);
    }

    /**
     * Runs on the database thread. It fills the neighbour's PlayerData with item and building
     * maps, builds a CCActivePlayer with the neighbour's stats, and blocks until the character is
     * ready.
     */
    @Override
    protected void addCharacterHook(DatabaseAdapter database) throws InterruptedException {
        NeighborInfo neighborInfo = (NeighborInfo) extended;

        List<CharacterClassBuff> characterClassBuffs = Game.getCharacterClassBuffsByClassId(neighborInfo.mNeighbor.mCharacterClassId);
        HashMap<String, LocalPlayerItem> items = new HashMap<String, LocalPlayerItem>();
        for (PlayerItem playerItem : neighborInfo.mNeighborItems) {
            if (playerItem == null) {
                continue;
            }
            Item item  = RPGPlusApplication.database().getItem(database, playerItem.mItemId);
            if (item != null) {
                LocalPlayerItem localItem = new LocalPlayerItem(playerItem, item);
                // Items are keyed by item id as a string, so a repeated item id keeps only the
                // last entry. Null items and ids missing from the database are left out.
                items.put(Integer.toString(localItem.getItem().mId), localItem);
            }
        }

        HashMap<String, LocalPlayerBuilding> buildings = new HashMap<String, LocalPlayerBuilding>();
        // Buildings are keyed by player building id. Unlike items, there is no null check here,
        // and the database row is passed on even when the lookup finds nothing.
        for (PlayerBuilding building : neighborInfo.mNeighborBuildings) {
            int buildingId = building.mBuildingId;
            Building rawBuilding = RPGPlusApplication.database().getBuilding(database, buildingId);
            LocalPlayerBuilding aBuilding = new LocalPlayerBuilding(building, rawBuilding);
            buildings.put(Integer.toString(aBuilding.getPlayerBuilding().mId), aBuilding);
        }

        PlayerData rival = PlayerListData.getInstance().getPlayerById(neighborInfo.mNeighbor.mPlayerID);

        // The rival's PlayerData is looked up by the neighbour's id and must exist, or these calls
        // fail and run reports a load failure.
        rival.setLocalPlayerBuildings(buildings);
        rival.setLocalPlayerItems(items);

        // Bonuses first, so the stat update inside updateFromPlayer applies them; no bonus map keeps the defaults.
        CCActivePlayer neighbor = new CCActivePlayer();
        if (neighborInfo.mNeighborBonuses != null) {
            neighbor.mBonuses.update(neighborInfo.mNeighborBonuses, new ArrayList<LocalPlayerBuilding>(buildings.values()));
        }
        neighbor.updateFromPlayer(neighborInfo.mNeighbor, characterClassBuffs);

        PlayerOutfit outfit = ((NeighborInfo) extended).mOutfit;
        LocalPlayerOutfit localPlayerOutfit;

        if (outfit == null) {
            // Neighbor doesn't have a set outfit. So use the current avatar's outfit
            localPlayerOutfit = CCMapCity.getInstance().mAreaModel.mAvatar.getLocalPlayerOutfit();
        } else {
            localPlayerOutfit = DBUtils.getLocalPlayerOutfit(database, outfit);
        }

        WaitForWorkDone waiter = new WaitForWorkDone();

        // The same "robbuilding" animation map is used for the neighbour's character.
        AnimationMap animationMap = RPGPlusApplication.database().getAnimationMap(database, "robbuilding");

        CCCharacter character = new CCCharacter(neighbor, localPlayerOutfit, animationMap, waiter);
        // Blocks this database thread until the character's setup signals the waiter. An interrupt
        // propagates out, and run reports it as a load failure.
        waiter.await();
        // run later adds this character to mAllObjects and moves it to a random walkable tile.
        mCharacters.add(character);

    }
}
