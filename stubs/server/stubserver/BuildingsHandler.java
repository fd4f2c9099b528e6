package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Stand-in answers of buildings.buildings beyond collect and sell: buy (a new building where the
 * client placed it, its static price taken from the player, under construction for its static
 * hours_to_construct), construct_instantly (its construction finished for gold), update_layout (a
 * building moved or turned), place_from_inventory (a building item held leaves the inventory, the
 * building stands where it was placed, unpaid), upgrade and upgrade_instantly (the next rank, from
 * the static building_upgrade rows), repair (back to full health) and rob (a rival's building, answered by BattleHandler).
 */
class BuildingsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        JsonNode param = params != null ? params.path(0) : null;
        switch (method) {
            case "buy":
                return buy(server, server.playerBuildings, "building", "player_building", param);
            case "place_from_inventory":
                return placeFromInventory(server, param);
            case "update_layout":
                return moved(server, server.playerBuildings, param);
            case "upgrade":
                return upgrade(server, params.path(0).asInt(), params.path(1).asInt());
            case "upgrade_instantly":
                return upgradeInstantly(server, params.path(0).asInt());
            case "construct_instantly":
                return constructInstantly(server, params.path(0).asInt(), params.path(1).asInt());
            case "repair":
                for (JsonNode o : server.playerBuildings) {
                    if (o.path("id").asInt() == params.path(0).asInt()) {
                        ((ObjectNode) o).put("current_health", o.path("max_health").asInt());
                    }
                }
                return server.nodes.objectNode().put("success", true);
            case "rob": // a rival's building: the rival is battle.battle's
                return ((BattleHandler) server.handler("battle.battle")).rob(server, params);
            default:
                return server.nodes.objectNode();
        }
    }

    /** Level of the player's hood expansion, for the building area it allows. */
    int expansionLevel = 1;

    /** The player's hood expansion (player_map): the building area it allows, and what the next one costs; the area taken. */
    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode map = (ObjectNode) login.get("player_map");
        if (expansionMap == null) {
            expansionMap = (ArrayNode) map.get("expansion_map").deepCopy();
        }
        map.set("expansion_map", expansionMap.deepCopy());
        map.set("current_hometown_expansion", expansion(server, expansionLevel));
        map.set("next_hometown_expansion", expansion(server, expansionLevel + 1));
        // what the next rank of each building costs and gives, in its values and the kept ones
        for (JsonNode b : login.path("player_buildings")) {
            nextRank(server, (ObjectNode) b);
        }
        for (JsonNode b : server.playerBuildings) {
            nextRank(server, (ObjectNode) b);
        }
        ((ObjectNode) login.get("player")).put("total_building_area", buildingArea(server));
    }

    /** The player (in every reply) carries the area its buildings take, as the login's does. */
    @Override
    public void addToMetadata(GameServerStub server, ObjectNode metadata) {
        ((ObjectNode) metadata.get("player")).put("total_building_area", buildingArea(server));
    }

    /** The area (iso cells) the player's buildings take, for the store's check against the expansion's max_building_area. */
    static int buildingArea(GameServerStub server) {
        int area = 0;
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT iso_width * iso_length FROM building WHERE id = ?")) {
            for (JsonNode b : server.playerBuildings) {
                ps.setInt(1, b.path("building_id").asInt());
                try (ResultSet rs = ps.executeQuery()) {
                    area += rs.next() ? rs.getInt(1) : 0;
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        return area;
    }

    /**
     * Puts the upgrade from the building's rank into its generated values: the building_upgrade row
     * of that upgrade_level gives its money cost, its time (minutes) and the output of the next rank.
     */
    static void nextRank(GameServerStub server, ObjectNode building) {
        ObjectNode values = building.has("generated_player_building_values")
                ? (ObjectNode) building.get("generated_player_building_values") : building.putObject("generated_player_building_values");
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT u.cost, u.upgrade_time, u.output, b.base_upgrade_gold_cost "
                        + "FROM building_upgrade u JOIN building b ON b.id = u.building_id WHERE u.building_id = ? AND u.upgrade_level = ?")) {
            ps.setInt(1, building.path("building_id").asInt());
            ps.setInt(2, building.path("upgrade_rank").asInt());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    values.put("upgrade_money_cost", rs.getLong(1));
                    values.put("hours_to_upgrade", rs.getFloat(2) / 60f);
                    values.put("next_harvest_quantity", rs.getLong(3));
                    values.put("instant_upgrade_gold_cost", rs.getInt(4));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
    }

    /** The kept building of this id, or a refused command. */
    static ObjectNode kept(GameServerStub server, int id) {
        for (JsonNode o : server.playerBuildings) {
            if (o.path("id").asInt() == id) {
                return (ObjectNode) o;
            }
        }
        throw new GameServerStub.CommandFailed("NO_SUCH_BUILDING");
    }

    /** The building starts its upgrade to rank: its upgrade's money cost leaves the player. */
    ObjectNode upgrade(GameServerStub server, int id, int rank) {
        ObjectNode b = kept(server, id);
        ObjectNode values = (ObjectNode) b.path("generated_player_building_values");
        if (!values.has("upgrade_money_cost") || rank != b.path("upgrade_rank").asInt() + 1) {
            throw new GameServerStub.CommandFailed("CANNOT_UPGRADE");
        }
        server.player.put("money", server.player.path("money").asLong() - values.path("upgrade_money_cost").asLong());
        long now = System.currentTimeMillis();
        b.put("upgrade_rank", rank);
        b.put("time_last_construction_started", GameServerStub.clientDate(now));
        b.put("time_last_production_started", GameServerStub.clientDate(now + Math.round(values.path("hours_to_upgrade").asDouble() * 3600_000)));
        values.put("previous_harvest_quantity", values.path("full_harvest_quantity").asLong());
        values.put("full_harvest_quantity", values.path("next_harvest_quantity").asLong());
        values.put("actual_harvest_quantity", values.path("next_harvest_quantity").asLong());
        values.remove("upgrade_money_cost");
        nextRank(server, b);
        return answered(server, b);
    }

    /**
     * The upgrade finishes now: its gold cost leaves the player, the share of the upgrade's time
     * still left (at least 1), as the client works it out.
     */
    ObjectNode upgradeInstantly(GameServerStub server, int id) {
        ObjectNode b = kept(server, id);
        long now = System.currentTimeMillis();
        long finish = millis(b.path("time_last_production_started").asText());
        long start = millis(b.path("time_last_construction_started").asText());
        if (finish <= now) {
            throw new GameServerStub.CommandFailed("NOT_UPGRADING");
        }
        float left = Math.min(1f, (float) (finish / 1000 - now / 1000) / (finish / 1000 - start / 1000));
        int cost = b.path("generated_player_building_values").path("instant_upgrade_gold_cost").asInt();
        server.player.put("gold", server.player.path("gold").asLong() - Math.max(1, Math.round(cost * left)));
        b.put("time_last_production_started", GameServerStub.clientDate(now));
        return answered(server, b);
    }

    /**
     * The construction finishes now: the gold the client works out from the time left (id, gold)
     * leaves the player, refused when the player has less.
     */
    ObjectNode constructInstantly(GameServerStub server, int id, int gold) {
        ObjectNode b = kept(server, id);
        long now = server.commandTime;
        if (millis(b.path("time_last_production_started").asText()) <= now) {
            throw new GameServerStub.CommandFailed("NOT_CONSTRUCTING");
        }
        if (server.player.path("gold").asLong() < gold) {
            throw new GameServerStub.CommandFailed("NOT_ENOUGH_GOLD");
        }
        server.player.put("gold", server.player.path("gold").asLong() - gold);
        b.put("time_last_production_started", GameServerStub.clientDate(now));
        return answered(server, b);
    }

    /** A time as GameServerStub.clientDate writes it, in milliseconds. */
    static long millis(String clientDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            return f.parse(clientDate).getTime();
        } catch (java.text.ParseException e) {
            throw new GameServerStub.CommandFailed("BAD_TIME");
        }
    }

    /** A success answer carrying the building as the client reads it. */
    static ObjectNode answered(GameServerStub server, ObjectNode building) {
        ObjectNode response = server.nodes.objectNode();
        response.put("success", true);
        response.set("player_building", building.deepCopy());
        return response;
    }

    /** The hood's expansion blocks (rows of columns: 3 the player's, 2 expandable), kept from the login on. */
    ArrayNode expansionMap;

    /**
     * profile.profile expand_area (column, row, ...): the block becomes the player's and the blocks
     * beside it expandable, the next expansion's money cost leaves the player, and the answer carries
     * the new player map.
     */
    ObjectNode expand(GameServerStub server, JsonNode params) {
        int column = params.path(0).asInt();
        int row = params.path(1).asInt();
        server.player.put("money", server.player.path("money").asLong() - expansion(server, expansionLevel + 1).path("money_cost").asLong());
        expansionLevel++;
        int[][] beside = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] d : beside) {
            int r = row + d[1];
            int c = column + d[0];
            if (r >= 0 && r < expansionMap.size() && c >= 0 && c < expansionMap.get(r).size()) {
                int state = expansionMap.get(r).get(c).asInt();
                ((ArrayNode) expansionMap.get(r)).set(c, server.nodes.numberNode(d[0] == 0 && d[1] == 0 ? 3 : Math.max(state, 2)));
            }
        }
        ObjectNode response = server.nodes.objectNode();
        ObjectNode map = response.putObject("player_map");
        map.put("initial_map_id", 1);
        map.putArray("expansions");
        map.set("expansion_map", expansionMap.deepCopy());
        map.set("current_hometown_expansion", expansion(server, expansionLevel));
        map.set("next_hometown_expansion", expansion(server, expansionLevel + 1));
        return response;
    }

    /** An expansion level: each allows 100 cells more of buildings, and costs 1000 money more. */
    static ObjectNode expansion(GameServerStub server, int level) {
        ObjectNode e = server.nodes.objectNode();
        e.put("expansion_level", level);
        e.put("max_building_area", 100 * (level + 1));
        e.put("money_cost", 1000 * level);
        e.put("minutes_to_complete", 60);
        return e;
    }

    /**
     * The bought building or prop (row id in building_id or prop_id) as the player's, at the place the
     * client sends; its money and gold cost leave the player, and a player who can't pay them is refused
     * (INSUFFICIENT_RESOURCES).
     */
    static ObjectNode buy(GameServerStub server, ArrayNode owned, String table, String key, JsonNode param) {
        return buy(server, owned, table, key, param, true);
    }

    /** The same, its price taken from the player only when paid. */
    static ObjectNode buy(GameServerStub server, ArrayNode owned, String table, String key, JsonNode param, boolean paid) {
        ObjectNode response = server.nodes.objectNode();
        int rowId = param.path(table + "_id").asInt();
        long money;
        long gold;
        String name;
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT money_cost, gold_cost, name FROM " + table + " WHERE id = ?")) {
            ps.setInt(1, rowId);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    response.put("success", false);
                    return response;
                }
                money = rs.getLong(1);
                gold = rs.getLong(2);
                name = rs.getString(3);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        ObjectNode player = server.player;
        if (paid && (player.path("money").asLong() < money || player.path("gold").asLong() < gold)) {
            throw new GameServerStub.CommandFailed("INSUFFICIENT_RESOURCES");
        }
        if (paid) {
            player.put("money", player.path("money").asLong() - money);
            player.put("gold", player.path("gold").asLong() - gold);
        }
        int id = 0;
        for (JsonNode o : owned) {
            id = Math.max(id, o.path("id").asInt());
        }
        ObjectNode bought = param.deepCopy();
        bought.remove("_explicitType");
        bought.put("id", id + 1);
        bought.put("name", name);
        bought.put("player_id", player.path("id").asText());
        if ("building".equals(table)) {
            long now = server.commandTime; // as the client counts its construction
            bought.put("upgrade_rank", 1);
            bought.put("time_last_construction_started", GameServerStub.clientDate(now));
            // its health and what it yields or boosts, as the start's buildings have them; under construction
            // for its hours_to_construct, which base_upgrade_gold_cost finishes at once
            try (Connection c = server.openDatabase();
                    PreparedStatement ps = c.prepareStatement("SELECT max_health, base_hours_to_output, base_output_qty, "
                            + "hours_to_construct, base_upgrade_gold_cost, enhancement_type, enhancement_additive, enhancement_multiplicative "
                            + "FROM building WHERE id = ?")) {
                ps.setInt(1, rowId);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    bought.put("time_last_production_started", GameServerStub.clientDate(now + Math.round(rs.getDouble(4) * 3600_000)));
                    bought.put("max_health", rs.getInt(1));
                    bought.put("current_health", rs.getInt(1));
                    ObjectNode values = bought.putObject("generated_player_building_values");
                    values.put("hours_to_output", rs.getFloat(2));
                    values.put("full_harvest_quantity", rs.getLong(3));
                    values.put("actual_harvest_quantity", rs.getLong(3));
                    values.put("sell_money_cost", money / 2);
                    values.put("hours_to_construct", rs.getFloat(4));
                    values.put("instant_construction_gold_cost", rs.getInt(5));
                    // what a boost building (output type enhancement) gives, which its dialog and the bonuses read
                    values.put("enhancement_type", rs.getString(6));
                    values.put("enhancement_additive", rs.getFloat(7));
                    values.put("enhancement_multiplicative", rs.getFloat(8));
                }
            } catch (SQLException e) {
                throw new IllegalStateException("static database unreadable", e);
            }
            nextRank(server, bought);
        }
        // the stand-in keeps its sell price (half its money cost), as for the start's buildings
        owned.add(bought.deepCopy().put("sell_money_cost", money / 2));
        response.put("success", true);
        response.set(key, bought);
        return response;
    }

    /**
     * The building item held for this building (type building, its target_id the building) leaves
     * the player's inventory, and the building is the player's where it was placed, as a bought
     * one but unpaid; refused when the player holds none.
     */
    static ObjectNode placeFromInventory(GameServerStub server, JsonNode param) {
        try (Connection c = server.openDatabase();
                PreparedStatement ps = c.prepareStatement("SELECT id FROM item WHERE type = ? AND target_id = ?")) {
            ps.setString(1, "building");
            ps.setInt(2, param.path("building_id").asInt());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String item = String.valueOf(rs.getInt(1));
                    if (server.playerItems.path(item).asLong() > 0) {
                        server.changeItemQuantity(item, -1);
                        return buy(server, server.playerBuildings, "building", "player_building", param, false);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        throw new GameServerStub.CommandFailed("NOT_IN_INVENTORY");
    }

    /** The moved building or prop (by id) takes its new place and direction. */
    static ObjectNode moved(GameServerStub server, ArrayNode owned, JsonNode param) {
        for (JsonNode o : owned) {
            if (o.path("id").asInt() == param.path("id").asInt()) {
                ((ObjectNode) o).put("iso_x", param.path("iso_x").asInt());
                ((ObjectNode) o).put("iso_y", param.path("iso_y").asInt());
                ((ObjectNode) o).put("iso_direction", param.path("iso_direction").asText());
            }
        }
        return server.nodes.objectNode();
    }
}
