package unnamed;

import java.util.HashMap;

import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Container class to help out with storing the items associated with a guild member.
 */
public class GuildMemberInventory {

	public GuildMember member;
	/**
	 * Keys rely on Item's equals and hashCode.
	 */
	public HashMap<Item, Long> items;
}
