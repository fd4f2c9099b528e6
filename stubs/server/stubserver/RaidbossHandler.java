package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the service raidboss.raidbosses (raid bosses): one event running for this run, told
 * in the login answer with the bosses of the static raidboss_bosses rows. The player's guild (see
 * GuildsHandler.guildOf) holds a pool of the event's tokens; summoning a boss spends its
 * token_required from the pool and starts a fight, which each reply's metadata tells
 * (raid_boss_update). An attack takes the player's attack (five times for a power attack) from the
 * boss's health and its cost (the client's 25 or 100) from the player's raid health; the fight
 * ends when the health is gone, the attackers ranked by their damage. The attacker gets the first
 * loot of the boss's raidboss_loot row with the highest min_damage_required its damage reaches,
 * added to its items. The player buys tokens at the token item's price (buy_tokens) and donates
 * them to its guild's pool (donate_token); the guild's leaderboard ranks its members by their damage
 * in the event (get_guild_leaderboard). The battle's health purchase (refill_health_from_inventory_and_buy_tokens)
 * uses one raid health kit of the player's items to fill its raid health to its max_health, and
 * brings the player the tokens that come with it (TOKENS_WITH_HEALTH).
 */
public class RaidbossHandler implements GameServerStub.ServiceHandler {
    static final int EVENT_ID = 1;
    static final int TOKEN_ITEM_ID = 50;
    /** The tokens a guild's pool holds when the guild first takes part. */
    static final int GUILD_TOKENS = 10;

    /** The item type of the raid health kits (the health_type shared property's), and the tokens one brings. */
    static final String HEALTH_ITEM_TYPE = "raid_boss_health";
    static final int TOKENS_WITH_HEALTH = 1;
    /** The player's raid health, once a kit filled it or an attack spent it (and when). */
    private long healthValue, healthTime;
    private final long eventStart = System.currentTimeMillis() - 3600_000L;
    private final Map<String, Integer> guildTokens = new LinkedHashMap<>();
    private final Map<String, Long> guildDamage = new LinkedHashMap<>();
    /** The running fights (RaidBossActiveFight), by fight id. */
    private final Map<Integer, ObjectNode> fights = new LinkedHashMap<>();
    /** The player's part in each fight (RaidBossFightPlayer), by fight id; ended fights stay. */
    private final Map<Integer, ObjectNode> fightPlayers = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> completed = new LinkedHashMap<>();
    private int nextFightId = 1;
    /** The player's own tokens, bought and not yet donated. */
    private int playerTokens;
    /** The tokens the player has given its guild's pool in the event. */
    private int playerTokensDonated;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        JsonNode details = login.get("event_details");
        ObjectNode event = details instanceof ObjectNode ? (ObjectNode) details : login.putObject("event_details");
        ObjectNode e = event.putObject("raid_boss_event");
        e.put("id", EVENT_ID);
        e.put("event_id", EVENT_ID);
        e.put("name", "Titan Raid");
        e.put("description", "Summon a boss with your guild's tokens and defeat it together.");
        e.put("is_available", true);
        e.put("start_date", GameServerStub.clientDate(eventStart));
        e.put("duration_hours", 72);
        e.put("token_id", TOKEN_ITEM_ID);
        e.put("refill_cost", 10);
        e.put("event_portrait", "titan_raid");
        e.put("startup_portrait", "titan_raid");
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild != null) {
            event.set("raid_boss_event_guild", eventGuild(server, guild));
        }
        event.set("raid_boss_event_player", eventPlayer(server));
        event.set("raidboss_bosses", bosses(server, null));
        event.set("raidboss_loot_table", rows(server, "SELECT id, event_id, loot_group_id, boss_id, min_damage_required, "
                + "is_available FROM raidboss_loot WHERE event_id = ?", EVENT_ID));
    }

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        if (healthTime > 0) {
            ObjectNode resources = metadata.has("player_resources") ? (ObjectNode) metadata.get("player_resources") : metadata.putObject("player_resources");
            resources.put("last_update_rb_health_value", healthValue);
            resources.put("last_update_rb_health_time", GameServerStub.clientDate(healthTime));
        }
        if (fights.isEmpty() && fightPlayers.isEmpty()) {
            return;
        }
        // the client takes the update only beside the player's token pool (no token drops kept here)
        metadata.putObject("player_random_number_pool").putObject("random_numbers");
        ObjectNode update = metadata.putObject("raid_boss_update");
        ArrayNode active = update.putArray("active_raidboss_fights");
        fights.values().forEach(f -> active.add(f.deepCopy()));
        ArrayNode players = update.putArray("fight_players");
        fightPlayers.values().forEach(p -> players.add(p.deepCopy()));
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode r = server.nodes.objectNode();
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild == null) {
            throw new GameServerStub.CommandFailed("NOT_IN_GUILD");
        }
        switch (method) {
            case "get_event_guild_details":
                r.set("event_guild", eventGuild(server, guild));
                return r;
            case "get_active_fights":
                r.put("success", true);
                return r;
            case "summon_boss":
                return summon(server, guild, params != null ? params.path(0).asInt() : 0);
            case "attack":
                return attack(server, guild, params != null ? params.path(0).asInt() : 0,
                        params != null && "power_attack".equals(params.path(1).asText()));
            case "buy_tokens":
                return buyTokens(server, params != null ? params.path(0).asInt() : 0, params != null ? params.path(1).asText() : "");
            case "refill_health_from_inventory_and_buy_tokens":
                EpicbossesHandler.takeItemOfType(server, HEALTH_ITEM_TYPE);
                healthValue = server.player.path("max_health").asLong();
                healthTime = System.currentTimeMillis();
                playerTokens += TOKENS_WITH_HEALTH;
                r.set("event_player", eventPlayer(server));
                return r;
            case "donate_token":
                return donate(server, guild, params != null ? params.path(0).asInt() : 0);
            case "get_complete_fights":
                r.set("fights", server.mapper.valueToTree(completed.values()));
                ObjectNode history = r.putObject("player_guild_fights_history");
                completed.keySet().forEach(id -> history.set(String.valueOf(id), fightPlayers.get(id).deepCopy()));
                return r;
            case "get_fight_leaderboard":
                return fightLeaderboard(server, params != null ? params.path(0).asInt() : 0);
            case "get_guild_leaderboard":
                return guildLeaderboard(server, guild);
            default:
                return r;
        }
    }

    private ObjectNode eventGuild(GameServerStub server, ObjectNode guild) {
        String id = guild.path("summary").path("id").asText();
        ObjectNode g = server.nodes.objectNode();
        g.put("event_id", EVENT_ID);
        g.put("guild_id", id);
        g.put("token_amount", guildTokens.computeIfAbsent(id, k -> GUILD_TOKENS));
        g.put("total_damage_to_boss", guildDamage.getOrDefault(id, 0L));
        return g;
    }

    private ObjectNode eventPlayer(GameServerStub server) {
        ObjectNode p = server.nodes.objectNode();
        p.put("event_id", EVENT_ID);
        p.put("player_id", server.player.path("id").asText());
        p.put("token_amount", playerTokens);
        return p;
    }

    /** Tokens bought at the token item's price in the currency the client names (gold, money or respect). */
    private ObjectNode buyTokens(GameServerStub server, int quantity, String currency) {
        String field = "money".equals(currency) ? "money" : "respect".equals(currency) ? "respect" : "gold";
        long cost = quantity * rows(server, "SELECT " + field + "_cost AS cost FROM item WHERE id = ?", TOKEN_ITEM_ID).path(0).path("cost").asLong();
        if (quantity < 1 || server.player.path(field).asLong() < cost) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_" + field.toUpperCase());
        }
        server.player.put(field, server.player.path(field).asLong() - cost);
        playerTokens += quantity;
        ObjectNode r = server.nodes.objectNode();
        r.set("event_player", eventPlayer(server));
        return r;
    }

    /** The player's tokens moved to its guild's pool. */
    private ObjectNode donate(GameServerStub server, ObjectNode guild, int amount) {
        if (amount < 1 || amount > playerTokens) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_TOKENS");
        }
        playerTokens -= amount;
        playerTokensDonated += amount;
        String guildId = guild.path("summary").path("id").asText();
        guildTokens.put(guildId, guildTokens.computeIfAbsent(guildId, k -> GUILD_TOKENS) + amount);
        ObjectNode r = server.nodes.objectNode();
        r.set("event_player", eventPlayer(server));
        r.set("event_guild", eventGuild(server, guild));
        return r;
    }

    /** The event's bosses (raidboss_bosses rows), or the one of the given row id. */
    private ArrayNode bosses(GameServerStub server, Integer id) {
        String sql = "SELECT id, boss_id, event_id, name, level, defeat_damage, defeat_time, token_required, boss_icon, "
                + "boss_portrait, battle_background, battle_boss FROM raidboss_bosses WHERE event_id = ?"
                + (id != null ? " AND id = ?" : "");
        return id != null ? rows(server, sql, EVENT_ID, id) : rows(server, sql, EVENT_ID);
    }

    private ObjectNode summon(GameServerStub server, ObjectNode guild, int id) {
        JsonNode boss = bosses(server, id).path(0);
        if (boss.isMissingNode()) {
            throw new GameServerStub.CommandFailed("INVALID_BOSS");
        }
        int bossId = boss.path("boss_id").asInt();
        for (ObjectNode f : fights.values()) {
            if (f.path("boss_id").asInt() == bossId) {
                throw new GameServerStub.CommandFailed("BOSS_ALREADY_SUMMONED");
            }
        }
        String guildId = guild.path("summary").path("id").asText();
        int tokens = guildTokens.computeIfAbsent(guildId, k -> GUILD_TOKENS);
        int required = boss.path("token_required").asInt();
        if (tokens < required) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_TOKENS");
        }
        guildTokens.put(guildId, tokens - required);
        ObjectNode f = server.nodes.objectNode();
        int fightId = nextFightId++;
        f.put("id", String.valueOf(fightId));
        f.put("fight_id", fightId);
        f.put("guild_id", guildId);
        f.put("event_id", EVENT_ID);
        f.put("boss_id", bossId);
        f.put("start_time", GameServerStub.clientDate(System.currentTimeMillis()));
        f.put("current_health", boss.path("defeat_damage").asLong());
        fights.put(fightId, f);
        ObjectNode r = server.nodes.objectNode();
        r.put("success", true);
        r.set("active_fight", f.deepCopy());
        return r;
    }

    private ObjectNode attack(GameServerStub server, ObjectNode guild, int fightId, boolean power) {
        ObjectNode fight = fights.get(fightId);
        ObjectNode r = server.nodes.objectNode();
        if (fight == null) {
            // the fight has ended (or escaped): the client's fight player goes stale
            r.put("is_stale", true);
            return r;
        }
        long cost = power ? 100 : 25;
        long raidHealth = raidHealth(server);
        if (raidHealth < cost) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_HEALTH");
        }
        healthValue = raidHealth - cost;
        healthTime = System.currentTimeMillis();
        long damage = Math.max(1, server.player.path("attack").asLong()) * (power ? 5 : 1);
        long health = fight.path("current_health").asLong();
        damage = Math.min(damage, health);
        fight.put("current_health", health - damage);
        String guildId = guild.path("summary").path("id").asText();
        guildDamage.merge(guildId, damage, Long::sum);

        ObjectNode p = fightPlayers.computeIfAbsent(fightId, k -> {
            ObjectNode n = server.nodes.objectNode();
            n.put("id", fightId + "-" + server.player.path("id").asText());
            n.put("player_id", server.player.path("id").asText());
            n.put("fight_id", fightId);
            n.put("event_id", EVENT_ID);
            n.put("guild_id", guildId);
            n.put("rank", 1);
            n.put("is_rewarded", false);
            return n;
        });
        p.put("damage_to_boss", p.path("damage_to_boss").asLong() + damage);
        if (health - damage <= 0) {
            fights.remove(fightId);
            reward(server, fight.path("boss_id").asInt(), p);
            ObjectNode done = fight.deepCopy();
            done.put("is_defeated", true);
            done.put("end_time", GameServerStub.clientDate(System.currentTimeMillis()));
            done.put("remaining_health", 0);
            completed.put(fightId, done);
        }
        r.put("is_stale", false);
        r.set("fight_player", p.deepCopy());
        r.set("active_fight", fight.deepCopy());
        return r;
    }

    /** The raid health now: a kit's fill less the attacks, regained as the client counts it (one each 60 s, the shared health regeneration), up to max_health. */
    private long raidHealth(GameServerStub server) {
        long regained = healthTime > 0 ? (System.currentTimeMillis() - healthTime) / 60_000L : 0;
        return Math.min(healthValue + regained, server.player.path("max_health").asLong());
    }

    /** The loot of the defeated boss that the player's damage reaches, added to the player's items. */
    private void reward(GameServerStub server, int bossId, ObjectNode p) {
        ArrayNode loot = rows(server, "SELECT l.loot_id, l.quantity FROM raidboss_loot r JOIN loot l ON l.loot_group_id = r.loot_group_id "
                + "WHERE r.event_id = ? AND r.boss_id = ? AND r.min_damage_required <= ? ORDER BY r.min_damage_required DESC, l.id LIMIT 1",
                EVENT_ID, bossId, p.path("damage_to_boss").asLong());
        p.put("is_rewarded", loot.size() > 0);
        if (loot.size() == 0) {
            return;
        }
        String id = loot.get(0).path("loot_id").asText();
        long quantity = loot.get(0).path("quantity").asLong();
        p.put("loot_id", Integer.parseInt(id));
        p.put("quantity", quantity);
        server.changeItemQuantity(id, quantity);
    }

    /** The rows of a static query, each an object of its columns. */
    private ArrayNode rows(GameServerStub server, String sql, Object... values) {
        ArrayNode list = server.nodes.arrayNode();
        try (Connection c = server.openDatabase(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ObjectNode b = list.addObject();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        b.putPOJO(rs.getMetaData().getColumnName(i), rs.getObject(i));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private ObjectNode fightLeaderboard(GameServerStub server, int fightId) {
        ObjectNode r = server.nodes.objectNode();
        ArrayNode list = r.putArray("leaderboard");
        if (fightPlayers.containsKey(fightId)) {
            list.add(fightPlayers.get(fightId).deepCopy());
        }
        return r;
    }

    /**
     * The guild's members in the event (RaidBossGuildPlayer), the most damage first: the player's
     * damage to the bosses of its fights and the tokens it donated; the other members took no part.
     */
    private ObjectNode guildLeaderboard(GameServerStub server, ObjectNode guild) {
        String playerId = server.player.path("id").asText();
        long damage = 0;
        for (ObjectNode p : fightPlayers.values()) {
            damage += p.path("damage_to_boss").asLong();
        }
        java.util.List<ObjectNode> entries = new java.util.ArrayList<>();
        for (JsonNode m : guild.path("members")) {
            boolean player = playerId.equals(m.path("player_id").asText());
            ObjectNode e = server.nodes.objectNode();
            e.put("player_id", m.path("player_id").asText());
            e.put("event_id", EVENT_ID);
            e.put("guild_id", guild.path("summary").path("id").asText());
            e.put("token_donated", player ? playerTokensDonated : 0);
            e.put("damage_dealt", player ? damage : 0);
            e.put("username", m.path("username").asText());
            entries.add(e);
        }
        entries.sort((a, b) -> Long.compare(b.path("damage_dealt").asLong(), a.path("damage_dealt").asLong()));
        ObjectNode r = server.nodes.objectNode();
        r.putArray("leaderboard").addAll(entries);
        return r;
    }
}
