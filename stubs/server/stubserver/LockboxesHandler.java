package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in answers of lockboxes.lockboxes. The lockbox event is the one of the static table lockbox_loot; its
 * lockbox and token are the item rows of the types lockbox and lockbox_token. The login answer's event details
 * carry it (current_lockbox_event, started an hour before the run, 72 hours long; three lockpick kits: novice for
 * money, expert and master for gold) with the player's part (player_lockbox_event) and its loot items as the token
 * milestones (lockbox_reward, by the loot groups' tokens required) and its leaderboard's two reward tiers (leaderboard_rewards:
 * the first place wins the last of those items, the second and third the first); the new player holds two lockboxes. The login's
 * startup_popups name the event (lockbox_event) for the welcome list. open_lockbox [event, kit, money, gold, respect] takes a lockbox and the kit's price as the client sends
 * it and gives the drop of the event's first loot group the player's level opens (static table loot, its first row):
 * an item or money; and, as the open's reward, one Lockbox Key (the token item; the event's data give no count per open),
 * which the player event's tokens and the leaderboard count. Without a lockbox it is refused with NO_LOCKBOX_AVAILABLE, before the kit's cooldown is over with
 * LOCKBOX_COOLDOWN_ACTIVE; reset_lockbox_cooldown [event, 0, gold, 0] ends the cooldown for the gold sent (with none running, refused with
 * NO_LOCKBOX_COOLDOWN). The event's
 * leaderboard (leaderboards.leaderboards get_lockbox_event_leaderboard, see leaderboard) ranks the player and its mafia
 * members by their tokens; the members hold none (the stand-in keeps no tokens for them).
 */
class LockboxesHandler implements GameServerStub.ServiceHandler {

    /** Minutes each kit (1 novice, 2 expert, 3 master) keeps the lockboxes locked after an open. */
    private static final int[] COOLDOWN_MINUTES = {0, 0, 60, 60};
    /** The gold each kit costs (the novice kit costs 100 money a player level). */
    private static final int[] GOLD_COST = {0, 0, 10, 100};

    private int eventId;
    private int lockboxId;
    private int tokenId;
    private final long eventStart = System.currentTimeMillis() - 3_600_000L;
    private long unlockable = System.currentTimeMillis();
    private int opened;
    private boolean newPlayerLoggedIn;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        load(server);
        if (eventId == 0 || lockboxId == 0) {
            return;
        }
        if (!newPlayerLoggedIn) {
            newPlayerLoggedIn = true;
            server.playerItems.put(String.valueOf(lockboxId), server.playerItems.path(String.valueOf(lockboxId)).asLong() + 2);
            ArrayNode owned = login.withArray("player_equipment");
            ObjectNode o = owned.addObject();
            o.put("id", lockboxId);
            o.put("item_id", lockboxId);
            o.put("player_id", server.player.path("id").asText());
            o.put("quantity", server.playerItems.path(String.valueOf(lockboxId)).asLong());
        }
        ObjectNode popups = login.with("startup_popups");
        (popups.has("popup_names") ? (ArrayNode) popups.get("popup_names") : popups.putArray("popup_names")).add("lockbox_event");
        JsonNode details = login.get("event_details");
        ObjectNode event = details instanceof ObjectNode ? (ObjectNode) details : login.putObject("event_details");
        ObjectNode e = event.putObject("current_lockbox_event");
        e.put("id", eventId);
        e.put("name", "Lockbox Event");
        e.put("description", "Open lockboxes with lockpick kits for their loot.");
        e.put("start_date", GameServerStub.clientDate(eventStart));
        e.put("duration_hours", 72);
        e.put("lockbox_id", lockboxId);
        e.put("token_id", tokenId);
        String[] kits = {"novice", "expert", "master"};
        for (int kit = 1; kit <= 3; kit++) {
            String k = kits[kit - 1];
            e.put(k + "_lockpick_kit_name", Character.toUpperCase(k.charAt(0)) + k.substring(1) + " Kit");
            e.put(k + "_lockpick_kit_info", kit * 30 + "% chance");
            e.put(k + "_lockpick_kit_money_cost_per_level", kit == 1 ? 100 : 0);
            e.put(k + "_lockpick_kit_respect_cost_per_level", 0);
            e.put(k + "_lockpick_kit_gold_cost", GOLD_COST[kit]);
            e.put(k + "_minutes_to_cooldown", COOLDOWN_MINUTES[kit]);
            e.put(k + "_lockpick_open_chance", 1.0);
        }
        e.put("minutes_to_freeze", 60);
        e.put("lockpick_kit_name", "Lockpick Kit");
        e.put("lockpick_kit_name_plural", "Lockpick Kits");
        e.put("lockbox_cooldown_gold_cost", 5);
        e.put("is_lockbox_cooldown_cost_per_hour", false);
        event.set("player_lockbox_event", playerEvent(server));
        ArrayNode rewards = event.putArray("lockbox_reward");
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT l.loot_id, l.quantity, ll.min_tokens_required, ll.min_level_required"
                     + " FROM lockbox_loot ll JOIN loot l ON l.loot_group_id = ll.loot_group_id WHERE ll.event_id = ?"
                     + " AND ll.is_available = 1 AND l.loot_type = 'item' ORDER BY ll.min_tokens_required, l.id")) {
            st.setInt(1, eventId);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    ObjectNode r = rewards.addObject();
                    r.put("event_id", eventId);
                    r.put("reward_id", rs.getInt(1));
                    r.put("reward_quantity", rs.getInt(2));
                    r.put("tokens_required", rs.getInt(3));
                    r.put("min_level_required", rs.getInt(4));
                    r.put("max_level_required", 1000);
                    r.put("reward_description", "");
                    r.put("is_available", 1);
                }
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        ArrayNode tiers = event.putArray("leaderboard_rewards");
        for (int tier = 0; tier < 2 && rewards.size() > 0; tier++) {
            ObjectNode t = tiers.addObject();
            t.put("id", tier + 1);
            t.put("leaderboard_type", "lockbox");
            t.put("leaderboard_type_id", eventId);
            t.put("min_rank", tier == 0 ? 1 : 2);
            t.put("max_rank", tier == 0 ? 1 : 3);
            t.put("reward_type", "item");
            t.put("reward_type_id", rewards.get(tier == 0 ? rewards.size() - 1 : 0).path("reward_id").asInt());
            t.put("reward_quantity", 1);
            t.put("reward_description", "");
            t.put("is_available", true);
        }
    }

    /** The event's leaderboard: the player and its mafia members by their tokens, the player first among equals. */
    ArrayNode leaderboard(GameServerStub server) {
        load(server);
        ArrayNode board = server.nodes.arrayNode();
        ObjectNode me = board.addObject();
        me.put("username", server.player.path("username").asText());
        me.put("lockbox_tokens", server.playerItems.path(String.valueOf(tokenId)).asInt());
        for (JsonNode member : ((NeighborsHandler) server.handler("neighbors.neighbors")).neighbors()) {
            board.addObject().put("username", member.path("username").asText()).put("lockbox_tokens", 0);
        }
        List<JsonNode> sorted = new ArrayList<>();
        board.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt((JsonNode n) -> n.path("lockbox_tokens").asInt()).reversed());
        board.removeAll();
        for (JsonNode n : sorted) {
            ((ObjectNode) n).put("rank", board.size() + 1);
            board.add(n);
        }
        return board;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        load(server);
        ObjectNode result = server.nodes.objectNode();
        long now = System.currentTimeMillis();
        if ("open_lockbox".equals(method)) {
            String id = String.valueOf(lockboxId);
            if (server.playerItems.path(id).asLong() < 1) {
                throw new GameServerStub.CommandFailed("NO_LOCKBOX_AVAILABLE");
            }
            if (unlockable > now) {
                throw new GameServerStub.CommandFailed("LOCKBOX_COOLDOWN_ACTIVE");
            }
            int kit = Math.max(1, Math.min(3, params.path(1).asInt()));
            take(server, "money", params.path(2).asLong());
            take(server, "gold", params.path(3).asLong());
            take(server, "respect", params.path(4).asLong());
            server.changeItemQuantity(id, -1);
            unlockable = now + COOLDOWN_MINUTES[kit] * 60_000L;
            opened++;
            ObjectNode opening = result.putObject("lockbox_result");
            opening.put("did_open", true);
            drop(server, opening);
            server.changeItemQuantity(String.valueOf(tokenId), 1);
            opening.put("reward_type", "item");
            opening.put("reward_id", tokenId);
            opening.put("reward_quantity", 1);
        } else if ("reset_lockbox_cooldown".equals(method)) {
            if (unlockable <= now) {
                throw new GameServerStub.CommandFailed("NO_LOCKBOX_COOLDOWN");
            }
            take(server, "gold", params.path(2).asLong());
            unlockable = now;
        }
        result.put("success", true);
        result.set("current_player_lockbox_event", playerEvent(server));
        return result;
    }

    private ObjectNode playerEvent(GameServerStub server) {
        ObjectNode p = server.nodes.objectNode();
        p.put("player_id", server.player.path("id").asText());
        p.put("event_id", eventId);
        p.put("lockbox_tokens", server.playerItems.path(String.valueOf(tokenId)).asInt());
        p.put("lockboxes_opened", opened);
        p.put("leaderboard_rank", leaderboard(server).findValues("username").indexOf(server.player.path("username")) + 1);
        p.put("time_lockbox_unlockable", GameServerStub.clientDate(unlockable));
        return p;
    }

    /** The first loot row of the event's first loot group that the player's level opens. */
    private void drop(GameServerStub server, ObjectNode opening) {
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT l.loot_type, l.loot_id, l.quantity FROM lockbox_loot ll"
                     + " JOIN loot l ON l.loot_group_id = ll.loot_group_id WHERE ll.event_id = ? AND ll.min_level_required <= ?"
                     + " AND ll.is_available = 1 AND l.is_available = 1 ORDER BY ll.id, l.id LIMIT 1")) {
            st.setInt(1, eventId);
            st.setInt(2, server.player.path("level").asInt());
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    return;
                }
                String type = rs.getString(1);
                int lootId = rs.getInt(2);
                int quantity = rs.getInt(3);
                if ("money".equals(type)) {
                    server.player.put("money", server.player.path("money").asLong() + quantity);
                } else {
                    server.changeItemQuantity(String.valueOf(lootId), quantity);
                }
                opening.put("loot_type", type);
                opening.put("loot_id", lootId);
                opening.put("loot_quantity", quantity);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void take(GameServerStub server, String field, long amount) {
        if (amount > 0) {
            if (server.player.path(field).asLong() < amount) {
                throw new GameServerStub.CommandFailed("INSUFFICIENT_RESOURCES");
            }
            server.player.put(field, server.player.path(field).asLong() - amount);
        }
    }

    private void load(GameServerStub server) {
        if (eventId != 0) {
            return;
        }
        try (Connection c = server.openDatabase()) {
            try (PreparedStatement st = c.prepareStatement("SELECT event_id FROM lockbox_loot WHERE is_available = 1 ORDER BY id LIMIT 1");
                 ResultSet rs = st.executeQuery()) {
                eventId = rs.next() ? rs.getInt(1) : 0;
            }
            lockboxId = itemOfType(c, "lockbox");
            tokenId = itemOfType(c, "lockbox_token");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int itemOfType(Connection c, String type) throws SQLException {
        try (PreparedStatement st = c.prepareStatement("SELECT id FROM item WHERE type = ? ORDER BY id LIMIT 1")) {
            st.setString(1, type);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }
}
