package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in answers of crates.crates. buy [mystery group id, gold cost, null] sells a crate of the static table
 * mystery_group for its gold cost and gives as many of its gifts (static table mystery_gift) as the group rewards,
 * the heaviest first (crate_results): an item joins the player's items, money or gold the player's. A crate that is
 * unknown or that the player's gold does not cover is refused.
 */
class CratesHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode result = server.nodes.objectNode();
        if (!"buy".equals(method)) {
            return result;
        }
        int groupId = params.path(0).asInt();
        try (Connection c = server.openDatabase()) {
            int gifts;
            long cost;
            try (PreparedStatement st = c.prepareStatement("SELECT number_gifts_to_reward, gold_cost FROM mystery_group WHERE id = ?")) {
                st.setInt(1, groupId);
                try (ResultSet rs = st.executeQuery()) {
                    if (!rs.next()) {
                        throw new GameServerStub.CommandFailed("INVALID_CRATE");
                    }
                    gifts = Math.max(1, rs.getInt(1));
                    cost = rs.getLong(2);
                }
            }
            if (server.player.path("gold").asLong() < cost) {
                throw new GameServerStub.CommandFailed("INSUFFICIENT_GOLD");
            }
            server.player.put("gold", server.player.path("gold").asLong() - cost);
            ArrayNode results = result.putArray("crate_results");
            try (PreparedStatement st = c.prepareStatement("SELECT type, object_id, quantity, tag FROM mystery_gift"
                    + " WHERE mystery_group_id = ? ORDER BY mystery_gift_weight DESC, id LIMIT ?")) {
                st.setInt(1, groupId);
                st.setInt(2, gifts);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        String type = rs.getString("type");
                        int objectId = rs.getInt("object_id");
                        int quantity = rs.getInt("quantity");
                        if ("item".equals(type)) {
                            server.changeItemQuantity(String.valueOf(objectId), quantity);
                        } else if ("money".equals(type) || "gold".equals(type)) {
                            server.player.put(type, server.player.path(type).asLong() + quantity);
                        }
                        ObjectNode r = results.addObject();
                        r.put("mystery_group_id", groupId);
                        r.put("type", type);
                        r.put("object_id", objectId);
                        r.put("quantity", quantity);
                        r.put("tag", rs.getString("tag"));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
