/*
 * Provides the typed readers that generated marshaller methods call to pull values out of a
 * Jackson JsonNode. Each reader takes an optional property name: when it is given, the reader
 * reads that child of node, and otherwise node itself. An absent child gives a fixed default. The
 * primitive readers default to zero or false, and the wrapper readers return null for absent or
 * JSON-null values, except getBooleanObj.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;

import org.codehaus.jackson.JsonNode;

public class MarshallingSupport {

    public int getInt(String prop, JsonNode node) {
        // Precondition: node is non-null whenever prop is given, since node.get is called on it.
        if (prop != null) {
            node = node.get(prop);
        }
        // A missing property gives 0, and asInt also turns a JSON null or non-numeric text into 0.
        return node == null ? 0 : node.asInt();
    }

    public long getLong(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        return node == null ? 0L : node.asLong();
    }

    public float getFloat(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        // Goes through the text form, so a JSON null, whose text is null, or any non-numeric value
        // makes Float.parseFloat throw NumberFormatException; 1.5 and "1.5" both give 1.5f.
        return node == null ? 0.0f : Float.parseFloat(node.asText());
    }

    public boolean getBoolean(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        // Only JSON booleans and int nodes count: 2 gives true and 0 gives false, while the string
        // true or a number too large for an int gives false.
        boolean value = false;
        if (node != null) {
            if (node.isBoolean()) {
                value = node.getBooleanValue();
            }
            else if (node.isInt()) {
                value = node.asInt() != 0;
            }
        }
        return value;
    }

    public Integer getIntObj(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        // Unlike getInt, a JSON null maps to null rather than 0.
        return node == null || node.isNull() ? null : node.asInt();
    }
    public Long getLongObj(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        return node == null || node.isNull() ? null : node.asLong();
    }
    public Float getFloatObj(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        return node == null || node.isNull() ? null : Float.parseFloat(node.asText());
    }
    public Boolean getBooleanObj(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        if (node != null) {
            if (node.isBoolean()) {
                return node.getBooleanValue();
            }
            else if (node.isInt()) {
                return node.asInt() != 0;
            }
        }
        // An absent, JSON-null or non-boolean value returns false, not null, unlike the other
        // object readers.
        return false;
    }

    public String getString(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        // A number comes back as its text, so 5 becomes "5"; a JSON null is not filtered out
        // before asText.
        return node == null ? null : node.asText();
    }

    public Date getDate(String prop, JsonNode node) {
        if (prop != null) {
            node = node.get(prop);
        }
        // A missing property gives the epoch, Date(0); any text that is present goes to the game
        // time parser.
        return node == null ? new Date(0L) : Game.time().parseDate(node.asText());
    }

    /**
     * Returns the raw child node without conversion, or null when the property is absent.
     */
    public Object getObject(String prop, JsonNode node) {
        if (prop != null) {
            return node.get(prop);
        }
        return node;
    }
}
