/*
 * Stand-in for the player's newspaper, part of GameServerStub: no service of its own, its feed comes
 * with the login answer and with each player sync (ProfileHandler). The feed's entries tell of the
 * fights between the player and a rival, newest first and kept for the run: each fight with a rival
 * (BattleHandler) adds the rival's entry, won or lost as the fight was, with its money.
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

    /** A fight with the rival: its entry (BattleWonFeedEntry or BattleLostFeedEntry) heads the feed. */
    void fight(GameServerStub server, JsonNode rival, boolean won, long money, long experience) {
        newspaper(server);
        ObjectNode entry = feed.insertObject(0);
        entry.put("_explicitType", won ? "newsfeed.BattleWonFeedEntry" : "newsfeed.BattleLostFeedEntry");
        entry.put("date", GameServerStub.clientDate(System.currentTimeMillis()));
        entry.put("success", won);
        entry.put("attacker_id", rival.path("id").asText());
        entry.put("attacker_username", rival.path("username").asText());
        entry.put("attacker_level", rival.path("level").asInt());
        entry.put("times", 1);
        if (won) {
            entry.put("money_won", money);
            entry.put("experience_won", experience);
        } else {
            entry.put("money_lost", -money);
        }
    }
}
