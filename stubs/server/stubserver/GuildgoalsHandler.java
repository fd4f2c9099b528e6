/*
 * Stand-in for the game server's guild goals (guildgoals.guildgoals): the goals of each guild of the run, made from
 * the static database when the player is first seen in the guild (GuildsHandler.guildOf): a goal of jobs for each
 * static job group (its target type and job group, the two fields the client matches a guild job goal by), a
 * goal of collects from any building (target 0) and a limited-time rush of collects, the end of a guild goal chain
 * that each login in the guild carries (event_details.limited_time_guild_goal_chains, named in the startup popups)
 * while the rush is open. The goals go in every reply's metadata.guild_goal_update while the player is in the guild,
 * in the shapes the client reads (GuildGoalSetUpdate, ClientNewGoal, ClientActiveGoal, GuildGoalRequirement):
 * new_goals once, then active_goals with their progress, each requirement with the members' contributions (player
 * id -> count) and is_clicked the ids of the members who opened the goal. A job (jobs.jobs) or a collect
 * (buildings.buildings) of the player counts toward its guild's open goals as the player's contribution (a job with
 * the next batch, as the client counts the job itself on the job's answer); a goal whose requirements are met goes
 * once in completed_goals (not when a tapped collect met it: the client completed it itself, and the collect's request
 * says so, completedGoal) and its money and experience go to the player (the chain's end goal: also the chain's reward
 * item). The client reports an opened guild goal
 * with profile.profile mark_guild_goal_as_clicked. The code built sends no guildgoals.guildgoals command (only the
 * left-out GuildRankingActivity does): answer() has nothing to answer.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

class GuildgoalsHandler implements GameServerStub.ServiceHandler {

    /** The guild goals' ids start here (the client keeps them apart from the player's own goals). */
    private static final int FIRST_ID = 101;
    /** The goal type of a guild war's limited-time goals (shared property per_war_limited_time_quest_goal_type). */
    private static final int PER_WAR_GOAL_TYPE = 11;
    /** Each guild's open goals (ClientNewGoal shapes; num_completed and contributions count on), by guild id. */
    private final Map<String, List<ObjectNode>> goals = new HashMap<>();
    /** Each guild's limited-time goal chain (its rush goal), by guild id. */
    private final Map<String, ObjectNode> chains = new HashMap<>();
    /** Each guild's goals completed since the last reply, by guild id. */
    private final Map<String, List<ObjectNode>> completed = new HashMap<>();
    /**
     * The player's jobs (target type, job group) not yet counted, of this batch and of those answered: the client counts
     * a job toward its goals itself once the job's answer is in (JobLogic.tryFinish), so a job counts here with the
     * next batch.
     */
    private final List<Object[]> jobsNow = new ArrayList<>();
    private final List<Object[]> jobsAnswered = new ArrayList<>();
    /** The guild whose goals the client has had as new goals (null: none yet, or a new login). */
    private String sentTo;

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        return server.nodes.objectNode();
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        // a new login has the guild's open goals as new goals, and the chain of its open rush in the welcome tray
        sentTo = null;
        List<ObjectNode> open = goalsOf(server);
        ObjectNode chain = open == null ? null : chains.get(GuildsHandler.guildOf(server).path("summary").path("id").asText());
        if (chain != null && open.stream().anyMatch(g -> g.path("id").asInt() == chain.path("end_goal_id").asInt())) {
            login.with("event_details").withArray("limited_time_guild_goal_chains").add(chain.deepCopy());
            ObjectNode popups = login.with("startup_popups");
            (popups.has("popup_names") ? (ArrayNode) popups.get("popup_names") : popups.putArray("popup_names")).add("limited_time_guild_goal_chain");
        }
        // the guild war's limited-time goals have a goal type of their own (none of the stand-in's goals): without it
        // the type is 0, which every goal has that the client makes from a completed_goals entry (the entry carries no
        // type), so each would count as a guild war's timed goal
        try {
            ObjectNode shared = (ObjectNode) server.mapper.readTree(login.path("shared_game_properties").asText());
            shared.put("per_war_limited_time_quest_goal_type", PER_WAR_GOAL_TYPE);
            login.put("shared_game_properties", shared.toString());
            login.put("shared_game_properties_md5", GameServerStub.md5Hex(shared + GameServerStub.SHARED_PROPERTIES_SALT));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open goals of the player's guild (made at its first sight), or null without a guild. */
    private List<ObjectNode> goalsOf(GameServerStub server) {
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild == null) {
            return null;
        }
        return goals.computeIfAbsent(guild.path("summary").path("id").asText(), id -> build(server, id));
    }

    private List<ObjectNode> build(GameServerStub server, String guild) {
        List<ObjectNode> list = new ArrayList<>();
        ObjectNode rush = null;
        try (Connection c = server.openDatabase()) {
            try (PreparedStatement s = c.prepareStatement("SELECT j.target_type, j.job_group, MAX(j.money_payout_max),"
                    + " MAX(j.exp_payout), MIN(j.name) FROM job j JOIN area a ON a.id = j.area_id WHERE a.area_subtype <> ? AND j.is_active = 1"
                    + " GROUP BY j.target_type, j.job_group ORDER BY MIN(j.id)")) {
                s.setString(1, "tutorial");
                try (ResultSet r = s.executeQuery()) {
                    while (r.next()) {
                        ObjectNode goal = goal(server, list, "Guild jobs: " + r.getString(5),
                                "Do 2 jobs '" + r.getString(5) + "' for your guild.", r.getLong(3) * 2, r.getLong(4) * 2);
                        ObjectNode req = requirement(goal, "job", 2, "Jobs '" + r.getString(5) + "' for the guild");
                        req.put("target_type", r.getString(1));
                        req.put("job_group", r.getInt(2));
                    }
                }
            }
            try (PreparedStatement s = c.prepareStatement(
                    "SELECT MAX(base_output_qty) FROM building WHERE output_type = ? AND is_available = 1")) {
                s.setString(1, "money");
                try (ResultSet r = s.executeQuery()) {
                    if (r.next() && r.getLong(1) > 0) {
                        ObjectNode goal = goal(server, list, "Guild harvest", "Collect from your buildings 3 times for your guild.",
                                r.getLong(1) * 3, 0);
                        requirement(goal, "collect", 3, "Collects for the guild").put("target_id", 0);
                        rush = goal(server, list, "Guild rush", "Collect 5 times for your guild before the rush ends.", r.getLong(1) * 5, 0);
                        requirement(rush, "collect", 5, "Collects for the guild's rush").put("target_id", 0);
                    }
                }
            }
            if (rush != null) {
                limitedTime(server, c, guild, rush);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        return list;
    }

    /**
     * The rush is the guild's limited-time goal (goal type 10, for 72 hours from an hour before it is made), the end of
     * a chain of its own (LimitedTimeGuildGoalChain), whose reward is one unit of the first available infantry of the static items.
     */
    private void limitedTime(GameServerStub server, Connection c, String guild, ObjectNode rush) throws SQLException {
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        serverTime.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        String start = serverTime.format(new Date(System.currentTimeMillis() - 3600_000L));
        rush.put("goal_type", 10);
        rush.put("start_date", start);
        rush.put("duration_hours", 72);
        ObjectNode chain = server.nodes.objectNode();
        chain.put("id", rush.path("id").asInt());
        chain.put("name", rush.path("name").asText());
        chain.put("end_goal_id", rush.path("id").asInt());
        chain.put("start_date", start);
        chain.put("duration_hours", 72);
        chain.put("flavor_text", "Five collects for your guild before $DATE");
        try (PreparedStatement s = c.prepareStatement("SELECT id FROM item WHERE type = ? AND is_available = 1 ORDER BY id")) {
            s.setString(1, "infantry");
            try (ResultSet r = s.executeQuery()) {
                chain.put("reward_item_id", r.next() ? r.getInt(1) : 0);
            }
        }
        chain.put("reward_item_quantity", 1);
        chains.put(guild, chain);
    }

    private static ObjectNode goal(GameServerStub server, List<ObjectNode> list, String name, String body, long money, long xp) {
        int id = FIRST_ID + list.size();
        ObjectNode g = server.nodes.objectNode();
        g.put("id", id);
        g.put("goal_id", id);
        g.put("name", name);
        g.put("icon", "guild_goal_" + id);
        g.put("character_icon", "character_" + id);
        g.put("body_text", body);
        g.put("completion_text", "Well done for the guild: " + name + ".");
        g.put("money_reward", money);
        g.put("xp_reward", xp);
        g.put("goal_type", 1); // a plain goal (not limited-time)
        g.put("order", id);
        g.putArray("is_clicked"); // a guild goal's: the members who opened it
        g.putArray("requirements");
        list.add(g);
        return g;
    }

    private static ObjectNode requirement(ObjectNode goal, String type, int required, String description) {
        ObjectNode req = ((ArrayNode) goal.get("requirements")).addObject();
        req.put("id", goal.get("id").asInt());
        req.put("goal_id", goal.get("id").asInt());
        req.put("type", type);
        req.put("description", description);
        req.put("num_required", required);
        req.put("num_completed", 0);
        req.put("is_completed", false);
        req.put("guild_point_reward", 10);
        req.putObject("contributions");
        return req;
    }

    @Override
    public void seeCommand(GameServerStub server, String service, String method, JsonNode params) {
        List<ObjectNode> open = goalsOf(server);
        if (open == null) {
            return;
        }
        // the jobs of the batches answered count with the next batch's first command (before its answer's player)
        for (Object[] job : jobsAnswered) {
            count(server, open, "job", req -> req.path("target_type").asText().equals(job[0]) && req.path("job_group").asInt() == (int) job[1], true);
        }
        jobsAnswered.clear();
        if (params == null) {
            return;
        }
        String player = server.player.path("id").asText();
        if (service.equals("jobs.jobs") && params.path(0).has("job_id")) {
            String target = null;
            int group = 0;
            try (Connection c = server.openDatabase();
                    PreparedStatement s = c.prepareStatement("SELECT target_type, job_group FROM job WHERE id = ?")) {
                s.setInt(1, params.path(0).path("job_id").asInt());
                try (ResultSet r = s.executeQuery()) {
                    if (r.next()) {
                        target = r.getString(1);
                        group = r.getInt(2);
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException("static database unreadable", e);
            }
            if (target != null) {
                jobsNow.add(new Object[] {target, group});
            }
        } else if (service.equals("buildings.buildings") && method.startsWith("collect")) {
            // collect_all: [[{building_id, …}, …]]; collect: [player building id, quantity, time]
            int collects = params.path(0).isArray() ? params.path(0).size() : 1;
            for (int i = 0; i < collects; i++) {
                // a tapped collect completes the guild goals it meets in the client and opens their popups
                // (BuildingManager.collect), and its request says so: those go in no completed_goals, whose goals the
                // client completes again (CommandQueue.processCompletedGoals), a second popup; a job leaves its guild
                // goals to completed_goals (Goal.onJobDone), and so does the collect-all, which checks no goals
                count(server, open, "collect", req -> true, !params.path(0).path(i).path("completedGoal").asBoolean());
            }
        } else if (service.equals("profile.profile") && method.equals("mark_guild_goal_as_clicked")) {
            for (ObjectNode goal : open) {
                ArrayNode clicked = (ArrayNode) goal.get("is_clicked");
                if (goal.path("id").asInt() == params.path(0).asInt() && !clicked.toString().contains("\"" + player + "\"")) {
                    clicked.add(player);
                }
            }
        }
    }

    /**
     * One more of the open requirements of this type that match, as the player's contribution; a met goal pays its reward
     * (and goes in completed_goals if listed).
     */
    private void count(GameServerStub server, List<ObjectNode> open, String type, Predicate<JsonNode> matcher, boolean listed) {
        String player = server.player.path("id").asText();
        for (ObjectNode goal : new ArrayList<>(open)) {
            boolean counted = false;
            boolean done = true;
            for (JsonNode r : goal.get("requirements")) {
                ObjectNode req = (ObjectNode) r;
                if (req.path("type").asText().equals(type) && !req.path("is_completed").asBoolean() && matcher.test(req)) {
                    ObjectNode contributions = (ObjectNode) req.get("contributions");
                    contributions.put(player, contributions.path(player).asLong() + 1);
                    req.put("num_completed", req.path("num_completed").asLong() + 1);
                    req.put("is_completed", req.path("num_completed").asLong() >= req.path("num_required").asLong());
                    counted = true;
                }
                done = done && req.path("is_completed").asBoolean();
            }
            if (counted && done) {
                open.remove(goal);
                if (listed) {
                    completed.computeIfAbsent(GuildsHandler.guildOf(server).path("summary").path("id").asText(),
                            id -> new ArrayList<>()).add(goal);
                }
                server.player.put("money", server.player.path("money").asLong() + goal.path("money_reward").asLong());
                server.player.put("experience", server.player.path("experience").asLong() + goal.path("xp_reward").asLong());
                ObjectNode chain = chains.get(GuildsHandler.guildOf(server).path("summary").path("id").asText());
                if (chain != null && goal.path("id").asInt() == chain.path("end_goal_id").asInt()) {
                    server.changeItemQuantity(chain.path("reward_item_id").asText(), chain.path("reward_item_quantity").asLong());
                }
            }
        }
    }

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        List<ObjectNode> open = goalsOf(server);
        if (open == null) {
            return;
        }
        String guild = GuildsHandler.guildOf(server).path("summary").path("id").asText();
        boolean fresh = !guild.equals(sentTo);
        ObjectNode update = metadata.putObject("guild_goal_update");
        update.put("is_new_goal_unlocked", fresh);
        ArrayNode list = update.putArray(fresh ? "new_goals" : "active_goals");
        for (ObjectNode goal : open) {
            list.add(goal.deepCopy());
        }
        ArrayNode done = update.putArray("completed_goals");
        List<ObjectNode> met = completed.remove(guild);
        if (met != null) {
            met.forEach(g -> done.add(g.deepCopy()));
        }
        sentTo = guild;
        jobsAnswered.addAll(jobsNow);
        jobsNow.clear();
    }
}
