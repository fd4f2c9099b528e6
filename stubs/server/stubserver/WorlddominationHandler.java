package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the service worlddomination.worlddomination: one world domination campaign, running
 * since the day before the run, and the player's guild's standing in it (from the guilds stand-in).
 * A war declared by the player's guild starts at once against another guild of the run; attacking
 * one of its members is won against a level no higher than the player's, for the guild's points.
 * The campaign's winner (get_wd_winners) is the guild of the run with the most war points. A battle
 * health kit the player holds (refill_battle_health_from_inventory, while its guild is at war) fills
 * the player's battle health to its max_health. The campaign screen's refresh at war (get_gvg_war_details)
 * gets the war as recent_battle tells it. The guild's member standings tell the player's own
 * points and battles won and lost (the other members fight no battles here). A strike on the enemy's
 * command center (attack_commandcenter_with_strike) takes COMMAND_CENTER_DAMAGE from its shield, for
 * the guild's points; one on the enemy's first war fortification (attack_fortification_with_strike)
 * takes it from the fortification's health, while it stands. A war's result (get_gvg_war_result_details,
 * asked once the war's hour is over on the client's clock) tells each side's points in it, ranked.
 */
public class WorlddominationHandler implements GameServerStub.ServiceHandler {
    static final String EVENT_NAME = "Cosmic Front";
    /** The item type of the battle health kits, named by the health_type shared property. */
    static final String HEALTH_ITEM_TYPE = "wd_health";
    /** The player's battle health, once a kit filled it (and when), else 0. */
    private long healthValue;
    private long healthTime;
    private final long startMillis = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
    /** The declaring guild's id and the war it is in (its start and each side's points), or null. */
    private String warGuildId;
    private ObjectNode war;
    private long warStartMillis;
    /** Each side's command center shield at the war's start, and what one strike on it or a fortification takes. */
    static final long COMMAND_CENTER_SHIELD = 1000, COMMAND_CENTER_DAMAGE = 100;
    /** Each side's command center shield left, and war fortifications, by guild id (for the war). */
    private ObjectNode shields, warFortifications;
    /** The player's own war points and battles won and lost in the campaign. */
    private long playerPoints, battlesWon, battlesLost;

    /** The guild's points in the campaign's war (0 for a guild not at war). */
    static long pointsOf(GameServerStub server, String guildId) {
        ObjectNode war = ((WorlddominationHandler) server.handler("worlddomination.worlddomination")).war;
        return war == null ? 0 : war.path(guildId).asLong();
    }

    private static String serverTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        return f.format(new Date(millis));
    }

    /** The war in the shape of recent_battle: each side's guild, war, progress, fortifications and members. */
    private ObjectNode recentBattle(GameServerStub server, ObjectNode guild) {
        ObjectNode battle = server.nodes.objectNode();
        ObjectNode sides = battle.putObject("guilds");
        for (ObjectNode g : new ObjectNode[] {guild, GuildsHandler.opponentOf(server, guild)}) {
            String id = g.path("summary").path("guild_id").asText();
            ObjectNode side = sides.putObject(id);
            side.set("guild", g.path("summary"));
            ObjectNode w = side.putObject("war");
            w.put("gvg_war_id", 1);
            w.put("guild_id", id);
            w.put("event_id", 1);
            w.put("start_time", serverTime(warStartMillis));
            w.put("time_created", serverTime(warStartMillis));
            ObjectNode progress = side.putObject("war_progress");
            progress.put("gvg_war_id", 1);
            progress.put("guild_id", id);
            progress.put("wd_points", war.path(id).asLong());
            progress.put("shield_amount", shields.path(id).asLong(COMMAND_CENTER_SHIELD));
            progress.put("shield_base_amount", COMMAND_CENTER_SHIELD);
            side.set("war_fortifications", warFortifications.has(id) ? warFortifications.get(id) : server.nodes.arrayNode());
            side.set("members", g.path("members"));
        }
        return battle;
    }

    /** The campaign's details in the shape of the login's and get_event_details' event_details. */
    private ObjectNode details(GameServerStub server) {
        ObjectNode details = server.nodes.objectNode();
        ObjectNode event = details.putObject("event");
        event.put("event_id", 1);
        event.put("name", EVENT_NAME);
        event.put("display_name", EVENT_NAME);
        event.put("country_name", EVENT_NAME);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        event.put("start_date", f.format(new Date(startMillis)));
        event.put("campaign_duration", 7 * 24);
        event.put("war_duration_minutes", 60);
        event.put("is_available", 1);
        event.put("battle_health_refill_cost", 10);
        // the campaign's schedule: a guild event and a player's event, both running
        ArrayNode schedule = details.putArray("event_schedule");
        String[][] events = {{"Hold the line", "FACTION"}, {"Scout the front", "INDIVIDUAL"}};
        for (int i = 0; i < events.length; i++) {
            ObjectNode e = schedule.addObject();
            e.put("id", i + 1);
            e.put("event_id", 1);
            e.put("name", events[i][0]);
            e.put("event_category", events[i][1]);
            e.put("start_date", serverTime(startMillis));
            e.put("end_date", serverTime(startMillis + 7L * 24 * 60 * 60 * 1000));
            e.put("is_available", 1);
        }
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild != null) {
            ObjectNode wdGuild = details.putObject("wd_guild");
            wdGuild.put("guild_id", guild.path("summary").path("guild_id").asText());
            wdGuild.put("guild_name", guild.path("summary").path("name").asText());
            wdGuild.put("guild_tag", guild.path("summary").path("tag").asText());
            wdGuild.put("event_id", 1);
            wdGuild.put("wd_points", war == null ? 0 : war.path(wdGuild.path("guild_id").asText()).asLong());
            if (war != null && wdGuild.path("guild_id").asText().equals(warGuildId)) {
                details.putObject("opt_in_status").put("is_active", 1);
                details.set("recent_battle", recentBattle(server, guild));
            }
        }
        return details;
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode events = login.has("event_details") ? (ObjectNode) login.get("event_details") : login.putObject("event_details");
        events.set("worlddomination_event_details", details(server));
        ((com.fasterxml.jackson.databind.node.ArrayNode) login.path("startup_popups").path("world_domination")).add(EVENT_NAME);
    }

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        if (healthTime > 0) {
            ObjectNode resources = metadata.has("player_resources") ? (ObjectNode) metadata.get("player_resources") : metadata.putObject("player_resources");
            resources.put("last_update_wd_health_value", healthValue);
            resources.put("last_update_wd_health_time", GameServerStub.clientDate(healthTime));
        }
    }

    /** One battle health kit the player owns leaves its items and fills its battle health. */
    private void useHealthItem(GameServerStub server) {
        EpicbossesHandler.takeItemOfType(server, HEALTH_ITEM_TYPE);
        healthValue = server.player.path("max_health").asLong();
        healthTime = System.currentTimeMillis();
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode answer = server.nodes.objectNode();
        ObjectNode guild = GuildsHandler.guildOf(server);
        if ("get_event_details".equals(method)) {
            answer.set("event_details", details(server));
        } else if ("declare_war".equals(method)) {
            if (guild == null) {
                throw new GameServerStub.CommandFailed("NOT_IN_GUILD");
            }
            if (war != null && guild.path("summary").path("guild_id").asText().equals(warGuildId)) {
                throw new GameServerStub.CommandFailed("WAR_ALREADY_DECLARED");
            }
            warGuildId = guild.path("summary").path("guild_id").asText();
            war = server.nodes.objectNode();
            shields = server.nodes.objectNode();
            warFortifications = server.nodes.objectNode();
            warStartMillis = System.currentTimeMillis();
            answer.putObject("opt_in_status").put("is_active", 1);
        } else if ("refill_battle_health_from_inventory".equals(method)) {
            if (guild == null || war == null || !guild.path("summary").path("guild_id").asText().equals(warGuildId)) {
                throw new GameServerStub.CommandFailed("WAR_NOT_ACTIVE");
            }
            useHealthItem(server);
        } else if ("get_wd_winners".equals(method)) {
            // the campaign's one country, held by the guild of the run with the most war points
            ObjectNode best = null;
            for (ObjectNode g : GuildsHandler.guildsOf(server)) {
                if (best == null || pointsOf(server, g.path("summary").path("guild_id").asText())
                        > pointsOf(server, best.path("summary").path("guild_id").asText())) {
                    best = g;
                }
            }
            ArrayNode winners = answer.putArray("winners");
            if (best != null) {
                ObjectNode w = winners.addObject();
                w.put("guild_id", best.path("summary").path("guild_id").asText());
                w.put("guild_name", best.path("summary").path("name").asText());
                w.put("guild_tag", best.path("summary").path("tag").asText());
                w.put("country_name", EVENT_NAME);
                w.put("event_id", 1);
                w.put("wd_points", pointsOf(server, w.path("guild_id").asText()));
            }
        } else if ("get_gvg_war_details".equals(method)) {
            // the campaign screen's refresh at war: the war in recent_battle's shape (none when the guild is not at war)
            if (guild != null && war != null && guild.path("summary").path("guild_id").asText().equals(warGuildId)) {
                answer.set("gvg_war_details", recentBattle(server, guild));
            }
        } else if ("get_gvg_war_result_details".equals(method)) {
            // the war's result: each side's points in it and its rank by them (no victory bonus here)
            if (guild == null || war == null || !guild.path("summary").path("guild_id").asText().equals(warGuildId)) {
                throw new GameServerStub.CommandFailed("NOT_IN_WAR");
            }
            ObjectNode result = answer.putObject("gvg_war_details");
            result.put("gvg_war_id", 1);
            result.put("my_guild_id", warGuildId);
            ObjectNode sides = result.putObject("guild_arr");
            ObjectNode[] guilds = {guild, GuildsHandler.opponentOf(server, guild)};
            for (ObjectNode g : guilds) {
                String id = g.path("summary").path("guild_id").asText();
                String other = guilds[g == guild ? 1 : 0].path("summary").path("guild_id").asText();
                ObjectNode side = sides.putObject(g.path("summary").path("name").asText());
                side.put("guild_id", id);
                side.put("guild_name", g.path("summary").path("name").asText());
                side.put("war_wd_points", war.path(id).asLong());
                side.put("total_wd_points", war.path(id).asLong());
                side.put("guild_rank", war.path(id).asLong() >= war.path(other).asLong() ? 1 : 2);
                side.put("victory_bonus", 0);
            }
        } else if ("get_guild_member_standings".equals(method)) {
            // the guild's members in the campaign: the player's points and battles, the other members took no part
            ArrayNode standings = answer.putArray("guild_member_standings");
            for (JsonNode m : guild != null ? guild.path("members") : server.nodes.arrayNode()) {
                boolean player = m.path("player_id").asText().equals(server.player.path("id").asText());
                ObjectNode p = standings.addObject();
                p.put("event_id", 1);
                p.put("player_id", m.path("player_id").asText());
                p.put("guild_id", guild.path("summary").path("guild_id").asText());
                p.put("wd_points", player ? playerPoints : 0);
                p.put("stat_wars_won", 0);
                p.put("stat_wars_lost", 0);
                p.put("stat_battles_won", player ? battlesWon : 0);
                p.put("stat_battles_lost", player ? battlesLost : 0);
            }
            answer.put("success", true);
        } else if ("attack_commandcenter_with_strike".equals(method) || "attack_fortification_with_strike".equals(method)) {
            // a strike on the enemy guild's command center (its shield) or on its first war fortification, while it stands
            JsonNode param = params != null ? params.path(0) : server.nodes.missingNode();
            ObjectNode enemy = guild != null && war != null ? GuildsHandler.opponentOf(server, guild) : null;
            String enemyId = enemy == null ? "" : enemy.path("summary").path("guild_id").asText();
            if (enemy == null || !enemyId.equals(param.path("enemy_guild_id").asText())) {
                throw new GameServerStub.CommandFailed("NOT_IN_WAR");
            }
            ObjectNode fortification = null;
            for (JsonNode f : warFortifications.path(enemyId)) {
                if (f.path("fortification_id").asText().equals(param.path("enemy_fortification_id").asText())) {
                    fortification = (ObjectNode) f;
                }
            }
            boolean onFortification = "attack_fortification_with_strike".equals(method);
            long left = onFortification ? (fortification == null ? 0 : fortification.path("fortification_health").asLong())
                    : shields.path(enemyId).asLong(COMMAND_CENTER_SHIELD);
            if (left <= 0) {
                throw new GameServerStub.CommandFailed("NOT_IN_WAR");
            }
            long damage = Math.min(left, COMMAND_CENTER_DAMAGE);
            if (onFortification) {
                fortification.put("fortification_health", left - damage);
                fortification.put("is_active", left - damage > 0);
            } else {
                shields.put(enemyId, left - damage);
            }
            int points = 10;
            String id = guild.path("summary").path("guild_id").asText();
            war.put(id, war.path(id).asLong() + points);
            playerPoints += points;
            answer.putArray("double_strikes");
            ObjectNode main = answer.putObject("main_attack");
            ObjectNode result = main.putObject("attack_result");
            result.put("damage_to_enemy", damage);
            result.put("attacker_wd_points_change", points);
            result.put("attacker_money_change", 0);
            main.set("fortifications", warFortifications.has(enemyId) ? warFortifications.get(enemyId) : server.nodes.arrayNode());
            main.set("gvg_war_updates", recentBattle(server, guild));
        } else if ("attack_player_with_strike".equals(method) || "power_attack_player_with_strike".equals(method)) {
            JsonNode param = params != null ? params.path(0) : server.nodes.missingNode();
            JsonNode defender = null;
            if (guild != null && war != null) {
                for (JsonNode m : GuildsHandler.opponentOf(server, guild).path("members")) {
                    if (m.path("player_id").asText().equals(param.path("defender_id").asText())) {
                        defender = m;
                    }
                }
            }
            if (defender == null) {
                throw new GameServerStub.CommandFailed("NOT_IN_WAR");
            }
            boolean won = defender.path("level").asInt() <= server.player.path("level").asInt();
            int points = won ? 10 : 0;
            String id = guild.path("summary").path("guild_id").asText();
            war.put(id, war.path(id).asLong() + points);
            playerPoints += points;
            battlesWon += won ? 1 : 0;
            battlesLost += won ? 0 : 1;
            answer.put("strike_count", 0);
            answer.putArray("strike_battles");
            ObjectNode main = answer.putObject("main_battle");
            ObjectNode result = main.putObject("result");
            result.put("success", won);
            result.put("attacker_id", server.player.path("id").asText());
            ObjectNode attacker = result.putObject("attacker");
            attacker.put("id", server.player.path("id").asText());
            attacker.put("username", server.player.path("username").asText());
            attacker.put("level", server.player.path("level").asInt());
            result.put("defender_id", defender.path("player_id").asText());
            ObjectNode d = result.putObject("defender");
            d.put("id", defender.path("player_id").asText());
            d.put("username", defender.path("username").asText());
            d.put("level", defender.path("level").asInt());
            result.put("attacker_wd_points_change", points);
            ObjectNode battleDetails = result.putObject("battle_details");
            for (String list : new String[] {"attacker_best_items", "attacker_consumed_items", "defender_best_items", "defender_consumed_items"}) {
                battleDetails.putArray(list);
            }
        }
        return answer;
    }
}
