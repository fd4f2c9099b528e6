/*
 * Stand-in for the game server's chat service (chat.chat), part of GameServerStub: the chat lines that the stand-in
 * carries (those published over HTTP and those relayed between uplink connections) are kept for the run, and
 * channels_history answers them by channel for the player's channels (the last of the count asked, in the time window
 * asked, oldest first). The player's mute list is kept too: mute_player adds a player whose lines it carried (his name
 * and his guild's name from them; another is refused INVALID_PLAYER), unmute_player takes one off, and each of the
 * two, like get_mute_list, answers the list as mute_list.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

class ChatHandler implements GameServerStub.ServiceHandler {

    /** The lines carried (loqui.message payloads), in the order carried. */
    private final ArrayNode lines = JsonNodeFactory.instance.arrayNode();
    /** The player's muted players, as the client's MutedChatUser reads them, in the order muted. */
    private final ArrayNode muted = JsonNodeFactory.instance.arrayNode();

    /** Keeps a line that the stand-in carries. */
    void keep(JsonNode line) {
        lines.add(line.deepCopy());
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode response = server.nodes.objectNode();
        switch (method) {
            case "channels_history":
                // params: count, the window's start and end in seconds
                ObjectNode history = response.putObject("channels_history");
                for (String key : KinghillHandler.channelKeys(server)) {
                    ArrayNode channel = history.putArray(key);
                    for (JsonNode line : lines) {
                        long at = line.path("created_at").asLong();
                        if (key.equals(line.path("channel").asText()) && at >= params.path(1).asLong() && at <= params.path(2).asLong()) {
                            channel.add(line.deepCopy());
                        }
                    }
                    while (channel.size() > params.path(0).asInt()) {
                        channel.remove(0);
                    }
                }
                return response;
            case "mute_player":
                JsonNode sender = null;
                for (JsonNode line : lines) {
                    if (line.path("sender").path("id").asLong() == params.path(0).asLong()) {
                        sender = line.path("sender");
                    }
                }
                if (sender == null) {
                    response.put("success", false);
                    response.put("reason", "INVALID_PLAYER");
                    return response;
                }
                unmute(params.path(0).asLong());
                ObjectNode user = muted.addObject();
                user.put("id", params.path(0).asLong());
                user.put("muted_player_name", sender.path("name").asText());
                for (ObjectNode guild : GuildsHandler.guildsOf(server)) {
                    if (guild.path("summary").path("id").asText().equals(sender.path("metadata").path("guild_id").asText())) {
                        user.put("muted_player_guild_name", guild.path("summary").path("name").asText());
                    }
                }
                break;
            case "unmute_player":
                unmute(params.path(0).asLong());
                break;
            case "get_mute_list":
                break;
            default:
                return response;
        }
        response.set("mute_list", muted.deepCopy());
        return response;
    }

    private void unmute(long id) {
        for (int i = muted.size() - 1; i >= 0; i--) {
            if (muted.get(i).path("id").asLong() == id) {
                muted.remove(i);
            }
        }
    }
}
