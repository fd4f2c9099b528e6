package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * One player's cached buildings and items, kept by LeaderboardCache per player id. Both maps are
 * keyed by the id as a string (building: player building id, item: item id).
 */
public class BuildingList {
    public final String playerId;
    public final Map<String, PlayerBuildingState> buildings = new LinkedHashMap<String, PlayerBuildingState>();
    public final Map<String, PlayerItemComparable> items = new LinkedHashMap<String, PlayerItemComparable>();
    /** Same map as items. */
    public final Map<String, PlayerItemComparable> playerItemsById = items;
    /** Same map as items. */
    public final Map<String, PlayerItemComparable> entries = items;
    /** Items added to the inventory after the items were set (see addInventoryItem). */
    public final Map<String, PlayerItemComparable> inventoryItemsById = new LinkedHashMap<String, PlayerItemComparable>();
    /** Completed with a live view of the items the first time they are set. */
    public final NonBlockingFuture<Collection<PlayerItemComparable>> itemsFuture = new NonBlockingFuture<Collection<PlayerItemComparable>>();

    public BuildingList(String playerId) {
        this.playerId = playerId;
    }

    public synchronized void setBuildings(Map<String, PlayerBuildingState> buildingStates) {
        buildings.clear();
        buildings.putAll(buildingStates);
    }

    public void setBuildingStates(Map<String, PlayerBuildingState> buildingStates) {
        setBuildings(buildingStates);
    }

    /** A copy, so callers may iterate while the cache changes. */
    public synchronized List<PlayerBuildingState> getBuildings() {
        return new ArrayList<PlayerBuildingState>(buildings.values());
    }

    public synchronized List<PlayerBuildingState> getBuildingStates() {
        return new ArrayList<PlayerBuildingState>(buildings.values());
    }

    public synchronized void add(PlayerBuildingState state) {
        buildings.put(String.valueOf(state.playerBuilding.mId), state);
    }

    public synchronized void removeBuildingState(PlayerBuildingState state) {
        buildings.remove(String.valueOf(state.playerBuilding.mId));
    }

    public void setItems(Map<String, PlayerItemComparable> itemStates) {
        synchronized (this) {
            items.clear();
            inventoryItemsById.clear();
            items.putAll(itemStates);
        }
        if (!itemsFuture.done) {
            itemsFuture.complete(Collections.unmodifiableCollection(items.values()));
        }
    }

    public void setItemStates(Map<String, PlayerItemComparable> itemStates) {
        setItems(itemStates);
    }

    public synchronized List<PlayerItemComparable> getItems() {
        return new ArrayList<PlayerItemComparable>(items.values());
    }

    public List<PlayerItemComparable> getEntries() {
        return getItems();
    }

    public List<PlayerItemComparable> getPlayerItems() {
        return getItems();
    }

    /** The items plus the inventory items. */
    public synchronized List<PlayerItemComparable> getInventoryItems() {
        List<PlayerItemComparable> all = new ArrayList<PlayerItemComparable>(items.values());
        all.addAll(inventoryItemsById.values());
        return all;
    }

    public synchronized void addItem(PlayerItemComparable item) {
        items.put(String.valueOf(item.item.mId), item);
    }

    public void addEntry(PlayerItemComparable item) {
        addItem(item);
    }

    public void addPlayerItem(PlayerItemComparable item) {
        addItem(item);
    }

    public synchronized void addInventoryItem(PlayerItemComparable item) {
        inventoryItemsById.put(String.valueOf(item.item.mId), item);
    }
}
