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
 * slot's building with its level, its top level and its next upgrade. Without such a guild the
 * commands are refused.
 */
public class AlliancecityHandler implements GameServerStub.ServiceHandler {
    /** Each guild's city buildings (ac_building_id, ac_map_id, building_id, level), by guild id. */
    private final Map<String, ArrayNode> cities = new HashMap<>();

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild == null || !guild.path("has_alliancecity").asBoolean()) {
            throw new GameServerStub.CommandFailed("NO_ALLIANCE_CITY");
        }
        try (Connection c = server.openDatabase()) {
            ArrayNode buildings = city(server, c, guild.path("summary").path("guild_id").asText());
            ObjectNode r = server.nodes.objectNode();
            if ("get_alliance_city_info".equals(method)) {
                ObjectNode info = r.putObject("alliance_city_info");
                info.put("metascore", guild.path("summary").path("metascore").asLong());
                info.putObject("ac_resources");
                info.set("buildings", buildings);
            } else if ("get_building_info".equals(method)) {
                for (JsonNode b : buildings) {
                    if (b.path("ac_map_id").asInt() == params.path(0).asInt()) {
                        r.set("building_info", buildingInfo(server, c, b));
                    }
                }
            }
            return r;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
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
        info.putObject("ac_resources");
        info.putObject("ac_materials");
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
