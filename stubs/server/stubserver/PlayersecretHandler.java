/*
 * Stand-in for the game server's player secret service (playersecret.playersecret), part of
 * GameServerStub: the player's secret code (nine letters and digits), made at the first request and
 * kept for the run.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;

class PlayersecretHandler implements GameServerStub.ServiceHandler {

    private static final String SYMBOLS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private String secret;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        if ("request_player_secret".equals(method)) {
            if (secret == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 9; i++) {
                    code.append(SYMBOLS.charAt(random.nextInt(SYMBOLS.length())));
                }
                secret = code.toString();
            }
            response.put("secret", secret);
        }
        return response;
    }
}
