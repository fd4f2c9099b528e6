/*
 * Stand-in for the player's newspaper, part of GameServerStub: no service of its own, its feed comes
 * with the login answer and with each player sync (ProfileHandler). The client's news tell attacks
 * made on the player (each fight or rob story reads "you were attacked" or "you were robbed" by its
 * attacker_*, with an attack or revenge button against that attacker): a fight that the player starts
 * (BattleHandler) is news for the rival, not for the player, and the stand-in's rivals attack no one,
 * so the feed it keeps for the run stays empty.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class NewspaperHandler implements GameServerStub.ServiceHandler {

    private ArrayNode feed;

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        login.set("newspaper", newspaper(server));
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        return server.nodes.objectNode();
    }

    /** The newspaper as the client's Newspaper reads it: its "feed". */
    ObjectNode newspaper(GameServerStub server) {
        if (feed == null) {
            feed = server.nodes.arrayNode();
        }
        ObjectNode paper = server.nodes.objectNode();
        paper.set("feed", feed.deepCopy());
        return paper;
    }
}
