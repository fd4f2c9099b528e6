package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the service alliancecity.alliancecity: the city of the player's guild (a guild with
 * "has_alliancecity"). Its buildings start as the static ac_map slots whose building is the level 1
 * of an ac_building_upgrade row; get_alliance_city_info answers the city, get_building_info one
 * slot's building with its level, its top level and its next upgrade, and for a resource building
 * the player's city resources (its money is the soft currency) and the slot's production;
 * start_produce_ac_resource starts a production row of the static data there, its money cost
 * leaving the player; use_speedup_item_to_produce_ac_resource takes an ac_speedup_item's seconds off
 * the slot's production, for one of the player's such items or else its gold cost (use_speedup_item_to_produce_ac_material
 * the same for a material building's); a production's time runs on the stand-in's clock (letTimePass), and
 * harvest_ac_resource collects a finished one: its resource goes to the player's items, or donated to the city. Without such a
 * guild the commands are refused. The monument (ac_building 2) answers its daily contribution left, the time of
 * the next reset (the next midnight, UTC) and its next ac_monument_upgrade row. The store (ac_building 5, as BuildingTouchHandler names it) answers
 * the player's random store: per ac_random_store_slot the first ac_store_item of the group its slot
 * content holds at the store's level; buy_random_store_item pays the item's currency (gold or the
 * currency item), gives the item and marks the slot bought; refresh_slots re-makes the slots. construct_building (a lot's slot) and
 * upgrade_building start the ac_building_upgrade row of the next level, one at a time a city, its soft
 * currency paid from the guild's bank; use_speedup_item_to_upgrade takes an item's seconds off it, and
 * one whose time is over leaves its building at that level in the slot. start_produce_ac_material
 * starts an ac_produce_ac_material row (at its end time it ends, its material the city's), combine_ac_material makes materials by an ac_combine_ac_material row; start_temporary_boost (ac_building 4, whose info tells its
 * running boosts) starts an ac_temporary_boost_type row for its duration, cancel_temporary_boost ends it;
 * start_research (ac_building
 * 3, whose info tells its research trees, a level per ac_research row) starts an ac_research_upgrade
 * row, one at a time a city, use_speedup_item_for_research takes an item's seconds off it (one whose time is
 * over leaves the research at its level). Constructions, upgrades, boosts and research run on the stand-in's clock as
 * productions do, and end when their time is over. A boost or research asked by a plain member is refused. A city holds
 * resources (ac_resource1 to ac_resource5) and materials (ac_material<type>_lv<level> of each ac_material
 * row), each at a starting amount, told in the city's and each building's info: a material production
 * spends its row's resources, and upgrade_monument (a contribution, one a day, for an officer, a leader
 * or a co-leader) spends the next ac_monument_upgrade row's resources and materials, raises the
 * monument's level and adds its metascore to the guild's. The guild screen's city tab (alliancecityv05) sends
 * update_phase, also for a guild without a city: it moves the guild's city_phase_v05 on by one.
 */
public class AlliancecityHandler implements GameServerStub.ServiceHandler {
    /** Each guild's city buildings (ac_building_id, ac_map_id, building_id, level), by guild id. */
    private final Map<String, ArrayNode> cities = new HashMap<>();
    /** The production running in each resource building, by guild id and map slot. */
    private final Map<String, ObjectNode> productions = new HashMap<>();
    /** When each resource or material production started, on the stand-in's clock, by guild id and map slot. */
    private final Map<String, Long> productionStarts = new HashMap<>();
    /** How far a test has let the stand-in's clock run ahead of the machine's, in ms (letTimePass). */
    private static long timePassed;
    /** When each construction, upgrade, boost and research started, on the stand-in's clock. */
    private final Map<JsonNode, Long> jobStarts = new java.util.IdentityHashMap<>();
    /** The constructions and upgrades running in each city, by guild id. */
    private final Map<String, ArrayNode> upgrades = new HashMap<>();
    /** The material production running in each material building, by guild id and map slot. */
    private final Map<String, ObjectNode> materialProductions = new HashMap<>();
    /** The temporary boosts running in each city, by guild id. */
    private final Map<String, ArrayNode> boosts = new HashMap<>();
    /** The research running in each city (one at a time), by guild id. */
    private final Map<String, ObjectNode> researches = new HashMap<>();
    /** Each city's research levels (research id to level), by guild id. */
    private final Map<String, ObjectNode> researchLevels = new HashMap<>();
    /** Each city's resources and materials (their keys as the client reads them), by guild id. */
    private final Map<String, ObjectNode> stocks = new HashMap<>();
    /** The monument contributions each city made today (the run counts as one day), by guild id. */
    private final Map<String, Integer> contributions = new HashMap<>();
    /** The amount of each resource and material a city starts with. */
    private static final long STARTING_RESOURCES = 120, STARTING_MATERIALS = 10;
    /** The player's random store slots (slot_id, store_item_id, is_bought), made when the store is first opened. */
    private ArrayNode storeSlots;
    /** The player's store refreshes so far (the run counts as one day). */
    private int storeRefreshes;

    /** Lets the given time pass on the stand-in's clock, as a test lets it pass on the client's: productions run on. */
    public static synchronized void letTimePass(java.time.Duration time) {
        timePassed += time.toMillis();
    }

    /** The stand-in's clock: the machine's, and the time a test let pass. */
    private static long now() {
        return System.currentTimeMillis() + timePassed;
    }

    /** The slot's resource production (or null) with its time left on the stand-in's clock. */
    private ObjectNode production(String slot) {
        ObjectNode p = productions.get(slot);
        if (p != null) {
            long passed = (now() - productionStarts.get(slot)) / 1000;
            p.put("time_left", Math.max(0, p.path("seconds_to_complete").asLong() - passed));
        }
        return p;
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode guild = GuildsHandler.guildOf(server);
        if ("update_phase".equals(method)) {
            return updatePhase(server, guild, params.path(0).asInt());
        }
        if (guild == null || !guild.path("has_alliancecity").asBoolean()) {
            throw new GameServerStub.CommandFailed("NO_ALLIANCE_CITY");
        }
        try (Connection c = server.openDatabase()) {
            String guildId = guild.path("summary").path("guild_id").asText();
            ArrayNode buildings = city(server, c, guildId);
            ArrayNode upgrading = upgrades.computeIfAbsent(guildId, id -> server.nodes.arrayNode());
            ArrayNode boosting = boosts.computeIfAbsent(guildId, id -> server.nodes.arrayNode());
            ObjectNode stock = stock(server, c, guildId);
            for (String slot : new java.util.ArrayList<>(materialProductions.keySet())) {
                if (slot.startsWith(guildId + ":")) {
                    endMaterialProduction(c, stock, slot);
                }
            }
            endJobs(server, guildId, buildings, upgrading, boosting);
            ObjectNode r = server.nodes.objectNode();
            if ("get_alliance_city_info".equals(method)) {
                ObjectNode info = r.putObject("alliance_city_info");
                info.put("metascore", guild.path("summary").path("metascore").asLong());
                info.set("ac_resources", part(server, stock, "ac_resource"));
                info.set("buildings", buildings);
                info.set("upgrade_buildings", upgrading);
                info.set("current_temporary_boosts", boosting);
                ArrayNode running = info.putArray("current_ac_resource_productions");
                for (Map.Entry<String, ObjectNode> p : productions.entrySet()) {
                    if (p.getKey().startsWith(guild.path("summary").path("guild_id").asText() + ":")) {
                        running.add(production(p.getKey()));
                    }
                }
                ArrayNode materials = info.putArray("current_ac_material_productions");
                for (Map.Entry<String, ObjectNode> p : materialProductions.entrySet()) {
                    if (p.getKey().startsWith(guildId + ":")) {
                        materials.add(p.getValue());
                    }
                }
                ArrayNode studying = info.putArray("current_researches");
                if (researches.containsKey(guildId)) {
                    studying.add(researches.get(guildId));
                }
                info.putArray("bonuses");
            } else if ("get_building_info".equals(method)) {
                for (JsonNode b : buildings) {
                    if (b.path("ac_map_id").asInt() == params.path(0).asInt()) {
                        ObjectNode info = r.putObject("building_info");
                        info.setAll(buildingInfo(server, c, b));
                        info.set("ac_resources", part(server, stock, "ac_resource"));
                        info.set("ac_materials", part(server, stock, "ac_material"));
                        ObjectNode resources = info.putObject("player_ac05_resources");
                        resources.put("soft_currency", server.player.path("money").asLong());
                        for (int i = 0; i < 5; i++) {
                            resources.put("material" + i, 0);
                        }
                        String slot = guildId + ":" + b.path("ac_map_id").asInt();
                        info.set("current_production", productions.containsKey(slot) ? production(slot) : materialProductions.get(slot));
                        if (b.path("ac_building_id").asInt() == 2) {
                            monument(c, info, b.path("level").asInt(), 1 - contributions.getOrDefault(guildId, 0));
                        }
                        if (b.path("ac_building_id").asInt() == 3) {
                            info.set("research_list", researchList(server, c, researchLevels.computeIfAbsent(guildId, id -> server.nodes.objectNode())));
                            info.set("active_research", researches.get(guildId));
                        }
                        if (b.path("ac_building_id").asInt() == 4) {
                            info.put("max_boost", 2);
                            info.set("current_boost", boosting);
                        }
                        if (b.path("ac_building_id").asInt() == 5) {
                            info.set("random_store_slot_list", storeSlots(server, c, b.path("level").asInt()));
                            ObjectNode refresh = info.putObject("random_store_refresh");
                            refresh.put("id", "1");
                            refresh.put("player_id", server.player.path("id").asLong());
                            refresh.put("paid_refresh_count", storeRefreshes);
                            info.put("left_refresh_seconds", 86400 - now() / 1000 % 86400);
                            info.put("allegiance", server.player.path("allegiance").asLong());
                        }
                    }
                }
            } else if ("start_produce_ac_resource".equals(method)) {
                r.set("current_production", produce(server, c, guild.path("summary").path("guild_id").asText(), params.path(0).asInt(), params.path(1).asInt()));
            } else if ("construct_building".equals(method) || "upgrade_building".equals(method)) {
                int mapId = params.path("construct_building".equals(method) ? 1 : 0).asInt();
                int acBuildingId = params.path(0).asInt();
                int level = 1;
                for (JsonNode b : buildings) {
                    if (b.path("ac_map_id").asInt() == mapId && "upgrade_building".equals(method)) {
                        acBuildingId = b.path("ac_building_id").asInt();
                        level = b.path("level").asInt() + 1;
                    }
                }
                upgrading.add(upgrade(server, c, guild, mapId, acBuildingId, level));
                r.set("upgrade_buildings", upgrading);
            } else if ("use_speedup_item_to_upgrade".equals(method)) {
                for (int i = 0; i < upgrading.size(); i++) {
                    ObjectNode u = (ObjectNode) upgrading.get(i);
                    if (u.path("ac_map_id").asInt() == params.path(0).asInt()) {
                        u.put("seconds_to_upgrade", Math.max(0, u.path("seconds_to_upgrade").asLong() - speedUp(server, c, params.path(1).asInt())));
                        endJobs(server, guildId, buildings, upgrading, boosting);
                        r.set("upgrade_buildings", upgrading);
                    }
                }
            } else if ("start_produce_ac_material".equals(method)) {
                ObjectNode p = server.nodes.objectNode();
                try (PreparedStatement st = c.prepareStatement("SELECT seconds_to_complete, required_ac_resource1_quantity, required_ac_resource2_quantity,"
                        + " required_ac_resource3_quantity, required_ac_resource4_quantity, required_ac_resource5_quantity FROM ac_produce_ac_material WHERE id = ?")) {
                    st.setInt(1, params.path(1).asInt());
                    try (ResultSet rs = st.executeQuery()) {
                        if (!rs.next()) {
                            throw new GameServerStub.CommandFailed("INVALID_PRODUCE_ID");
                        }
                        Map<String, Long> cost = new HashMap<>();
                        for (int i = 1; i <= 5; i++) {
                            cost.put("ac_resource" + i, rs.getLong(i + 1));
                        }
                        spend(stock, cost);
                        p.put("id", String.valueOf(materialProductions.size() + 1));
                        p.put("ac_map_id", params.path(0).asInt());
                        p.put("produce_id", params.path(1).asInt());
                        p.put("start_date", GameServerStub.clientDate(now()));
                        p.put("initial_seconds_to_complete", rs.getLong(1));
                        p.put("seconds_to_complete", rs.getLong(1));
                        p.put("time_left", rs.getLong(1));
                    }
                }
                materialProductions.put(guildId + ":" + params.path(0).asInt(), p);
                productionStarts.put(guildId + ":" + params.path(0).asInt(), now());
                r.set("current_production", p);
            } else if ("upgrade_monument".equals(method)) {
                r.put("level", contribute(server, guild, c, buildings, stock));
            } else if ("start_research".equals(method)) {
                if (researches.containsKey(guildId)) {
                    throw new GameServerStub.CommandFailed("RESEARCH_ALREADY_ACTIVE");
                }
                researches.put(guildId, research(server, guild, c, params.path(0).asInt(), params.path(1).asInt()));
                jobStarts.put(researches.get(guildId), now());
                r.set("active_research", researches.get(guildId));
            } else if ("start_temporary_boost".equals(method)) {
                boosting.add(boost(server, guild, boosting, c, params.path(0).asInt(), params.path(1).asInt()));
                jobStarts.put(boosting.get(boosting.size() - 1), now());
                r.set("current_boost", boosting);
            } else if ("use_speedup_item_for_research".equals(method)) {
                // [map id, research, item id, overtime]: the item's seconds off the running research; one whose time is
                // over leaves the research at its level
                ObjectNode p = researches.get(guildId);
                if (p == null) {
                    throw new GameServerStub.CommandFailed("NO_RESEARCH");
                }
                p.put("seconds_to_complete", Math.max(0, p.path("seconds_to_complete").asLong() - speedUp(server, c, params.path(2).asInt())));
                endJobs(server, guildId, buildings, upgrading, boosting);
                r.set("active_research", p);
            } else if ("cancel_temporary_boost".equals(method)) {
                // [map id, boost type id]: the boost of that type in the building ends, for an officer or higher
                requireOfficer(server, guild);
                for (int i = boosting.size() - 1; i >= 0; i--) {
                    if (boosting.get(i).path("ac_map_id").asInt() == params.path(0).asInt()
                            && boosting.get(i).path("boost_id").asInt() == params.path(1).asInt()) {
                        boosting.remove(i);
                    }
                }
                r.set("current_boost", boosting);
            } else if ("refresh_slots".equals(method)) {
                for (JsonNode b : buildings) {
                    if (b.path("ac_building_id").asInt() == 5) {
                        refresh(server, c, b.path("level").asInt());
                    }
                }
            } else if ("combine_ac_material".equals(method)) {
                // [map id, ac_combine_ac_material id, quantity made], for an officer or higher
                requireOfficer(server, guild);
                combine(c, stock, params.path(1).asInt(), params.path(2).asLong());
                r.set("ac_materials", part(server, stock, "ac_material"));
            } else if ("buy_random_store_item".equals(method)) {
                buy(server, c, params.path(0).asInt(), params.path(1).asInt());
            } else if ("use_speedup_item_to_produce_ac_resource".equals(method) || "use_speedup_item_to_produce_ac_material".equals(method)) {
                ObjectNode p = (method.endsWith("resource") ? productions : materialProductions).get(guildId + ":" + params.path(0).asInt());
                if (p == null) {
                    throw new GameServerStub.CommandFailed("NO_PRODUCTION");
                }
                long seconds = speedUp(server, c, params.path(1).asInt());
                p.put("seconds_to_complete", p.path("seconds_to_complete").asLong() - seconds);
                p.put("time_left", Math.max(0, p.path("time_left").asLong() - seconds));
                r.set("current_production", p);
            } else if ("harvest_ac_resource".equals(method)) {
                // [map id, donated]: the slot's finished production leaves the city; what it made goes to the player's
                // items (the static ac_resource's item), or to the city's resources when donated
                String slot = guildId + ":" + params.path(0).asInt();
                ObjectNode p = production(slot);
                if (p == null || p.path("time_left").asLong() > 0) {
                    throw new GameServerStub.CommandFailed("PRODUCTION_NOT_FINISHED");
                }
                try (PreparedStatement st = c.prepareStatement("SELECT r.name, r.item_id FROM ac_produce_ac_resource pr"
                        + " JOIN ac_resource r ON r.id = pr.produced_ac_resource_id WHERE pr.id = ?")) {
                    st.setInt(1, p.path("produce_id").asInt());
                    try (ResultSet rs = st.executeQuery()) {
                        if (!rs.next()) {
                            throw new GameServerStub.CommandFailed("INVALID_PRODUCE_ID");
                        } else if (params.path(1).asBoolean()) {
                            stock.put(rs.getString(1), stock.path(rs.getString(1)).asLong() + p.path("produce_quantity").asLong());
                        } else {
                            server.changeItemQuantity(String.valueOf(rs.getInt(2)), p.path("produce_quantity").asLong());
                        }
                    }
                }
                productions.remove(slot);
                r.set("ac_resources", part(server, stock, "ac_resource"));
            }
            return r;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * update_phase (alliancecityv05, [phase]): the guild's city goes to the phase after its own (a guild without a city
     * has phase -1, so beginning the construction asks for phase 0); a phase past 0 takes its alliance_city_v05 row's
     * money and materials from the guild's bank and adds its metascore beyond the current phase's.
     */
    private JsonNode updatePhase(GameServerStub server, ObjectNode guild, int phase) {
        ObjectNode summary = guild == null ? null : (ObjectNode) guild.path("summary");
        if (summary == null || phase != summary.path("city_phase_v05").asInt(-1) + 1) {
            throw new GameServerStub.CommandFailed("INVALID_PHASE");
        }
        if (phase > 0) {
            String[] ids = {"money", "item3152", "item50000449", "item50000450", "item50000451", "item50000452"};
            try (Connection c = server.openDatabase(); PreparedStatement st = c.prepareStatement("SELECT phase, soft_currency, material0,"
                    + " material1, material2, material3, material4, metascore FROM alliance_city_v05 WHERE phase IN (?, ?) ORDER BY phase DESC")) {
                st.setInt(1, phase);
                st.setInt(2, phase - 1);
                try (ResultSet rs = st.executeQuery()) {
                    if (!rs.next() || rs.getInt(1) != phase) {
                        throw new GameServerStub.CommandFailed("INVALID_PHASE");
                    }
                    for (JsonNode bank : guild.path("guild_resources")) {
                        for (int i = 0; i < ids.length; i++) {
                            if (ids[i].equals(bank.path("id").asText())) {
                                ((ObjectNode) bank).put("resource_amount", bank.path("resource_amount").asLong() - rs.getLong(i + 2));
                            }
                        }
                    }
                    long metascore = rs.getLong(8);
                    summary.put("metascore", summary.path("metascore").asLong() + metascore - (rs.next() ? rs.getLong(8) : 0));
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        summary.put("city_phase_v05", phase);
        ObjectNode r = server.nodes.objectNode();
        r.put("city_phase_v05", phase);
        return r;
    }

    /**
     * The slot's material production with its time left on the stand-in's clock; one whose end time has come ends, and
     * the material that its ac_produce_ac_material row makes is the city's.
     */
    private void endMaterialProduction(Connection c, ObjectNode stock, String slot) throws SQLException {
        ObjectNode p = materialProductions.get(slot);
        long left = p.path("seconds_to_complete").asLong() - (now() - productionStarts.get(slot)) / 1000;
        p.put("time_left", Math.max(0, left));
        if (left > 0) {
            return;
        }
        try (PreparedStatement st = c.prepareStatement("SELECT m.type_id, m.level, pm.produced_ac_material_quantity FROM ac_produce_ac_material pm"
                + " JOIN ac_material m ON m.id = pm.produced_ac_material_id WHERE pm.id = ?")) {
            st.setInt(1, p.path("produce_id").asInt());
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    String material = "ac_material" + rs.getInt(1) + "_lv" + rs.getInt(2);
                    stock.put(material, stock.path(material).asLong() + rs.getLong(3));
                }
            }
        }
        materialProductions.remove(slot);
    }

    /**
     * The city's constructions, upgrades, boosts and research with their time left on the stand-in's clock; one whose
     * time is over ends: a construction or upgrade leaves its building at its level in the slot, a research its level
     * in the city, and a boost stops.
     */
    private void endJobs(GameServerStub server, String guildId, ArrayNode buildings, ArrayNode upgrading, ArrayNode boosting) {
        for (int i = upgrading.size() - 1; i >= 0; i--) {
            if (over((ObjectNode) upgrading.get(i), "seconds_to_upgrade")) {
                finish(buildings, upgrading.get(i));
                upgrading.remove(i);
            }
        }
        for (int i = boosting.size() - 1; i >= 0; i--) {
            if (over((ObjectNode) boosting.get(i), "duration_seconds")) {
                boosting.remove(i);
            }
        }
        ObjectNode p = researches.get(guildId);
        if (p != null && over(p, "seconds_to_complete")) {
            researchLevels.computeIfAbsent(guildId, id -> server.nodes.objectNode()).put(p.path("research_id").asText(), p.path("level").asInt());
            researches.remove(guildId);
        }
    }

    /** Sets the job's time left: its seconds less those passed on the stand-in's clock since it started; true when none is left. */
    private boolean over(ObjectNode job, String seconds) {
        long left = job.path(seconds).asLong() - (now() - jobStarts.get(job)) / 1000;
        job.put("time_left", Math.max(0, left));
        return left <= 0;
    }

    /** Starts the production row in the slot's building: its money cost leaves the player, and it runs its seconds. */
    private ObjectNode produce(GameServerStub server, Connection c, String guildId, int mapId, int produceId) throws SQLException {
        try (PreparedStatement st = c.prepareStatement("SELECT produced_ac_resource_quantity, seconds_to_complete, required_soft_currency_quantity"
                + " FROM ac_produce_ac_resource WHERE id = ?")) {
            st.setInt(1, produceId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("INVALID_PRODUCE_ID");
                }
                server.player.put("money", server.player.path("money").asLong() - rs.getLong(3));
                long now = now();
                ObjectNode p = server.nodes.objectNode();
                p.put("id", String.valueOf(productions.size() + 1));
                p.put("guild_id", Long.parseLong(guildId));
                p.put("player_id", server.player.path("id").asLong());
                p.put("ac_map_id", mapId);
                p.put("produce_id", produceId);
                p.put("produce_quantity", rs.getInt(1));
                p.put("initial_seconds_to_complete", rs.getLong(2));
                p.put("seconds_to_complete", rs.getLong(2));
                p.put("time_left", rs.getLong(2));
                p.put("start_date", GameServerStub.clientDate(now));
                p.put("time_created", GameServerStub.clientDate(now));
                p.put("time_updated", GameServerStub.clientDate(now));
                productions.put(guildId + ":" + mapId, p);
                productionStarts.put(guildId + ":" + mapId, now);
                return p;
            }
        }
    }

    /**
     * Starts building the ac_building_upgrade row of that building and level in the slot: its soft
     * currency leaves the guild's bank ("money" of its guild_resources), one at a time a city.
     */
    private ObjectNode upgrade(GameServerStub server, Connection c, ObjectNode guild, int mapId, int acBuildingId, int level) throws SQLException {
        if (upgrades.get(guild.path("summary").path("guild_id").asText()).size() > 0) {
            throw new GameServerStub.CommandFailed("CANT_CONSTRUCT");
        }
        try (PreparedStatement st = c.prepareStatement("SELECT building_id, seconds_to_upgrade, metascore, required_soft_currency_quantity"
                + " FROM ac_building_upgrade WHERE ac_building_id = ? AND building_level = ?")) {
            st.setInt(1, acBuildingId);
            st.setInt(2, level);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("CANT_CONSTRUCT");
                }
                ObjectNode money = null;
                for (JsonNode res : guild.path("guild_resources")) {
                    if ("money".equals(res.path("id").asText())) {
                        money = (ObjectNode) res;
                    }
                }
                if (money == null || money.path("resource_amount").asLong() < rs.getLong(4)) {
                    throw new GameServerStub.CommandFailed("NOT_ENOUGH_GUILD_RESOURCE");
                }
                money.put("resource_amount", money.path("resource_amount").asLong() - rs.getLong(4));
                String now = GameServerStub.clientDate(now());
                ObjectNode u = server.nodes.objectNode();
                u.put("id", String.valueOf(mapId));
                u.put("guild_id", guild.path("summary").path("guild_id").asLong());
                u.put("player_id", server.player.path("id").asLong());
                u.put("ac_map_id", mapId);
                u.put("ac_building_id", acBuildingId);
                u.put("ac_building_level", level);
                u.put("building_id", rs.getInt(1));
                u.put("is_construct", level == 1);
                u.put("metascore", rs.getLong(3));
                u.put("initial_seconds_to_upgrade", rs.getLong(2));
                u.put("seconds_to_upgrade", rs.getLong(2));
                u.put("time_left", rs.getLong(2));
                u.put("start_date", now);
                u.put("time_created", now);
                u.put("time_updated", now);
                jobStarts.put(u, now());
                return u;
            }
        }
    }

    /** Refuses the command unless the player is an officer, a leader or a co-leader (rank 1, 2 or 4) of the guild. */
    private static void requireOfficer(GameServerStub server, ObjectNode guild) {
        for (JsonNode m : guild.path("members")) {
            int rank = m.path("rank_id").asInt();
            if (server.player.path("id").asText().equals(m.path("player_id").asText()) && rank != 1 && rank != 2 && rank != 4) {
                throw new GameServerStub.CommandFailed("DOES_NOT_HAVE_PERMISSION");
            }
        }
    }

    /**
     * Starts the ac_temporary_boost_type row in the boost building for its duration: for an officer, a leader or a
     * co-leader of the guild, while no boost of that type runs.
     */
    private static ObjectNode boost(GameServerStub server, ObjectNode guild, ArrayNode running, Connection c, int mapId, int boostId) throws SQLException {
        requireOfficer(server, guild);
        for (JsonNode b : running) {
            if (b.path("boost_id").asInt() == boostId) {
                throw new GameServerStub.CommandFailed("ACTIVE_TEMPORARY_BOOST_EXIST");
            }
        }
        try (PreparedStatement st = c.prepareStatement("SELECT duration_seconds FROM ac_temporary_boost_type WHERE id = ?")) {
            st.setInt(1, boostId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("NOT_SATISFY_AC_MATERIAL_REQUIREMENT");
                }
                String now = GameServerStub.clientDate(now());
                ObjectNode b = server.nodes.objectNode();
                b.put("id", running.size() + 1);
                b.put("guild_id", guild.path("summary").path("guild_id").asLong());
                b.put("player_id", server.player.path("id").asLong());
                b.put("ac_map_id", mapId);
                b.put("boost_id", boostId);
                b.put("duration_seconds", rs.getLong(1));
                b.put("time_left", rs.getLong(1));
                b.put("start_date", now);
                b.put("time_created", now);
                b.put("time_updated", now);
                return b;
            }
        }
    }

    /** The research building's trees: per ac_research row of each type its level in the city and its top upgrade level. */
    private static ObjectNode researchList(GameServerStub server, Connection c, ObjectNode levels) throws SQLException {
        ObjectNode list = server.nodes.objectNode();
        list.putArray("Resources");
        list.putArray("Time");
        list.putArray("Boosts");
        try (PreparedStatement st = c.prepareStatement("SELECT r.id, r.type, MAX(u.level) FROM ac_research r"
                + " JOIN ac_research_upgrade u ON u.research_id = r.id GROUP BY r.id ORDER BY r.id")) {
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    ObjectNode research = (list.has(rs.getString(2)) ? (ArrayNode) list.get(rs.getString(2)) : list.putArray(rs.getString(2))).addObject();
                    research.put("research_id", rs.getInt(1));
                    research.put("level", levels.path(String.valueOf(rs.getInt(1))).asInt());
                    research.put("max_level", rs.getInt(3));
                }
            }
        }
        return list;
    }

    /** Starts the ac_research_upgrade row in the research building, for an officer, a leader or a co-leader of the guild. */
    private static ObjectNode research(GameServerStub server, ObjectNode guild, Connection c, int mapId, int upgradeId) throws SQLException {
        requireOfficer(server, guild);
        try (PreparedStatement st = c.prepareStatement("SELECT research_id, level, metascore, seconds_to_complete FROM ac_research_upgrade WHERE id = ?")) {
            st.setInt(1, upgradeId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("INVALID_RESEARCH");
                }
                String now = GameServerStub.clientDate(now());
                ObjectNode r = server.nodes.objectNode();
                r.put("id", "1");
                r.put("guild_id", guild.path("summary").path("guild_id").asLong());
                r.put("player_id", server.player.path("id").asLong());
                r.put("ac_map_id", mapId);
                r.put("research_id", rs.getInt(1));
                r.put("research_upgrade_id", upgradeId);
                r.put("level", rs.getInt(2));
                r.put("metascore", rs.getLong(3));
                r.put("initial_seconds_to_complete", rs.getLong(4));
                r.put("seconds_to_complete", rs.getLong(4));
                r.put("time_left", rs.getLong(4));
                r.put("start_date", now);
                r.put("time_created", now);
                r.put("time_updated", now);
                return r;
            }
        }
    }

    /** A finished construction or upgrade: the slot holds its building at its level. */
    private static void finish(ArrayNode buildings, JsonNode u) {
        ObjectNode b = null;
        for (JsonNode old : buildings) {
            if (old.path("ac_map_id").asInt() == u.path("ac_map_id").asInt()) {
                b = (ObjectNode) old;
            }
        }
        if (b == null) {
            b = buildings.addObject();
        }
        b.put("ac_building_id", u.path("ac_building_id").asInt());
        b.put("ac_map_id", u.path("ac_map_id").asInt());
        b.put("building_id", u.path("building_id").asInt());
        b.put("level", u.path("ac_building_level").asInt());
    }

    /** The player's store slots: each ac_random_store_slot with the first store item of its content's group at the store's level. */
    private ArrayNode storeSlots(GameServerStub server, Connection c, int level) throws SQLException {
        if (storeSlots == null) {
            storeSlots = server.nodes.arrayNode();
            try (PreparedStatement st = c.prepareStatement("SELECT s.id, MIN(i.id) FROM ac_random_store_slot s"
                    + " JOIN ac_random_store_slot_content sc ON sc.slot_id = s.id AND ? BETWEEN sc.min_ac_building_level AND sc.max_ac_building_level"
                    + " JOIN ac_store_item i ON i.item_group_id = sc.item_group_id GROUP BY s.id ORDER BY s.id")) {
                st.setInt(1, level);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        ObjectNode slot = storeSlots.addObject();
                        slot.put("id", String.valueOf(rs.getInt(1)));
                        slot.put("player_id", server.player.path("id").asLong());
                        slot.put("slot_id", rs.getInt(1));
                        slot.put("store_item_id", rs.getInt(2));
                        slot.put("is_bought", false);
                    }
                }
            }
        }
        return storeSlots;
    }

    /**
     * refresh_slots: the refresh after the player's earlier ones costs the gold of its ac_random_store_refresh_cost row
     * (past the table's end, the last row's), and each slot takes the next store item of its content's group at the
     * store's level (after the last, the first), not bought.
     */
    private void refresh(GameServerStub server, Connection c, int level) throws SQLException {
        try (PreparedStatement st = c.prepareStatement("SELECT gold_cost FROM ac_random_store_refresh_cost WHERE refresh_count <= ?"
                + " ORDER BY refresh_count DESC LIMIT 1")) {
            st.setInt(1, storeRefreshes + 1);
            try (ResultSet rs = st.executeQuery()) {
                long cost = rs.next() ? rs.getLong(1) : 0;
                if (server.player.path("gold").asLong() < cost) {
                    throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
                }
                server.player.put("gold", server.player.path("gold").asLong() - cost);
            }
        }
        storeRefreshes++;
        for (JsonNode s : storeSlots(server, c, level)) {
            try (PreparedStatement st = c.prepareStatement("SELECT i.id FROM ac_random_store_slot_content sc JOIN ac_store_item i"
                    + " ON i.item_group_id = sc.item_group_id WHERE sc.slot_id = ? AND ? BETWEEN sc.min_ac_building_level"
                    + " AND sc.max_ac_building_level ORDER BY i.id <= ?, i.id LIMIT 1")) {
                st.setInt(1, s.path("slot_id").asInt());
                st.setInt(2, level);
                st.setInt(3, s.path("store_item_id").asInt());
                try (ResultSet rs = st.executeQuery()) {
                    if (rs.next()) {
                        ((ObjectNode) s).put("store_item_id", rs.getInt(1));
                        ((ObjectNode) s).put("is_bought", false);
                    }
                }
            }
        }
    }

    /**
     * combine_ac_material: the quantity asked, made by whole ac_combine_ac_material rows, each taking its required
     * quantity of its material from the city's stock (refused when it holds less) and adding its produced quantity.
     */
    private static void combine(Connection c, ObjectNode stock, int combineId, long made) throws SQLException {
        try (PreparedStatement st = c.prepareStatement("SELECT r.type_id, r.level, cm.required_ac_material_quantity, p.type_id, p.level,"
                + " cm.produced_ac_material_quantity FROM ac_combine_ac_material cm JOIN ac_material r ON r.id = cm.required_ac_material_id"
                + " JOIN ac_material p ON p.id = cm.produced_ac_material_id WHERE cm.id = ?")) {
            st.setInt(1, combineId);
            try (ResultSet rs = st.executeQuery()) {
                long times = rs.next() && rs.getLong(6) > 0 ? made / rs.getLong(6) : 0;
                String required = times > 0 ? "ac_material" + rs.getInt(1) + "_lv" + rs.getInt(2) : null;
                if (times <= 0 || stock.path(required).asLong() < times * rs.getLong(3)) {
                    throw new GameServerStub.CommandFailed("NOT_SATISFY_AC_MATERIAL_REQUIREMENT");
                }
                stock.put(required, stock.path(required).asLong() - times * rs.getLong(3));
                String produced = "ac_material" + rs.getInt(4) + "_lv" + rs.getInt(5);
                stock.put(produced, stock.path(produced).asLong() + times * rs.getLong(6));
            }
        }
    }

    /** Buys the slot's store item: its currency cost leaves the player (gold, or the currency item), the item comes in. */
    private void buy(GameServerStub server, Connection c, int slotId, int storeItemId) throws SQLException {
        ObjectNode slot = null;
        for (JsonNode s : storeSlots == null ? server.nodes.arrayNode() : storeSlots) {
            if (s.path("slot_id").asInt() == slotId && s.path("store_item_id").asInt() == storeItemId) {
                slot = (ObjectNode) s;
            }
        }
        if (slot == null || slot.path("is_bought").asBoolean()) {
            throw new GameServerStub.CommandFailed("CANT_BUY_ITEM");
        }
        try (PreparedStatement st = c.prepareStatement("SELECT s.item_id, s.item_quantity, s.currency_cost, s.currency_item_id, i.type"
                + " FROM ac_store_item s JOIN item i ON i.id = s.currency_item_id WHERE s.id = ?")) {
            st.setInt(1, storeItemId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("CANT_BUY_ITEM");
                }
                if ("gold".equals(rs.getString(5))) {
                    if (server.player.path("gold").asLong() < rs.getLong(3)) {
                        throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
                    }
                    server.player.put("gold", server.player.path("gold").asLong() - rs.getLong(3));
                } else if (server.playerItems.path(String.valueOf(rs.getInt(4))).asLong() < rs.getLong(3)) {
                    throw new GameServerStub.CommandFailed("NOT_ENOUGH_RESOURCE");
                } else {
                    server.changeItemQuantity(String.valueOf(rs.getInt(4)), -rs.getLong(3));
                }
                server.changeItemQuantity(String.valueOf(rs.getInt(1)), rs.getLong(2));
                slot.put("is_bought", true);
            }
        }
    }

    /** The monument's contributions: those left today, and the next level's ac_monument_upgrade row as its next upgrade. */
    private static void monument(Connection c, ObjectNode info, int level, int left) throws SQLException {
        ObjectNode limitation = info.putObject("limitation");
        limitation.put("left_count", left);
        limitation.put("next_reset_time", (now() / 1000 / 86400 + 1) * 86400);
        info.remove("next_upgrade");
        try (PreparedStatement st = c.prepareStatement("SELECT * FROM ac_monument_upgrade WHERE level = ?")) {
            st.setInt(1, level + 1);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    ObjectNode next = info.putObject("next_upgrade");
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        next.put(rs.getMetaData().getColumnName(i), rs.getLong(i));
                    }
                }
            }
        }
    }

    /**
     * A contribution to the monument, for an officer, a leader or a co-leader while one is left today: the city's
     * resources and materials pay the next level's ac_monument_upgrade row, the monument reaches that level and the
     * guild gets its metascore. Answers the new level.
     */
    private int contribute(GameServerStub server, ObjectNode guild, Connection c, ArrayNode buildings, ObjectNode stock) throws SQLException {
        requireOfficer(server, guild);
        String guildId = guild.path("summary").path("guild_id").asText();
        ObjectNode monument = null;
        for (JsonNode b : buildings) {
            if (b.path("ac_building_id").asInt() == 2) {
                monument = (ObjectNode) b;
            }
        }
        if (monument == null || contributions.getOrDefault(guildId, 0) >= 1) {
            throw new GameServerStub.CommandFailed("CANT_UPGRADE_MONUMENT");
        }
        try (PreparedStatement st = c.prepareStatement("SELECT * FROM ac_monument_upgrade WHERE level = ?")) {
            st.setInt(1, monument.path("level").asInt() + 1);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("CANT_UPGRADE_MONUMENT");
                }
                Map<String, Long> cost = new HashMap<>();
                for (int i = 1; i <= 5; i++) {
                    cost.put("ac_resource" + i, rs.getLong("required_ac_resource" + i + "_quantity"));
                }
                for (int i = 1; i <= 4; i++) {
                    try (PreparedStatement mt = c.prepareStatement("SELECT type_id, level FROM ac_material WHERE id = ?")) {
                        mt.setInt(1, rs.getInt("required_ac_material_id" + i));
                        try (ResultSet m = mt.executeQuery()) {
                            if (m.next()) {
                                cost.put("ac_material" + m.getInt(1) + "_lv" + m.getInt(2), rs.getLong("required_ac_material_quantity" + i));
                            }
                        }
                    }
                }
                spend(stock, cost);
                contributions.merge(guildId, 1, Integer::sum);
                monument.put("level", rs.getInt("level"));
                ObjectNode summary = (ObjectNode) guild.path("summary");
                summary.put("metascore", summary.path("metascore").asLong() + rs.getLong("metascore"));
                return rs.getInt("level");
            }
        }
    }

    /** The city's resources and materials, each at its starting amount the first time. */
    private ObjectNode stock(GameServerStub server, Connection c, String guildId) throws SQLException {
        if (!stocks.containsKey(guildId)) {
            ObjectNode stock = server.nodes.objectNode();
            for (int i = 1; i <= 5; i++) {
                stock.put("ac_resource" + i, STARTING_RESOURCES);
            }
            try (PreparedStatement st = c.prepareStatement("SELECT type_id, level FROM ac_material ORDER BY id")) {
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        stock.put("ac_material" + rs.getInt(1) + "_lv" + rs.getInt(2), STARTING_MATERIALS);
                    }
                }
            }
            stocks.put(guildId, stock);
        }
        return stocks.get(guildId);
    }

    /** The stock's resources ("ac_resource") or materials ("ac_material"), as the client reads them. */
    private static ObjectNode part(GameServerStub server, ObjectNode stock, String prefix) {
        ObjectNode part = server.nodes.objectNode();
        stock.fields().forEachRemaining(e -> {
            if (e.getKey().startsWith(prefix)) {
                part.set(e.getKey(), e.getValue());
            }
        });
        return part;
    }

    /** Takes each quantity from the city's stock, or refuses when the stock holds less of one. */
    private static void spend(ObjectNode stock, Map<String, Long> cost) {
        for (Map.Entry<String, Long> e : cost.entrySet()) {
            if (stock.path(e.getKey()).asLong() < e.getValue()) {
                throw new GameServerStub.CommandFailed("NOT_ENOUGH_RESOURCE");
            }
        }
        for (Map.Entry<String, Long> e : cost.entrySet()) {
            stock.put(e.getKey(), stock.path(e.getKey()).asLong() - e.getValue());
        }
    }

    /** Uses one of the player's speed-up items of that item id, or else takes its gold cost; answers its seconds. */
    private long speedUp(GameServerStub server, Connection c, int itemId) throws SQLException {
        try (PreparedStatement st = c.prepareStatement("SELECT reduced_seconds, gold_cost FROM ac_speedup_item WHERE item_id = ?")) {
            st.setInt(1, itemId);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) {
                    throw new GameServerStub.CommandFailed("INVALID_SPEEDUP_ITEM");
                }
                String id = String.valueOf(itemId);
                if (server.playerItems.path(id).asLong() > 0) {
                    server.changeItemQuantity(String.valueOf(itemId), -1);
                } else if (server.player.path("gold").asLong() < rs.getLong(2)) {
                    throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
                } else {
                    server.player.put("gold", server.player.path("gold").asLong() - rs.getLong(2));
                }
                return rs.getLong(1);
            }
        }
    }

    private ArrayNode city(GameServerStub server, Connection c, String guildId) throws SQLException {
        if (!cities.containsKey(guildId)) {
            ArrayNode buildings = server.nodes.arrayNode();
            try (PreparedStatement st = c.prepareStatement("SELECT u.ac_building_id, m.id, m.building_id FROM ac_map m"
                    + " JOIN ac_building_upgrade u ON u.building_id = m.building_id AND u.building_level = ? ORDER BY m.id")) {
                st.setInt(1, 1);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        ObjectNode b = buildings.addObject();
                        b.put("ac_building_id", rs.getInt(1));
                        b.put("ac_map_id", rs.getInt(2));
                        b.put("building_id", rs.getInt(3));
                        b.put("level", 1);
                    }
                }
            }
            cities.put(guildId, buildings);
        }
        return cities.get(guildId);
    }

    /** A building's info: its level, its top level and the upgrade row of the level after. */
    private ObjectNode buildingInfo(GameServerStub server, Connection c, JsonNode b) throws SQLException {
        ObjectNode info = server.nodes.objectNode();
        info.put("ac_building_id", b.path("ac_building_id").asInt());
        info.put("level", b.path("level").asInt());
        info.putArray("bonuses");
        try (PreparedStatement st = c.prepareStatement("SELECT * FROM ac_building_upgrade WHERE ac_building_id = ? ORDER BY building_level")) {
            st.setInt(1, b.path("ac_building_id").asInt());
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    info.put("max_level", rs.getInt("building_level"));
                    if (rs.getInt("building_level") == b.path("level").asInt() + 1) {
                        ObjectNode next = info.putObject("next_upgrade");
                        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                            next.put(rs.getMetaData().getColumnName(i), rs.getLong(i));
                        }
                    }
                }
            }
        }
        return info;
    }
}
