/*
 * A static registry mapping "service:method@status" keys to Jackson TypeReference instances,
 * filled once by the static initializer when the class is first initialized. getTypeReference
 * builds the key from its three arguments and returns the registered instance, or a new
 * HashMapTypeReference for any key not registered. Calling noop, like any static member access, is
 * enough to trigger that initialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

/**
 * By default, Jackson deserializes a JSON object to a generic Map with items of type Object.  To
 * deserialize to a more specific class, you can use a TypeReference as an argument to
 * ObjectMapper.readValue(). TypeReferenceRegistry provides guidance about which TypeReferences are
 * appropriate for different service/method combinations
 */
public class TypeReferenceRegistry {
    /**
     * The stored instances themselves are handed out; every registered key uses the OK status, so
     * any other status falls through to the default.
     */
    public static HashMap<String, TypeReference<?>> TYPE_REFERENCES = new HashMap<String, TypeReference<?>>();

    public static void noop() {
    }
    
    /**
     * Return the TypeReference pre-defined for the given service, method, status parameters.
     **/
    public static TypeReference<?> getTypeReference(String service, String method, String status) {
        // For example service "battle.battle", method "load_rival" and status "OK" build
        // "battle.battle:load_rival@OK"; a null argument formats as "null".
        String key = String.format("%s:%s@%s", service, method, status);
        if (TYPE_REFERENCES.containsKey(key)) {
            return TYPE_REFERENCES.get(key);
        } else {
            StringBuilders.of("Returning Default Type For - [Service : ", service, "] [Method : ", method, "] [Status : ")
                    .append(status).append("]").toString();
            // A new default instance is created on every unmatched call rather than shared.
            return new HashMapTypeReference();
        }
    }

    static {
        // Runs once at class initialization, so every entry is present before the first
        // getTypeReference call.
        TYPE_REFERENCES.put("start.game:load@OK", new LoginResultTypeReference());
        TYPE_REFERENCES.put("playerdata.playerdata:load_player_items@OK", new RewardListTypeRef());
        TYPE_REFERENCES.put("playerdata.playerdata:load_player_bosses@OK", new PlayerBossListParserTypeReference());
        TYPE_REFERENCES.put("buildings.buildings:collect@OK", new BuildingCollectResultTypeReference());
        TYPE_REFERENCES.put("neighbors.neighbors:accept_neighbor_request@OK", new MafiaAcceptResultType());
        TYPE_REFERENCES.put("neighbors.neighbors:accept_all_neighbor_requests@OK", new MafiaAcceptResultType2());
        TYPE_REFERENCES.put("neighbors.neighbors:load_neighbor@OK", new NeighborInfoTypeReference());
        TYPE_REFERENCES.put("neighbors.neighbors:get_neighbors_by_most_recent@OK", new MafiaMobResultType());
        TYPE_REFERENCES.put("battle.battle:load_rival@OK", new RivalInfoTypeReference());
        TYPE_REFERENCES.put("battle.battle:load_battle_list@OK", new BattleListResponseType());
        TYPE_REFERENCES.put("battle.battle:fight_with_strike@OK",
                new BattleStrikeAttackResultReference());
        TYPE_REFERENCES.put("wall.wall:load_wall@OK", new LoadWallTypeReference());
        TYPE_REFERENCES.put("wall.wall:post_to_wall@OK", new PostWallResultType());
        TYPE_REFERENCES.put("profile.profile:buy_commerce_product@OK", new BattleListTypeReference());
        TYPE_REFERENCES.put("profile.profile:unlock_outfit_option@OK", new UnlockOutfitOptionResultType());
        TYPE_REFERENCES.put("profile.profile:save_outfit@OK", new PlayerOutfitTypeReference());
        TYPE_REFERENCES.put("profile.profile:finish_bank_upgrade@OK", new FinishVaultResultTypeReference());
        TYPE_REFERENCES.put("jobs.jobs:perform_and_buy_reqs_client_blob@OK", new JobPerformResponseTypeReference());

        TYPE_REFERENCES.put("vip.vip:load_vip_list@OK", new VipListTypeReference());

        TYPE_REFERENCES.put("guilds.guilds:load_guild_list@OK", new GuildListTypeReference());
        // This key and the delete key below map to separate instances of the same
        // GuildWallListTypeReference class.
        TYPE_REFERENCES.put("guilds.guilds:get_guild_wall_posts@OK", new GuildWallListTypeReference());
        TYPE_REFERENCES.put("guilds.guilds:delete_guild_wall_post@OK", new GuildWallListTypeReference());
        TYPE_REFERENCES.put("guilds.guilds:get_all_join_invites@OK", new GuildInvitesTypeReference());
        TYPE_REFERENCES.put("guilds.guilds:get_guild_resources@OK", new GuildDonateLoadTypeReference());
        TYPE_REFERENCES.put("guilds.guilds:update_guild_resources@OK", new GuildDonateLoadTypeReference2());
        TYPE_REFERENCES.put("guilds.guilds:get_fortifications@OK", new GuildFortificationLoadTypeRef());
        TYPE_REFERENCES.put("guilds.guilds:buy_fortification@OK", new GuildBuyFortificationResultType());
        TYPE_REFERENCES.put("guilds.guilds:upgrade_fortification@OK", new GuildBuyFortificationResultType2());
        TYPE_REFERENCES.put("guilds.guilds:load_guild_items@OK", new GuildBonusesLoadType());

        // Epic boss and world domination strike responses each get their own result type,
        // including separate types for fortification and command center strikes.
        TYPE_REFERENCES.put("epicbosses.epicbosses:attack@OK", new EpicBossAttackResultTypeReference());
        TYPE_REFERENCES.put("worlddomination.worlddomination:attack_fortification_with_strike@OK", new CommandCenterStrikeResultType());
        TYPE_REFERENCES.put("worlddomination.worlddomination:attack_commandcenter_with_strike@OK", new CommandCenterStrikeResultType2());
        TYPE_REFERENCES.put("worlddomination.worlddomination:attack_player_with_strike@OK", new BattleStrikeAttackResultType());
        TYPE_REFERENCES.put("worlddomination.worlddomination:power_attack_player_with_strike@OK", new BattleStrikeResultType());
        TYPE_REFERENCES.put("worlddomination.worlddomination:get_guild_member_standings@OK", new WorldDominationStandingsTypeReference());


        // Leaderboards
        TYPE_REFERENCES.put("leaderboards.leaderboards:get_leaderboard_entities_and_near_entity_and_rewards@OK", new LeaderboardEntryListTypeReference());

        // Alliance City
        TYPE_REFERENCES.put("alliancecity.alliancecity:get_alliance_city_info@OK", new AcInfoResultTypeReference());
    }
}
