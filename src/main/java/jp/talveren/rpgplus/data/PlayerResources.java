/*
 * Keeps three health records, each a last-update time paired with a long value, under the wd, eb
 * and rb prefixes. parse fills all of them from a JSON object.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class PlayerResources implements RPGJsonStreamParser {
    public static final String TAG = PlayerResources.class.getSimpleName();

    @JsonProperty("last_update_wd_health_time") public Date lastUpdateWdHealthTime;
    @JsonProperty("last_update_wd_health_value") public long lastUpdateWdHealthValue;
    @JsonProperty("last_update_eb_health_time") public Date lastUpdateEbHealthTime;
    @JsonProperty("last_update_eb_health_value") public long lastUpdateEbHealthValue;
    @JsonProperty("last_update_rb_health_time") public Date lastUpdateRbHealthTime;
    @JsonProperty("last_update_rb_health_value") public long lastUpdateRbHealthValue;


    @Override
    public void parse(JsonParser jParser) throws IOException {
        // Each pass moves to one field's value, and unmatched names are skipped so that nested
        // values do not throw the loop off.
        while(jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            if("last_update_wd_health_time".equals(fieldName)) {
                // readValueAs hands the value to the parser's ObjectCodec, so the parser must come
                // from an ObjectMapper or have a codec set, or Jackson throws
                // IllegalStateException. How a timestamp turns into a Date follows that mapper's
                // date settings.
                lastUpdateWdHealthTime = jParser.readValueAs(Date.class);
            } else if("last_update_wd_health_value".equals(fieldName)) {
                // getLongValue needs a numeric token. When a field is missing, its value stays at
                // 0 and its time stays null.
                lastUpdateWdHealthValue = jParser.getLongValue();
            } else if("last_update_eb_health_time".equals(fieldName)) {
                lastUpdateEbHealthTime = jParser.readValueAs(Date.class);
            } else if("last_update_eb_health_value".equals(fieldName)) {
                lastUpdateEbHealthValue = jParser.getLongValue();
            } else if("last_update_rb_health_time".equals(fieldName)) {
                lastUpdateRbHealthTime = jParser.readValueAs(Date.class);
            } else if("last_update_rb_health_value".equals(fieldName)) {
                lastUpdateRbHealthValue = jParser.getLongValue();
            } else {
                // unknown field: skip its value
                jParser.skipChildren();
            }
        }

    }

}
