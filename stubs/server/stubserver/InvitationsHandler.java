/*
 * Stand-in for the game server's invitations service invitations.invitations (part of
 * GameServerStub): the player of the run counts as newly invited, so the login's startup popups name
 * the referral welcome items; an invite code typed in to claim the inviter's reward is refused with
 * the reason the client's ReferralConfirmActivity reads: the player's own code, or one that no player
 * of the run has (the run knows only its one player).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class InvitationsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        if (method.equals("get_invite_code_reward")) {
            String code = params.path(0).asText();
            if (code.equalsIgnoreCase(server.player.path("invite_code").asText())) {
                throw new GameServerStub.CommandFailed("INTRODUCER_AND_PLAYER_ARE_SAME");
            }
            throw new GameServerStub.CommandFailed("INTRODUCER_NOT_EXISTS");
        }
        return server.nodes.objectNode();
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode popups = login.with("startup_popups");
        ArrayNode names = popups.has("popup_names") ? (ArrayNode) popups.get("popup_names") : popups.putArray("popup_names");
        names.add("referral_confirm");
        names.add("referral_share");
    }
}
