/*
 * Builds a rival player's neighbourhood for display. The constructor packs the rival's buildings,
 * props, items and map into a PlayerAreaInfo and passes it to HoodLoader together with the
 * RivalInfo, which becomes `extended`. addCharacterHook is called with an open DatabaseAdapter. It
 * joins the rival's stored items and buildings with their database rows and stores the resulting
 * maps on the rival's PlayerData. It then builds a CCActivePlayer from bonuses and class buffs and
 * adds it as a character wearing an outfit. Finally it gives a rob job against that player to
 * every robbable player building in mAllObjects.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.CCRobJob;
import jp.talveren.rpgplus.game.datamodel.PlayerAreaInfo;
import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerItem;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.PlayerData;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.model.area.loading.AreaLoadListener;
import jp.talveren.rpgplus.util.DBUtils;

public class RivalHoodLoader extends HoodLoader{

    public RivalHoodLoader(RivalInfo rivalInfo, AreaLoadListener listener, String tappedTargetType, int tappedTargetId) {
        super(new PlayerAreaInfo(rivalInfo.mRivalBuildings, rivalInfo.mRivalProps, rivalInfo.mRivalItems, PlayerMap.from(rivalInfo.mPlayerMap)), listener, tappedTargetType, tappedTargetId, rivalInfo);
    }
    
    @Override
    protected void addCharacterHook(DatabaseAdapter db) {
        // The cast holds because the constructor always passes a RivalInfo as the extended data.
        RivalInfo extended =  (RivalInfo) this.extended;

        List<CharacterClassBuff> characterClassBuffs = Game.getCharacterClassBuffsByClassId(extended.mRival.mCharacterClassId);

        // Keyed by the joined Item row's id as a string. Two PlayerItems with the same item id
        // collapse into one entry, and the later one wins. Null entries and items with no database
        // row are skipped.
        HashMap<String, LocalPlayerItem> localPlayerItemsList = new HashMap<String, LocalPlayerItem>();
        Item dbItem;
        LocalPlayerItem localItem;

        for (PlayerItem item : extended.mRivalItems) {
            if (item != null) {
                dbItem = RPGPlusApplication.database().getItem(db, item.mItemId);
                
                if (dbItem != null) {
                    localItem = new LocalPlayerItem(item, dbItem);
                    localPlayerItemsList.put(Integer.toString(localItem.getItem().mId), localItem);
                }
            }
        }

        List<PlayerBuilding> playerBuildings;
        playerBuildings = extended.mRivalBuildings;
        
        // Keyed by the player building's own id rather than its building type, so two copies of
        // the same building stay as separate entries.
        HashMap<String, LocalPlayerBuilding> updatedBuildingsList = new HashMap<String, LocalPlayerBuilding>();
        int buildingId;
        for ( PlayerBuilding pb : playerBuildings) {
            buildingId = pb.mBuildingId;
            Building dbBuilding = RPGPlusApplication.database().getBuilding(db, buildingId);
            LocalPlayerBuilding lb = new LocalPlayerBuilding(pb, dbBuilding);

            updatedBuildingsList.put(Integer.toString(lb.getPlayerBuilding().mId), lb);
        }
        
        // The rival is looked up in the shared PlayerListData by player id. Both maps replace
        // whatever buildings and items that PlayerData held before.
        PlayerData rivalPlayer = PlayerListData.getInstance().getPlayerById(extended.mRival.mPlayerID);
        rivalPlayer.setLocalPlayerBuildings(updatedBuildingsList);

        rivalPlayer.setLocalPlayerItems(localPlayerItemsList);
        
        // Stats are computed from the buildings map just built, passed as a fresh list of its
        // values. Bonuses go first so that the stat update inside updateFromPlayer applies them.
        CCActivePlayer rivalBase = new CCActivePlayer();
        if (extended.mRivalBonuses != null) {
            rivalBase.mBonuses.update(extended.mRivalBonuses, new ArrayList<LocalPlayerBuilding>(updatedBuildingsList.values()));
        }
        rivalBase.updateFromPlayer(extended.mRival, characterClassBuffs);

        // Set the default death animation
        rivalBase.mDefaultDeathAnimation = "Avatar_Generic";

        // Show the correct outfit
        PlayerOutfit dbOutfit = extended.mOutfit;
        LocalPlayerOutfit playerOutfit;

        // When the rival has no stored outfit, the local avatar's outfit from the current city is
        // reused, so the rival appears dressed like the player.
        if(dbOutfit==null){
            playerOutfit = CCMapCity.getInstance().mAreaModel.mAvatar.getLocalPlayerOutfit();
        } else {
            playerOutfit = DBUtils.getLocalPlayerOutfit(db, dbOutfit);
        }
        CCCharacter newCharacter = new CCCharacter(rivalBase, playerOutfit, null, null);

        // The character is added only after its stats and outfit are fully set.
        mCharacters.add(newCharacter);

        //Here's where we also need to set up the rob job for this building, if any
        //Loop through all objects
        for (CCMapObject mo : mAllObjects) {
            // Only player buildings are considered; props and other map objects never get a rob
            // job here.
            if (mo instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding mpb = (CCMapPlayerBuilding)mo;
                PlayerBuilding playerBuilding = mpb.mLocalPlayerBuilding.getPlayerBuilding();

                // If they have robbable building stats, and those stats say it is robbable, then associate a rob job
                if(playerBuilding.mRobbablePlayerBuildingValues!=null && playerBuilding.mRobbablePlayerBuildingValues.mIsRobbable){
                    // Every rob job shares the same rivalBase, so all of them use the stats built
                    // above. The null argument is passed as-is.
                    mpb.mMapJob = new CCRobJob(mpb, null, rivalBase);
                }
            }
        }
    }

}
