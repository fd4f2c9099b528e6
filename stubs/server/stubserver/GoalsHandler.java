/*
 * Stand-in for the game server's goals: the player's individual goals, made from the static database
 * (a goal to collect from each money building, a goal to do the jobs of each area that has jobs, a fight), sent
 * in a reply's metadata.goal_update in the shapes the client reads (GoalSetUpdate, ClientNewGoal,
 * GoalRequirement): new_goals once a login (the client counts the progress of a job or a collect itself, when its
 * animation ends: progress sent as well would count twice). The first area's jobs
 * goal has a limited-time counterpart (a timed goal and its chain, in the login's event_details). A collect
 * (buildings.buildings) or a job (jobs.jobs) counts toward the goals whose requirement names it; a goal
 * whose requirements are met leaves the active goals and its reward is added to the player (the chain's end goal: also the
 * chain's reward item); one met by a collect goes once in the next reply's completed_goals (not when a tapped collect
 * met it, whose request says so, completedGoal, nor by a job: the client completed those itself, and would again with a
 * second popup; the HUD's collect-all checks no goals). A goal the player opened (profile.profile mark_goal_as_clicked)
 * goes clicked (is_clicked) with each later login. The jobs goals, in area order, go with the new goals as related
 * goals (RelatedGoal: each with its neighbours' ids, 0 at the ends, and whether it is met). A run that asks for
 * it (stubserver.tutorialFromStart) also has the tutorial's first goal, "Disrupt the Insurgents".
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class GoalsHandler implements GameServerStub.ServiceHandler {

    /** The goals of the run, each a ClientNewGoal with its requirements; num_completed counts on. */
    private final List<ObjectNode> goals = new ArrayList<>();
    /** Whether the client has had the goals as new_goals. */
    private boolean sent;
    /** The limited-time goal chain (LimitedTimeGoalChain), and the first area's jobs goal it is made from. */
    private ObjectNode chain;
    private ObjectNode firstJobsGoal;
    /** The jobs goals in area order, met ones too: the line of related goals. */
    private final List<ObjectNode> line = new ArrayList<>();
    /** The goals met since the last reply that the client did not complete itself. */
    private final List<ObjectNode> completed = new ArrayList<>();

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        return server.nodes.objectNode();
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        // a new login has the open goals as new goals
        sent = false;
        completed.clear();
        if (goals.isEmpty() && chain == null) {
            build(server);
        }
        if (chain != null && goals.stream().anyMatch(g -> g.path("id").asInt() == chain.path("end_goal_id").asInt())) {
            login.with("event_details").withArray("limited_time_goal_chains").add(chain.deepCopy());
        }
    }

    private void build(GameServerStub server) {
        try (Connection c = server.openDatabase()) {
            int id = 1;
            try (PreparedStatement s = c.prepareStatement(
                    "SELECT id, name, base_output_qty FROM building WHERE output_type = ? AND is_available = 1 ORDER BY id");) {
                s.setString(1, "money");
                try (ResultSet r = s.executeQuery()) {
                    while (r.next()) {
                        ObjectNode goal = goal(server, id++, "Collect from the " + r.getString(2),
                                "Collect the money of your " + r.getString(2) + ".", r.getLong(3), 1);
                        ObjectNode req = requirement(server, goal, "collect", 1);
                        req.put("target_id", r.getInt(1));
                        req.put("description", "Collect from the " + r.getString(2));
                    }
                }
            }
            try (PreparedStatement s = c.prepareStatement(
                    "SELECT a.id, a.name, MAX(j.money_payout_max), MAX(j.exp_payout) FROM area a JOIN job j ON j.area_id = a.id"
                            + " WHERE a.area_subtype <> ? GROUP BY a.id ORDER BY a.id")) {
                s.setString(1, "tutorial");
                try (ResultSet r = s.executeQuery()) {
                    while (r.next()) {
                        ObjectNode goal = goal(server, id++, "Jobs in " + r.getString(2), "Do 2 jobs in " + r.getString(2) + ".",
                                r.getLong(3) * 2, r.getLong(4) * 2);
                        ObjectNode req = requirement(server, goal, "job", 2);
                        req.put("area_id", r.getInt(1));
                        req.put("description", "Jobs done in " + r.getString(2));
                        if (firstJobsGoal == null) {
                            firstJobsGoal = goal;
                        }
                        line.add(goal);
                    }
                }
            }
            // a run (a test) whose new player takes the tutorial from its beginning holds its first goal, the
            // tutorial area's jobs (TutorialManager looks for it by name)
            if (Boolean.getBoolean("stubserver.tutorialFromStart")) {
                try (PreparedStatement s = c.prepareStatement("SELECT id, name FROM area WHERE area_subtype = ?")) {
                    s.setString(1, "tutorial");
                    try (ResultSet r = s.executeQuery()) {
                        if (r.next()) {
                            ObjectNode goal = goal(server, id++, "Disrupt the Insurgents", "Do 2 jobs in " + r.getString(2) + ".", 0, 0);
                            ObjectNode req = requirement(server, goal, "job", 2);
                            req.put("area_id", r.getInt(1));
                            req.put("description", "Jobs done in " + r.getString(2));
                        }
                    }
                }
            }
            if (firstJobsGoal != null) {
                limitedTime(server, c, id, firstJobsGoal);
            }
            // a PvP goal, after the others: a fight won against a rival (its requirement's button leads to the rivals)
            requirement(server, goal(server, id + 1, "Fight a rival", "Win a fight against a rival.", 0, 1), "pvpfight", 1)
                    .put("description", "Fights won");
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
    }

    /**
     * A limited-time goal chain of one timed goal (goal type 10, for 72 hours from an hour before the first login):
     * three jobs in the area of the first jobs goal. Its chain goes with each login (event_details) while the goal
     * is open; its reward is one unit of the first available infantry of the static items.
     */
    private void limitedTime(GameServerStub server, Connection c, int id, ObjectNode jobsGoal) throws SQLException {
        JsonNode jobs = jobsGoal.get("requirements").get(0);
        String area = jobs.path("description").asText().substring("Jobs done in ".length());
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        serverTime.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        // started an hour before the first login, so that it runs already by the client's clock
        String start = serverTime.format(new Date(System.currentTimeMillis() - 3600_000L));
        ObjectNode goal = goal(server, id, area + " rush", "Do 3 jobs in " + area + " before the rush ends.",
                jobsGoal.path("money_reward").asLong() * 2, jobsGoal.path("xp_reward").asLong() * 2);
        goal.put("goal_type", 10);
        goal.put("start_date", start);
        goal.put("duration_hours", 72);
        ObjectNode req = requirement(server, goal, "job", 3);
        req.put("area_id", jobs.path("area_id").asInt());
        req.put("description", "Jobs done in " + area);
        chain = server.nodes.objectNode();
        chain.put("id", 1);
        chain.put("name", area + " rush");
        chain.put("is_available", true);
        chain.put("root_goal_id", id);
        chain.put("end_goal_id", id);
        chain.put("start_date", start);
        chain.put("duration_hours", 72);
        chain.put("flavor_text", "Three jobs in " + area + " before $DATE.");
        try (PreparedStatement s = c.prepareStatement("SELECT id FROM item WHERE type = ? AND is_available = 1 ORDER BY id")) {
            s.setString(1, "infantry");
            try (ResultSet r = s.executeQuery()) {
                chain.put("reward_item_id", r.next() ? r.getInt(1) : 0);
            }
        }
        chain.put("reward_item_quantity", 1);
    }

    private ObjectNode goal(GameServerStub server, int id, String name, String body, long money, long xp) {
        ObjectNode g = server.nodes.objectNode();
        g.put("id", id);
        g.put("goal_id", id);
        g.put("name", name);
        g.put("icon", "goal_" + id);
        g.put("character_icon", "character_" + id);
        g.put("body_text", body);
        g.put("completion_text", "Well done: " + name + ".");
        g.put("money_reward", money);
        g.put("xp_reward", xp);
        g.put("goal_type", 1); // a plain goal (not limited-time)
        g.put("order", id);
        g.put("is_clicked", false);
        g.putArray("requirements");
        goals.add(g);
        return g;
    }

    private static ObjectNode requirement(GameServerStub server, ObjectNode goal, String type, int required) {
        ObjectNode req = ((ArrayNode) goal.get("requirements")).addObject();
        req.put("id", goal.get("id").asInt());
        req.put("goal_id", goal.get("id").asInt());
        req.put("type", type);
        req.put("num_required", required);
        req.put("num_completed", 0);
        req.put("is_completed", false);
        return req;
    }

    @Override
    public void seeCommand(GameServerStub server, String service, String method, JsonNode params) {
        if (service.equals("buildings.buildings") && method.startsWith("collect") && params != null) {
            // collect_all: [[{building_id, harvest_quantity, …}, …]]; collect: [player building id, quantity, time]
            List<Integer> collected = new ArrayList<>();
            List<Boolean> listed = new ArrayList<>();
            if (params.path(0).isArray()) {
                for (JsonNode request : params.path(0)) {
                    collected.add(buildingOf(server, request.path("building_id").asInt()));
                    listed.add(!request.path("completedGoal").asBoolean());
                }
            } else {
                collected.add(buildingOf(server, params.path(0).asInt()));
                listed.add(true);
            }
            for (int i = 0; i < collected.size(); i++) {
                count(server, "collect", "target_id", collected.get(i), listed.get(i));
            }
        } else if (service.equals("jobs.jobs") && params != null && params.path(0).has("job_id")) {
            try (Connection c = server.openDatabase();
                    PreparedStatement s = c.prepareStatement("SELECT area_id FROM job WHERE id = ?")) {
                s.setInt(1, params.path(0).path("job_id").asInt());
                try (ResultSet r = s.executeQuery()) {
                    if (r.next()) {
                        count(server, "job", "area_id", r.getInt(1), false);
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException("static database unreadable", e);
            }
        } else if (service.equals("profile.profile") && method.equals("mark_goal_as_clicked") && params != null) {
            for (ObjectNode goal : goals) {
                if (goal.path("id").asInt() == params.path(0).asInt()) {
                    goal.put("is_clicked", true);
                }
            }
        }
    }

    /** The static building id of the player's building with this id (the client sends its own id). */
    private static int buildingOf(GameServerStub server, int playerBuildingId) {
        for (JsonNode b : server.playerBuildings) {
            if (b.path("id").asInt() == playerBuildingId) {
                return b.path("building_id").asInt();
            }
        }
        return 0;
    }

    /**
     * One more of the requirements of this type and target; a goal whose requirements are all met pays its reward (and goes
     * in completed_goals if listed).
     */
    private void count(GameServerStub server, String type, String field, int target, boolean listed) {
        for (ObjectNode goal : new ArrayList<>(goals)) {
            boolean counted = false;
            boolean done = true;
            for (JsonNode r : goal.get("requirements")) {
                ObjectNode req = (ObjectNode) r;
                if (req.path("type").asText().equals(type) && req.path(field).asInt() == target && !req.path("is_completed").asBoolean()) {
                    req.put("num_completed", req.path("num_completed").asLong() + 1);
                    req.put("is_completed", req.path("num_completed").asLong() >= req.path("num_required").asLong());
                    counted = true;
                }
                done = done && req.path("is_completed").asBoolean();
            }
            if (counted && done) {
                goals.remove(goal);
                if (listed) {
                    completed.add(goal);
                }
                server.player.put("money", server.player.path("money").asLong() + goal.path("money_reward").asLong());
                server.player.put("experience", server.player.path("experience").asLong() + goal.path("xp_reward").asLong());
                if (chain != null && goal.path("id").asInt() == chain.path("end_goal_id").asInt()) {
                    server.changeItemQuantity(chain.path("reward_item_id").asText(), chain.path("reward_item_quantity").asLong());
                }
            }
        }
    }

    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        if (sent) {
            if (!completed.isEmpty()) {
                ArrayNode done = metadata.putObject("goal_update").putArray("completed_goals");
                completed.forEach(g -> done.add(g.deepCopy()));
                completed.clear();
            }
            return;
        }
        // a batch before the login has no goals to give yet
        ObjectNode update = metadata.putObject("goal_update");
        update.put("is_new_goal_unlocked", true);
        ArrayNode list = update.putArray("new_goals");
        for (ObjectNode goal : goals) {
            list.add(goal.deepCopy());
        }
        update.putArray("completed_goals");
        related(update.putArray("related_goals"));
        sent = true;
    }

    /** The line of jobs goals as related goals: each with its neighbours' ids (0 at the ends) and whether it is met. */
    private void related(ArrayNode list) {
        for (int i = 0; i < line.size(); i++) {
            ObjectNode goal = line.get(i);
            boolean met = true;
            for (JsonNode req : goal.get("requirements")) {
                met = met && req.path("is_completed").asBoolean();
            }
            ObjectNode related = list.addObject();
            related.put("prev_goal_id", i > 0 ? line.get(i - 1).path("id").asInt() : 0);
            related.put("next_goal_id", i + 1 < line.size() ? line.get(i + 1).path("id").asInt() : 0);
            related.put("is_completed", met);
            related.set("detail", goal.deepCopy());
        }
    }
}
