/*
 * Stand-in for the game server's profile service (profile.profile), part of GameServerStub: the
 * player's skills, character class and outfit. The player's deltas that these commands carry
 * (skill points spent, gold paid) are applied by GameServerStub before the answer.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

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
            default:
                break;
        }
        return response;
    }
}
