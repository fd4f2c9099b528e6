package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the service leaderboards.leaderboards: the alliance city rankings
 * (get_ac_leaderboard_entities_and_near_entity) rank the guilds of this run by their summary's
 * metascore, in the first page that the client reads ("offset_0limit_100"); the king of the hill's
 * rankings (get_leaderboard_entities_and_near_entity) come from KinghillHandler.
 */
public class LeaderboardsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode r = server.nodes.objectNode();
        if ("get_ac_leaderboard_entities_and_near_entity".equals(method)) {
            List<ObjectNode> guilds = new ArrayList<>(GuildsHandler.guildsOf(server));
            guilds.sort(Comparator.comparingLong((ObjectNode g) -> g.path("summary").path("metascore").asLong()).reversed());
            ArrayNode page = r.putObject("entities").putArray("offset_0limit_100");
            for (ObjectNode g : guilds) {
                ObjectNode e = page.addObject();
                e.put("rank", page.size());
                e.put("name", g.path("summary").path("name").asText());
                e.put("score", g.path("summary").path("metascore").asLong());
            }
        } else if ("get_leaderboard_entities_and_near_entity".equals(method)) {
            // the king of the hill's rankings, kept by its handler
            KinghillHandler hill = (KinghillHandler) server.handler("kinghill.kinghill");
            r.set("entities", hill.leaderboard(server, GuildsHandler.guildOf(server), params != null ? params.path(0) : server.nodes.objectNode()));
        }
        return r;
    }
}
