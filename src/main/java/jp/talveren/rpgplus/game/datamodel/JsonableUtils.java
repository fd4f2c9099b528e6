/*
 * Static helpers that read and write typed values on two JSON APIs: org.json's JSONObject and
 * Jackson's JsonNode. Dates go through Game.time() for both parsing and formatting, and a missing
 * date key gives the epoch, Date(0), not null. The JSONObject float reader parses a string value
 * and turns bad text into a JSONException. The JsonNode readers never throw for a null node or an
 * absent key and fall back to null, 0 or false.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.util.Date;

import jp.talveren.rpgplus.game.Game;

import org.codehaus.jackson.JsonNode;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonableUtils {
	/**
	 * An absent key yields Date(0), the epoch, so callers get a value they can compare instead of
	 * null.
	 */
	public static Date readDate(String key, JSONObject obj) throws JSONException {
		if (!obj.has(key)) return new Date(0);
		String time = obj.getString(key);
		return Game.time().parseDate(time);
	}

	public static void writeDate(String key, Date d, JSONObject obj) throws JSONException {
		String time = Game.time().formatDate(d);
		obj.put(key, time);
	}

	/**
	 * Only key presence is checked; a present key whose value is not a number still throws from
	 * the two-argument overload.
	 */
	public static float readFloat(String key, JSONObject obj, float defaultVal) throws JSONException {
		if (obj.has(key)) {
			return readFloat(key, obj);
		} else {
			return defaultVal;
		}
	}

	/**
	 * The value is fetched with getString and then parsed, so it pairs with writeFloat, which
	 * stores the float as text.
	 */
	public static float readFloat(String key, JSONObject obj) throws JSONException {
		String strVal = obj.getString(key);
		try {
			return Float.parseFloat(strVal);
		} catch (NumberFormatException e) {
			// NumberFormatException is rethrown as JSONException so callers handle a single
			// exception type.
			throw new JSONException("Unable to parse float: " + strVal);
		}
	}

	public static String readString(String key, JsonNode json) {
		if (json != null) {
			JsonNode node = json.get(key);
			if (node != null) {
				return node.asText();
			}
		}
		return null;
	}

	public static double readDouble(String key, JsonNode json) {
		if (json != null) {
			JsonNode node = json.get(key);
			if (node != null) {
				return node.asDouble();
			}
		}
		return 0;
	}

	public static float readFloat(String key, JsonNode json) {
		if (json != null) {
			JsonNode node = json.get(key);
			if (node != null) {
				return (float) node.asDouble();
			}
		}
		return 0;
	}

	public static boolean readBoolean(String key, JsonNode json) {
		if (json != null) {
			JsonNode node = json.get(key);
			if (node != null) {
				return node.asBoolean();
			}
		}
		return false;
	}

	public static int readInt(String key, JsonNode json) {
		if (json != null) {
			JsonNode node = json.get(key);
			if (node != null) {
				return node.asInt();
			}
		}
		return 0;
	}

	/**
	 * Stores the Float.toString text, for example "1.5", rather than a JSON number.
	 */
	public static void writeFloat(String key, JSONObject json, float value) throws JSONException {
		json.put(key, Float.toString(value));
	}

	/**
	 * Uses the same epoch default as the JSONObject overload when the key is absent.
	 */
	public static Date readDate(String key, JsonNode json) {
		if (!json.has(key)) {
			return new Date(0);
		} else {
			String time = json.get(key).asText();
			return Game.time().parseDate(time);
		}
	}
}
