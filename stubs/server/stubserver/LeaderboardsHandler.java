package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the service leaderboards.leaderboards: the alliance city rankings
 * (get_ac_leaderboard_entities_and_near_entity) rank the guilds of this run by their summary's
 * metascore, in the first page that the client reads ("offset_0limit_100"); the king of the hill's
 * rankings (get_leaderboard_entities_and_near_entity) come from KinghillHandler; the world domination guild
 * leaderboard (get_leaderboard_entities_and_near_entity_and_rewards) ranks them by their war points, and
 * its leaderboards give gold to the first place and money to the next two (get_rewards_for_leaderboard); the lockbox
 * event's leaderboard (get_lockbox_event_leaderboard) comes from LockboxesHandler.
 */
public class LeaderboardsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode r = server.nodes.objectNode();
        if ("get_ac_leaderboard_entities_and_near_entity".equals(method)) {
            List<ObjectNode> guilds = new ArrayList<>(GuildsHandler.guildsOf(server));
            guilds.sort(Comparator.comparingLong((ObjectNode g) -> g.path("summary").path("metascore").asLong()).reversed());
            ArrayNode page = r.putObject("entities").putArray("offset_0limit_100");
            for (ObjectNode g : guilds) {
                ObjectNode e = page.addObject();
                e.put("rank", page.size());
                e.put("name", g.path("summary").path("name").asText());
                e.put("score", g.path("summary").path("metascore").asLong());
            }
        } else if ("get_leaderboard_entities_and_near_entity".equals(method)) {
            // the king of the hill's rankings, kept by its handler
            KinghillHandler hill = (KinghillHandler) server.handler("kinghill.kinghill");
            r.set("entities", hill.leaderboard(server, GuildsHandler.guildOf(server), params != null ? params.path(0) : server.nodes.objectNode()));
        }
        if ("get_lockbox_event_leaderboard".equals(method)) {
            // the lockbox event's, kept by its handler
            r.set("lockbox_event_leaderboard", ((LockboxesHandler) server.handler("lockboxes.lockboxes")).leaderboard(server));
            r.put("success", true);
        }
        if ("get_leaderboard_entities_and_near_entity_and_rewards".equals(method)) {
            // the world domination guild leaderboard: the guilds of this run by their war points
            ArrayNode page = r.putObject("entities").putArray("offset_0limit_100");
            if (isGuildLeaderboard(server, (params != null ? params.path(0) : server.nodes.missingNode()).path("leaderboard_id").asInt())) {
                List<ObjectNode> guilds = new ArrayList<>(GuildsHandler.guildsOf(server));
                guilds.sort(Comparator.comparingLong((ObjectNode g) -> WorlddominationHandler.pointsOf(server,
                        g.path("summary").path("guild_id").asText())).reversed());
                for (ObjectNode g : guilds) {
                    ObjectNode e = page.addObject();
                    e.put("rank", page.size());
                    e.put("entity_id", g.path("summary").path("guild_id").asText());
                    e.put("score", WorlddominationHandler.pointsOf(server, g.path("summary").path("guild_id").asText()));
                    e.put("metadata", server.nodes.objectNode().put("name", g.path("summary").path("name").asText()).toString());
                }
            }
        }
        if ("get_rewards_for_leaderboard".equals(method)) {
            // the campaign's rewards: gold for the first place, money for the second and third
            int id = (params != null ? params.path(0) : server.nodes.missingNode()).path("leaderboard_id").asInt();
            ArrayNode rewards = r.putArray("rewards");
            Object[][] table = {{1, 1, "gold", 50}, {2, 3, "money", 5000}};
            for (Object[] t : table) {
                ObjectNode reward = rewards.addObject();
                reward.put("id", rewards.size());
                reward.put("leaderboard_id", id);
                reward.put("min_rank", (int) t[0]);
                reward.put("max_rank", (int) t[1]);
                reward.put("reward_type", (String) t[2]);
                reward.put("reward_type_id", 0);
                reward.put("reward_quantity", (int) t[3]);
                reward.put("is_available", true);
            }
        }
        return r;
    }

    /** Whether the static data's leaderboard with the id is a world domination guild leaderboard. */
    private static boolean isGuildLeaderboard(GameServerStub server, int id) {
        return "wd_guild".equals(leaderboardType(server, id));
    }

    /** The type of the static leaderboard row of that id (kh_guild, kh_individual, wd_guild, ...), or null. */
    static String leaderboardType(GameServerStub server, long id) {
        try (java.sql.Connection c = server.openDatabase();
             java.sql.PreparedStatement st = c.prepareStatement("SELECT leaderboard_type FROM leaderboard WHERE id = ?")) {
            st.setLong(1, id);
            try (java.sql.ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("static data unreadable", e);
        }
    }
}
