/*
 * Reads a JSON object from a stream and keeps only its show_flag boolean, which defaults to false.
 * parse expects the opening brace to be consumed already, and reads name/value pairs up to the
 * closing brace.
 */
package unnamed;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class ShowFlagParser implements RPGJsonStreamParser, Serializable{

    public static final String TAG = "Zi";

    @JsonProperty("show_flag")
    public boolean showFlag;

    public ShowFlagParser(){
        showFlag = false;
    }

    @Override
    public void parse(JsonParser jp) throws IOException {
        String currentName;
        while(jp.nextToken()!= JsonToken.END_OBJECT) {
            currentName =jp.getCurrentName();
            // Moves onto the value. skipChildren then skips a whole nested object or array, and
            // does nothing for a scalar.
            jp.nextToken();
            if ("show_flag".equals(currentName)) {
                showFlag=jp.getBooleanValue();
            } else {
                jp.skipChildren();
            }
        }
    }
}
