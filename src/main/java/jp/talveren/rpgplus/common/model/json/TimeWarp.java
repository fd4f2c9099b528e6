/*
 * Reads a streamed JSON object into a server time delta and an optional EventResult, and skips
 * every other field.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.data.EventResult;

public class TimeWarp implements RPGJsonStreamParser {

    public long         mServerTimeDelta;
    public EventResult  mEventResult;

    public static final String TAG = "TimeWarp";

    @Override
    public void parse(JsonParser jp) throws IOException {

        // Precondition: the parser is on the object's opening brace. The loop stops at its
        // matching closing brace.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String currentName = jp.getCurrentName();
            // Moves from the field name to its value. skipChildren then consumes an unknown nested
            // object or array whole.
            jp.nextToken();

            if ("server_time_delta".equals(currentName)) {
                mServerTimeDelta = jp.getLongValue();
            }
            else if ("event_details".equals(currentName)) {
                mEventResult = new EventResult();
                JsonParserSupport.parseObject(jp, mEventResult);
            }
            else {
                jp.skipChildren();
            }
        }
    }
}
