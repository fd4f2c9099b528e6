/*
 * Fills a map of named integers from the random_numbers object of a JSON response by streaming
 * tokens. A JSON null for random_numbers leaves the field untouched, which is null on a new
 * instance. Any other value that is not an object makes parse throw.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.KeyedValueMap;

/**
 * Holds the random numbers of a raid boss token pool.
 */
public class RaidBossTokenPool implements RPGJsonStreamParser {

    /**
     * Parsed by hand: each key-value pair of the JSON object becomes an entry of the map.
     */
    @JsonProperty ("random_numbers")
    public Map<String, Integer> randomNumbers;
    
    @Override
    public void parse(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            // Move to value
            parser.nextToken();
            if ("random_numbers".equals(name)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    // A value such as an array or a number is rejected here with an IOException
                    // and is not skipped.
                    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
                        throw new IOException("Expected START_OBJECT");
                    }
                    randomNumbers = new KeyedValueMap<String, Integer>();
                    // Each inner pass reads a key, steps to its value and stores it as an int, so
                    // a non-numeric value makes getIntValue throw.
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        String key = parser.getCurrentName();
                        parser.nextToken();
                        Integer value = parser.getIntValue();
                        randomNumbers.put(key, value);
                    }
                }
            } else {
                // Keys other than random_numbers are passed over whole, nested content included.
                parser.skipChildren();
            }
        }
    }
    
    public static final String TAG = "RaidBossTokenPool";
}
