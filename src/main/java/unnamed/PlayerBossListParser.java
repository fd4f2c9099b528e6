/*
 * Streams a JSON object, collecting the player_bosses array into the bosses list and skipping
 * every other field. The nested Deserializer lets Jackson create a fresh instance and hands it,
 * together with the JsonParser, to JsonParserSupport.parseObject.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.PlayerBoss;

public class PlayerBossListParser implements RPGJsonStreamParser {
    public static final String TAG = "iU";
    public List<PlayerBoss> bosses = new ArrayList<>();

    @Override
    public void parse(JsonParser jsonParser) throws IOException {
        // Each pass reads one field name, steps to its value, then consumes that whole value,
        // until the object's closing token.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String k = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if ("player_bosses".equals(k)) {
                // Entries are appended, so parsing twice into the same instance accumulates
                // bosses.
                JsonParserSupport.parseArray(jsonParser, this.bosses, PlayerBoss.FACTORY);
            } else {
                String tag = TAG;
                // skipChildren jumps past a whole object or array value and does nothing for a
                // scalar, which keeps the loop aligned on field names.
                jsonParser.skipChildren();
            }
        }
    }

    public static class Deserializer extends JsonDeserializer<PlayerBossListParser> {
        @Override
        public PlayerBossListParser deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) {
            PlayerBossListParser result = new PlayerBossListParser();
            JsonParserSupport.parseObject(jsonParser, result);
            return result;
        }
    }
}
