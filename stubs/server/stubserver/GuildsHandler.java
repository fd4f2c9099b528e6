package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the service guilds.guilds: the guilds of this run (two others at the start), the
 * player's guild, its members, join requests and wall, and the start guilds' invites for the player.
 * A refused command answers "success": false with the "reason" the client's FactionErrorType
 * names. With the system property stubserver.createdGuildHasCity (a test's own setting) the guild
 * the player creates has its alliance city standing, as the Iron Wolves' (city phase 10).
 */
public class GuildsHandler implements GameServerStub.ServiceHandler {
    private final Map<String, ObjectNode> guilds = new LinkedHashMap<>();
    /** Each guild's wall (its chat posts), newest first, by guild id. */
    private final Map<String, ArrayNode> walls = new LinkedHashMap<>();
    /** Each guild's fortifications (type, level, quantity), by guild id. */
    private final Map<String, ArrayNode> fortifications = new LinkedHashMap<>();
    /**
     * The fortification kinds the server offers: type, name, level, hp, whether it can go a level
     * higher, and what the guild pays from its bank for one (the knife, item 2, and money).
     */
    private static final Object[][] FORTIFICATIONS = {
            {1, "Wall", 1, 1000, 1, 0, 500}, {1, "Wall", 2, 2000, 0, 1, 1000},
            {2, "Tower", 1, 1500, 1, 0, 800}, {2, "Tower", 2, 3000, 0, 1, 1600}};
    private static final int GUILD_MEMBER = 3;
    /** The players of the run without a guild (id, name): they ask to join each guild the player makes. */
    private static final String[][] RECRUITS = {{"401", "Recruit 1"}, {"402", "Recruit 2"}};
    private int nextId = 101;
    /** The invites that the run's guilds hold for the player while it is in no guild: one from each guild of the start. */
    private final ArrayNode invites = JsonNodeFactory.instance.arrayNode();

    public GuildsHandler() {
        ObjectNode wolves = addGuild("Iron Wolves", "IWF", "2", "Wolf Leader", 1);
        // the guild whose alliance city stands (its city phase is the one where the city opens)
        wolves.put("has_alliancecity", true);
        ((ObjectNode) wolves.path("summary")).put("city_phase_v05", 10);
        addGuild("Night Owls", "OWL", "3", "Owl Leader", 0);
        for (ObjectNode g : guilds.values()) {
            ObjectNode invite = invites.addObject();
            invite.put("id", String.valueOf(nextId++));
            invite.put("guild_id", g.path("summary").path("guild_id").asText());
            invite.put("guild_name", g.path("summary").path("name").asText());
            invite.put("from_player_id", g.path("summary").path("owner_id").asText());
        }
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
        // the invite code: nine digits, as the list screen's three fields take it (the ids start at 101, apart from the players')
        summary.put("invite_code", String.format("%09d", 100100100 * (Integer.parseInt(id) - 100)));
        ArrayNode members = g.putArray("members");
        members.add(member(ownerId, ownerName, 10, 1));
        ArrayNode ranks = g.putArray("internal_rank_table");
        String[] tags = {"", "leader", "officer", "member", "co-leader"};
        // what each rank may do, in the permission names the guild screens test
        String[] permissions = {"", "update_member,remove_member,accept_join_request,buy,update_wall",
                "update_member,accept_join_request,buy,update_wall", "", "update_member,remove_member,accept_join_request,buy,update_wall"};
        for (int r = 1; r <= 4; r++) {
            ObjectNode rank = ranks.addObject();
            rank.put("guild_id", id);
            rank.put("rank_id", r);
            rank.put("rank_tag", tags[r]);
            rank.put("permissions", permissions[r]);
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
        m.put("outfit_base_cache_key", "male"); // an avatar of the default body and hair, as every player has
        return m;
    }

    /** The guild whose members hold the player, or null. */
    ObjectNode playerGuild(GameServerStub server) {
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

    /**
     * What the guild pays for one more of the item, as the client prices it from the static data:
     * the item_cost row for the most it holds already, else the item's money cost.
     */
    private static long itemMoneyCost(GameServerStub server, int itemId, long owned) {
        try (java.sql.Connection c = server.openDatabase();
             java.sql.PreparedStatement st = c.prepareStatement("SELECT money_cost FROM item_cost WHERE item_id = ? AND number_owned <= ?"
                     + " ORDER BY number_owned DESC LIMIT 1");
             java.sql.PreparedStatement item = c.prepareStatement("SELECT money_cost FROM item WHERE id = ?")) {
            st.setInt(1, itemId);
            st.setLong(2, owned);
            try (java.sql.ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    return rs.getLong(1);
                }
            }
            item.setInt(1, itemId);
            try (java.sql.ResultSet rs = item.executeQuery()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("static data unreadable", e);
        }
    }

    /** The player's guild in this run, or null (for the services that the guild takes part in). */
    static ObjectNode guildOf(GameServerStub server) {
        return ((GuildsHandler) server.handler("guilds.guilds")).playerGuild(server);
    }

    /** The guilds of this run. */
    static java.util.Collection<ObjectNode> guildsOf(GameServerStub server) {
        return ((GuildsHandler) server.handler("guilds.guilds")).guilds.values();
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

    /** The login carries the player's guild, when it has one. */
    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode mine = playerGuild(server);
        if (mine != null) {
            login.set("guild_details", mine);
        }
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
            case "load_guild_by_guild_id": {
                ObjectNode g = guilds.get(param.path("guild_id").asText());
                if (g == null) {
                    return refused(server, "GUILD_NOT_FOUND");
                }
                ObjectNode answer = ok(server);
                answer.set("guild", g.path("summary"));
                return answer;
            }
            case "find_guild_by_invite_code": {
                for (ObjectNode g : guilds.values()) {
                    if (g.path("summary").path("invite_code").asText().equals(param.path("invite_code").asText())) {
                        ObjectNode answer = ok(server);
                        answer.set("lookup_result", g.path("summary"));
                        return answer;
                    }
                }
                return refused(server, "INVALID_INVITE_CODE");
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
                if (Boolean.getBoolean("stubserver.createdGuildHasCity")) {
                    g.put("has_alliancecity", true);
                    ((ObjectNode) g.path("summary")).put("city_phase_v05", 10);
                }
                // the run's players without a guild ask to join the new one
                for (String[] recruit : RECRUITS) {
                    ObjectNode request = member(recruit[0], recruit[1], server.player.path("level").asInt(), GUILD_MEMBER);
                    request.put("guild_id", g.path("summary").path("guild_id").asText());
                    request.put("id", String.valueOf(nextId++));
                    ((ArrayNode) g.path("join_requests")).add(request);
                }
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
                for (JsonNode r : g.path("join_requests")) {
                    if (server.player.path("id").asText().equals(r.path("player_id").asText())) {
                        return refused(server, "DUPLICATE_REQUEST");
                    }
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
            case "get_all_join_invites": {
                ObjectNode answer = server.nodes.objectNode();
                ArrayNode list = answer.putArray("invites");
                for (JsonNode invite : mine == null ? invites : server.nodes.arrayNode()) {
                    list.add(((ObjectNode) invite.deepCopy()).put("player_id", server.player.path("id").asText()));
                }
                return answer;
            }
            case "accept_join_invite":
            case "reject_join_invite": {
                // the invite of the guild is answered: gone from the guild; accepted, the player is its member
                if (mine != null) {
                    return refused(server, "ALREADY_IN_GUILD");
                }
                for (int i = 0; i < invites.size(); i++) {
                    ObjectNode g = guilds.get(invites.get(i).path("guild_id").asText());
                    if (g != null && invites.get(i).path("guild_id").asText().equals(param.path("guild_id").asText())) {
                        invites.remove(i);
                        if ("accept_join_invite".equals(method)) {
                            ((ArrayNode) g.path("members")).add(member(server.player.path("id").asText(),
                                    server.player.path("username").asText(), server.player.path("level").asInt(), GUILD_MEMBER));
                            ((ObjectNode) g.path("summary")).put("member_count", g.path("members").size());
                        }
                        return ok(server);
                    }
                }
                return refused(server, "GUILD_NOT_FOUND");
            }
            case "leave_guild": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ArrayNode members = (ArrayNode) mine.path("members");
                JsonNode left = null;
                for (int i = 0; i < members.size(); i++) {
                    if (server.player.path("id").asText().equals(members.get(i).path("player_id").asText())) {
                        left = members.remove(i);
                        break;
                    }
                }
                if (members.size() == 0) {
                    guilds.remove(mine.path("summary").path("guild_id").asText());
                } else if (left.path("rank_id").asInt() == 1) {
                    // a leader who leaves is followed by an officer, else by a member, as its leave question says
                    ObjectNode next = (ObjectNode) members.get(0);
                    for (JsonNode m : members) {
                        if (m.path("rank_id").asInt() == 2) {
                            next = (ObjectNode) m;
                            break;
                        }
                    }
                    next.put("rank_id", 1);
                    ((ObjectNode) mine.path("summary")).put("owner_id", next.path("player_id").asText());
                    ((ObjectNode) mine.path("summary")).put("owner_name", next.path("username").asText());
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
                post.put("time_created", GameServerStub.clientDate(System.currentTimeMillis()));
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
            case "update_guild_resources": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                long amount = param.path("donation_amount").asLong();
                boolean money = "money".equals(param.path("donation_type").asText());
                String resourceId = money ? "money" : "item" + param.path("donation_type_id").asText();
                // the donor gives what it has: money from the player, an item from its items
                String itemId = param.path("donation_type_id").asText();
                long owned = money ? server.player.path("money").asLong() : server.playerItems.path(itemId).asLong();
                if (amount <= 0 || owned < amount) {
                    return refused(server, "INSUFFICIENT_RESOURCES");
                }
                if (money) {
                    server.player.put("money", owned - amount);
                } else {
                    server.changeItemQuantity(itemId, -amount);
                }
                ArrayNode resources = (ArrayNode) mine.path("guild_resources");
                ObjectNode resource = null;
                for (JsonNode r : resources) {
                    if (resourceId.equals(r.path("id").asText())) {
                        resource = (ObjectNode) r;
                    }
                }
                if (resource == null) {
                    resource = resources.addObject();
                    resource.put("id", resourceId);
                }
                resource.put("resource_amount", resource.path("resource_amount").asLong() + amount);
                // the donor's donations, as the member's donation_amount (a map encoded as text)
                for (JsonNode m : mine.path("members")) {
                    if (server.player.path("id").asText().equals(m.path("player_id").asText())) {
                        try {
                            ObjectNode given = m.hasNonNull("donation_amount")
                                    ? (ObjectNode) server.mapper.readTree(m.path("donation_amount").asText()) : server.nodes.objectNode();
                            given.put(resourceId, given.path(resourceId).asLong() + amount);
                            ((ObjectNode) m).put("donation_amount", given.toString());
                        } catch (java.io.IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                ObjectNode answer = ok(server);
                answer.set("guild_resources", resources);
                return answer;
            }
            case "load_guild_items": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ObjectNode answer = ok(server);
                answer.set("guild_inventory", mine.path("guild_inventory"));
                return answer;
            }
            case "buy_item": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                int itemId = param.path("item_id").asInt();
                int quantity = param.path("quantity").asInt();
                ObjectNode owned = null;
                for (JsonNode i : mine.path("guild_inventory")) {
                    if (i.path("item_id").asInt() == itemId) {
                        owned = (ObjectNode) i;
                    }
                }
                // the guild pays the item's price from its bank
                long cost = quantity * itemMoneyCost(server, itemId, owned == null ? 0 : owned.path("quantity").asLong());
                ObjectNode bank = null;
                for (JsonNode r : mine.path("guild_resources")) {
                    if ("money".equals(r.path("id").asText())) {
                        bank = (ObjectNode) r;
                    }
                }
                if (quantity <= 0 || bank == null || bank.path("resource_amount").asLong() < cost) {
                    return refused(server, "INSUFFICIENT_RESOURCES");
                }
                bank.put("resource_amount", bank.path("resource_amount").asLong() - cost);
                if (owned == null) {
                    owned = ((ArrayNode) mine.path("guild_inventory")).addObject();
                    owned.put("guild_id", mine.path("summary").path("guild_id").asText());
                    owned.put("item_id", itemId);
                }
                owned.put("quantity", owned.path("quantity").asLong() + quantity);
                ObjectNode answer = ok(server);
                answer.set("guild_details", mine);
                return answer;
            }
            case "get_fortifications": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ObjectNode answer = server.nodes.objectNode();
                answer.set("guild_fortifications", fortificationsOf(mine));
                ArrayNode stats = answer.putArray("stats");
                ArrayNode costs = answer.putArray("costs");
                int id = 1;
                for (Object[] f : FORTIFICATIONS) {
                    ObjectNode stat = stats.addObject();
                    stat.put("id", id);
                    stat.put("type", (int) f[0]);
                    stat.put("fortification_name", (String) f[1]);
                    stat.put("level", (int) f[2]);
                    stat.put("hp", (int) f[3]);
                    stat.put("is_upgradeable", (int) f[4]);
                    stat.put("is_available", 1);
                    for (int c = 0; c < 2; c++) {
                        ObjectNode cost = costs.addObject();
                        cost.put("id", 2 * id + c);
                        cost.put("type", (int) f[0]);
                        cost.put("level", (int) f[2]);
                        cost.put("resource_type", c == 0 ? "item" : "money");
                        cost.put("resource_type_id", c == 0 ? 2 : 0);
                        cost.put("resource_amount", (int) f[5 + c]);
                    }
                    id++;
                }
                return answer;
            }
            case "buy_fortification":
            case "upgrade_fortification": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                boolean buy = "buy_fortification".equals(method);
                int type = param.path("type").asInt();
                int level = buy ? 1 : param.path("level_to").asInt();
                int quantity = buy ? param.path("quantity").asInt() : 1;
                Object[] kind = null;
                for (Object[] f : FORTIFICATIONS) {
                    if ((int) f[0] == type && (int) f[2] == level) {
                        kind = f;
                    }
                }
                ArrayNode owned = fortificationsOf(mine);
                ObjectNode from = null;
                for (JsonNode f : owned) {
                    if (!buy && f.path("type").asInt() == type && f.path("level").asInt() == param.path("level").asInt()) {
                        from = (ObjectNode) f;
                    }
                }
                if (kind == null || quantity <= 0 || (!buy && from == null)) {
                    return refused(server, "INSUFFICIENT_RESOURCES");
                }
                // the guild pays from its bank: the knives, then the money
                ObjectNode knives = resource(mine, "item2");
                ObjectNode money = resource(mine, "money");
                long knifeCost = (int) kind[5] * (long) quantity;
                long moneyCost = (int) kind[6] * (long) quantity;
                if (knives.path("resource_amount").asLong() < knifeCost || money.path("resource_amount").asLong() < moneyCost) {
                    return refused(server, "INSUFFICIENT_RESOURCES");
                }
                knives.put("resource_amount", knives.path("resource_amount").asLong() - knifeCost);
                money.put("resource_amount", money.path("resource_amount").asLong() - moneyCost);
                if (from != null) {
                    from.put("quantity", from.path("quantity").asLong() - 1);
                }
                ObjectNode to = null;
                for (JsonNode f : owned) {
                    if (f.path("type").asInt() == type && f.path("level").asInt() == level) {
                        to = (ObjectNode) f;
                    }
                }
                if (to == null) {
                    to = owned.addObject();
                    to.put("id", String.valueOf(nextId++));
                    to.put("guild_id", mine.path("summary").path("guild_id").asText());
                    to.put("type", type);
                    to.put("level", level);
                }
                to.put("quantity", to.path("quantity").asLong() + quantity);
                ObjectNode answer = server.nodes.objectNode();
                answer.set("fortifications", owned);
                answer.set("guild_resources", mine.path("guild_resources"));
                return answer;
            }
            case "accept_join_request":
            case "reject_join_request":
            case "accept_all_join_requests":
            case "reject_all_join_requests":
            case "update_member_rank":
            case "remove_member":
            case "transfer_guild_ownership":
            case "assign_unique_role": {
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                String reason = manage(mine, method, param);
                if (reason != null) {
                    return refused(server, reason);
                }
                ((ObjectNode) mine.path("summary")).put("member_count", mine.path("members").size());
                ObjectNode answer = ok(server);
                answer.set("guild_details", mine);
                return answer;
            }
            case "update_guild_description":
            case "update_guild_properties": {
                // the info tab's description ({"guild_description"}) or enrollment ({"allow_open_enrollment"}): kept in the summary
                if (mine == null) {
                    return refused(server, "NOT_IN_GUILD");
                }
                ObjectNode summary = (ObjectNode) mine.path("summary");
                if ("update_guild_description".equals(method)) {
                    summary.put("guild_description", param.path("guild_description").asText());
                } else {
                    summary.put("allow_open_enrollment", param.path("allow_open_enrollment").asInt());
                }
                ObjectNode answer = ok(server);
                answer.set("guild", summary);
                return answer;
            }
            default:
                return server.nodes.objectNode();
        }
    }

    /** The guild's fortifications (its own, kept for the run). */
    private ArrayNode fortificationsOf(ObjectNode guild) {
        return fortifications.computeIfAbsent(guild.path("summary").path("guild_id").asText(),
                id -> JsonNodeFactory.instance.arrayNode());
    }

    /** The guild bank's resource with the id (none held yet: an empty one, kept). */
    private static ObjectNode resource(ObjectNode guild, String id) {
        for (JsonNode r : guild.path("guild_resources")) {
            if (id.equals(r.path("id").asText())) {
                return (ObjectNode) r;
            }
        }
        ObjectNode r = ((ArrayNode) guild.path("guild_resources")).addObject();
        r.put("id", id);
        r.put("resource_amount", 0);
        return r;
    }

    /** A member of a guild of this run with the player id, in the shape of a rival (id, name, level), or null. */
    static ObjectNode memberAsRival(GameServerStub server, String playerId) {
        for (ObjectNode g : guildsOf(server)) {
            ObjectNode m = memberOf(g, playerId);
            if (m != null) {
                ObjectNode r = server.nodes.objectNode();
                r.put("id", playerId);
                r.put("username", m.path("username").asText());
                r.put("level", m.path("level").asInt());
                r.put("clan_size", 1);
                r.put("character_class_id", 1);
                return r;
            }
        }
        return null;
    }

    /** The member of the guild with the player id, or null. */
    private static ObjectNode memberOf(ObjectNode guild, String playerId) {
        for (JsonNode m : guild.path("members")) {
            if (playerId.equals(m.path("player_id").asText())) {
                return (ObjectNode) m;
            }
        }
        return null;
    }

    /** A leader's or officer's change to the guild's members and requests; the refusal's reason, or null. */
    private String manage(ObjectNode guild, String method, JsonNode param) {
        ArrayNode members = (ArrayNode) guild.path("members");
        ArrayNode requests = (ArrayNode) guild.path("join_requests");
        switch (method) {
            case "accept_join_request":
            case "reject_join_request":
            case "accept_all_join_requests":
            case "reject_all_join_requests": {
                String from = param.path("requested_from_player_id").asText(null);
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (from == null || from.equals(requests.get(i).path("player_id").asText())) {
                        if (method.startsWith("accept") && members.size() >= guild.path("summary").path("member_limit").asInt()) {
                            return "MEMBER_CAPACITY_REACHED";
                        }
                        ObjectNode request = (ObjectNode) requests.remove(i);
                        if (method.startsWith("accept")) {
                            members.add(member(request.path("player_id").asText(), request.path("username").asText(),
                                    request.path("level").asInt(), GUILD_MEMBER));
                        }
                    }
                }
                return null;
            }
            case "update_member_rank": {
                ObjectNode m = memberOf(guild, param.path("player_id").asText());
                if (m == null) {
                    return "MEMBER_NOT_FOUND";
                }
                m.put("rank_id", param.path("rank_id").asInt());
                return null;
            }
            case "remove_member": {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).path("player_id").asText().equals(param.path("player_id_to_remove").asText())) {
                        members.remove(i);
                        return null;
                    }
                }
                return "MEMBER_NOT_FOUND";
            }
            case "transfer_guild_ownership": {
                ObjectNode next = memberOf(guild, param.path("new_owner_id").asText());
                ObjectNode owner = memberOf(guild, guild.path("summary").path("owner_id").asText());
                if (next == null) {
                    return "MEMBER_NOT_FOUND";
                }
                if (owner != null) {
                    owner.put("rank_id", next.path("rank_id").asInt());
                }
                next.put("rank_id", 1);
                ((ObjectNode) guild.path("summary")).put("owner_id", next.path("player_id").asText());
                ((ObjectNode) guild.path("summary")).put("owner_name", next.path("username").asText());
                return null;
            }
            default: {
                // assign_unique_role: the role moves to the member from whoever held it
                ObjectNode m = memberOf(guild, param.path("member_id").asText());
                if (m == null) {
                    return "MEMBER_NOT_FOUND";
                }
                String role = param.path("role").asText();
                for (JsonNode other : members) {
                    ArrayNode roles = (ArrayNode) other.path("role");
                    for (int i = roles.size() - 1; i >= 0; i--) {
                        if (role.equals(roles.get(i).asText())) {
                            roles.remove(i);
                        }
                    }
                }
                ((ArrayNode) m.path("role")).add(role);
                return null;
            }
        }
    }
}
