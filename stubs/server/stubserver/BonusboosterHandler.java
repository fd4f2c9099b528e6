package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in answers of bonusbooster.bonusbooster. The boosts on offer are the rows of the static table
 * bonusbooster_bonus; every answer's metadata carries them (bonusbooster_info bonus_list, each by its row id with
 * its state, and bonusbooster_settings). sync only answers (the metadata has the list); use_bonus [id] makes the
 * boost active until its duration is over, then cooling down for its cooldown; stop_cooldown [id] ends the
 * cooldown for its gold cost (cooldown_complete_cost). Times are the client's dates (America/Los_Angeles).
 */
class BonusboosterHandler implements GameServerStub.ServiceHandler {

    /** The boosts by row id: duration, cooldown, gold cost, and the player's active and cooldown end (0: none). */
    private final Map<Integer, long[]> boosts = new LinkedHashMap<>();

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        load(server);
        long now = System.currentTimeMillis();
        ObjectNode info = metadata.putObject("bonusbooster_info");
        info.put("player_id", server.player.path("id").asText());
        ArrayNode list = info.putArray("bonus_list");
        for (Map.Entry<Integer, long[]> e : boosts.entrySet()) {
            long[] b = e.getValue();
            ObjectNode bonus = list.addObject();
            bonus.put("id", String.valueOf(e.getKey()));
            bonus.put("bonus_id", String.valueOf(e.getKey()));
            bonus.put("state", b[3] > now ? "active" : b[4] > now ? "cooldown" : "available");
            if (b[3] > 0) {
                bonus.put("active_end_date", GameServerStub.clientDate(b[3]));
                bonus.put("cooldown_end_date", GameServerStub.clientDate(b[4]));
            }
        }
        metadata.putObject("bonusbooster_settings").put("show_flag", !boosts.isEmpty());
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        load(server);
        ObjectNode result = server.nodes.objectNode();
        long[] b = params != null && params.size() > 0 ? boosts.get(params.get(0).asInt()) : null;
        long now = System.currentTimeMillis();
        if ("use_bonus".equals(method)) {
            if (b == null || b[3] > now || b[4] > now) {
                throw new GameServerStub.CommandFailed("BOOSTER_NOT_AVAILABLE");
            }
            b[3] = now + b[0] * 1000;
            b[4] = b[3] + b[1] * 1000;
        } else if ("stop_cooldown".equals(method)) {
            if (b == null || b[4] <= now || b[3] > now) {
                throw new GameServerStub.CommandFailed("BOOSTER_NOT_COOLING_DOWN");
            }
            if (server.player.path("gold").asLong() < b[2]) {
                throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
            }
            server.player.put("gold", server.player.path("gold").asLong() - b[2]);
            b[4] = now;
        }
        return result;
    }

    private void load(GameServerStub server) {
        if (!boosts.isEmpty()) {
            return;
        }
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT id, duration_seconds, cooldown_seconds, cooldown_complete_cost"
                     + " FROM bonusbooster_bonus ORDER BY order_position");
             ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                boosts.put(rs.getInt(1), new long[]{rs.getLong(2), rs.getLong(3), rs.getLong(4), 0, 0});
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
