package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in answers of dailylogin.dailylogin. The login answer's event details offer the daily login rewards
 * (daily_login): one item a day, the items of the static table item in id order (at most seven), today being the
 * first day. claim gives the player today's item once: its quantity rises by one (changed_player_items).
 */
class DailyloginHandler implements GameServerStub.ServiceHandler {

    private final ArrayNode rewards = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.arrayNode();
    private final int today = 0;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (rewards.isEmpty()) {
            try (Connection c = server.openDatabase();
                 PreparedStatement st = c.prepareStatement("SELECT id FROM item ORDER BY id LIMIT 7");
                 ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    rewards.addObject().put("item_id", rs.getInt(1)).put("collected", false);
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        if (rewards.isEmpty() || rewards.get(today).path("collected").asBoolean()) {
            return;
        }
        JsonNode details = login.get("event_details");
        ObjectNode event = details instanceof ObjectNode ? (ObjectNode) details : login.putObject("event_details");
        ObjectNode daily = event.putObject("daily_login");
        daily.put("today", today);
        daily.set("rewards", rewards.deepCopy());
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode result = server.nodes.objectNode();
        if ("claim".equals(method) && !rewards.isEmpty() && !rewards.get(today).path("collected").asBoolean()) {
            ObjectNode reward = (ObjectNode) rewards.get(today);
            reward.put("collected", true);
            String id = reward.path("item_id").asText();
            server.changeItemQuantity(id, 1);
            result.put("item_id", Integer.parseInt(id));
        }
        return result;
    }
}
