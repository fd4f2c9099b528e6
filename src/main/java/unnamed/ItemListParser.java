/*
 * Jackson streaming parser for one JSON object: entries of its "item_list" array are appended to
 * items through PlayerItem.FACTORY, and the value of every other field is skipped whole. The
 * nested deserializer produces a filled parser by creating one and handing it to
 * JsonParserSupport.parseObject.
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
import jp.talveren.rpgplus.data.PlayerItem;

/**
 * Streaming parser that fills the player item list from the "item_list" field
 * incrementally as the result is parsed; other fields are skipped.
 */
public class ItemListParser implements RPGJsonStreamParser {
    public static final String TAG = "jU";

    public List<PlayerItem> items = new ArrayList<>();

    @Override
    public void parse(JsonParser pp) throws IOException {
        // Each pass starts on a field name, and the nextToken inside the body moves onto its
        // value. After that value is parsed or skipped, the loop's nextToken lands on the next
        // field name or on the closing END_OBJECT.
        for (JsonToken t = pp.nextToken(); t != JsonToken.END_OBJECT; t = pp.nextToken()) {
            String fieldName = pp.getCurrentName();
            t = pp.nextToken();
            if ("item_list".equals(fieldName)) {
                JsonParserSupport.parseArray(pp, items, PlayerItem.FACTORY);
            } else {
                // Moves past a whole nested object or array; a scalar value needs no skipping.
                pp.skipChildren();
            }
        }
    }

    public static class ItemListDeserializer extends JsonDeserializer<ItemListParser> {
        @Override
        public ItemListParser deserialize(JsonParser pp, DeserializationContext ctxt) {
            ItemListParser results = new ItemListParser();
            JsonParserSupport.parseObject(pp, results);
            return results;
        }
    }
}
