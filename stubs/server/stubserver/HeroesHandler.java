/*
 * Stand-in for the game server's hero equipment service (heroes.heroes), part of GameServerStub:
 * the items the player's hero wears, by slot, kept for the run and sent back at the next login.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

class HeroesHandler implements GameServerStub.ServiceHandler {

    /** Item ids a new player owns for its hero's slots (item rows of the slots' types gun and armor). */
    static final int[] START_HERO_ITEMS = {1, 3};

    /** The hero's items as player_hero_equip lists them: {slot_id, item_id}. */
    private final ArrayNode equipped = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.arrayNode();
    private boolean newPlayerLoggedIn;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (!newPlayerLoggedIn) {
            newPlayerLoggedIn = true;
            for (int id : START_HERO_ITEMS) {
                if (!server.playerItems.has(String.valueOf(id))) {
                    server.playerItems.put(String.valueOf(id), 1);
                }
            }
        }
        ArrayNode owned = login.withArray("player_equipment");
        if (owned.isEmpty()) {
            Iterator<Map.Entry<String, JsonNode>> items = server.playerItems.fields();
            while (items.hasNext()) {
                Map.Entry<String, JsonNode> item = items.next();
                if (item.getValue().asLong() > 0) {
                    ObjectNode o = owned.addObject();
                    o.put("id", Integer.parseInt(item.getKey()));
                    o.put("item_id", Integer.parseInt(item.getKey()));
                    o.put("player_id", server.player.path("id").asText());
                    o.put("quantity", item.getValue().asLong());
                }
            }
        }
        login.set("player_hero_equip", equipped.deepCopy());
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        if ("equip_items".equals(method)) {
            // params: {"equipment_map": {slot (1-based): item id}}
            equipped.removeAll();
            Iterator<Map.Entry<String, JsonNode>> slots = params.path(0).path("equipment_map").fields();
            while (slots.hasNext()) {
                Map.Entry<String, JsonNode> slot = slots.next();
                ObjectNode o = equipped.addObject();
                o.put("slot_id", Integer.parseInt(slot.getKey()));
                o.put("item_id", slot.getValue().asInt());
            }
            response.put("success", true);
        }
        return response;
    }
}
