/*
 * Stand-in for the game server's util service (util.logger), part of GameServerStub: the server's
 * popup of the login answer, the newest available game news item of the static data (game_news_item),
 * shown at each start ("session"), its image on the stand-in's CDN and its link the item's; the
 * client's log of what the player did with a popup (log_popup_action: tag, link, "view" or "click")
 * is kept for the run.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class UtilHandler implements GameServerStub.ServiceHandler {

    /** The popup actions logged, each [tag, link, type]. */
    private ArrayNode popupActions;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        try (Connection c = server.openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT id, title, cache_key, description, link FROM game_news_item"
                     + " WHERE is_available = ? ORDER BY id DESC LIMIT 1")) {
            st.setInt(1, 1);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    ObjectNode popup = login.putObject("popup");
                    popup.put("tag", "game_news_item_" + rs.getInt("id"));
                    popup.put("title", rs.getString("title"));
                    popup.put("message", rs.getString("description"));
                    popup.put("size", "medium");
                    popup.put("link", login.path("cdn_url").asText() + "images/news/" + rs.getString("cache_key") + ".png");
                    popup.put("url_link", rs.getString("link"));
                    popup.put("cant_dismiss", false);
                    popup.put("frequency", "session");
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        if ("log_popup_action".equals(method)) {
            if (popupActions == null) {
                popupActions = server.nodes.arrayNode();
            }
            ArrayNode action = popupActions.addArray();
            for (int i = 0; i < 3; i++) {
                action.add(params != null ? params.path(i).asText() : "");
            }
        }
        return server.nodes.objectNode();
    }
}
