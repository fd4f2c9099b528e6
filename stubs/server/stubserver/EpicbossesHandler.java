package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the service epicbosses.epicbosses (the epic boss, then the hard-core boss): the
 * static epic_bosses rows come one after the other, each from the start of the run for its
 * duration_hours: a login takes the first one not defeated, which the login answer tells (epic_boss)
 * and the first reply's metadata announces once, when it becomes the player's boss (new_epic_boss);
 * the login answer tells the hard-core boss's event (hardcore_boss_event). An
 * attack takes the player's attack (twice for a force attack, five times for a mega attack) from the
 * boss's health, a force attack costs the boss's soft_attack_cost in money and a mega attack its
 * hard_attack_cost in gold, and the boss takes its min_player_health from the player's boss health; the
 * blow that defeats the boss pays its reward_money and reward_exp. A player whose boss health is 0 or
 * less than the boss's min_player_health is refused (YOU_ARE_DEAD) and pays nothing.
 * The player's boss health (player_resources, which the hard-core boss asks for) starts empty at the
 * start of the run; using a health item of the health_type shared property's epic and hard-core
 * type (use_health_from_inventory, one kit for the one pool) fills it to the player's max_health.
 */
public class EpicbossesHandler implements GameServerStub.ServiceHandler {
    /** The item type of the health kits, named by the health_type shared property. */
    static final String HEALTH_ITEM_TYPE = "hardcore_boss_health";
    private final long runStart = System.currentTimeMillis() - 3600_000L;
    private long healthValue;
    private long healthTime = System.currentTimeMillis();
    private final Map<Integer, Long> health = new HashMap<>();
    private final Map<Integer, Long> damageDone = new HashMap<>();
    private int kills;
    /** The boss of this login (an epic_bosses row), or null. */
    private ObjectNode current;
    /** The id of the last boss announced in a reply's metadata (new_epic_boss). */
    private int announced;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        current = boss(server, "1 = 1");
        ObjectNode hardCore = hardCoreBoss(server);
        if (current == null) {
            return;
        }
        JsonNode details = login.get("event_details");
        ObjectNode event = details instanceof ObjectNode ? (ObjectNode) details : login.putObject("event_details");
        event.set("epic_boss", shape(server, current));
        if (hardCore == null) {
            return;
        }
        ObjectNode e = event.putObject("hardcore_boss_event");
        e.put("event_id", hardCore.path("id").asInt());
        e.put("event_end_time", eventEndSeconds(hardCore));
    }

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        if (current != null && current.path("id").asInt() != announced) {
            announced = current.path("id").asInt();
            metadata.set("new_epic_boss", shape(server, current));
        }
        // other pools' values (the world domination health) may be there already
        ObjectNode resources = metadata.has("player_resources") ? (ObjectNode) metadata.get("player_resources") : metadata.putObject("player_resources");
        resources.put("last_update_eb_health_value", healthValue);
        resources.put("last_update_eb_health_time", GameServerStub.clientDate(healthTime));
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode r = server.nodes.objectNode();
        switch (method) {
            case "attack":
                return attack(server, params != null ? params.path(0).asInt() : 0, params != null ? params.path(1).asInt() : 0);
            case "use_health_from_inventory":
                useHealthItem(server);
                return r;
            case "get_epic_boss_kill_count":
                r.put("epic_boss_kill_count", kills);
                return r;
            default:
                return r;
        }
    }

    /** One health kit the player owns leaves its items and fills its boss health. */
    private void useHealthItem(GameServerStub server) {
        takeItemOfType(server, HEALTH_ITEM_TYPE);
        healthValue = server.player.path("max_health").asLong();
        healthTime = System.currentTimeMillis();
    }

    /** One item of the type that the player owns leaves its items (refused with NO_HEALTH_ITEM without one). */
    static void takeItemOfType(GameServerStub server, String type) {
        String id = null;
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement("SELECT id FROM item WHERE type = ?")) {
            ps.setString(1, type);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next() && id == null) {
                    String owned = String.valueOf(rs.getInt(1));
                    id = server.playerItems.path(owned).asLong() > 0 ? owned : null;
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            throw new GameServerStub.CommandFailed("NO_HEALTH_ITEM");
        }
        server.changeItemQuantity(id, -1);
    }

    /** The hard-core boss row, or null. */
    ObjectNode hardCoreBoss(GameServerStub server) {
        return boss(server, "is_hardcore_boss = 1");
    }

    /** The damage the player has done to the boss of the given row id. */
    long damageDone(int bossId) {
        return damageDone.getOrDefault(bossId, 0L);
    }

    long eventEndSeconds(ObjectNode row) {
        return (runStart + row.path("duration_hours").asLong() * 3600_000L) / 1000L;
    }

    /** A boss row in the client's EpicBoss shape. */
    private ObjectNode shape(GameServerStub server, ObjectNode row) {
        int id = row.path("id").asInt();
        ObjectNode b = server.nodes.objectNode();
        b.put("id", id);
        for (String f : new String[] {"boss_name", "cache_key", "bio_text", "hint_text", "boss_outfit", "battle_background"}) {
            b.put(f, row.path(f).asText());
        }
        for (String f : new String[] {"boss_level", "min_player_health", "refill_cost", "soft_attack_cost", "hard_attack_cost", "loot_group_id"}) {
            b.put(f, row.path(f).asInt());
        }
        b.put("boss_max_health", row.path("boss_max_health").asLong());
        b.put("boss_current_health", health.computeIfAbsent(id, k -> row.path("boss_max_health").asLong()));
        b.put("battle_start_time", runStart / 1000L);
        b.put("battle_end_date", GameServerStub.clientDate(runStart + row.path("duration_hours").asLong() * 3600_000L));
        b.put("is_hardcore_boss", row.path("is_hardcore_boss").asInt() == 1);
        return b;
    }

    /** The first epic_bosses row meeting the (fixed) condition whose health is not gone, as a node. */
    private ObjectNode boss(GameServerStub server, String condition) {
        try (Connection c = server.openDatabase();
             PreparedStatement ps = c.prepareStatement("SELECT * FROM epic_bosses WHERE " + condition + " ORDER BY id")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (health.getOrDefault(rs.getInt("id"), 1L) <= 0) {
                        continue;
                    }
                    ObjectNode row = server.nodes.objectNode();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.putPOJO(rs.getMetaData().getColumnName(i), rs.getObject(i));
                    }
                    return server.mapper.valueToTree(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private ObjectNode attack(GameServerStub server, int bossId, int type) {
        ObjectNode row = current;
        if (row == null || row.path("id").asInt() != bossId || health.getOrDefault(bossId, 1L) <= 0) {
            throw new GameServerStub.CommandFailed("BOSS_IS_DEAD");
        }
        ObjectNode boss = shape(server, row);
        if (healthValue <= 0 || healthValue < boss.path("min_player_health").asLong()) {
            throw new GameServerStub.CommandFailed("YOU_ARE_DEAD");
        }
        ObjectNode p = server.player;
        if (type == 1) {
            p.put("money", p.path("money").asLong() - boss.path("soft_attack_cost").asLong());
        } else if (type == 2) {
            p.put("gold", p.path("gold").asLong() - boss.path("hard_attack_cost").asLong());
        }
        // the boss hits back: the player's boss health loses the least that a fight asks (min_player_health)
        healthValue = Math.max(0, healthValue - boss.path("min_player_health").asLong());
        healthTime = System.currentTimeMillis();
        long damage = Math.max(1, p.path("attack").asLong()) * (type == 2 ? 5 : type == 1 ? 2 : 1);
        long left = Math.max(0, boss.path("boss_current_health").asLong() - damage);
        health.put(bossId, left);
        damageDone.merge(bossId, damage, Long::sum);

        ObjectNode r = server.nodes.objectNode();
        ObjectNode status = r.putObject("boss_status");
        status.put("epic_boss_id", bossId);
        status.put("player_id", p.path("id").asText());
        status.put("boss_level", boss.path("boss_level").asInt());
        status.put("boss_current_health", left);
        r.put("damage_points", damageDone.get(bossId));
        r.put("is_hardcore_boss", boss.path("is_hardcore_boss").asBoolean());
        if (left == 0) {
            kills++;
            long money = row.path("reward_money").asLong();
            long exp = row.path("reward_exp").asLong();
            p.put("money", p.path("money").asLong() + money);
            p.put("experience", p.path("experience").asLong() + exp);
            ObjectNode reward = r.putObject("reward");
            reward.put("money", money);
            reward.put("exp", exp);
        }
        return r;
    }
}
