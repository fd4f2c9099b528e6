/*
 * Stand-in for the game server's accounts service accounts.accounts (part of GameServerStub), called
 * by itself on json_gateway (the client's RequestTransferCodeCommand, LinkDeviceByTransferCodeCommand):
 * a device asks for a transfer code (nine digits, valid for ten minutes) and another device links to
 * the player with it. A code that was never given out, or was used, is refused with the reason the
 * client's TransferCodeListener reads; one past its time as expired. The run knows one player, so a
 * linked device stays on it.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class AccountsHandler implements GameServerStub.ServiceHandler {

    static final long CODE_SECONDS = 600;
    /** Codes given out and when each expires (seconds since the epoch). */
    private final Map<Long, Long> codes = new HashMap<>();

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        long now = System.currentTimeMillis() / 1000;
        switch (method) {
            case "request_transfer_code":
                // params: the device's id; no leading zero, as the client reads the code as a number
                long code = 100_000_000L + new SecureRandom().nextInt(900_000_000);
                codes.put(code, now + CODE_SECONDS);
                response.put("success", true);
                response.put("transfer_code", String.valueOf(code));
                response.put("expire_time", now + CODE_SECONDS);
                break;
            case "link_device_by_transfer_code":
                // params: the device's id, the code
                Long expires = codes.remove(params.path(1).asLong());
                response.put("success", expires != null && expires > now);
                if (expires == null) {
                    response.put("reason", "INVALID_TRANSFER_CODE");
                } else if (expires <= now) {
                    response.put("reason", "EXPIRED_TRANSFER_CODE");
                }
                break;
            default:
                break;
        }
        return response;
    }
}
