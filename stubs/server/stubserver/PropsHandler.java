package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

/** Stand-in answers of props.props beyond sell: buy and update_layout, as for buildings (BuildingsHandler). */
class PropsHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        JsonNode param = params != null ? params.path(0) : null;
        switch (method) {
            case "buy":
                return BuildingsHandler.buy(server, server.playerProps, "prop", "player_prop", param);
            case "update_layout":
                return BuildingsHandler.moved(server, server.playerProps, param);
            default:
                return server.nodes.objectNode();
        }
    }
}
