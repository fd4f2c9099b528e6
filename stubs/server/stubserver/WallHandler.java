/*
 * Stand-in for the game server's wall service (wall.wall), part of GameServerStub: each player's
 * comment wall, kept for the run. Posts are written by the stand-in's player; the new player's own
 * wall starts with three posts of its first neighbour. A blocked poster's posts leave the player's wall.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class WallHandler implements GameServerStub.ServiceHandler {

    /** Posts by the wall owner's player id, newest first. */
    private final Map<String, ArrayNode> walls = new HashMap<>();
    private int nextPostId = 1;
    /** The player's outfit of the login ("gender,body,hair,top,bottom"), the poster's portrait key. */
    private String outfitKey;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        JsonNode o = login.path("player_outfit");
        outfitKey = String.join(",", o.path("gender").asText(), o.path("body").asText(), o.path("hair").asText(),
                o.path("top").asText(), o.path("bottom").asText());
        String playerId = server.player.path("id").asText();
        JsonNode neighbor = login.path("neighbors").path(0);
        if (!walls.containsKey(playerId) && !neighbor.isMissingNode()) {
            ArrayNode wall = walls.computeIfAbsent(playerId, id -> server.nodes.arrayNode());
            for (int i = 3; i >= 1; i--) {
                wall.add(post(server, playerId, neighbor.path("id").asText(), neighbor.path("username").asText(),
                        "Hello neighbour, post " + i, outfitKey));
            }
        }
    }

    /** The posts on a player's wall, newest first. */
    ArrayNode posts(GameServerStub server, String playerId) {
        return walls.computeIfAbsent(playerId, id -> server.nodes.arrayNode()).deepCopy();
    }

    private ObjectNode post(GameServerStub server, String playerId, String posterId, String posterName, String message,
            String posterOutfit) {
        ObjectNode post = server.nodes.objectNode();
        post.put("id", String.valueOf(nextPostId++));
        post.put("player_id", playerId);
        post.put("poster_id", posterId);
        post.put("poster_username", posterName);
        post.put("message", message);
        post.put("is_deleted", false);
        post.put("time_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        post.put("admin_msg", 0);
        post.put("poster_outfit_base_cache_key", posterOutfit);
        return post;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        String playerId = params != null ? params.path(0).asText() : "";
        ArrayNode wall = walls.computeIfAbsent(playerId, id -> server.nodes.arrayNode());
        switch (method) {
            case "load_wall":
                response.put("success", true);
                response.set("posts", wall.deepCopy());
                break;
            case "post_to_wall":
                ObjectNode post = post(server, playerId, server.player.path("id").asText(),
                        server.player.path("username").asText(), params.path(1).asText(), outfitKey);
                wall.insert(0, post);
                response.put("success", true);
                response.set("post", post.deepCopy());
                break;
            case "delete_wall_post":
                // params: the post's id, the wall owner's id
                ArrayNode owner = walls.computeIfAbsent(params.path(1).asText(), id -> server.nodes.arrayNode());
                for (int i = 0; i < owner.size(); i++) {
                    if (owner.get(i).path("id").asText().equals(playerId)) {
                        owner.remove(i);
                        break;
                    }
                }
                response.put("success", true);
                break;
            case "block_player":
                // params: the poster's id; its posts leave the player's own wall
                ArrayNode own = walls.computeIfAbsent(server.player.path("id").asText(), id -> server.nodes.arrayNode());
                for (int i = own.size() - 1; i >= 0; i--) {
                    if (own.get(i).path("poster_id").asText().equals(playerId)) {
                        own.remove(i);
                    }
                }
                response.put("success", true);
                break;
            default:
                response.put("success", false);
        }
        return response;
    }
}
