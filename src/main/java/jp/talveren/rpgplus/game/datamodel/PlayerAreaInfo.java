package jp.talveren.rpgplus.game.datamodel;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PlayerProp;

/**
 * Object containing all the data needed for entering the hometown or a rival's home.
 */
public class PlayerAreaInfo {

	/**
	 * True if this is a player's own hometown.
	 */
	public final boolean mIsHometown;

	/**
	 * Neither constructor sets this, so it stays null until assigned.
	 */
	public PlayerOutfit mPlayerOutfit;

	/**
	 * True if this a rival's hometown.
	 */
	public final boolean mIsRival;

	/**
	 * The id of the player whose hometown this is. Only set for the player's own hometown.
	 */
	public final String mPlayerId;

	/**
	 * The rival's owned buildings; empty when entering our own hometown.
	 */
	public final List<PlayerBuilding> mBuildings;

	/**
	 * The rival's owned props, or the user's owned props if we are entering our own hometown.
	 */
	public final List<PlayerProp> mProps;

	/**
	 * The rival's owned items; empty when entering our own hometown.
	 */
	public final List<PlayerItem> mItems;

	/**
	 * The map of the hometown, including its expansions.
	 */
	public final PlayerMap mPlayerMap;

	/**
	 * Constructor used for entering my own hometown.
	 * 
	 * @param playerId
	 * @param props
	 * @param playerMap
	 */
	public PlayerAreaInfo(String playerId, List<PlayerProp> props, PlayerMap playerMap) {
		mIsHometown = true;
		mPlayerId = playerId;
		mIsRival = false;
		mProps = props;
		mPlayerMap = playerMap;
		// Our own hometown gets fresh empty lists, so these fields are never null on this path.
		mBuildings = new ArrayList<PlayerBuilding>();
		mItems = new ArrayList<PlayerItem>();
	}

	/**
	 * Constructor used for entering rival's hometown.
	 * 
	 * @param buildings
	 * @param props
	 * @param items
	 * @param playerMap
	 */
	public PlayerAreaInfo(List<PlayerBuilding> buildings, List<PlayerProp> props, List<PlayerItem> items, PlayerMap playerMap) {
		mIsHometown = false;
		// Rival areas carry no player id, and the lists are kept as passed rather than copied.
		mPlayerId = null;
		mIsRival = true;
		mBuildings = buildings;
		mProps = props;
		mItems = items;
		mPlayerMap = playerMap;
	}
}
