package jp.talveren.rpgplus.game.datamodel;

import android.util.SparseArray;

import java.util.List;

import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBonusMap;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.LocalPlayerItem;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Contains the owned items and bonuses of a player.
 */
public class PlayerInfo {

	public SparseArray<LocalPlayerItem>	mItemsOwned;

	/** Various attacks/defense bonuses due to upgrades */
	public PlayerBonuses				mBonuses	= new PlayerBonuses();

	/**
	 * Any applicable player methods which manipulate player bonuses (increases, decreases, percent modifications) are to
	 * use this reference
	 */
	@JsonIgnore
	protected CCActivePlayer			mActivePlayer;

	/**
	 * Creates the active player if it does not exist yet, then updates its bonuses and stats from the given
	 * parameters.
	 * 
	 * @return the updated active player.
	 */
	protected CCActivePlayer getPlayerWithStats(List<CharacterClassBuff> characterClassBuffs, List<LocalPlayerBuilding> localPlayerBuildings, PlayerBonusMap bonuses,
			List<PlayerBuilding> playerBuildings, Player player) {
		// Created once and reused, so its bonus state carries over between calls.
		if (mActivePlayer == null) {
			mActivePlayer = new CCActivePlayer();
		}

		// Update bonuses
		if (bonuses != null) {
			mActivePlayer.mBonuses.update(bonuses.getBonusMap(), localPlayerBuildings);
		}

		mActivePlayer.updateFromPlayer(player, characterClassBuffs);
		return mActivePlayer;
	}
}
