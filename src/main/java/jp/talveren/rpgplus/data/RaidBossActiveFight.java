/*
 * Tracks one ongoing raid boss fight: which fight and boss, when it started, and the boss's
 * current health. parse reads these from a JSON object, and FACTORY makes the empty instances to
 * fill.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

public class RaidBossActiveFight implements RPGJsonStreamParser {
    public static final String TAG = RaidBossActiveFight.class.getSimpleName();

    public static final RPGParserFactory<RaidBossActiveFight> FACTORY = new Factory();

    @JsonProperty("id") public String id;
    @JsonProperty("guild_id") public String guildId;
    @JsonProperty("fight_id") public int fightId;
    @JsonProperty("event_id") public int eventId;
    @JsonProperty("boss_id") public int bossId;
    @JsonProperty("start_time") public Date startTime;
    @JsonProperty("current_health") public long currentHealth;


    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Only fight_id, boss_id, start_time and current_health are read here. id, guild_id and
        // event_id are skipped like unknown keys, so after parse they keep their earlier values.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            if("fight_id".equals(fieldName)) {
                fightId = jParser.getIntValue();
            } else if("boss_id".equals(fieldName)) {
                bossId = jParser.getIntValue();
            } else if("start_time".equals(fieldName)) {
                // readValueAs needs the parser to carry an ObjectCodec, as a parser made by an
                // ObjectMapper does.
                startTime = jParser.readValueAs(Date.class);
            } else if ("current_health".equals(fieldName)) {
                // getValueAsLong converts instead of failing: a string such as "1200" gives 1200,
                // and a null or non-numeric value gives 0.
                currentHealth = jParser.getValueAsLong();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
        }
    }

    private static class Factory implements RPGParserFactory<RaidBossActiveFight> {

        @Override
        public RaidBossActiveFight create() {
            return new RaidBossActiveFight();
        }

    }

}
