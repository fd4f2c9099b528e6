/*
 * Carries the five alliance-city resource counters, which are bound by Jackson annotations or
 * filled by the streaming parse. It can also copy them into a map keyed by the same JSON names.
 */
package jp.talveren.rpgplus.common.model.json;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AcResources implements RPGJsonStreamParser, Serializable {

    public static final String TAG = AcResources.class.getSimpleName();

    @JsonProperty("ac_resource1")
    public long ac_resource1;
    @JsonProperty("ac_resource2")
    public long ac_resource2;
    @JsonProperty("ac_resource3")
    public long ac_resource3;
    @JsonProperty("ac_resource4")
    public long ac_resource4;
    @JsonProperty("ac_resource5")
    public long ac_resource5;

    /**
     * Builds a new map on every call, always with all five keys and each long boxed to a Long. For
     * example, ac_resource3 = 250 gives map.get("ac_resource3") == 250L. Changing the map does not
     * change the fields.
     */
    public Map<String, Long> createResourcesMap() {
        final Map<String, Long> map = new HashMap<String, Long>();
        map.put("ac_resource1", ac_resource1);
        map.put("ac_resource2", ac_resource2);
        map.put("ac_resource3", ac_resource3);
        map.put("ac_resource4", ac_resource4);
        map.put("ac_resource5", ac_resource5);
        return map;
    }

    @Override
    public void parse(JsonParser jp) throws IOException {
        // Expects the parser on this object's START_OBJECT and reads a name and then a value until
        // END_OBJECT. Any counter missing from the JSON stays 0.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken();
            if ("ac_resource1".equals(fieldname)) {
                ac_resource1 = jp.getLongValue();
            } else if ("ac_resource2".equals(fieldname)) {
                ac_resource2 = jp.getLongValue();
            } else if ("ac_resource3".equals(fieldname)) {
                ac_resource3 = jp.getLongValue();
            } else if ("ac_resource4".equals(fieldname)) {
                ac_resource4 = jp.getLongValue();
            } else if ("ac_resource5".equals(fieldname)) {
                ac_resource5 = jp.getLongValue();
            } else {
                // Other keys, whether scalar or nested, are skipped so that the loop stays aligned
                // on field names.
                jp.skipChildren();
            }
        }
    }
}
