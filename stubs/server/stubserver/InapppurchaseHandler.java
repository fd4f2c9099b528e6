package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in answers of inapppurchase.androidinapppurchase. The login answer's event details carry the money and
 * gold packages of the static table commerce_product (commerce_products, each with its store product id and its US price in
 * millionths of a dollar) and the bundle pack of its tier_pack packages (tier_pack_information). redeem credits
 * the package of a store receipt: the first parameter is the receipt
 * (a JSON object naming productId), and the package's actual_amount is added to the player's gold or money by
 * its type (a tier_pack package gives its tier's reward, that gold); a receipt naming no package changes nothing
 * and is answered with an error.
 */
class InapppurchaseHandler implements GameServerStub.ServiceHandler {

    private final long loginTime = System.currentTimeMillis() - 3_600_000L;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        JsonNode details = login.get("event_details");
        ObjectNode event = details instanceof ObjectNode ? (ObjectNode) details : login.putObject("event_details");
        ArrayNode products = event.putArray("commerce_products");
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT id, name, description, type, app_store_key, base_amount,"
                     + " actual_amount, gold_cost, usd_cost, in_store, is_available, display_order FROM commerce_product"
                     + " WHERE is_available = 1 ORDER BY display_order");
             ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                ObjectNode p = products.addObject();
                p.put("id", rs.getInt("id"));
                p.put("name", rs.getString("name"));
                p.put("description", rs.getString("description"));
                p.put("type", rs.getString("type"));
                p.put("product_id", rs.getString("app_store_key"));
                p.put("base_amount", rs.getInt("base_amount"));
                p.put("actual_amount", rs.getInt("actual_amount"));
                p.put("calculated_amount", rs.getInt("actual_amount"));
                p.put("gold_cost", rs.getInt("gold_cost"));
                p.put("in_store", rs.getInt("in_store") != 0);
                p.put("is_available", true);
                p.put("display_order", rs.getInt("display_order"));
                // usd_cost is in cents; the client reads millionths of a dollar
                p.put("prices", "US;" + rs.getLong("usd_cost") * 10000L);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        event.set("tier_pack_information", tierPacks(server));
    }

    /**
     * The bundle pack on offer: one event (started an hour before the run, 48 hours long) named after its first
     * tier, whose tiers are the packages of the type tier_pack, each bought once and giving its amount of gold.
     */
    private ObjectNode tierPacks(GameServerStub server) {
        ObjectNode info = server.nodes.objectNode();
        ArrayNode events = info.putArray("tiered_spending_packs");
        ArrayNode tiers = info.putObject("tier_packs").putArray("1");
        ObjectNode rewards = info.putObject("tier_pack_rewards");
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT id, name, description, actual_amount, usd_cost FROM commerce_product"
                     + " WHERE type = ? AND is_available = 1 ORDER BY display_order")) {
            st.setString(1, "tier_pack");
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    int id = rs.getInt("id");
                    if (events.isEmpty()) {
                        ObjectNode e = events.addObject();
                        e.put("id", 1);
                        e.put("name", rs.getString("name"));
                        e.put("description", rs.getString("description"));
                        e.put("is_available", true);
                        e.put("start_time", GameServerStub.clientDate(loginTime));
                        e.put("duration_hours", 48);
                    }
                    ObjectNode t = tiers.addObject();
                    t.put("id", id);
                    t.put("tier_num", tiers.size());
                    t.put("sale_price", rs.getLong("usd_cost") / 100.0);
                    t.put("original_price", rs.getLong("usd_cost") / 100.0);
                    t.put("commerce_product_id", id);
                    t.put("android_commerce_product_id", id);
                    t.put("pack_id", 1);
                    t.put("duration_hours", 48);
                    t.put("item_limit", 1);
                    t.put("num_purchasable", 1);
                    ObjectNode r = rewards.putArray(String.valueOf(id)).addObject();
                    r.put("id", id);
                    r.put("tier_id", id);
                    r.put("reward_type", "gold");
                    r.put("quantity", rs.getInt("actual_amount"));
                    r.put("is_available", true);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (!events.isEmpty()) {
            ((ObjectNode) events.get(0)).put("tiers_count", tiers.size());
        }
        return info;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode result = server.nodes.objectNode();
        if (!"redeem".equals(method)) {
            return result;
        }
        String productId = productId(server, params);
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT type, actual_amount FROM commerce_product WHERE app_store_key = ?")) {
            st.setString(1, productId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    result.put("error", "unknown product");
                    return result;
                }
                String field = "money".equals(rs.getString("type")) ? "money" : "gold";
                long amount = rs.getLong("actual_amount");
                server.player.put(field, server.player.path(field).asLong() + amount);
                result.put("product_id", productId);
                result.put(field, amount);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** The productId of the receipt among the parameters (plain or URL-encoded JSON), or null. */
    private static String productId(GameServerStub server, JsonNode params) {
        if (params == null) {
            return null;
        }
        for (JsonNode p : params) {
            String text = p.asText();
            try {
                JsonNode receipt = server.mapper.readTree(URLDecoder.decode(text, "UTF-8"));
                if (receipt != null && receipt.hasNonNull("productId")) {
                    return receipt.get("productId").asText();
                }
            } catch (IOException | IllegalArgumentException e) {
                // not a receipt
            }
        }
        return null;
    }
}
