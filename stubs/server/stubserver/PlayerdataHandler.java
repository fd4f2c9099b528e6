/*
 * Stand-in for the game server's player data service (playerdata.playerdata), part of
 * GameServerStub: the player's items (load_player_items), from the quantities the stand-in keeps
 * in GameServerStub.playerItems.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

class PlayerdataHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        if ("load_player_items".equals(method)) {
            ArrayNode list = response.putArray("item_list");
            Iterator<Map.Entry<String, JsonNode>> items = server.playerItems.fields();
            while (items.hasNext()) {
                Map.Entry<String, JsonNode> item = items.next();
                ObjectNode o = list.addObject();
                o.put("id", Integer.parseInt(item.getKey()));
                o.put("item_id", Integer.parseInt(item.getKey()));
                o.put("player_id", server.player.path("id").asText());
                o.put("quantity", item.getValue().asLong());
            }
        }
        return response;
    }
}
