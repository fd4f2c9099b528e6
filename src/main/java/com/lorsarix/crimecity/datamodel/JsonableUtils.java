/*
 * Static helpers that read and write typed values through either org.json JSONObject or Jackson
 * JsonNode. The JSONObject readers throw JSONException when a value is missing or malformed. The
 * JsonNode readers instead return null, 0 or false, and both date readers return the epoch when
 * the field is absent.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.game.Game;

import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonableUtils {

    /**
     * An absent field yields new Date(0), the epoch, so callers get a non-null Date. The text of a
     * present field is parsed by Game.time().
     */
    public static Date readDate(String fieldName, JSONObject object) throws JSONException {
        final Date date;
        if (object.has(fieldName)) {
            final String raw = object.getString(fieldName);
            date = Game.time().parseDate(raw);
        } else {
            date = new Date(0);
        }

        return date;
    }

    /**
     * Formats through the same Game.time() object that readDate parses with, so dates written here
     * can be read back by readDate.
     */
    public static void writeDate(String fieldName, Date date, JSONObject object) throws JSONException {
        final String dateString = Game.time().formatDate(date);
        object.put(fieldName, dateString);
    }

    public static float readFloat(String fieldName, JSONObject object) throws JSONException {
        final String raw = object.getString(fieldName);

        try {
            // A NumberFormatException is rethrown as JSONException, so callers only need to catch
            // one checked exception type.
            return Float.parseFloat(raw);
        } catch (NumberFormatException ex) {
            throw new JSONException("Unable to parse float: " + raw);
        }
    }

    public static float readFloat(String fieldName, JSONObject object, float defaultValue) throws JSONException {
        // Only presence is checked: a field that is present but unparsable still throws rather
        // than falling back to defaultValue.
        return object.has(fieldName) ? readFloat(fieldName, object) : defaultValue;
    }

    /**
     * A null parent or a missing field both give null.
     */
    public static String readString(String field, JsonNode parent) {
        if (parent != null) {
            JsonNode node = parent.get(field);
            if (node != null) {
                return node.asText();
            }
        }

        return null;
    }

    /**
     * A null parent or a missing field gives 0, which callers cannot tell apart from a stored 0.
     */
    public static double readDouble(String field, JsonNode parent) {
        if (parent != null) {
            JsonNode node = parent.get(field);
            if (node != null) {
                return node.asDouble();
            }
        }

        return 0;
    }

    public static float readFloat(String field, JsonNode parent) {
        // Narrows the double to float, so values beyond float precision are rounded.
        return (float) readDouble(field, parent);
    }

    /**
     * A null parent or a missing field gives false.
     */
    public static boolean readBoolean(String field, JsonNode parent) {
        if (parent != null) {
            JsonNode node = parent.get(field);
            if (node != null) {
                return node.asBoolean();
            }
        }

        return false;
    }

    /**
     * A null parent or a missing field gives 0.
     */
    public static int readInt(String field, JsonNode parent) {
        if (parent != null) {
            JsonNode node = parent.get(field);
            if (node != null) {
                return node.asInt();
            }
        }

        return 0;
    }

    public static void writeFloat(String fieldName, JSONObject object, float value) throws JSONException {
        // Writes the value as a string, not a JSON number, matching the string-based
        // readFloat(String, JSONObject).
        object.put(fieldName, Float.toString(value));
    }

    public static Date readDate(String fieldName, JsonNode node) {
        final Date date;
        // Unlike the other JsonNode readers, this one does not check node for null before use. A
        // missing field gives the epoch, as in the JSONObject version.
        if (node.has(fieldName)) {
            final String raw = node.get(fieldName).asText();
            date = Game.time().parseDate(raw);
        } else {
            date = new Date(0);
        }

        return date;
    }
}
