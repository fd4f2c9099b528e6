/*
 * Stand-in for the game server's profile service (profile.profile), part of GameServerStub: the
 * player's skills, character class and outfit, and the vault. The player's deltas that these
 * commands carry (skill points spent, gold paid) are applied by GameServerStub before the answer.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class ProfileHandler implements GameServerStub.ServiceHandler {

    /** Unspent skill points the login's new player starts with, so its skills screen can spend them. */
    static final int START_SKILL_POINTS = 3;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (server.player.path("skill_points").asInt() == 0 && server.player.path("attack").asInt() <= 1) {
            server.player.put("skill_points", START_SKILL_POINTS);
        }
        ((ObjectNode) login.get("player")).put("skill_points", server.player.path("skill_points").asInt());
    }

    /** The gold that changing a chosen class costs (the client's PlayerClassUpgradeActivity checks it). */
    static final int CLASS_CHANGE_GOLD = 50;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        switch (method) {
            case "select_character_class":
                // the first choice is free, a change of class costs its gold
                if (server.player.path("character_class_id").asInt() != 0) {
                    server.player.put("gold", server.player.path("gold").asLong() - CLASS_CHANGE_GOLD);
                }
                server.player.put("character_class_id", params.path(0).asInt());
                response.put("success", true);
                break;
            case "protect_money":
                // the vault takes the player's money as far as the capacity of the player's bank level
                // (static table bank) reaches: protected_money becomes the smaller of the two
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
                response.put("protected_money", protectedMoney);
                break;
            default:
                break;
        }
        return response;
    }
}
