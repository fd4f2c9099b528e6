package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the service worlddomination.worlddomination: one world domination campaign, running
 * since the day before the run, and the player's guild's standing in it (from the guilds stand-in).
 */
public class WorlddominationHandler implements GameServerStub.ServiceHandler {
    static final String EVENT_NAME = "Cosmic Front";
    private final long startMillis = System.currentTimeMillis() - 24L * 60 * 60 * 1000;

    /** The campaign's details in the shape of the login's and get_event_details' event_details. */
    private ObjectNode details(GameServerStub server) {
        ObjectNode details = server.nodes.objectNode();
        ObjectNode event = details.putObject("event");
        event.put("event_id", 1);
        event.put("name", EVENT_NAME);
        event.put("display_name", EVENT_NAME);
        event.put("country_name", EVENT_NAME);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        event.put("start_date", f.format(new Date(startMillis)));
        event.put("campaign_duration", 7 * 24);
        event.put("war_duration_minutes", 60);
        event.put("is_available", 1);
        event.put("battle_health_refill_cost", 10);
        ObjectNode guild = GuildsHandler.guildOf(server);
        if (guild != null) {
            ObjectNode wdGuild = details.putObject("wd_guild");
            wdGuild.put("guild_id", guild.path("summary").path("guild_id").asText());
            wdGuild.put("guild_name", guild.path("summary").path("name").asText());
            wdGuild.put("guild_tag", guild.path("summary").path("tag").asText());
            wdGuild.put("event_id", 1);
            wdGuild.put("wd_points", 0);
        }
        return details;
    }

    @Override
    public void addToLogin(GameServerStub server, ObjectNode login) {
        ObjectNode events = login.has("event_details") ? (ObjectNode) login.get("event_details") : login.putObject("event_details");
        events.set("worlddomination_event_details", details(server));
        ((com.fasterxml.jackson.databind.node.ArrayNode) login.path("startup_popups").path("world_domination")).add(EVENT_NAME);
    }

    @Override
    public JsonNode answer(GameServerStub server, String method, JsonNode params) {
        ObjectNode answer = server.nodes.objectNode();
        if ("get_event_details".equals(method)) {
            answer.set("event_details", details(server));
        }
        return answer;
    }
}
