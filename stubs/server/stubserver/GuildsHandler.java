package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the service guilds.guilds: the guilds of this run (two others at the start), the
 * player's guild, its members, join requests and wall. A refused command answers "success": false
 * with the "reason" the client's FactionErrorType names.
 */
public class GuildsHandler implements GameServerStub.ServiceHandler {
    private final Map<String, ObjectNode> guilds = new LinkedHashMap<>();
    /** Each guild's wall (its chat posts), newest first, by guild id. */
    private final Map<String, ArrayNode> walls = new LinkedHashMap<>();
    private static final int GUILD_MEMBER = 3;
    private int nextId = 1;

    public GuildsHandler() {
        addGuild("Iron Wolves", "IWF", "2", "Wolf Leader", 1);
        addGuild("Night Owls", "OWL", "3", "Owl Leader", 0);
    }

    private ObjectNode addGuild(String name, String tag, String ownerId, String ownerName, int open) {
        String id = String.valueOf(nextId++);
        ObjectNode g = JsonNodeFactory.instance.objectNode();
        ObjectNode summary = g.putObject("summary");
        summary.put("id", id);
        summary.put("guild_id", id);
        summary.put("name", name);
        summary.put("tag", tag);
        summary.put("guild_description", "");
        summary.put("owner_id", ownerId);
        summary.put("owner_name", ownerName);
        summary.put("member_limit", 20);
        summary.put("allow_open_enrollment", open);
        // the invite code: nine digits, as the list screen's three fields take it
        summary.put("invite_code", String.format("%09d", 100100100 * Integer.parseInt(id)));
        ArrayNode members = g.putArray("members");
        members.add(member(ownerId, ownerName, 10, 1));
        ArrayNode ranks = g.putArray("internal_rank_table");
        String[] tags = {"", "leader", "officer", "member", "co-leader"}; // as the client compares them
        for (int r = 1; r <= 4; r++) {
            ObjectNode rank = ranks.addObject();
            rank.put("guild_id", id);
            rank.put("rank_id", r);
            rank.put("rank_tag", tags[r]);
        }
        g.putArray("guild_inventory");
        g.putArray("guild_resources");
        g.putArray("join_requests");
        g.put("has_alliancecity", false);
        walls.put(id, JsonNodeFactory.instance.arrayNode());
        summary.put("member_count", members.size());
        guilds.put(id, g);
        return g;
    }

    private static ObjectNode member(String playerId, String username, int level, int rankId) {
        ObjectNode m = JsonNodeFactory.instance.objectNode();
        m.put("player_id", playerId);
        m.put("username", username);
        m.put("level", level);
        m.put("rank_id", rankId);
        m.putArray("role");
        return m;
    }

    /** The guild whose members hold the player, or null. */
    private ObjectNode playerGuild(GameServerStub server) {
        String playerId = server.player.path("id").asText();
        for (ObjectNode g : guilds.values()) {
            for (JsonNode m : g.path("members")) {
                if (playerId.equals(m.path("player_id").asText())) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The player's guild in this run, or null (for the services that the guild takes part in). */
    static ObjectNode guildOf(GameServerStub server) {
        return ((GuildsHandler) server.handler("guilds.guilds")).playerGuild(server);
    }

    /** Another guild of this run than the given one. */
    static ObjectNode opponentOf(GameServerStub server, ObjectNode guild) {
        for (ObjectNode g : ((GuildsHandler) server.handler("guilds.guilds")).guilds.values()) {
            if (g != guild) {
                return g;
            }
        }
        return guild;
    }

    private static ObjectNode refused(GameServerStub server, String reason) {
        ObjectNode answer = server.nodes.objectNode();
        answer.put("success", false);
        answer.put("reason", reason);
        return answer;
    }

    private static ObjectNode ok(GameServerStub server) {
        ObjectNode answer = server.nodes.objectNode();
        answer.put("success", true);
        return answer;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        JsonNode param = params != null ? params.path(0) : server.nodes.missingNode();
        ObjectNode mine = playerGuild(server);
        switch (method) {
            case "load_player_guild": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ObjectNode answer = ok(server);
                answer.set("guild", mine);
                return answer;
            }
            case "load_guild_list": {
                ObjectNode answer = server.nodes.objectNode();
                ArrayNode list = answer.putArray("lookup_result");
                for (ObjectNode g : guilds.values()) {
                    list.add(g.path("summary"));
                }
                return answer;
            }
            case "create_guild": {
                String name = param.path("guild_name").asText("").trim();
                String tag = param.path("guild_tag").asText("").trim();
                if (mine != null) {
                    return refused(server, "ALREADY_IN_GUILD");
                }
                if (name.isEmpty()) {
                    return refused(server, "INVALID_GUILD_NAME");
                }
                for (ObjectNode g : guilds.values()) {
                    if (g.path("summary").path("name").asText().equalsIgnoreCase(name)) {
                        return refused(server, "GUILD_NAME_ALREADY_TAKEN");
                    }
                }
                ObjectNode g = addGuild(name, tag, server.player.path("id").asText(),
                        server.player.path("username").asText(), 0);
                ((ObjectNode) g.path("members").get(0)).put("level", server.player.path("level").asInt());
                ObjectNode answer = ok(server);
                answer.set("guild", g);
                return answer;
            }
            case "join_guild":
            case "send_join_request": {
                ObjectNode g = guilds.get(param.path("guild_id").asText());
                if (mine != null) {
                    return refused(server, "ALREADY_IN_GUILD");
                }
                if (g == null) {
                    return refused(server, "GUILD_NOT_FOUND");
                }
                ObjectNode player = member(server.player.path("id").asText(), server.player.path("username").asText(),
                        server.player.path("level").asInt(), GUILD_MEMBER);
                if ("join_guild".equals(method)) {
                    ((ArrayNode) g.path("members")).add(player);
                    ((ObjectNode) g.path("summary")).put("member_count", g.path("members").size());
                } else {
                    player.put("guild_id", g.path("summary").path("guild_id").asText());
                    player.put("id", String.valueOf(nextId++));
                    ((ArrayNode) g.path("join_requests")).add(player);
                }
                return ok(server);
            }
            case "leave_guild": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ArrayNode members = (ArrayNode) mine.path("members");
                for (int i = 0; i < members.size(); i++) {
                    if (server.player.path("id").asText().equals(members.get(i).path("player_id").asText())) {
                        members.remove(i);
                        break;
                    }
                }
                if (members.size() == 0) {
                    guilds.remove(mine.path("summary").path("guild_id").asText());
                }
                ((ObjectNode) mine.path("summary")).put("member_count", members.size());
                return ok(server);
            }
            case "add_guild_wall_post": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ObjectNode post = walls.get(mine.path("summary").path("guild_id").asText()).insertObject(0);
                post.put("id", String.valueOf(nextId++));
                post.put("guild_id", mine.path("summary").path("guild_id").asText());
                post.put("poster_id", server.player.path("id").asText());
                post.put("poster_username", param.path("user_name").asText());
                post.put("poster_image_base_cache_key", param.path("image_base_cashe_key").asText());
                post.put("poster_outfit_base_cache_key", param.path("outfit_cache_key").asText());
                post.put("message", param.path("message").asText());
                post.put("time_created", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString().replace('T', ' '));
                post.put("is_deleted", "0");
                ObjectNode answer = ok(server);
                answer.set("post", post);
                return answer;
            }
            case "get_guild_wall_posts":
            case "delete_guild_wall_post": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ArrayNode wall = walls.get(mine.path("summary").path("guild_id").asText());
                for (int i = 0; i < wall.size(); i++) {
                    if (wall.get(i).path("id").asText().equals(param.path("post_id").asText())) {
                        wall.remove(i);
                        break;
                    }
                }
                ObjectNode answer = ok(server);
                answer.set("posts", wall);
                return answer;
            }
            default:
                return server.nodes.objectNode();
        }
    }
}
