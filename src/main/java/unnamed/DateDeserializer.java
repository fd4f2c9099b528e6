/*
 * Turns a JSON token's text into a Date through GameServices.messageCenter.parse, with a single
 * exact text value bypassing the parser.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonParser input, DeserializationContext ctxt) throws IOException {
        String string = input.getText();
        // "0" maps to a fixed fallback date
        if ("0".equals(string)) {
            return new Date(1313003471000l);
        }
        return GameServices.messageCenter.parse(string);
    }
}
