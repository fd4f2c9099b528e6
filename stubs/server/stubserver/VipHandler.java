/*
 * Stand-in for the game server's vip.vip service (VIP players the player may invite to the mafia), for
 * runs and tests on this machine only. Two VIPs at the player's level, kept for the run; an invite
 * (one code or several, comma-separated) takes the invited off the list and one of the player's
 * available VIP invites each; one that asks for more invites than are left is refused. VIP status (get_vip_status, its gold price the parameter) takes the price
 * and runs for the shared properties' vip_duration (a day) from now, or from the end of the status held.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class VipHandler implements GameServerStub.ServiceHandler {

    /** The invites a player has at the start. */
    static final int INVITES = 1;

    private ArrayNode vips;
    private long vipUntil;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (vips == null) {
            vips = server.nodes.arrayNode();
            int level = server.player.path("level").asInt();
            for (int i = 1; i <= 2; i++) {
                ObjectNode v = vips.addObject();
                v.put("invite_code", 400000000 + i);
                v.put("player_id", 400 + i);
                v.put("player_username", "VIP " + i);
                v.put("player_level", level + i);
                v.put("player_clan_size", i);
            }
            server.player.put("available_vip_invites", INVITES);
        }
        if (vipUntil > 0) {
            login.put("vip_expire_date", GameServerStub.clientDate(vipUntil));
        }
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode answer = server.nodes.objectNode();
        switch (method) {
            case "load_vip_list":
                answer.set("vip_list", vips.deepCopy());
                return answer;
            case "vip_invite":
                String codes = params != null && params.isArray() ? params.path(0).asText() : "";
                if (codes.split(",").length > server.player.path("available_vip_invites").asInt()) {
                    throw new GameServerStub.CommandFailed("NO_VIP_INVITES_LEFT");
                }
                for (String code : codes.split(",")) {
                    for (int i = 0; i < vips.size(); i++) {
                        if (vips.get(i).path("invite_code").asText().equals(code.trim())) {
                            vips.remove(i);
                            server.player.put("available_vip_invites", server.player.path("available_vip_invites").asInt() - 1);
                        }
                    }
                }
                answer.put("success", true);
                return answer;
            case "get_vip_status":
                long price = params != null ? params.path(0).asLong() : 0;
                if (server.player.path("gold").asLong() < price) {
                    throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
                }
                server.player.put("gold", server.player.path("gold").asLong() - price);
                vipUntil = Math.max(vipUntil, System.currentTimeMillis()) + 86400 * 1000L;
                answer.put("time_expires", GameServerStub.clientDate(vipUntil));
                return answer;
            default:
                return answer;
        }
    }
}
