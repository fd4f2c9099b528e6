/*
 * Shares one process-wide map from player id to PlayerData, creating each entry on first lookup.
 */
package jp.talveren.rpgplus.model;

import java.util.HashMap;
import java.util.Map;

public class PlayerListData {

    private final static PlayerListData instance = new PlayerListData();

    public static PlayerListData getInstance() {
        return instance;
    }

    private final Map<String, PlayerData> playersById;

    private PlayerListData() {
        this.playersById = new HashMap<String, PlayerData>();
    }

    public PlayerData getPlayerById(String playerId) {
        PlayerData data;
        // Lookup and insert happen under one lock on the map, so concurrent callers for the same
        // id always get the same PlayerData instance.
        synchronized (this.playersById) {
            data = this.playersById.get(playerId);
            if (data == null) {
                data = new PlayerData(playerId);
                playersById.put(playerId, data);
            }
        }
        return data;
    }
}
