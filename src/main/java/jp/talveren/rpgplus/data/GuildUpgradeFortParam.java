package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * {@code GuildUpgradeFortParam} provides access to the parameter data sent to
 * the game server when upgrading a guild fort.
 */
public class GuildUpgradeFortParam implements Serializable {
	public static final long serialVersionUID = -8609159703997942302L;

	/** The current level of the fort */
	@JsonProperty("level")
	public int level;

	@JsonProperty("type")
	public int type;

	@JsonProperty("level_to")
	public int levelTo;

	/**
	 * Create a {@code GuildUpgradeFortParam} value.
	 * 
	 * @param level the current level of the fort
	 * @param type the type of the fort
	 * @param levelTo the level to upgrade the fort to
	 */
	public GuildUpgradeFortParam(int level, int type, int levelTo) {
		super();

		this.level = level;
		this.type = type;
		this.levelTo = levelTo;
	}

	/**
	 * Getting guild parameter representation on JSON String format
	 * 
	 * @return the parameter as a JSON string
	 */
	@Override
	public String toString() {
		// All three are written as JSON numbers in constructor order, e.g. level 3, type 1,
		// levelTo 4 give {"level": 3, "type": 1, "level_to": 4}.
		String guildParamString = String.format(
				"{\"level\": %d, \"type\": %d, \"level_to\": %d}", level,
				type, levelTo);

		return guildParamString;
	}
}
