/*
 * Keeps one player's buildings and items in two maps keyed by the decimal string of an id, guarded
 * by this object's lock. Getters return new lists copied from the map values, so callers can
 * iterate while other threads add or remove entries; setters swap in a whole map and ignore null,
 * so the maps stay non-null after construction.
 */
package jp.talveren.rpgplus.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerData {

    private HashMap<String, LocalPlayerItem> localPlayerItems;
    private HashMap<String, LocalPlayerBuilding> localPlayerBuildings;
    private final String playerId;

    public PlayerData(String playerId) {
        this.playerId = playerId;
        localPlayerItems = new HashMap<String, LocalPlayerItem>();
        localPlayerBuildings = new HashMap<String, LocalPlayerBuilding>();
    }

    public synchronized List<LocalPlayerBuilding> getLocalPlayerBuildings() {
        return this.localPlayerBuildings == null ? null : new ArrayList<LocalPlayerBuilding>(this.localPlayerBuildings.values());
    }

    public synchronized List<LocalPlayerItem> getLocalPlayerItems() {
        return this.localPlayerItems == null ? null : new ArrayList<LocalPlayerItem>(this.localPlayerItems.values());
    }

    public String getPlayerId() {
        return playerId;
    }

    public synchronized void setLocalPlayerBuildings(HashMap<String, LocalPlayerBuilding> localPlayerBuildings) {
        if (localPlayerBuildings != null) {
            // Stores the caller's map itself, not a copy, so later changes the caller makes to it
            // show up here.
            this.localPlayerBuildings = localPlayerBuildings;
        }
    }

    public synchronized void setLocalPlayerItems(HashMap<String, LocalPlayerItem> localPlayerItems) {
        if (localPlayerItems != null) {
            this.localPlayerItems = localPlayerItems;
        }
    }

    public synchronized void addLocalPlayerBuilding(LocalPlayerBuilding building) {
        if (this.localPlayerBuildings != null && building != null) {
            // Keyed by the building's mId, so adding a building whose id is already present
            // replaces the earlier one; an id of 42 uses the key "42".
            this.localPlayerBuildings.put(Integer.toString(building.getPlayerBuilding().mId), building);
        }
    }

    public synchronized boolean removeLocalPlayerBuilding(LocalPlayerBuilding building) {
        return this.localPlayerBuildings != null && building != null
                && this.localPlayerBuildings.remove(Integer.toString(building.getPlayerBuilding().mId)) != null;
    }

    public synchronized void addLocalPlayerItem(LocalPlayerItem item) {
        if (this.localPlayerItems != null && item != null) {
            // Keyed by mItemId, so two items with the same item id keep only the one added last.
            this.localPlayerItems.put(Integer.toString(item.getPlayerItem().mItemId), item);
        }
    }

    public synchronized boolean removeLocalPlayerItem(LocalPlayerItem item) {
        return this.localPlayerItems != null && item != null
                && this.localPlayerItems.remove(Integer.toString(item.getPlayerItem().mItemId)) != null;
    }
}
