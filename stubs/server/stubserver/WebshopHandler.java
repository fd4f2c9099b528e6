/*
 * Stand-in for the game server's web shop promotion, for runs and tests on this machine only. The
 * server names the platforms whose store promotes the web shop in the shared game property
 * webshop_promotion_store; the stand-in promotes it on none unless a test's own call switches it on,
 * and then puts "android" there (with the properties' hash) in each login answer from then on.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public class WebshopHandler implements GameServerStub.ServiceHandler {

    private static volatile boolean promotedInStore;

    /** From the next login on, the store promotes the web shop (or no longer does). */
    public static void promoteInStore(boolean promoted) {
        promotedInStore = promoted;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        return server.nodes.objectNode();
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (!promotedInStore) {
            return;
        }
        try {
            ObjectNode shared = (ObjectNode) server.mapper.readTree(login.path("shared_game_properties").asText());
            shared.put("webshop_promotion_store", "android");
            login.put("shared_game_properties", shared.toString());
            login.put("shared_game_properties_md5", GameServerStub.md5Hex(shared + GameServerStub.SHARED_PROPERTIES_SALT));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
