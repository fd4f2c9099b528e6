/*
 * Orders guild-to-integer map entries by value, highest first. Among equal values, the current
 * player's guild is placed after the other guild. The player's guild id is taken from
 * KingOfTheHillManager when the comparator is created.
 */
package jp.talveren.rpgplus.kingofthehill.util;

import java.util.Comparator;
import java.util.Map;

import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;

public class GuildIntegerPropertyComparator implements Comparator<Map.Entry<Long, Integer>> {
	private final Long guildId;
	
	public GuildIntegerPropertyComparator() {
		// Read once here, so the manager must already have a guild when this comparator is built,
		// and later guild changes are not seen.
		this.guildId = Long.valueOf(KingOfTheHillManager.getInstance().getGuild().id);
	}

	@Override
	public int compare(Map.Entry<Long, Integer> one, Map.Entry<Long, Integer> two) {
		// Reversed subtraction sorts descending: values 5 and 8 give 8 - 5 = 3, which is positive,
		// so the entry with 5 goes after the entry with 8.
		int result = two.getValue() - one.getValue();
		if (result == 0) {
			// On a tie, a positive result places this entry after the other, so the player's own
			// guild ends up below any rival guild with the same value.
			if (one.getKey().equals(guildId)) {
				result = 1;
			}
			else if (two.getKey().equals(guildId)) {
				result = -1;
			}
		}
		return result;
	}
}
