/*
 * Reads typed values out of Jackson JsonNode trees, returning defaults instead of throwing. Each
 * getter has the same shape: a null node gives the default, a null fieldName reads the node
 * itself, otherwise the named child is looked up, and a missing child or JSON null also gives the
 * default. Primitive getters default to 0 or false and object getters to null, except
 * getBooleanObj, which returns false.
 */
package jp.talveren.rpgplus.util;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;

import org.codehaus.jackson.JsonNode;

public class JsonMarshallingUtil {

    /**
     * For {"hp":null}, getInt returns 0 while getIntObj returns null, so only the object getters
     * let a caller tell an absent value from zero.
     */
    public static int getInt(String fieldName, JsonNode node) {
        if (node == null) {
            return 0;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return 0;
        } else {
            return node.asInt();
        }
    }

    public static long getLong(String fieldName, JsonNode node) {
        if (node == null) {
            return 0;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return 0;
        } else {
            return node.getLongValue();
        }
    }

    public static float getFloat(String fieldName, JsonNode node) {
        if (node == null) {
            return 0;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return 0;
        } else {
            // Parses the node's text, so text that is not a float throws NumberFormatException
            // rather than falling back to 0.
            return Float.parseFloat(node.asText());
        }
    }

    public static boolean getBoolean(String fieldName, JsonNode node) {
        if (node == null) {
            return false;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return false;
        } else {
            // Only JSON booleans and ints count: {"f":2} gives true and {"f":0} false, while the
            // string "true" or the float 1.0 gives false.
            if (node.isBoolean()) {
                return node.getBooleanValue();
            } else if (node.isInt()) {
                return node.getIntValue() != 0;
            } else {
                return false;
            }
        }
    }

    public static Integer getIntObj(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return null;
        } else {
            return node.asInt();
        }
    }

    public static Long getLongObj(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return null;
        } else {
            return node.getLongValue();
        }
    }

    public static Float getFloatObj(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return null;
        } else {
            return Float.parseFloat(node.asText());
        }
    }

    public static Boolean getBooleanObj(String fieldName, JsonNode node) {
        if (node == null) {
            // Unlike the other object getters, a null node yields false rather than null, and so
            // do a missing field and JSON null below.
            return false;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return false;
        } else {
            if (node.isBoolean()) {
                return node.getBooleanValue();
            } else if (node.isInt()) {
                return node.getIntValue() != 0;
            } else {
                return false;
            }
        }
    }

    public static String getString(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return null;
        } else {
            return node.asText();
        }
    }

    public static Date getDate(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            // A missing field or JSON null maps to Date(0), the epoch, whereas a null node above
            // maps to null.
            return new Date(0);
        } else {
            String dateString = node.asText();

            // The text "0" is special-cased to a fixed Date built from this constant millisecond
            // value; any other text goes to Game.time().parseDate.
            if ("0".equals(dateString)) {
                return new Date(1313003471000L);
            }

            return Game.time().parseDate(dateString);
        }
    }

    public static Object getObject(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        // Unlike getJsonNode, this does not screen out a JSON null child, so a caller may receive
        // a null-valued node rather than null.
        if (fieldName != null) {
            return node.get(fieldName);
        } else {
            return node;
        }
    }

    public static JsonNode getJsonNode(String fieldName, JsonNode node) {
        if (node == null) {
            return null;
        }

        if (fieldName != null) {
            node = node.get(fieldName);
        }

        if (node == null || node.isNull()) {
            return null;
        } else {
            return node;
        }
    }
}
