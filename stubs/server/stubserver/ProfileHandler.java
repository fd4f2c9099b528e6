package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in answers of profile.profile. protect_money puts the player's money into the vault as far as the
 * capacity of the player's bank level (static table bank) reaches: protected_money becomes the smaller of the
 * two. The other methods (player_sync...) are answered with an empty object, as before.
 */
class ProfileHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode result = server.nodes.objectNode();
        if ("protect_money".equals(method)) {
            long capacity = 0;
            try (Connection c = server.openDatabase();
                 PreparedStatement st = c.prepareStatement("SELECT capacity FROM bank WHERE level = ?")) {
                st.setInt(1, server.player.path("bank_level").asInt());
                try (ResultSet rs = st.executeQuery()) {
                    if (rs.next()) {
                        capacity = rs.getLong(1);
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            long protectedMoney = Math.min(server.player.path("money").asLong(), capacity);
            server.player.put("protected_money", protectedMoney);
            result.put("protected_money", protectedMoney);
        }
        return result;
    }
}
