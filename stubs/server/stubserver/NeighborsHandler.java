/*
 * Stand-in for the game server's neighbors.neighbors service (the player's mafia), for runs and tests
 * on this machine only. The login answer names two neighbors and three players asking to join, kept for
 * the run; accepting moves a requester to the neighbors (the player's mafia grows by one), declining
 * drops it, and a request by a mafia code goes to a requester's code and is refused for any other. A
 * member's hood holds the player's own buildings. The mafia's pages (load more) are taken from the members kept.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class NeighborsHandler implements GameServerStub.ServiceHandler {

    private ArrayNode neighbors;
    private ArrayNode requesters;
    /** The mafia codes of players the player has sent a request to. */
    private ArrayNode requested;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        if (neighbors == null) {
            neighbors = server.nodes.arrayNode();
            requesters = server.nodes.arrayNode();
            requested = server.nodes.arrayNode();
            int level = server.player.path("level").asInt();
            neighbors.add(player(server, "201", "Neighbor 1", level, "200000001"));
            neighbors.add(player(server, "202", "Neighbor 2", level + 1, "200000002"));
            requesters.add(player(server, "301", "Requester 1", level, "300000001"));
            requesters.add(player(server, "302", "Requester 2", level + 2, "300000002"));
            requesters.add(player(server, "303", "Requester 3", level + 3, "300000003"));
        }
        login.set("neighbors", neighbors.deepCopy());
        login.set("requesters", requesters.deepCopy());
    }

    /** The player's mafia members (none before the first login). */
    Iterable<JsonNode> neighbors() {
        return neighbors != null ? neighbors : java.util.Collections.<JsonNode>emptyList();
    }

    static ObjectNode player(GameServerStub server, String id, String name, int level, String code) {
        ObjectNode p = server.nodes.objectNode();
        p.put("id", id);
        p.put("player_id", id);
        p.put("username", name);
        p.put("level", level);
        p.put("invite_code", code);
        p.put("character_class_id", 1);
        p.put("clan_size", 1);
        return p;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        String code = params != null && params.isArray() ? params.path(0).asText() : "";
        switch (method) {
            case "accept_neighbor_request":
                return accept(server, code);
            case "accept_all_neighbor_requests":
                while (requesters.size() > 0) {
                    accept(server, requesters.get(0).path("invite_code").asText());
                }
                return lists(server, true);
            case "reject_neighbor_request":
                remove(requesters, code);
                return lists(server, true);
            case "remove_neighbor":
                for (int i = 0; i < neighbors.size(); i++) {
                    if (neighbors.get(i).path("id").asText().equals(code)) {
                        neighbors.remove(i);
                        server.player.put("clan_size", server.player.path("clan_size").asInt() - 1);
                    }
                }
                return lists(server, true);
            case "send_neighbor_request":
                return request(server, code);
            case "load_neighbor":
                return neighbor(server, code);
            case "get_neighbors_by_most_recent":
                return mostRecent(server, params.path(0).asInt(), params.path(1).asInt());
            default:
                return server.nodes.objectNode();
        }
    }

    /** A page of the mafia (MafiaMobResult): the given count of members from the given 1-based place on. */
    private JsonNode mostRecent(GameServerStub server, int count, int from) {
        ObjectNode page = server.nodes.objectNode();
        page.put("success", true);
        ArrayNode members = page.putArray("neighbors");
        for (int i = Math.max(from, 1) - 1; i < neighbors.size() && members.size() < count; i++) {
            members.add(neighbors.get(i).deepCopy());
        }
        return page;
    }

    /**
     * A member and its hood (NeighborInfo): the player's own buildings laid out as the member's and the player's items
     * held as the member's, no props; the member's wall as WallHandler keeps it.
     */
    private JsonNode neighbor(GameServerStub server, String id) {
        ObjectNode info = server.nodes.objectNode();
        for (JsonNode p : neighbors) {
            if (p.path("id").asText().equals(id)) {
                info.set("neighbor", p.deepCopy());
                ArrayNode buildings = server.playerBuildings.deepCopy();
                for (JsonNode b : buildings) {
                    ((ObjectNode) b).remove("sell_money_cost");
                    ((ObjectNode) b).put("player_id", id);
                }
                info.set("neighbor_buildings", buildings);
                info.putArray("neighbor_props");
                ArrayNode items = info.putArray("neighbor_items");
                server.playerItems.fields().forEachRemaining(e -> items.addObject().put("id", Integer.parseInt(e.getKey()))
                        .put("item_id", Integer.parseInt(e.getKey())).put("player_id", id).put("quantity", e.getValue().asLong()));
                info.set("neighbor_posts", ((WallHandler) server.handler("wall")).posts(server, id));
                ObjectNode map = info.putObject("neighbor_map");
                map.put("initial_map_id", 1);
                map.putArray("expansions");
                map.set("expansion_map", server.expansionMap(buildings));
                return info;
            }
        }
        info.put("success", false);
        info.put("reason", "NOT_NEIGHBOR");
        return info;
    }

    private JsonNode accept(GameServerStub server, String code) {
        JsonNode p = remove(requesters, code);
        if (p == null) {
            ObjectNode refused = lists(server, false);
            refused.put("reason", "INVALID_FRIEND_ID");
            return refused;
        }
        neighbors.add(p);
        server.player.put("clan_size", server.player.path("clan_size").asInt() + 1);
        return lists(server, true);
    }

    /** A request to a player by code: one of the known players (the requesters) or none. */
    private JsonNode request(GameServerStub server, String code) {
        ObjectNode answer = server.nodes.objectNode();
        answer.put("success", find(requesters, code) != null);
        if (find(neighbors, code) != null) {
            answer.put("reason", "ALREADY_NEIGHBORS");
        } else if (find(requesters, code) == null) {
            answer.put("reason", "INVALID_FRIEND_ID");
        } else {
            requested.add(code);
        }
        return answer;
    }

    private ObjectNode lists(GameServerStub server, boolean success) {
        ObjectNode result = server.nodes.objectNode();
        result.put("success", success);
        result.set("requesters", requesters.deepCopy());
        result.set("neighbors", neighbors.deepCopy());
        return result;
    }

    private static JsonNode find(ArrayNode players, String code) {
        for (JsonNode p : players) {
            if (p.path("invite_code").asText().equals(code)) {
                return p;
            }
        }
        return null;
    }

    private static JsonNode remove(ArrayNode players, String code) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).path("invite_code").asText().equals(code)) {
                return players.remove(i);
            }
        }
        return null;
    }
}
