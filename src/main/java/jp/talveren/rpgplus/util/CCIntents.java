/*
 * Holds fixed action-name strings that share one package-style prefix, so code that sends a name
 * and code that matches it compare identical text. The class only holds constants and cannot be
 * instantiated.
 */
package jp.talveren.rpgplus.util;

public class CCIntents {

	public static final String SERVER_PUSH_NOTIFICATION = "jp.talveren.rpgplus.intents.SERVER_PUSH_NOTIFICATION";
	public static final String WORLD_DOMINATION_WAR_ENDED = "jp.talveren.rpgplus.intents.WORLD_DOMINATION_WAR_ENDED";
	public static final String PLAYER_ENERGY_FULL = "jp.talveren.rpgplus.intents.PLAYER_ENERGY_FULL";
	public static final String PLAYER_STAMINA_FULL = "jp.talveren.rpgplus.intents.PLAYER_STAMINA_FULL";
	public static final String PLAYER_BUILDING_COLLECT = "jp.talveren.rpgplus.intents.PLAYER_BUILDING_COLLECT";

	/**
	 * These two names differ only in their numeric suffix, so matching needs the full string and
	 * not the prefix.
	 */
	public static final String PLAYER_CHECK_ALIVE_1 = "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_1";
	public static final String PLAYER_CHECK_ALIVE_2 = "jp.talveren.rpgplus.intents.PLAYER_CHECK_ALIVE_2";

	private CCIntents() {
		// Prevent this class from being instantiated.
	}
}
