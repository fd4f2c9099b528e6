/*
 * Maps a server command response, identified by service, method and status, to the Jackson
 * TypeReference used to deserialize its body. A static table is filled once during class
 * initialization, with keys built as service:method@status. getClassForResponse formats the same
 * key from its arguments and looks it up. Keys not in the table, including any status other than
 * OK, fall back to a generic string-keyed map, so the body can still be read without a dedicated
 * class.
 */
package jp.talveren.rpgplus.game.communication;

import java.util.HashMap;

import jp.talveren.rpgplus.data.BattleListResponse;
import jp.talveren.rpgplus.data.BuildingCollectResult;
import jp.talveren.rpgplus.data.FinishVaultResult;
import jp.talveren.rpgplus.data.GuildBonusesLoad;
import jp.talveren.rpgplus.data.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.GuildDonateLoad;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildInvites;
import jp.talveren.rpgplus.data.GuildList;
import jp.talveren.rpgplus.data.GuildWallList;
import jp.talveren.rpgplus.data.JobPerformResponse;
import jp.talveren.rpgplus.data.LoadWallResult;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.MafiaAcceptResult;
import jp.talveren.rpgplus.data.MafiaMobResult;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PostWallResult;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.UnlockOutfitOptionResult;
import jp.talveren.rpgplus.data.VipListResponse;
import jp.talveren.rpgplus.data.WorldDominationGuildMemberStandings;
import jp.talveren.rpgplus.data.WorldDominationLeaderboards;

import org.codehaus.jackson.type.TypeReference;

/**
 * Holds no instance state; all access goes through the static lookup method.
 */
public class CCCommandResponseMapper {

    /**
     * The key joins service, method and status; the value is the target type for that response.
     * Every entry here uses status OK, so error responses never match an entry. The map is written
     * only in the static block below and only read by getClassForResponse.
     */
    private static HashMap<String, TypeReference<?>> responseTypes = new HashMap<String, TypeReference<?>>();

    static {
        // Each TypeReference is an empty anonymous subclass so that Jackson can read the full
        // generic type argument from its superclass signature; a plain instance would lose type
        // parameters such as the String and Object of HashMap. For example, the login load
        // response, with service start.game and method load, is stored under start.game:load@OK.
        responseTypes.put("start.game:load@OK", new TypeReference<LoginResult>() {});
        // Commands whose results have no dedicated class are mapped explicitly to a map of field
        // names to raw values. The result is the same as the fallback, but the command stays
        // listed in the table.
        responseTypes.put("buildings.buildings:buy@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("buildings.buildings:sell@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("buildings.buildings:upgrade@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("buildings.buildings:collect@OK", new TypeReference<BuildingCollectResult>() {});
        responseTypes.put("buildings.buildings:rob@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("buildings.buildings:update_layout@OK", new TypeReference<HashMap<String, Object>>(){});
        responseTypes.put("neighbors.neighbors:accept_neighbor_request@OK", new TypeReference<MafiaAcceptResult>() {});
        responseTypes.put("neighbors.neighbors:accept_all_neighbor_requests@OK", new TypeReference<MafiaAcceptResult>() {});
        responseTypes.put("neighbors.neighbors:load_neighbor@OK", new TypeReference<NeighborInfo>() {});
        responseTypes.put("neighbors.neighbors:send_neighbor_request@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("neighbors.neighbors:get_neighbors_by_most_recent@OK", new TypeReference<MafiaMobResult>() {});
        responseTypes.put("lorsarix.funziousers:create_lorsarix_user@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("lorsarix.funziousers:update_email@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("lorsarix.funziousers:is_valid_password@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("battle.battle:load_rival@OK", new TypeReference<RivalInfo>() {});
        responseTypes.put("battle.battle:load_battle_list@OK", new TypeReference<BattleListResponse>() {});
        responseTypes.put("battle.battle:fight@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("wall.wall:load_wall@OK", new TypeReference<LoadWallResult>() {});
        responseTypes.put("wall.wall:post_to_wall@OK", new TypeReference<PostWallResult>() {});
        responseTypes.put("wall.wall:delete_wall_post@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("profile.profile:buy_commerce_product@OK", new TypeReference<BattleListResponse>() {});
        responseTypes.put("profile.profile:player_sync@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("profile.profile:unlock_outfit_option@OK", new TypeReference<UnlockOutfitOptionResult>() {});
        responseTypes.put("profile.profile:save_outfit@OK", new TypeReference<PlayerOutfit>() {});
        responseTypes.put("profile.profile:finish_bank_upgrade@OK", new TypeReference<FinishVaultResult>() {});
        responseTypes.put("items.items:buy@OK", new TypeReference<HashMap<String, Object>>() {});
        responseTypes.put("jobs.jobs:perform_and_buy_reqs_client_blob@OK", new TypeReference<JobPerformResponse>() {});
        responseTypes.put("vip.vip:load_vip_list@OK", new TypeReference<VipListResponse>() {});
        responseTypes.put("guilds.guilds:load_guild_list@OK", new TypeReference<GuildList>() {});
        responseTypes.put("guilds.guilds:get_guild_wall_posts@OK", new TypeReference<GuildWallList>() {});
        responseTypes.put("guilds.guilds:delete_guild_wall_post@OK", new TypeReference<GuildWallList>() {});
        responseTypes.put("guilds.guilds:get_all_join_invites@OK", new TypeReference<GuildInvites>() {});
        responseTypes.put("guilds.guilds:get_guild_resources@OK", new TypeReference<GuildDonateLoad>() {});
        responseTypes.put("guilds.guilds:update_guild_resources@OK", new TypeReference<GuildDonateLoad>() {});
        responseTypes.put("guilds.guilds:get_fortifications@OK", new TypeReference<GuildFortificationLoad>() {});
        responseTypes.put("guilds.guilds:buy_fortification@OK", new TypeReference<GuildBuyFortificationResult>() {});
        responseTypes.put("guilds.guilds:upgrade_fortification@OK", new TypeReference<GuildBuyFortificationResult>() {});
        responseTypes.put("guilds.guilds:load_guild_items@OK", new TypeReference<GuildBonusesLoad>() {});
        // Object as the target lets Jackson choose the shape from the JSON itself, giving maps for
        // objects, lists for arrays and plain values for scalars. Callers must therefore inspect
        // the runtime type of the result.
        responseTypes.put("worlddomination.worlddomination:declare_war@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:get_gvg_war_details@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:get_gvg_war_result_details@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:get_event_details@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:refill_battle_health@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:attack_fortification@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:attack_commandcenter@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:attack_player@OK", new TypeReference<Object>() {});
        responseTypes.put("worlddomination.worlddomination:power_attack_player@OK", new TypeReference<Object>() {});
        responseTypes.put("leaderboards.leaderboards:get_rewards_for_leaderboard@OK", new TypeReference<Object>() {});
        // These two standings and leaderboard commands are the only world domination and
        // leaderboard entries with typed classes; the rest of that group stays untyped as Object.
        responseTypes.put("worlddomination.worlddomination:get_guild_member_standings@OK", new TypeReference<WorldDominationGuildMemberStandings>() {});
        responseTypes.put("leaderboards.leaderboards:get_wd_event_leaderboards@OK", new TypeReference<WorldDominationLeaderboards>() {});
        responseTypes.put("worlddomination.worlddomination:get_wd_winners@OK", new TypeReference<Object>() {});
    }


    /**
     * @param service the ccservice of the type
     * @param method the service method of the command
     * @param status the status of the response
     * @return a TypeReference for deserializing the response
     */
    public static TypeReference<?> getClassForResponse(final String service,
            final String method, final String status) {
        // Check to see if we have a custom class defined in the static block above
        final String key = String.format("%s:%s@%s", service, method, status);
        // Example: service guilds.guilds, method load_guild_list and status OK format to
        // guilds.guilds:load_guild_list@OK, which is present and yields the GuildList type; the
        // same command with any other status misses. A null argument is formatted as the text null
        // and simply misses the table.
        if (responseTypes.containsKey(key)) {
            return responseTypes.get(key);
        } else {
            // A fresh anonymous TypeReference is built on each miss. It carries HashMap of String
            // to Object, so a JSON object body deserializes into name-to-value pairs.
            TypeReference<?> result = new TypeReference<HashMap<String, Object>>() {};
            return result;
        }
    }
}
