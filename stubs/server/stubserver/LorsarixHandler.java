/*
 * Stand-in for the game server's account-ID service lorsarix.funziousers (part of GameServerStub):
 * IDs made with a password and an optional email, sign-in checks, and a game's transfer from an old
 * device to a new one. The IDs live for the run; each remembers the player that made it or last
 * offered it for transfer. A refused request answers success false with the reason the client's
 * screens read (LorsarixIdActivity, CCTransferGameSubmitActivity).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

public class LorsarixHandler implements GameServerStub.ServiceHandler {

    /** The run's IDs by name: password, email, player, transfer_from. */
    private final Map<String, ObjectNode> accounts = new HashMap<>();

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        String id = params.path(0).asText();
        String playerId = server.player.path("id").asText();
        ObjectNode account = accounts.get(id);
        switch (method) {
            case "create_lorsarix_user":
                if (account != null) {
                    throw new GameServerStub.CommandFailed("LORSARIX_ID_ALREADY_EXISTS");
                }
                String email = params.path(2).asText();
                if (!email.isEmpty() && !email.contains("@")) {
                    throw new GameServerStub.CommandFailed("INVALID_EMAIL");
                }
                account = server.nodes.objectNode();
                account.put("password", params.path(1).asText());
                account.put("email", email);
                account.put("player", playerId);
                accounts.put(id, account);
                return server.nodes.objectNode();
            case "update_email":
                if (!params.path(1).asText().contains("@")) {
                    throw new GameServerStub.CommandFailed("INVALID_EMAIL");
                }
                if (account == null || !playerId.equals(account.path("player").asText())) {
                    throw new GameServerStub.CommandFailed("INVALID_LORSARIX_ID");
                }
                account.put("email", params.path(1).asText());
                return server.nodes.objectNode();
            case "is_valid_password":
            case "make_transfer_from_device":
            case "make_transfer_to_device":
                if (account == null) {
                    throw new GameServerStub.CommandFailed("INVALID_LORSARIX_ID");
                }
                if (!account.path("password").asText().equals(params.path(1).asText())) {
                    throw new GameServerStub.CommandFailed("INVALID_PASSWORD");
                }
                if (method.equals("make_transfer_from_device")) {
                    account.put("transfer_from", playerId);
                } else if (method.equals("make_transfer_to_device")) {
                    if (!account.has("transfer_from")) {
                        throw new GameServerStub.CommandFailed("NO_OLD_UDID");
                    }
                    if (account.path("transfer_from").asText().equals(playerId)) {
                        throw new GameServerStub.CommandFailed("OLD_UDID_IS_SAME");
                    }
                    account.put("player", playerId);
                    account.remove("transfer_from");
                }
                ObjectNode answer = server.nodes.objectNode();
                answer.put("player_id", account.path("player").asText());
                return answer;
            default:
                return server.nodes.objectNode();
        }
    }
}
