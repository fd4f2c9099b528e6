/*
 * Reads typed values by field name from a Jackson JsonNode. When the field is absent it returns a
 * default: null, 0, 0.0, false or the epoch Date. Present values go through Jackson's lenient as*
 * conversions, and dates are parsed from text by the game's time service.
 */
package jp.talveren.rpgplus.services.data.source;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;

import org.codehaus.jackson.JsonNode;

/**
 * {@link DataSource} that reads from a {@link JsonNode}
 */
public class JsonNodeDataSource extends DataSource {

    private final JsonNode json;

    public JsonNodeDataSource(JsonNode jsonNode) {
        json = jsonNode;
    }

    @Override
    public String getString(String name) {
        String rc = null;
        if (json.has(name)) {
            JsonNode node = json.get(name);
            // Only getString checks for an explicit JSON null, so a null field yields null here
            // rather than the text "null".
            if (!node.isNull()) {
                rc = node.asText();
            }
        }
        return rc;
    }

    @Override
    public int getInt(String name) {
        int rc = 0;
        if (json.has(name)) {
            rc = json.get(name).asInt();
        }
        return rc;
    }

    @Override
    public long getLong(String name) {
        long rc = 0;
        if (json.has(name)) {
            rc = json.get(name).asLong();
        }
        return rc;
    }

    @Override
    public float getFloat(String name) {
        float rc = 0.0f;
        if (json.has(name)) {
            // The value is read as a double and narrowed, so 0.1 becomes the nearest float.
            rc = (float) json.get(name).asDouble();
        }
        return rc;
    }

    @Override
    public double getDouble(String name) {
        double rc = 0.0;
        if (json.has(name)) {
            rc = json.get(name).asDouble();
        }
        return rc;
    }

    @Override
    public boolean getBoolean(String name) {
        boolean rc = false;
        if (json.has(name)) {
            rc = json.get(name).asBoolean();
        }
        return rc;
    }

    @Override
    public Date getDate(String name) {
        // new Date(0), the epoch, is the default when the field is missing.
        Date rc = new Date(0);
        if (json.has(name)) {
            String time = json.get(name).asText();
            rc = Game.time().parseDate(time);
        }
        return rc;
    }
}
