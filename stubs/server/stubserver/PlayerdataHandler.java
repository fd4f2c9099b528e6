package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Stand-in answer of playerdata.playerdata load_player_items (after the login): the player's items
 * (item_list) as the stand-in keeps them. A new run's player gets one of each unit that the
 * store's infantry groups sell and of each building item (a building held in the inventory),
 * beside the items its login gave it.
 */
class PlayerdataHandler implements GameServerStub.ServiceHandler {
    /** Whether the run's player was handed its units (once, beside what the login gave it). */
    private boolean seeded;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        if (!"load_player_items".equals(method)) {
            return response;
        }
        if (!seeded) {
            seeded = true;
            String sql = "SELECT sp.item_id FROM store_package sp JOIN store_group g ON g.id = sp.store_group_id WHERE g.type = ?"
                    + " UNION SELECT id FROM item WHERE type = ?";
            try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, "infantry");
                ps.setString(2, "building");
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        if (!server.playerItems.has(String.valueOf(rs.getInt(1)))) {
                            server.playerItems.put(String.valueOf(rs.getInt(1)), 1);
                        }
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException("static database unreadable", e);
            }
        }
        ArrayNode items = response.putArray("item_list");
        Iterator<String> ids = server.playerItems.fieldNames();
        while (ids.hasNext()) {
            String id = ids.next();
            ObjectNode item = items.addObject();
            item.put("id", Integer.parseInt(id));
            item.put("item_id", Integer.parseInt(id));
            item.put("player_id", server.player.path("id").asText());
            item.put("quantity", server.playerItems.path(id).asLong());
        }
        return response;
    }
}
