/*
 * Stand-in for the game server's battle.battle service (rivals and fights), for runs and tests on
 * this machine only. The rivals are made for the player's level when the list is first asked for and
 * kept for the run; a fight is won against a rival of the player's level or lower and lost against a
 * higher one, and its money, experience and stamina changes are put on the kept player (the fight is
 * the rival's news, not the player's: NewspaperHandler). A rival's hood
 * holds the player's own buildings, each one robbable. A guild member's (load_rival with its id) is
 * the same, with the member's name and level.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BattleHandler implements GameServerStub.ServiceHandler {

    /** How many rivals the list holds, and the stamina a fight costs (the player's stamina_cost_to_fight). */
    static final int RIVALS = 3;

    private ArrayNode rivals;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        switch (method) {
            case "load_battle_list":
                ObjectNode list = server.nodes.objectNode();
                list.set("battle_list", rivals(server));
                return list;
            case "fight_with_strike":
                return fight(server, params != null ? params.path(0).asText() : "");
            case "load_rival":
                return rival(server, params != null ? params.path(0).asText() : "");
            default:
                return server.nodes.objectNode();
        }
    }

    /** Rivals 101, 102, ... at the player's level, one level above, two above ... */
    private ArrayNode rivals(GameServerStub server) {
        if (rivals == null) {
            rivals = server.nodes.arrayNode();
            int level = server.player.path("level").asInt();
            for (int i = 0; i < RIVALS; i++) {
                ObjectNode r = rivals.addObject();
                r.put("id", String.valueOf(101 + i));
                r.put("username", "Rival " + (i + 1));
                r.put("level", level + i);
                r.put("clan_size", 1 + i);
                r.put("character_class_id", 1);
                r.put("is_win", i == 0 ? 1 : 0);
                r.put("stamina_cost_to_fight", server.player.path("stamina_cost_to_fight").asInt());
            }
        }
        return rivals;
    }

    private ObjectNode rivalNamed(GameServerStub server, String id) {
        for (JsonNode r : rivals(server)) {
            if (r.path("id").asText().equals(id)) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    /**
     * A rob of a rival's building (buildings.buildings rob, params owner id, building id: RobResult):
     * won against a rival of the player's level or lower for 50 money a rival's level, lost against a
     * higher one; each costs the fight's stamina, and the robbed building can't be robbed again.
     */
    JsonNode rob(GameServerStub server, JsonNode params) {
        ObjectNode p = server.player;
        ObjectNode r = rivalNamed(server, params != null ? params.path(0).asText() : "");
        boolean won = r != null && r.path("level").asInt() <= p.path("level").asInt();
        int money = won ? 50 * r.path("level").asInt() : 0;
        int stamina = -p.path("stamina_cost_to_fight").asInt();
        p.put("money", p.path("money").asLong() + money);
        p.put("last_update_stamina_value", p.path("last_update_stamina_value").asLong() + stamina);
        ObjectNode answer = server.nodes.objectNode();
        ObjectNode result = answer.putObject("result");
        result.put("success", won);
        result.put("attacker_id", p.path("id").asText());
        result.set("attacker", asPlayer(server, p));
        if (r != null) {
            result.put("defender_id", r.path("id").asText());
            result.set("defender", asPlayer(server, r));
        }
        int buildingId = params != null ? params.path(1).asInt() : 0;
        result.put("defender_building_id", buildingId);
        for (JsonNode b : server.playerBuildings) {
            if (b.path("id").asInt() == buildingId) {
                // the robbed building, robbed: not robbable again
                ObjectNode robbed = b.deepCopy();
                robbed.remove("sell_money_cost");
                robbed.putObject("robbable_player_building_values").put("is_robbable", false);
                result.set("defender_building", robbed);
            }
        }
        result.put("attacker_money_change", money);
        result.put("attacker_stamina_change", stamina);
        result.put("defender_money_change", -money);
        ObjectNode details = result.putObject("rob_details");
        details.set("attacker_best_items", bestItems(server));
        for (String list : new String[] {"attacker_consumed_items", "defender_best_items", "defender_consumed_items"}) {
            details.putArray(list);
        }
        return answer;
    }

    /**
     * The rival and its hood (load_rival: RivalInfo): the player's own buildings laid out as the
     * rival's, each one robbable for the fight's stamina, on the same ground; no props or items; its wall
     * as WallHandler keeps it.
     */
    private JsonNode rival(GameServerStub server, String id) {
        ObjectNode r = rivalNamed(server, id);
        // a guild's member, whose profile the guild's members tab opens
        r = r != null ? r : GuildsHandler.memberAsRival(server, id);
        ObjectNode info = server.nodes.objectNode();
        if (r != null) {
            info.set("rival", asPlayer(server, r));
            info.put("is_fightable", true);
            info.put("stamina_cost_to_fight", server.player.path("stamina_cost_to_fight").asInt());
            ArrayNode buildings = server.playerBuildings.deepCopy();
            for (JsonNode b : buildings) {
                ((ObjectNode) b).remove("sell_money_cost");
                ((ObjectNode) b).put("player_id", id);
                ObjectNode robbable = ((ObjectNode) b).putObject("robbable_player_building_values");
                robbable.put("is_robbable", true);
                robbable.put("stamina_cost_to_rob", server.player.path("stamina_cost_to_fight").asInt());
            }
            info.set("rival_buildings", buildings);
            info.putArray("rival_props");
            info.putArray("rival_items");
            info.set("rival_posts", ((WallHandler) server.handler("wall")).posts(server, id));
            ObjectNode map = info.putObject("rival_map");
            map.put("initial_map_id", 1);
            map.putArray("expansions");
            map.set("expansion_map", server.expansionMap(buildings));
        }
        return info;
    }

    /**
     * The attacker's army as the result shows it (attacker_best_items): the items the player holds that
     * attack (item.attack above 0), the strongest first, each with the quantity held. Nothing is consumed,
     * and a rival holds no items (load_rival), so the other lists stay empty.
     */
    private ArrayNode bestItems(GameServerStub server) {
        List<long[]> held = new ArrayList<>();
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement("SELECT attack FROM item WHERE id = ?")) {
            Iterator<Map.Entry<String, JsonNode>> items = server.playerItems.fields();
            while (items.hasNext()) {
                Map.Entry<String, JsonNode> e = items.next();
                ps.setInt(1, Integer.parseInt(e.getKey()));
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next() && rs.getLong(1) > 0 && e.getValue().asLong() > 0) {
                        held.add(new long[] {rs.getLong(1), Long.parseLong(e.getKey()), e.getValue().asLong()});
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        held.sort((a, b) -> Long.compare(b[0], a[0]));
        ArrayNode best = server.nodes.arrayNode();
        for (long[] h : held) {
            best.addObject().put("item_id", h[1]).put("quantity", h[2]);
        }
        return best;
    }

    private ObjectNode asPlayer(GameServerStub server, JsonNode r) {
        ObjectNode p = server.nodes.objectNode();
        p.put("id", r.path("id").asText());
        p.put("player_id", r.path("id").asText());
        p.put("username", r.path("username").asText());
        p.put("level", r.path("level").asInt());
        p.put("clan_size", r.path("clan_size").asInt());
        p.put("character_class_id", r.path("character_class_id").asInt());
        return p;
    }

    /**
     * A fight (BattleStrikeAttackResult): no strikes, the main battle's result won or lost by level;
     * a win takes the rival's level times 100 in money, 5 experience and 100 battle points, a loss
     * costs 50 money; each costs the fight's stamina and counts in the player's fights won or lost.
     */
    private JsonNode fight(GameServerStub server, String id) {
        ObjectNode p = server.player;
        ObjectNode r = rivalNamed(server, id);
        boolean won = r != null && r.path("level").asInt() <= p.path("level").asInt();
        int money = r == null ? 0 : won ? 100 * r.path("level").asInt() : -(int) Math.min(50, p.path("money").asLong());
        int xp = won ? 5 : 0;
        int stamina = -p.path("stamina_cost_to_fight").asInt();
        int battlePoints = won ? 100 : 0;
        p.put("money", p.path("money").asLong() + money);
        p.put("battle_points", p.path("battle_points").asLong() + battlePoints);
        p.put("experience", p.path("experience").asLong() + xp);
        p.put("last_update_stamina_value", p.path("last_update_stamina_value").asLong() + stamina);
        if (r != null) {
            p.put(won ? "stat_fights_won" : "stat_fights_lost", p.path(won ? "stat_fights_won" : "stat_fights_lost").asLong() + 1);
        }

        ObjectNode answer = server.nodes.objectNode();
        answer.put("strike_count", 0);
        answer.putArray("strike_battles");
        ObjectNode main = answer.putObject("main_battle");
        main.put("is_fightable", r != null);
        ObjectNode result = main.putObject("result");
        result.put("success", won);
        result.put("is_fightable", r != null);
        result.put("attacker_id", p.path("id").asText());
        result.set("attacker", asPlayer(server, p));
        if (r != null) {
            result.put("defender_id", id);
            result.set("defender", asPlayer(server, r));
        }
        result.put("attacker_money_change", money);
        result.put("attacker_xp_change", xp);
        result.put("attacker_stamina_change", stamina);
        result.put("attacker_battle_point_change", battlePoints);
        result.put("defender_money_change", -money);
        ObjectNode details = result.putObject("battle_details");
        details.set("attacker_best_items", bestItems(server));
        for (String list : new String[] {"attacker_consumed_items", "defender_best_items", "defender_consumed_items"}) {
            details.putArray(list);
        }
        details.put("attacker_mafia_size", p.path("clan_size").asInt());
        details.put("defender_mafia_size", r == null ? 0 : r.path("clan_size").asInt());
        return answer;
    }
}
