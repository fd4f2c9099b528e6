/*
 * Loads the extra content of a rival's area. It resolves the rival's items and buildings from the
 * database, stores both maps on the leaderboard cache entry for the rival's player ID, and builds
 * the rival's stats from class buffs and building states. It then adds a map character for the
 * rival, dressed in their outfit or in the player avatar's outfit, and gives every robbable
 * building sprite a raid job using the same stats. The building map must be filled before the
 * stats are computed, and the stats before the character and raid jobs are created.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AreaLoadListener;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.RobbablePlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RivalAreaLoader extends HoodAreaLoader {
    public RivalAreaLoader(RivalInfo rivalInfo, AreaLoadListener listener, String mapType, int josnVersion) {
        // The rival info is converted to area info and is also passed unchanged as the last
        // argument.
        super(rivalInfo.toAreaInfo(), listener, mapType, josnVersion, rivalInfo);
    }

    @Override
    public void loadExtras(DatabaseAdapter dbAdapter) {
        // mLock holds the RivalInfo passed to the superclass constructor.
        RivalInfo rivalInfo = (RivalInfo) this.mLock;

        List<CharacterClassBuff> buffs = GameDataManager.INSTANCE.getBuffsForClass(rivalInfo.mRival.mCharacterClassId);

        HashMap<String, PlayerItemComparable> equippedItems = new HashMap<String, PlayerItemComparable>();
        for (PlayerItem playerItem : rivalInfo.mRivalItems) {
            // Null entries and items missing from the database are skipped.
            if (playerItem == null) {
                continue;
            }
            Item dbItem = RPGPlusApplication.database.getItem(dbAdapter, playerItem.mItemId);
            if (dbItem == null) {
                continue;
            }

            PlayerItemComparable playerItemComparable = new PlayerItemComparable(playerItem, dbItem);
            // Keyed by the database item ID as a string, so two player items with the same item ID
            // keep only the later one.
            equippedItems.put(Integer.toString(playerItemComparable.item.mId), playerItemComparable);
        }

        HashMap<String, PlayerBuildingState> buildings = new HashMap<String, PlayerBuildingState>();
        for (PlayerBuilding playerBuilding : (List<PlayerBuilding>) rivalInfo.mRivalBuildings) {
            Building dbBuilding = RPGPlusApplication.database.getBuilding(dbAdapter, playerBuilding.mBuildingId);
            PlayerBuildingState buildingState = new PlayerBuildingState(playerBuilding, dbBuilding);
            // Keyed by the player building's own ID as a string; a duplicate ID replaces the
            // earlier state.
            buildings.put(Integer.toString(buildingState.playerBuilding.mId), buildingState);
        }

        // The item and building maps are stored on the cache entry for this rival's player ID,
        // created if absent.
        BuildingList buildingList = LeaderboardCache.INSTANCE.getOrCreate(rivalInfo.mRival.mPlayerID);
        buildingList.setBuildings(buildings);
        buildingList.setItems(equippedItems);

        // Stats are computed from the class buffs and a list copied from the building states.
        AllianceArmyModel rivalPlayerData = rivalInfo.getPlayerWithStats(buffs, new ArrayList(buildings.values()));

        AvatarOutfit rivalAO;
        PlayerOutfit outfit = rivalInfo.mOutfit;
        // Without a stored outfit the rival reuses the local avatar's outfit source.
        if (outfit != null) {
            rivalAO = GameRowHelper.resolveOutfit(dbAdapter, outfit);
        } else {
            rivalAO = GameHolder.instance.map.mAvatar.animationSource;
        }

        MapCharacter rivalAvatar = new MapCharacter(rivalPlayerData, rivalAO, null, null);

        // The rival's character joins the area's NPCs.
        this.mNpcs.add(rivalAvatar);

        for (MapObject mapObject : this.mMapObjects) {
            if (!(mapObject instanceof BuildingSprite)) {
                continue;
            }
            BuildingSprite buildingSprite = (BuildingSprite) mapObject;
            RobbablePlayerBuilding playerBuildingInfo = buildingSprite.buildingInstance.playerBuilding.mRobbablePlayerBuildingValues;
            // Only buildings whose robbable values exist and are marked robbable get a raid job;
            // other sprites keep their current encounter.
            if (playerBuildingInfo != null && playerBuildingInfo.mIsRobbable) {
                buildingSprite.bossEncounter = new RaidBuildingJob(buildingSprite, null, rivalPlayerData);
            }
        }
    }
}
