package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in answers of scratchers.scratchers. A scratcher card is a prize row of the static table scratcher_reward
 * (its level, gold cost and prizes); each card the player holds has a unique id. The login answer hands the player
 * a level-1 card (startup_popups player_scratcher, named in popup_names). buy [level, count] sells a card of that
 * level for its gold cost (player_scratcher); finish_scratch [id, unique id] pays the held card's money prize
 * (reward_type money) and the card is gone; an unknown card is answered with success false.
 */
class ScratchersHandler implements GameServerStub.ServiceHandler {

    /** The cards the player holds, by unique id: the prize row's id. */
    private final Map<Integer, Integer> held = new HashMap<>();
    private int nextUniqueId = 1;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode card = card(server, 1);
        JsonNode popups = login.get("startup_popups");
        if (card == null || !(popups instanceof ObjectNode)) {
            return;
        }
        JsonNode names = popups.get("popup_names");
        (names instanceof ArrayNode ? (ArrayNode) names : ((ObjectNode) popups).putArray("popup_names")).add("player_scratcher");
        ((ObjectNode) popups).set("player_scratcher", card);
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode result = server.nodes.objectNode();
        if ("buy".equals(method)) {
            ObjectNode card = card(server, params != null ? params.path(0).asInt() : 0);
            result.put("success", card != null);
            if (card != null) {
                server.player.put("gold", server.player.path("gold").asLong() - card.path("gold_cost").asLong());
                result.set("player_scratcher", card);
            }
        } else if ("finish_scratch".equals(method)) {
            Integer rewardId = params != null ? held.remove(params.path(1).asInt()) : null;
            result.put("success", rewardId != null);
            if (rewardId != null) {
                long money = 0;
                try (Connection c = server.openDatabase();
                     PreparedStatement st = c.prepareStatement("SELECT money FROM scratcher_reward WHERE id = ?")) {
                    st.setInt(1, rewardId);
                    try (ResultSet rs = st.executeQuery()) {
                        money = rs.next() ? rs.getLong(1) : 0;
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
                server.player.put("money", server.player.path("money").asLong() + money);
                result.put("reward_type", "money");
                result.put("reward_quantity", money);
            }
        }
        return result;
    }

    /** A new card of this level that the player now holds (the level's first prize row), or null. */
    private ObjectNode card(GameServerStub server, int level) {
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT id, gold_cost, base_cache_key FROM scratcher_reward"
                     + " WHERE scratcher_level = ? AND in_store = 1 ORDER BY display_order LIMIT 1")) {
            st.setInt(1, level);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                ObjectNode card = server.nodes.objectNode();
                int uniqueId = nextUniqueId++;
                held.put(uniqueId, rs.getInt("id"));
                card.put("id", level);
                card.put("unique_id", uniqueId);
                card.put("scratcher_level", level);
                card.put("gold_cost", rs.getInt("gold_cost"));
                card.put("base_cache_key", rs.getString("base_cache_key"));
                card.put("scratcher_reward_id", rs.getInt("id"));
                ArrayNode combo = card.putArray("scratcher_combo");
                for (int i = 0; i < 3; i++) {
                    combo.add(rs.getString("base_cache_key"));
                }
                return card;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
