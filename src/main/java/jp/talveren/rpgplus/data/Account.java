/*
 * Reads an account record from a streaming JSON parser, keeping only country_code and passing over
 * every other field. The annotation on the field lets Jackson's ordinary data binding fill the
 * same class too.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class Account implements RPGJsonStreamParser {
    public static final String TAG = "Account";
    
    @JsonProperty("country_code")
    public String                mCountryCode;

    @Override
    public void parse(JsonParser jp) throws IOException {
        JsonToken token;
        // Expects the parser to sit on the object's START_OBJECT; each pass reads a field name,
        // then the next call moves onto its value.
        while ( (token = jp.nextToken()) != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            token = jp.nextToken();
            
            if ("country_code".equals(fieldName)) {
                mCountryCode = jp.getText();
            } else {
                // Passes over a nested object or array whole, so its inner fields are never read
                // as fields of this object.
                jp.skipChildren();
            }
        }
    }
}
