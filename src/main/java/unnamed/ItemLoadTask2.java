/*
 * Turns the player's owned items into PlayerItemComparable entries keyed by item id, and registers
 * the buildings that building items grant. doInBackground makes two database queries, first the
 * Item rows and then the Buildings those rows target. It applies per-player item variables, fills
 * itemsByKey and playerState.buildingsByType, and then marks the player state ready. onPostExecute
 * gives the filled map to the player's BuildingList in LeaderboardCache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemLoadTask2 extends DatabaseAgent.DatabaseTask {
    public final List<PlayerItem> items;
    public final HashMap<String,PlayerItemComparable> itemsByKey = new HashMap<String,PlayerItemComparable>();
    /**
     * Captured at construction; the ready flag is set on this reference after loading.
     */
    public final AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;

    public ItemLoadTask2(PlayerItemsSetupTask setupTask, DatabaseAgent agent, List<PlayerItem> items) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent must be given as the
        // enclosing instance of the superclass.
        agent.super();
        this.items = items;
    }

    @Override
    public void doInBackground(DatabaseAdapter database) {
        CommonUtils.reportError("Query items from db");
        // A null or empty list skips both queries, but the player state is still marked ready.
        if (items != null && items.size() > 0) {
            // Request Item data
            HashMap<Integer, Item> itemMap = new HashMap<Integer, Item>();
            List<Item> itemRows = RPGPlusApplication.database.getItemList(database, items);
            ArrayList<String> itemIds = new ArrayList<String>();

            // Index the Item rows by id and collect the building target ids
            for (Item itemRow : itemRows) {
                itemMap.put(itemRow.mId, itemRow);
                //if it is a building then get the target_id
                if (itemRow.mType.equals("building") && itemRow.mTargetId > 0) {
                    // Only building items with a positive target id contribute ids to the second
                    // query.
                    CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), itemRow.mTargetId, itemIds);
                }
            }

            // Then we need to make another query to get the target buildings
            List<Building> hasTargets = RPGPlusApplication.database.getBuildings(database, itemIds);

            Map<Integer, PlayerVariableItem> variables = GameDataManager.INSTANCE.getPlayerVariablesById();

            // Create PlayerItemComparable
            for (PlayerItem playerItem : items) {
                Item itemRow = itemMap.get(playerItem.mItemId);

                // Sanity Check
                if (itemRow == null) {
                    // A player item whose item row was not returned is skipped, so it appears
                    // neither in itemsByKey nor in the building lists.
                    continue;
                }

                // Apply the player's variables for this item, if any
                if (variables.containsKey(itemRow.mId)) {
                    // The replaced row is also the one used by the later type and target checks
                    // for this item.
                    itemRow = itemRow.newInstance(variables.get(itemRow.mId));
                }
                PlayerItemComparable toAdd = new PlayerItemComparable(playerItem, itemRow);
                // The key is the item id in decimal; a later player item with the same item id
                // overwrites an earlier one.
                itemsByKey.put(Integer.toString(toAdd.playerItem.mItemId), toAdd);

                // Setup the constructable buildings list.
                if (itemRow.mType.equals("building")) {
                    int buildingID = itemRow.mTargetId;
                    if (buildingID > 0) {
                        Building building = null;
                        // Linear search through the fetched target buildings for a matching id.
                        for (Building eachBuilding : hasTargets) {
                            if (eachBuilding.mId == buildingID) {
                                building = eachBuilding;
                                break;
                            }
                        }
                        if (building == null) {
                            // If the target building was not returned, a default Building is used
                            // so the owned quantity is still counted.
                            building = new Building();
                        }
                        // Adds one entry per owned unit; a quantity of 3 adds the same Building
                        // object three times.
                        for (int j = 0; j < playerItem.mQuantity; j++) {
                            // potentially there could be multiple of the same building
                            AllianceArmyModel pd = GameDataManager.INSTANCE.playerState;
                            String resourceType = building.mOutputType;
                            // Lists are grouped by the building's output type and created the
                            // first time that type is seen.
                            List<Building> buildingList = pd.buildingsByType.get(resourceType);
                            if (buildingList == null) {
                                buildingList = new ArrayList<Building>();
                                buildingList.add(building);
                                pd.buildingsByType.put(resourceType, buildingList);
                            } else {
                                buildingList.add(building);
                            }
                        }
                    }
                }
            }
        }

        // Mark the player state item tracking as ready since we are done loading items
        playerData.ready = true;

        // Add thread total
        TimingProfiler.addThreadTotal();
    }

    @Override
    public void onPostExecute() {
        // Apply the bulk item map to the player
        GameDataManager gameData = GameDataManager.INSTANCE;
        HashMap<String,PlayerItemComparable> toLoad = itemsByKey;
        String playerId = gameData.playerState.player.mPlayerID;
        LeaderboardCache cache = LeaderboardCache.INSTANCE;
        // Creates the player's cache entry if it does not exist, so setItems always has a target.
        BuildingList playerCache = cache.getOrCreate(playerId);
        playerCache.setItems(toLoad);

        // Log that we're done
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Item load complete"));
    }
}
