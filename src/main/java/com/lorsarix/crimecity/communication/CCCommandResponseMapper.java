/*
 * Maps each server command reply to the Jackson TypeReference its body should be decoded into. A
 * static table is filled once when the class loads. Its keys have the form "service:method@status"
 * and are built from the service and method names in CommandProtocol. getClassForResponse rebuilds
 * the same key from its three arguments and returns the registered type. If nothing matches, it
 * returns a generic String-to-Object map type, so a lookup never returns null.
 */
package com.lorsarix.crimecity.communication;

import com.lorsarix.crimecity.activities.mafia.CCVipListResponse;
import com.lorsarix.crimecity.activities.vault.FinishVaultResult;
import com.lorsarix.crimecity.datamodel.CCBattleListResponse;
import com.lorsarix.crimecity.datamodel.CCBuildingCollectResult;
import com.lorsarix.crimecity.datamodel.CCLoginResult;
import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.datamodel.LoadWallResult;
import com.lorsarix.crimecity.datamodel.MafiaAcceptResult;
import com.lorsarix.crimecity.datamodel.MafiaMobResult;
import com.lorsarix.crimecity.datamodel.NeighborInfo;
import com.lorsarix.crimecity.datamodel.PostWallResult;
import com.lorsarix.crimecity.datamodel.RivalInfo;
import com.lorsarix.crimecity.datamodel.UnlockOutfitOptionResult;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * Has only static members. Callers use the returned TypeReference to decode the reply body into
 * the typed result, or into a plain map.
 */
public class CCCommandResponseMapper {

    /**
     * Holds the '@' separator plus "OK". The table keys therefore match what getClassForResponse
     * builds only when its status argument is passed as "OK", without the '@'.
     */
    private final static String STATUS_OK = "@OK";
    /**
     * Written only by the static initializer below and read only by getClassForResponse. Each key
     * is unique per service and method, so registering the same key twice would silently replace
     * the earlier type.
     */
    private static HashMap<String, TypeReference<?>> sResponseToClass = new HashMap<String, TypeReference<?>>();
    
    // keys are "service:method@status"
    static {
        // Unlike the other entries, this key is written as a literal rather than built from
        // CommandProtocol constants. Changing the service or method name elsewhere will not update
        // it.
        sResponseToClass.put("start.game:load" + STATUS_OK, new TypeReference<CCLoginResult>() {
        });
        // Several of these entries register a plain HashMap type, which is the same type the
        // fallback gives. Their presence only documents that the command is expected; removing
        // them would not change the decoding.
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.BUY_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.SELL_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.UPGRADE_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        // Example trace: service "buildings.buildings", event "collect" and status "OK" build
        // "buildings.buildings:collect@OK", which returns CCBuildingCollectResult.
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.COLLECT_METHOD + STATUS_OK, new TypeReference<CCBuildingCollectResult>() {});
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.ROB_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.BUILDINGS_SERVICE + ":" + CommandProtocol.UPDATE_LAYOUT_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.NEIGHBORS_SERVICE + ":" + CommandProtocol.NEIGHBORS_ACCEPT_REQUEST + STATUS_OK, new TypeReference<MafiaAcceptResult>() {});
        sResponseToClass.put(CommandProtocol.NEIGHBORS_SERVICE + ":" + CommandProtocol.NEIGHBORS_ACCEPT_ALL_REQUESTS + STATUS_OK, new TypeReference<MafiaAcceptResult>() {});
        sResponseToClass.put(CommandProtocol.NEIGHBORS_SERVICE + ":" + CommandProtocol.NEIGHBORS_LOAD + STATUS_OK, new TypeReference<NeighborInfo>() {});
        sResponseToClass.put(CommandProtocol.NEIGHBORS_SERVICE + ":" + CommandProtocol.NEIGHBORS_SEND_REQUEST  + STATUS_OK, new TypeReference<HashMap<String, Object>>() {});
        sResponseToClass.put(CommandProtocol.NEIGHBORS_SERVICE + ":" + CommandProtocol.NEIGHBORS_GET_MOST_RECENT + STATUS_OK, new TypeReference<MafiaMobResult>() {});
        sResponseToClass.put(CommandProtocol.LORSARIX_SERVICE + ":" + CommandProtocol.CREATE_ACCOUNT_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.LORSARIX_SERVICE + ":" + CommandProtocol.UPDATE_EMAIL_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.LORSARIX_SERVICE + ":" + CommandProtocol.LOGIN_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.BATTLE_SERVICE + ":" + CommandProtocol.LOAD_RIVAL + STATUS_OK, new TypeReference<RivalInfo>() {});
        sResponseToClass.put(CommandProtocol.BATTLE_SERVICE + ":" + CommandProtocol.REFRESH_RIVALS_LIST_METHOD + STATUS_OK, new TypeReference<CCBattleListResponse>() {});
        sResponseToClass.put(CommandProtocol.BATTLE_SERVICE + ":" + CommandProtocol.FIGHT_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.WALL_SERVICE + ":" + CommandProtocol.WALL_LOAD_WALL + STATUS_OK, new TypeReference<LoadWallResult>() {});
        sResponseToClass.put(CommandProtocol.WALL_SERVICE + ":" + CommandProtocol.WALL_POST_TO_WALL + STATUS_OK, new TypeReference<PostWallResult>() {});
        sResponseToClass.put(CommandProtocol.WALL_SERVICE + ":" + CommandProtocol.WALL_DELETE_WALL_POST + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.BUY_COMMERCE_METHOD + STATUS_OK, new TypeReference<CCBattleListResponse>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.PICKUP_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.PLAYER_SYNC_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.AVATAR_UNLOCK_OUTFIT + STATUS_OK, new TypeReference<UnlockOutfitOptionResult>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.AVATAR_SAVE_OUTFIT + STATUS_OK, new TypeReference<CCPlayerOutfit>() {});
        sResponseToClass.put(CommandProtocol.PROFILE_SERVICE + ":" + CommandProtocol.FINISH_VAULT_UPGRADE + STATUS_OK, new TypeReference<FinishVaultResult>() {});
        // BUY_METHOD is also registered under BUILDINGS_SERVICE. The service prefix keeps the two
        // keys distinct, so "items.items:buy@OK" and "buildings.buildings:buy@OK" are separate
        // entries.
        sResponseToClass.put(CommandProtocol.ITEM_SERVICE + ":" + CommandProtocol.BUY_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.JOBS_SERVICE + ":" + CommandProtocol.PERFORM_AND_BUY_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.JOBS_SERVICE + ":" + CommandProtocol.PERFORM_METHOD + STATUS_OK, new TypeReference<HashMap<String,Object>>() {});
        sResponseToClass.put(CommandProtocol.VIP_SERVICE + ":" + CommandProtocol.REFRESH_VIP_LIST_METHOD + STATUS_OK, new TypeReference<CCVipListResponse>() {});
    }

    // unknown responses are parsed as a generic map
    public static TypeReference<?> getClassForResponse(String service, String event, String status) {
        // Builds the key in the same "service:method@status" shape as the table. A status such as
        // "ERROR" never matches a registered key, so every non-OK reply decodes as a generic map.
        // Null arguments are formatted as the text "null" rather than throwing.
        String key = String.format("%s:%s@%s", service, event, status);
        // Every stored value is a non-null TypeReference. So containsKey followed by get is
        // equivalent to a single get with a null check.
        if (sResponseToClass.containsKey(key)) {
            return sResponseToClass.get(key);
        } 
        // A new anonymous TypeReference is created on each miss. The registered entries, by
        // contrast, are shared instances.
        return new TypeReference<HashMap<String, Object>>() {};
    }

}
