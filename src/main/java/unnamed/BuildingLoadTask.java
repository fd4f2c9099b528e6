package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Loads a building's database row and adds its sprite to the map.
 */
public class BuildingLoadTask extends DatabaseAgent.DatabaseTask {
    public final BuildingPlacementCallback owner;
    public final PlayerBuilding building;

    public BuildingLoadTask(BuildingPlacementCallback aOwner, DatabaseAgent aAgent, PlayerBuilding aItem) {
        // The task is created as an inner instance of the given agent.
        aAgent.super();
        owner = aOwner;
        building = aItem;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Load the database info and insert stuff into the map
        Building mapItem = RPGPlusApplication.database.getBuilding(databaseAdapter, building.mBuildingId);
        PlayerBuildingState playerBuildingState = new PlayerBuildingState(building, mapItem);
        BuildingSprite sprite = new BuildingSprite(playerBuildingState);
        GameHolder.instance.map.add(sprite);
        LeaderboardCache.INSTANCE.getOrCreate(GameDataManager.INSTANCE.playerState.player.mPlayerID).add(playerBuildingState);
        // The building manager takes it only after the sprite is on the map and in the leaderboard
        // cache.
        GameHolder.instance.buildingManager.startConstruction(sprite);
    }

    @Override
    public void onPostExecute() {
        // Tutorial step 22 is reported with the owner after the building has loaded.
        TutorialManager.INSTANCE.onStepCompleted(22, owner);
    }
}
