package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in answers of items.items beyond buy (whose player delta the server applies): buy_package, a
 * store package (store_package_id) bought from the store's item dialog: its price (store_package_detail)
 * leaves the player and its quantity of the item joins the player's items (none beyond the item's
 * max_num_allowed, when it has one: INVALID_ITEM_AMOUNT), or, from the not-enough-energy offer ("store" and
 * a count), that count of its item for the gold of the commerce product the item names; use_inventory_item, an
 * energy or stamina item the player holds (one, or the count sent): that many fewer, and for each its
 * consume_percent of the player's most energy or stamina refilled (up to the most); recycle, units given back (item id to quantity): fewer
 * held, and the money and respect the client's recycle screen shows for them go to the player.
 */
class ItemsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        if ("use_inventory_item".equals(method)) {
            return use(server, params.path(0).asInt(), params.path(1).asLong(1));
        }
        if ("recycle".equals(method)) {
            return recycle(server, params.path(0));
        }
        if (!"buy_package".equals(method)) {
            return response;
        }
        int packageId = params.path(0).asInt();
        if ("store".equals(params.path(1).asText())) {
            return buyRefill(server, packageId, params.path(2).asLong());
        }
        String sql = "SELECT sp.item_id, sp.quantity, d.money_cost, d.gold_cost, d.respect_cost, i.max_num_allowed FROM store_package sp "
                + "JOIN store_package_detail d ON d.id = sp.store_package_id JOIN item i ON i.id = sp.item_id WHERE sp.store_package_id = ?";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, packageId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // an item with a most allowed (max_num_allowed above 0) is not sold beyond it
                    if (rs.getLong(6) > 0 && server.playerItems.path(String.valueOf(rs.getInt(1))).asLong() + rs.getLong(2) > rs.getLong(6)) {
                        throw new GameServerStub.CommandFailed("INVALID_ITEM_AMOUNT");
                    }
                    ObjectNode player = server.player;
                    player.put("money", player.path("money").asLong() - rs.getLong(3));
                    player.put("gold", player.path("gold").asLong() - rs.getLong(4));
                    player.put("respect", player.path("respect").asLong() - rs.getLong(5));
                    server.changeItemQuantity(String.valueOf(rs.getInt(1)), rs.getLong(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        response.put("package_id", packageId);
        return response;
    }

    /**
     * The not-enough-energy offer's buy (package, "store", units): that many of the package's item for the gold_cost
     * of the commerce product that the item names (target_id), each unit's.
     */
    private static ObjectNode buyRefill(GameServerStub server, int packageId, long units) {
        String sql = "SELECT sp.item_id, sp.quantity, cp.gold_cost FROM store_package sp JOIN item i ON i.id = sp.item_id "
                + "JOIN commerce_product cp ON cp.id = i.target_id WHERE sp.store_package_id = ?";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, packageId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    server.player.put("gold", server.player.path("gold").asLong() - rs.getLong(3) * units);
                    server.changeItemQuantity(String.valueOf(rs.getInt(1)), rs.getLong(2) * units);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        return server.nodes.objectNode().put("package_id", packageId);
    }

    private static ObjectNode use(GameServerStub server, int itemId, long units) {
        String id = String.valueOf(itemId);
        if (server.playerItems.path(id).asLong() < units) {
            throw new GameServerStub.CommandFailed("ITEM_NOT_OWNED");
        }
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement("SELECT type, consume_percent FROM item WHERE id = ?")) {
            ps.setInt(1, itemId);
            try (ResultSet rs = ps.executeQuery()) {
                String stat = rs.next() ? rs.getString(1) : "";
                if (!"energy".equals(stat) && !"stamina".equals(stat)) {
                    throw new GameServerStub.CommandFailed("ITEM_NOT_USABLE");
                }
                ObjectNode player = server.player;
                long most = player.path("max_" + stat).asLong();
                long now = player.path("last_update_" + stat + "_value").asLong();
                player.put("last_update_" + stat + "_value", Math.min(most, now + units * Math.round(most * rs.getDouble(2))));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        server.changeItemQuantity(id, -units);
        return server.nodes.objectNode().put("success", true);
    }

    /**
     * Each unit given back pays half its money cost, or none; and half its respect cost, or else
     * floor(10 * log10(attack + defense)^5) respect (the values RecycleFragment shows). A hill unit (kinghill_units)
     * pays floor(money cost * fl_cash_recycle_value) and no respect.
     */
    private static ObjectNode recycle(GameServerStub server, JsonNode quantities) {
        ObjectNode player = server.player;
        Iterator<Map.Entry<String, JsonNode>> given = quantities.fields();
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT money_cost, respect_cost, attack, defense, "
                        + "EXISTS (SELECT 1 FROM kinghill_units k WHERE k.item_id = item.id) FROM item WHERE id = ?")) {
            while (given.hasNext()) {
                Map.Entry<String, JsonNode> e = given.next();
                long quantity = Math.min(e.getValue().asLong(), server.playerItems.path(e.getKey()).asLong());
                if (quantity <= 0) {
                    continue;
                }
                ps.setInt(1, Integer.parseInt(e.getKey()));
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        throw new GameServerStub.CommandFailed("NO_SUCH_ITEM");
                    }
                    boolean hillUnit = rs.getBoolean(5);
                    long respect = hillUnit ? 0 : rs.getLong(2) > 0 ? (long) (quantity * rs.getLong(2) * 0.5f)
                            : (long) (Math.floor(10 * Math.pow(Math.log10(Math.max(rs.getInt(3) + rs.getInt(4), 1.0d)), 5)) * quantity);
                    long money = hillUnit ? (long) (Math.floor(rs.getLong(1) * GameServerStub.FL_CASH_RECYCLE_VALUE) * quantity)
                            : (long) (quantity * rs.getLong(1) * 0.5f);
                    player.put("money", player.path("money").asLong() + money);
                    player.put("respect", player.path("respect").asLong() + respect);
                }
                server.changeItemQuantity(e.getKey(), -quantity);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        return server.nodes.objectNode().put("success", true);
    }
}
