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
 * Stand-in for the service kinghill.kinghill (king of the hill): one event running for this run,
 * which the player's guild joins by declaring war (told over the uplink as kinghill.WarDeclared and
 * kinghill.WarStarted); the war's battle nodes and its hotspot (open ten minutes in) take the units
 * that the player deploys (they leave the player's army), and each deploy is told to every uplink connection as
 * kinghill.GuildPoints (each war guild's points, as its battle's guilds_deploy_points_map holds them) and the node's
 * kinghill.NodeLeader (its points and each guild's deployed units).
 * The event's deploy bonus (kinghill_thresholdmultiplier, THRESHOLDS): a deploy counts its units' deploy points times the
 * multiplier of the highest lower_limit that the guild's points of the war have reached before it (x1 from 0, x1.5 from
 * 50, x2 from 200), rounded; the player's, the guild's and the node's points all take it.
 * Units and their deploy points come from the static kinghill_units rows. A refill of full deploys is
 * refused (DEPLOY_VALUE_FULL); the map's refill (no extra_deploy) takes the event's deploy_cost in gold
 * and fills the deploys to max_deploy, a refill of banked deploys (extra_deploy) adds them up to it; a
 * deploy comes back each deploy_regen_minutes, up to max_deploy.
 * The event has one hot time (hottime_list): a window inside it on the stand-in's clock, with its bonus percentage.
 * The event's rankings (asked through leaderboards.leaderboards) and their rewards come from here
 * too. When the war's time has run out (on the stand-in's clock, which a test may let run ahead with
 * letTimePass, as it lets the client's run), the war ends and its result is told over the uplink as
 * kinghill.WarEnded, with the event's result bonus (RESULT_BONUS) for the guild that won it, and the event's per-war
 * rewards (warRewards) for the war's players whose place falls in their ranks and who deployed at least
 * PARTICIPATION_MIN_DEPLOYS times, listed in its individual_war_rewards and added to the player's items.
 */
public class KinghillHandler implements GameServerStub.ServiceHandler {
    static final int EVENT_ID = 1;
    static final int NODES = 3;
    static final int HOTSPOT = NODES + 1;
    /** The event's max_deploy: a refill of a player holding as many is refused. */
    static final int MAX_DEPLOY = 5;
    /** The event's deploy_cost: the gold that the map's refill takes. */
    static final int DEPLOY_COST = 5;
    /** The event's deploy bonus: each row a lower_limit of the guild's points and the multiplier of a deploy from it on, ascending. */
    static final double[][] THRESHOLDS = {{0, 1}, {50, 1.5}, {200, 2}};
    /** The event's result bonus: its text, and the percentage of its points that a war's result adds for the guild that won it. */
    static final String RESULT_BONUS = "Victory bonus";
    static final int RESULT_BONUS_PERCENTAGE = 10;
    /** The deploys a player makes in a war to earn its rewards (game setting kinghill_participation_min_deploys). */
    static final int PARTICIPATION_MIN_DEPLOYS = 1;

    private final long eventStart = System.currentTimeMillis() - 3600_000L;
    /** The event's hot time: from HOTTIME_FROM_HOURS to HOTTIME_TO_HOURS after the event's start, with its bonus percentage. */
    static final int HOTTIME_FROM_HOURS = 3;
    static final int HOTTIME_TO_HOURS = 6;
    static final int HOTTIME_BONUS_PERCENTAGE = 20;
    /** The war of the player's guild once declared, else null. */
    private ObjectNode war;
    /** When the war's time runs out, on the stand-in's clock. */
    private long warEnd;
    private int deploysLeft = 5;
    /** When deploysLeft was last counted, on the stand-in's clock: a deploy comes back each DEPLOY_REGEN_MINUTES since. */
    private long deploysCounted = System.currentTimeMillis();
    static final int DEPLOY_REGEN_MINUTES = 10;
    private long playerPoints;
    /** How far a test has let the stand-in's clock run ahead of the machine's, in ms. */
    private long timePassed;
    /** The running stand-in and its handler, for letTimePass. */
    private static GameServerStub server;
    private static KinghillHandler live;

    /**
     * Lets the given time pass on the stand-in's clock, as a test lets it pass on the client's: what
     * falls due meanwhile (the war's end) happens now. Outside a batch, the items it changes reach the
     * client at its next login (load_player_items), not in a batch's changed_player_items.
     */
    public static void letTimePass(java.time.Duration time) {
        synchronized (server) {
            live.timePassed += time.toMillis();
            server.changedItems = server.nodes.objectNode();
            live.endWarIfTimeIsUp(server);
        }
    }

    /** The uplink's chat channels for a subscribe: the war's (UplinkSocketServer.CHANNEL_KEYS) and the player's guild's, if any. */
    static String[] channelKeys(GameServerStub server) {
        synchronized (server) {
            ObjectNode guild = GuildsHandler.guildOf(server);
            return guild == null ? UplinkSocketServer.CHANNEL_KEYS
                    : new String[] {UplinkSocketServer.CHANNEL_KEYS[0], "guild_" + guild.path("summary").path("guild_id").asText()};
        }
    }

    private long now() {
        return System.currentTimeMillis() + timePassed;
    }

    /** The deploys left now: one more each DEPLOY_REGEN_MINUTES since they were counted, up to MAX_DEPLOY (full, they count from now). */
    private int deploysLeft() {
        long regained = (now() - deploysCounted) / (DEPLOY_REGEN_MINUTES * 60_000L);
        deploysLeft = (int) Math.min(MAX_DEPLOY, deploysLeft + regained);
        deploysCounted = deploysLeft >= MAX_DEPLOY ? now() : deploysCounted + regained * DEPLOY_REGEN_MINUTES * 60_000L;
        return deploysLeft;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        KinghillHandler.server = server;
        live = this;
        endWarIfTimeIsUp(server);
        ObjectNode r = server.nodes.objectNode();
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild == null) {
            r.put("success", false);
            r.put("reason", "NOT_IN_GUILD");
            return r;
        }
        switch (method) {
            case "get_event_details":
                r.set("event_details", eventDetails(server, guild));
                return r;
            case "declare_war":
                if (war != null && !war.path("war_ended").asBoolean()) {
                    r.put("success", false);
                    r.put("reason", "WAR_ALREADY_DECLARED");
                    return r;
                }
                war = newWar(server, guild);
                playerPoints = 0;
                r.put("success", true);
                // no other guild to wait for: the war starts at once
                broadcast(server, "kinghill.WarDeclared", server.nodes.objectNode());
                broadcast(server, "kinghill.WarStarted", warAsRead());
                return r;
            case "get_kinghill_war_details":
                r.set("war", warAsRead());
                return r;
            case "refill_deploy":
                if (deploysLeft() >= MAX_DEPLOY && !(params != null && params.path(0).has("extra_deploy"))) {
                    r.put("success", false);
                    r.put("reason", "DEPLOY_VALUE_FULL");
                    return r;
                }
                if (params != null && params.path(0).has("extra_deploy")) {
                    deploysLeft = Math.min(MAX_DEPLOY, deploysLeft + params.path(0).path("extra_deploy").asInt());
                } else {
                    server.player.put("gold", server.player.path("gold").asLong() - DEPLOY_COST);
                    deploysLeft = MAX_DEPLOY;
                }
                r.set("kinghillplayer", kothPlayer(server));
                return r;
            case "deploy":
                return deploy(server, guild, params != null ? params.path(0) : server.nodes.objectNode());
            default:
                return r;
        }
    }

    /** The running event in the login's event details, as the client keeps it for every player (kinghill_event). */
    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        login.with("event_details").set("kinghill_event", eventDetails(server, GuildsHandler.guildOf(server)));
    }

    private ObjectNode eventDetails(GameServerStub server, ObjectNode guild) {
        ObjectNode d = server.nodes.objectNode();
        ObjectNode event = d.putObject("event");
        event.put("id", EVENT_ID);
        event.put("name", "King of the Hill");
        event.put("display_name", "King of the Hill");
        event.put("battle_count", 3);
        event.put("deploy_cost", DEPLOY_COST);
        event.put("duration_hours", 72);
        event.put("war_duration_minutes", 60);
        event.put("refill_num_deploy", 5);
        event.put("deploy_regen_minutes", DEPLOY_REGEN_MINUTES);
        event.put("max_deploy", MAX_DEPLOY);
        event.put("max_units_per_deploy", 10);
        event.put("description", "Hold the hill with your guild.");
        event.put("start_date", GameServerStub.clientDate(eventStart));
        event.put("is_available", true);
        event.put("event_ending_cease_fire_time_in_mins", 0);
        ObjectNode settings = d.putObject("settings");
        settings.put("max_units_deploy_per_war", 100);
        settings.put("max_units_display_threshold_per_war", 100);
        d.set("kinghill_units", units(server));
        ArrayNode thresholds = d.putArray("kinghill_thresholdmultiplier");
        for (int i = 0; i < THRESHOLDS.length; i++) {
            thresholds.addObject().put("id", i + 1).put("lower_limit", (long) THRESHOLDS[i][0]).put("multiplier", THRESHOLDS[i][1]);
        }
        // the rewards of the event's rankings: a unit of the event for the first guild, and for the first players
        d.putArray("leaderboard_reward").add(reward(server, 1, 1, 4, 1));
        d.putArray("individual_leaderboard_reward").add(reward(server, 1, 10, 1, 2));
        d.set("individual_war_leaderboard_reward", warRewards(server));
        d.set("hottime_list", hottimes(server));
        if (guild == null) {
            // a player without a guild has the event alone
            return d;
        }
        String guildId = guild.path("summary").path("id").asText();
        ObjectNode g = d.putObject("guild");
        g.put("id", guildId);
        g.put("points", war == null ? 0 : war.path("guild_points").path(guildId).asLong());
        g.put("node_wins", 0);
        g.put("war_wins", 0);
        d.set("player", kothPlayer(server));
        d.set("recent_war_detail", warAsRead());
        ObjectNode optIn = d.putObject("opt_in_status");
        optIn.put("event_id", EVENT_ID);
        optIn.put("guild_id", Long.parseLong(guildId));
        optIn.put("guild_size", guild.path("members").size());
        d.set("player_deploys", playerDeploys(server, guild));
        return d;
    }

    /** The event's hot times (hottime_list): its one window, HOTTIME_FROM_HOURS to HOTTIME_TO_HOURS after the event's start. */
    private ArrayNode hottimes(GameServerStub server) {
        ArrayNode list = server.nodes.arrayNode();
        ObjectNode h = list.addObject();
        h.put("id", 1);
        h.put("event_id", EVENT_ID);
        h.put("bonus_percentage", HOTTIME_BONUS_PERCENTAGE);
        h.put("is_available", true);
        h.put("start_date", GameServerStub.clientDate(eventStart + HOTTIME_FROM_HOURS * 3600_000L));
        h.put("end_date", GameServerStub.clientDate(eventStart + HOTTIME_TO_HOURS * 3600_000L));
        return list;
    }

    /** The event's per-war rewards (the per-war ranking): for the first players of a war, one of the event's Riflemen. */
    private static ArrayNode warRewards(GameServerStub server) {
        return server.nodes.arrayNode().add(reward(server, 1, 3, 5, 1));
    }

    private static ObjectNode reward(GameServerStub server, int minRank, int maxRank, int itemId, int quantity) {
        ObjectNode r = server.nodes.objectNode();
        r.put("min_rank", minRank);
        r.put("max_rank", maxRank);
        r.put("reward_type", "item");
        r.put("reward_type_id", itemId);
        r.put("reward_quantity", quantity);
        return r;
    }

    private ObjectNode kothPlayer(GameServerStub server) {
        ObjectNode p = server.nodes.objectNode();
        p.put("max_num_deploy", MAX_DEPLOY);
        p.put("prev_deploy_value", deploysLeft());
        p.put("prev_deploy_date", GameServerStub.clientDate(deploysCounted));
        return p;
    }

    /** The event's units: kinghill_units rows of the event. */
    private ArrayNode units(GameServerStub server) {
        ArrayNode list = server.nodes.arrayNode();
        try (Connection c = server.openDatabase();
             PreparedStatement ps = c.prepareStatement("SELECT id, item_id, group_id, deploy_points FROM kinghill_units WHERE event_id = ?")) {
            ps.setInt(1, EVENT_ID);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ObjectNode u = list.addObject();
                    u.put("id", rs.getInt(1));
                    u.put("event_id", EVENT_ID);
                    u.put("item_id", rs.getInt(2));
                    u.put("group_id", rs.getInt(3));
                    u.put("deploy_points", rs.getInt(4));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** A war of the player's guild against another guild of the run, its battle nodes open from now. */
    private ObjectNode newWar(GameServerStub server, ObjectNode guild) {
        long now = now();
        ObjectNode w = server.nodes.objectNode();
        w.put("war_id", "1");
        w.put("event_id", String.valueOf(EVENT_ID));
        w.put("war_ended", false);
        w.put("war_start_time", GameServerStub.clientDate(now));
        w.put("war_duration_minutes", 60);
        warEnd = now + 60 * 60_000L;
        ObjectNode map = w.putObject("map");
        map.put("id", 1);
        map.put("name", "hill");
        map.put("image_name", "hill");
        ArrayNode infos = w.putArray("guilds");
        ObjectNode guildPoints = w.putObject("guild_points");
        for (ObjectNode g : new ObjectNode[] {guild, GuildsHandler.opponentOf(server, guild)}) {
            ObjectNode info = infos.addObject();
            info.put("id", g.path("summary").path("id").asText());
            info.put("name", g.path("summary").path("name").asText());
            info.put("tag", g.path("summary").path("tag").asText());
            guildPoints.put(info.path("id").asText(), 0);
        }
        ObjectNode nodes = w.putObject("nodes");
        ArrayNode battleNodes = server.nodes.arrayNode();
        for (int i = 1; i <= NODES; i++) {
            ObjectNode n = nodes.putObject(String.valueOf(i));
            n.put("node_id", i);
            n.put("node_name", "Node " + i);
            n.put("description", "");
            n.put("map_id", "1");
            n.put("node_position_x", 40 * i);
            n.put("node_position_y", 30 * i);
            n.put("min_participation_deploy_points", 1);
            ObjectNode b = battleNodes.addObject();
            b.put("node_id", i);
            b.put("points", 0);
            b.putObject("deploys");
        }
        ObjectNode battle = w.putArray("battles").addObject();
        battle.put("war_id", "1");
        battle.put("battle_round", 1);
        battle.put("battle_end_time", GameServerStub.clientDate(now + 60 * 60_000L));
        battle.put("player_deploy_count", 0);
        battle.put("player_deploy_points", 0);
        battle.set("battle_nodes", battleNodes);
        // one hotspot, a node open for part of the war only
        ObjectNode hotspot = w.putObject("hotspot_nodes").putObject(String.valueOf(HOTSPOT));
        hotspot.put("node_id", HOTSPOT);
        hotspot.put("node_name", "Hotspot");
        hotspot.put("description", "");
        hotspot.put("map_id", "1");
        hotspot.put("node_position_x", 60);
        hotspot.put("node_position_y", 100);
        hotspot.put("min_participation_deploy_points", 10);
        hotspot.put("start_time", GameServerStub.clientDate(now + 10 * 60_000L));
        hotspot.put("duration_minutes", 20);
        ObjectNode hotspotBattle = battle.putArray("hotspot_battle_nodes").addObject();
        hotspotBattle.put("node_id", HOTSPOT);
        hotspotBattle.put("points", 0);
        hotspotBattle.putObject("deploys");
        // the guild's points on each of the battle's nodes, from 0
        ArrayNode nodePoints = battle.putArray("node_points");
        for (String list : new String[] {"battle_nodes", "hotspot_battle_nodes"}) {
            for (JsonNode n : battle.path(list)) {
                nodePoints.addObject().put("node_id", n.path("node_id").asInt()).put("guild_points", 0);
            }
        }
        return w;
    }

    /** Deploys the units of item_map to the node: their deploy points, times the guild's bonus (THRESHOLDS), go to the player and the guild. */
    private ObjectNode deploy(GameServerStub server, ObjectNode guild, JsonNode p) {
        ObjectNode r = server.nodes.objectNode();
        if (war == null || war.path("war_ended").asBoolean() || deploysLeft() <= 0) {
            r.put("success", false);
            r.put("reason", war == null ? "NO_WAR" : "NO_DEPLOYS_LEFT");
            return r;
        }
        long points = 0;
        JsonNode itemMap = p.path("item_map");
        if (itemMap.isTextual()) {
            try {
                itemMap = server.mapper.readTree(itemMap.asText());
            } catch (java.io.IOException e) {
                itemMap = server.nodes.objectNode();
            }
        }
        long units = 0;
        for (JsonNode u : units(server)) {
            String itemId = u.path("item_id").asText();
            long quantity = itemMap.path(itemId).asLong();
            if (quantity > server.playerItems.path(itemId).asLong()) {
                r.put("success", false);
                r.put("reason", "NOT_ENOUGH_UNITS");
                return r;
            }
            points += u.path("deploy_points").asLong() * quantity;
            units += quantity;
        }
        // the deployed units leave the player's army (changed_player_items)
        for (JsonNode u : units(server)) {
            String itemId = u.path("item_id").asText();
            if (itemMap.path(itemId).asLong() > 0) {
                server.changeItemQuantity(itemId, -itemMap.path(itemId).asLong());
            }
        }
        String guildId = guild.path("summary").path("id").asText();
        ObjectNode guildPoints = (ObjectNode) war.path("guild_points");
        double multiplier = 1;
        for (double[] t : THRESHOLDS) {
            multiplier = guildPoints.path(guildId).asLong() >= t[0] ? t[1] : multiplier;
        }
        points = Math.round(points * multiplier);
        deploysLeft--;
        playerPoints += points;
        guildPoints.put(guildId, guildPoints.path(guildId).asLong() + points);
        ObjectNode battle = (ObjectNode) war.path("battles").path(0);
        battle.put("player_deploy_count", battle.path("player_deploy_count").asLong() + 1);
        battle.put("player_deploy_points", playerPoints);
        r.put("guild_points", guildPoints.path(guildId).asLong());
        r.put("player_points", playerPoints);
        // the node keeps its points and each guild's deployed units, told over the uplink as kinghill.NodeLeader
        ObjectNode node = server.nodes.objectNode();
        String leaderEvent = "kinghill.NodeLeader";
        for (String list : new String[] {"battle_nodes", "hotspot_battle_nodes"}) {
            for (JsonNode n : battle.path(list)) {
                if (n.path("node_id").asInt() == p.path("node_id").asInt()) {
                    node = (ObjectNode) n;
                    leaderEvent = list.startsWith("hotspot") ? "kinghill.HotspotNodeLeader" : leaderEvent;
                }
            }
        }
        node.put("points", node.path("points").asLong() + points);
        ObjectNode nodeDeploys = node.with("deploys");
        nodeDeploys.put(guildId, nodeDeploys.path(guildId).asLong() + units);
        ObjectNode nodePoints = null;
        for (JsonNode n : battle.path("node_points")) {
            if (n.path("node_id").asInt() == p.path("node_id").asInt()) {
                nodePoints = (ObjectNode) n;
            }
        }
        if (nodePoints == null) {
            nodePoints = battle.withArray("node_points").addObject();
            nodePoints.put("node_id", p.path("node_id").asInt());
        }
        nodePoints.put("guild_points", nodePoints.path("guild_points").asLong() + points);
        r.put("node_guild_points", nodePoints.path("guild_points").asLong());
        r.put("player_deploy_count", battle.path("player_deploy_count").asLong());
        r.set("kinghillplayer", kothPlayer(server));
        broadcast(server, "kinghill.GuildPoints", guildPoints.deepCopy());
        broadcast(server, leaderEvent, node.deepCopy());
        return r;
    }

    /**
     * Ends the war once its time has run out: the guild with the most deploy points wins; the result goes over the uplink.
     * Its individual results list the players who deployed in it (the player, if it did); each of them with at least
     * PARTICIPATION_MIN_DEPLOYS deploys whose place among them by deploy points falls in a per-war reward's ranks
     * (warRewards) gets that reward: listed in individual_war_rewards and added to the player's items.
     */
    private void endWarIfTimeIsUp(GameServerStub server) {
        if (war == null || war.path("war_ended").asBoolean()) {
            return;
        }
        if (now() < warEnd) {
            return;
        }
        ObjectNode points = (ObjectNode) war.path("guild_points");
        ObjectNode result = server.nodes.objectNode();
        result.put("war_id", war.path("war_id").asText());
        result.put("time_created", GameServerStub.clientDate(warEnd));
        ArrayNode guildIds = result.putArray("guild_ids");
        ArrayNode guildResults = result.putArray("guild_war_results");
        String winner = null;
        for (JsonNode g : war.path("guilds")) {
            String id = g.path("id").asText();
            guildIds.add(id);
            ObjectNode row = guildResults.addObject();
            row.put("guild_id", id);
            row.put("guild_name", g.path("name").asText());
            row.put("deploy_points", points.path(id).asLong());
            row.put("control_points", 0);
            row.put("num_deploys", id.equals(war.path("guilds").path(0).path("id").asText()) ? war.path("battles").path(0).path("player_deploy_count").asLong() : 0);
            if (winner == null || points.path(id).asLong() > points.path(winner).asLong()) {
                winner = id;
            }
        }
        String guildId = war.path("guilds").path(0).path("id").asText();
        ArrayNode individuals = result.putArray("individual_war_results");
        if (war.path("battles").path(0).path("player_deploy_count").asLong() > 0) {
            ObjectNode mine = individuals.addObject();
            mine.put("player_id", server.player.path("player_id").asText());
            mine.put("player_name", server.player.path("username").asText());
            mine.put("guild_id", guildId);
            mine.put("deploy_points", playerPoints);
            mine.put("num_deploys", war.path("battles").path(0).path("player_deploy_count").asLong());
        }
        // the per-war rewards of the listed players by their place (1 + those with more deploy points); the player's to its items
        ArrayNode rewards = result.putArray("individual_war_rewards");
        for (JsonNode p : individuals) {
            int rank = 1;
            for (JsonNode other : individuals) {
                rank += other.path("deploy_points").asLong() > p.path("deploy_points").asLong() ? 1 : 0;
            }
            for (JsonNode r : warRewards(server)) {
                if (rank >= r.path("min_rank").asInt() && rank <= r.path("max_rank").asInt()
                        && p.path("num_deploys").asLong() >= PARTICIPATION_MIN_DEPLOYS) {
                    rewards.addObject().put("player_id", p.path("player_id").asText())
                            .put("rank_reward_item_id", r.path("reward_type_id").asInt()).put("rank_reward_quantity", r.path("reward_quantity").asInt());
                    server.changeItemQuantity(r.path("reward_type_id").asText(), r.path("reward_quantity").asLong());
                }
            }
        }
        // the event's result bonus, available to the guild that won the war: its percentage of the guild's points on top
        boolean won = guildId.equals(winner);
        result.putArray("result_bonus_list").addObject().put("displayed_text", RESULT_BONUS)
                .put("bonus_percentage", RESULT_BONUS_PERCENTAGE).put("is_available", won);
        long guildPoints = points.path(guildId).asLong();
        long bonus = won ? Math.round(guildPoints * RESULT_BONUS_PERCENTAGE / 100.0) : 0;
        ObjectNode total = result.putObject("result_guild_war_points");
        total.put("total_point", guildPoints);
        total.put("total_point_include_result_bonus", guildPoints + bonus);
        total.put("additional_bonus_point", bonus);
        war.put("war_ended", true);
        war.put("winner", Long.parseLong(winner));
        broadcast(server, "kinghill.WarEnded", result);
    }

    /**
     * The event's rankings (leaderboards.leaderboards get_leaderboard_entities_and_near_entity, in the
     * first page the client reads): asked for the kh_guild leaderboard (the request's leaderboard_id), the war's guilds
     * by their points; else the players by theirs. Each entry's metadata names it, as a JSON string.
     */
    ObjectNode leaderboard(GameServerStub server, ObjectNode guild, JsonNode p) {
        ObjectNode entities = server.nodes.objectNode();
        ArrayNode list = entities.putArray("offset_0limit_100");
        if (guild == null) {
            return entities;
        }
        String guildId = guild.path("summary").path("id").asText();
        if ("kh_guild".equals(LeaderboardsHandler.leaderboardType(server, p.path("leaderboard_id").asLong()))) {
            List<JsonNode> guilds = new ArrayList<>();
            war().path("guilds").forEach(guilds::add);
            if (guilds.isEmpty()) {
                guilds.add(server.nodes.objectNode().put("id", guildId).put("name", guild.path("summary").path("name").asText()));
            }
            guilds.sort(Comparator.comparingLong((JsonNode g) -> war().path("guild_points").path(g.path("id").asText()).asLong()).reversed());
            for (JsonNode g : guilds) {
                ObjectNode e = list.addObject();
                e.put("entity_id", g.path("id").asText());
                e.put("rank", list.size());
                e.put("score", war().path("guild_points").path(g.path("id").asText()).asLong());
                e.put("metadata", server.nodes.objectNode().put("name", g.path("name").asText()).toString());
            }
        } else {
            ObjectNode e = list.addObject();
            e.put("entity_id", server.player.path("player_id").asText());
            e.put("rank", 1);
            e.put("score", playerPoints);
            e.put("metadata", server.nodes.objectNode().put("player_id", server.player.path("player_id").asText())
                    .put("username", server.player.path("username").asText())
                    .put("guild_name", guild.path("summary").path("name").asText()).toString());
        }
        return entities;
    }

    /**
     * The war as the client reads it: beside its guilds and guild_points, kh_guilds (each guild's id and points, as
     * the event's guild has them), points (each guild's, by its id) and its battle's guilds_deploy_points_map (the same),
     * from guild_points.
     */
    private ObjectNode warAsRead() {
        if (war == null) {
            return null;
        }
        ObjectNode w = war.deepCopy();
        ArrayNode guilds = w.putArray("kh_guilds");
        for (JsonNode g : war.path("guilds")) {
            String id = g.path("id").asText();
            guilds.addObject().put("id", id).put("points", war.path("guild_points").path(id).asLong()).put("node_wins", 0).put("war_wins", 0);
        }
        w.set("points", war.path("guild_points").deepCopy());
        ((ObjectNode) w.path("battles").path(0)).set("guilds_deploy_points_map", war.path("guild_points").deepCopy());
        return w;
    }

    private JsonNode war() {
        return war != null ? war : com.fasterxml.jackson.databind.node.MissingNode.getInstance();
    }

    /** The guild's members and what each deployed in the war: the player its points, the others none. */
    private ObjectNode playerDeploys(GameServerStub server, ObjectNode guild) {
        ObjectNode deploys = server.nodes.objectNode();
        for (JsonNode m : guild.path("members")) {
            boolean player = m.path("player_id").asText().equals(server.player.path("player_id").asText());
            ObjectNode tuple = deploys.putObject(m.path("player_id").asText());
            tuple.putObject("guild_member").put("player_id", m.path("player_id").asText()).put("username", m.path("username").asText());
            tuple.putObject("player_deploy").put("deployed_number", player ? war().path("battles").path(0).path("player_deploy_count").asInt() : 0)
                    .put("deployed_points", player ? playerPoints : 0);
        }
        return deploys;
    }

    /** Tells every uplink connection of the event, as the client's koth UplinkManager reads it. */
    private static void broadcast(GameServerStub server, String name, JsonNode payload) {
        ObjectNode message = server.nodes.objectNode();
        message.put("type", "event_with_payload");
        ObjectNode event = message.putObject("payload");
        event.put("event", name);
        event.set("payload", payload);
        server.uplink.broadcast(message.toString(), null);
    }
}
