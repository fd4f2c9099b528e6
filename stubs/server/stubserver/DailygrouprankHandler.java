package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the service dailygrouprank.dailygrouprank (the hard-core boss's daily groups): the
 * player's group holds the player alone, its points the damage it has done to the hard-core boss
 * (EpicbossesHandler); the event is the hard-core boss's, out of its matching time.
 */
public class DailygrouprankHandler implements GameServerStub.ServiceHandler {

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode r = server.nodes.objectNode();
        EpicbossesHandler bosses = (EpicbossesHandler) server.handler("epicbosses.epicbosses");
        ObjectNode boss = bosses.hardCoreBoss(server);
        long damage = boss != null ? bosses.damageDone(boss.path("id").asInt()) : 0;
        switch (method) {
            case "get_current_daily_group_rank_info": {
                ObjectNode rank = r.putArray("daily_group_rank_info").addObject();
                rank.put("rank", 1);
                rank.put("name", server.player.path("username").asText());
                rank.put("player_id", server.player.path("id").asText());
                rank.put("rank_points", damage);
                rank.put("criteria", damage);
                ObjectNode event = r.putObject("event_info");
                event.put("event_type", "hcb");
                event.put("is_matching_time", false);
                if (boss != null) {
                    event.put("event_id", boss.path("id").asInt());
                    event.put("event_end_time", bosses.eventEndSeconds(boss));
                    event.put("next_phase_time", bosses.eventEndSeconds(boss));
                    ObjectNode info = r.putObject("epic_boss_info");
                    info.put("name", boss.path("boss_name").asText());
                    info.put("boss_level", boss.path("boss_level").asLong());
                    info.put("bio_text", boss.path("bio_text").asText());
                    info.put("cache_key", boss.path("cache_key").asText());
                }
                return r;
            }
            case "get_daily_group_rank_history": {
                ObjectNode day = r.putArray("daily_group_rank_history").addObject();
                day.put("time_created", GameServerStub.clientDate(System.currentTimeMillis()));
                day.put("time_updated", GameServerStub.clientDate(System.currentTimeMillis()));
                day.put("round", 1);
                day.put("rank", 1);
                day.put("rank_points", damage);
                day.put("criteria", damage);
                return r;
            }
            default:
                return r;
        }
    }
}
