/*
 * Stand-in for the game server's hateandrevenge.hateandrevenge service (the hate and revenge event),
 * for runs and tests on this machine only. The event (the hr_event row) starts with the run; the
 * player's stats, slot items, battles and the rivals of the three attack tabs are kept for the run.
 * Rivals are made for the player's level when first asked for; a battle is won against a rival of the
 * player's level or lower and lost against a higher one, costs the shared properties' hr_stamina_* (1)
 * and pays hate points and money on a win. The player's weapon is the event's hr_weapon row that its
 * hate points reach. Store items (hr_item rows) are paid in their currency item's type (money, gold or
 * respect) and go into the first free slot of their category (slots 1-2 attack, 3-4 defense, 5-6
 * special), else replace the first one. Only a player in a guild takes part.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class HateandrevengeHandler implements GameServerStub.ServiceHandler {

    /** The attack tabs' ids (the client's HateAndRevengeTab) and their battle methods. */
    static final String[] METHODS = {"", "revenge", "attack", "alternative_revenge"};
    /** Stamina a battle costs: the shared properties' hr_stamina_attack, _revenge and _alt_revenge. */
    static final int STAMINA = 1;

    private final long started = System.currentTimeMillis();
    private ObjectNode stats;
    private final ArrayNode items = JsonNodeFactory.instance.arrayNode();
    private final ArrayNode history = JsonNodeFactory.instance.arrayNode();
    private final ArrayNode[] rivals = new ArrayNode[METHODS.length];

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        switch (method) {
            case "get_event_details":
                return details(server);
            case "get_battle_list":
                return battleList(server, params != null ? params.path(0).asInt() : 1);
            case "revenge":
            case "attack":
            case "alternative_revenge":
                return battle(server, method, params != null ? params.path(0).asText() : "");
            case "get_battle_history":
                ObjectNode h = server.nodes.objectNode();
                h.set("history", history);
                return h;
            case "get_leaderboards":
                return leaderboards(server);
            case "buy_item":
                return buy(server, params != null ? params.path(0).asInt() : 0, params != null ? Math.max(1, params.path(1).asInt()) : 1);
            default:
                return server.nodes.objectNode();
        }
    }

    private ObjectNode stats(GameServerStub server) {
        if (stats == null) {
            stats = server.nodes.objectNode();
            for (String key : new String[] {"hate_point", "count_kill", "count_killed", "count_revenge", "count_alternative", "max_chain"}) {
                stats.put(key, 0);
            }
        }
        return stats;
    }

    /** The event's rows: id, duration, weapon item, its name and picture. */
    private ObjectNode event(GameServerStub server) {
        ObjectNode e = server.nodes.objectNode();
        String sql = "SELECT e.id, e.duration_hours, e.weapon_item_id, i.name, i.base_cache_key FROM hr_event e"
                + " LEFT JOIN item i ON i.id = e.weapon_item_id WHERE e.is_available = ? ORDER BY e.id LIMIT 1";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, 1);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    e.put("id", rs.getInt(1));
                    e.put("duration_hours", rs.getInt(2));
                    e.put("weapon_item_id", rs.getInt(3));
                    e.put("name", rs.getString(4));
                    e.put("base_cache_key", rs.getString(5));
                }
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        long left = e.path("duration_hours").asLong() * 3600 - (System.currentTimeMillis() - started) / 1000;
        e.put("time_left", Math.max(0, left));
        return e;
    }

    /** The event's weapon of the highest hr_weapon row the player's hate points reach (the lowest before any). */
    private ObjectNode weapon(GameServerStub server) {
        ObjectNode event = event(server);
        ObjectNode w = server.nodes.objectNode();
        w.put("name", event.path("name").asText());
        w.put("base_cache_key", event.path("base_cache_key").asText());
        long points = stats(server).path("hate_point").asLong();
        w.put("hate_point", points);
        String sql = "SELECT attack, defense FROM hr_weapon WHERE event_id = ? ORDER BY (hate_point <= ?) DESC,"
                + " CASE WHEN hate_point <= ? THEN -hate_point ELSE hate_point END LIMIT 1";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, event.path("id").asInt());
            ps.setLong(2, points);
            ps.setLong(3, points);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    w.put("attack", rs.getLong(1));
                    w.put("defense", rs.getLong(2));
                }
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        return w;
    }

    private JsonNode details(GameServerStub server) {
        ObjectNode d = server.nodes.objectNode();
        d.set("event", event(server));
        d.set("player_stats", stats(server));
        ObjectNode places = d.putObject("leaderboard");
        places.putObject("hr_hatepoint").put("rank", rankOf(ranking(server, "hate_point"), server));
        places.putObject("hr_kills").put("rank", rankOf(ranking(server, "count_kill"), server));
        d.set("player_weapon", weapon(server));
        d.set("hr_items", items);
        return d;
    }

    /** Tab 1 revenge: who killed the player; 2 attack: players to attack; 3 alternative revenge: who killed a guild mate. */
    private ArrayNode rivals(GameServerStub server, int tab) {
        if (rivals[tab] == null) {
            String[] names = {"", "Killer", "Target", "Enemy"};
            int level = server.player.path("level").asInt();
            rivals[tab] = server.nodes.arrayNode();
            for (int i = 0; i < 2; i++) {
                ObjectNode r = rivals[tab].addObject();
                r.put("player_id", "hr" + tab + (i + 1));
                r.put("name", names[tab] + " " + (i + 1));
                r.put("level", level + i);
                r.put("base_cache_key", "");
                r.put("hate_point", 50 * (i + 1));
                r.put("chain", tab == 1 ? i : 0);
                r.put("elapsed_seconds", 600 * (i + 1));
                if (tab == 3) {
                    r.put("alternative_player_id", "hrmate" + (i + 1));
                    r.put("alternative_player_name", "Guild mate " + (i + 1));
                }
            }
        }
        return rivals[tab];
    }

    private JsonNode battleList(GameServerStub server, int tab) {
        if (GuildsHandler.guildOf(server) == null) {
            throw new GameServerStub.CommandFailed("NOT_IN_GUILD");
        }
        ObjectNode list = server.nodes.objectNode();
        list.set("battle_list", rivals(server, Math.max(1, Math.min(3, tab))));
        list.set("player_weapon", weapon(server));
        return list;
    }

    /** The sum of the amounts of the player's slot items of a category (hr_item.category). */
    private double bonus(GameServerStub server, int category) {
        double sum = 0;
        for (JsonNode slot : items) {
            if ((slot.path("slot_id").asInt() + 1) / 2 == category) {
                sum += hrItem(server, slot.path("hr_item_id").asInt()).path("amount").asInt() / 100.0;
            }
        }
        return sum;
    }

    private JsonNode battle(GameServerStub server, String method, String opponentId) {
        int tab = java.util.Arrays.asList(METHODS).indexOf(method);
        ObjectNode rival = null;
        int at = -1;
        ArrayNode list = rivals(server, tab);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path("player_id").asText().equals(opponentId)) {
                rival = (ObjectNode) list.get(i);
                at = i;
            }
        }
        if (rival == null) {
            throw new GameServerStub.CommandFailed("PLAYER_DOESNT_EXIST");
        }
        ObjectNode p = server.player;
        ObjectNode s = stats(server);
        ObjectNode w = weapon(server);
        boolean won = rival.path("level").asInt() <= p.path("level").asInt();
        int chain = won && tab == 1 ? rival.path("chain").asInt() + 1 : 0;
        long hate = won ? 10L * rival.path("level").asInt() * (1 + chain) : 0;
        long money = won ? 100L * rival.path("level").asInt() : 0;
        p.put("money", p.path("money").asLong() + money);
        p.put("last_update_stamina_value", p.path("last_update_stamina_value").asLong() - STAMINA);
        if (won) {
            s.put("hate_point", s.path("hate_point").asLong() + hate);
            s.put("count_kill", s.path("count_kill").asLong() + 1);
            if (tab == 1) {
                s.put("count_revenge", s.path("count_revenge").asLong() + 1);
            } else if (tab == 3) {
                s.put("count_alternative", s.path("count_alternative").asLong() + 1);
            }
            s.put("max_chain", Math.max(s.path("max_chain").asLong(), chain));
            list.remove(at);
        }

        ObjectNode r = server.nodes.objectNode();
        r.put("battle_type", tab);
        r.put("role_type", tab == 3 ? 3 : 1);
        r.put("is_player_win", won);
        r.put("chain", chain);
        r.put("next_retry_bonus", won ? 0 : 0.1);
        r.put("elapsed_seconds", 0);
        r.put("alternative_player_id", rival.path("alternative_player_id").asText(""));
        r.put("attacker_username", p.path("username").asText());
        r.put("attacker_level", p.path("level").asInt());
        double attackBonus = bonus(server, 1);
        r.put("attacker_attack", w.path("attack").asLong());
        r.put("attacker_attack_bonus", attackBonus);
        r.put("attacker_attack_total", Math.round(w.path("attack").asLong() * (1 + attackBonus)));
        r.put("attacker_stamina_consumed", STAMINA);
        r.put("attacker_money_rewarded", money);
        r.put("attacker_hate_point", s.path("hate_point").asLong());
        r.put("player_hate_point_rewarded", hate);
        r.put("defender_id", rival.path("player_id").asText());
        r.put("defender_username", rival.path("name").asText());
        r.put("defender_level", rival.path("level").asInt());
        r.put("defender_image_base_cache_key", rival.path("base_cache_key").asText());
        r.put("defender_defense", 10L * rival.path("level").asInt());
        r.put("defender_defense_total", 10L * rival.path("level").asInt());
        history.insert(0, r);
        ObjectNode answer = server.nodes.objectNode();
        answer.set("result", r);
        return answer;
    }

    /** The player and the rivals of all tabs, highest first, by the player's stat or the rival's hate points / level. */
    private ArrayNode ranking(GameServerStub server, String stat) {
        java.util.List<ObjectNode> all = new java.util.ArrayList<>();
        ObjectNode me = server.nodes.objectNode();
        me.put("id", server.player.path("id").asText());
        me.put("name", server.player.path("username").asText());
        me.put("score", stats(server).path(stat).asLong());
        all.add(me);
        for (int tab = 1; tab < METHODS.length; tab++) {
            for (JsonNode r : rivals(server, tab)) {
                ObjectNode e = server.nodes.objectNode();
                e.put("id", r.path("player_id").asText());
                e.put("name", r.path("name").asText());
                e.put("score", stat.equals("hate_point") ? r.path("hate_point").asLong() : r.path("level").asLong());
                all.add(e);
            }
        }
        all.sort((a, b) -> Long.compare(b.path("score").asLong(), a.path("score").asLong()));
        ArrayNode ranked = server.nodes.arrayNode();
        for (ObjectNode e : all) {
            e.put("rank", ranked.size() + 1);
            ranked.add(e);
        }
        return ranked;
    }

    private int rankOf(ArrayNode ranking, GameServerStub server) {
        for (JsonNode e : ranking) {
            if (e.path("id").asText().equals(server.player.path("id").asText())) {
                return e.path("rank").asInt();
            }
        }
        return 0;
    }

    /** Both leaderboards and their rewards: the event's weapon item for rank 1 and for ranks 2 to 10. */
    private JsonNode leaderboards(GameServerStub server) {
        ObjectNode answer = server.nodes.objectNode();
        ObjectNode entities = answer.putObject("entities");
        entities.set("hr_hatepoint", ranking(server, "hate_point"));
        entities.set("hr_kills", ranking(server, "count_kill"));
        ObjectNode rewards = answer.putObject("rewards");
        int weaponItem = event(server).path("weapon_item_id").asInt();
        for (String board : new String[] {"hr_hatepoint", "hr_kills"}) {
            ArrayNode list = rewards.putArray(board);
            int[][] tiers = {{1, 1}, {2, 10}};
            for (int[] tier : tiers) {
                ObjectNode reward = list.addObject();
                reward.put("leaderboard_type", board);
                reward.put("min_rank", tier[0]);
                reward.put("max_rank", tier[1]);
                reward.put("reward_type", "item");
                reward.put("reward_type_id", weaponItem);
                reward.put("reward_quantity", 1);
                reward.put("reward_description", "");
            }
        }
        return answer;
    }

    /** An hr_item row with its currency item's type, or an empty node. */
    private ObjectNode hrItem(GameServerStub server, int id) {
        ObjectNode row = server.nodes.objectNode();
        String sql = "SELECT h.category, h.amount, h.duration_seconds, h.count_available, h.currency_cost, i.type"
                + " FROM hr_item h LEFT JOIN item i ON i.id = h.currency_item_id WHERE h.id = ?";
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    row.put("category", rs.getInt(1));
                    row.put("amount", rs.getInt(2));
                    row.put("duration_seconds", rs.getInt(3));
                    row.put("count_available", rs.getInt(4));
                    row.put("currency_cost", rs.getLong(5));
                    row.put("currency", rs.getString(6));
                }
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        return row;
    }

    private boolean held(int slot) {
        for (JsonNode i : items) {
            if (i.path("slot_id").asInt() == slot) {
                return true;
            }
        }
        return false;
    }

    private JsonNode buy(GameServerStub server, int id, int quantity) {
        ObjectNode row = hrItem(server, id);
        String currency = row.path("currency").asText();
        long cost = row.path("currency_cost").asLong() * quantity;
        if (!row.has("category") || !java.util.Arrays.asList("money", "gold", "respect").contains(currency)
                || server.player.path(currency).asLong() < cost) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_RESOURCE");
        }
        server.player.put(currency, server.player.path(currency).asLong() - cost);
        int first = 2 * row.path("category").asInt() - 1;
        int slot = held(first) && !held(first + 1) ? first + 1 : first;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path("slot_id").asInt() == slot) {
                items.remove(i);
            }
        }
        ObjectNode bought = items.addObject();
        bought.put("slot_id", slot);
        bought.put("hr_item_id", id);
        bought.put("remaining_seconds", row.path("duration_seconds").asInt());
        bought.put("count_available", row.path("count_available").asInt() * quantity);
        return details(server);
    }
}
