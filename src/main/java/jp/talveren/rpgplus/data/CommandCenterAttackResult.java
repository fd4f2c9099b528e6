package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An object of this class contains the results of an attack in a CommandCenterAttack
 *
 */
public class CommandCenterAttackResult implements Serializable {
    @JsonProperty("damage_to_enemy")
    public int mDamageToEnemy;

    @JsonProperty("attacker_wd_points_change")
    public int mAttackerWdPointsChange;

    @JsonProperty("attacker_money_change")
    public int mAttackerMoneyChange;

	/**
	 * Adds each field of the given result into this one; the argument must be non-null.
	 */
	public void add(CommandCenterAttackResult result) {
			mDamageToEnemy += result.mDamageToEnemy;
			mAttackerWdPointsChange += result.mAttackerWdPointsChange;
			mAttackerMoneyChange += result.mAttackerMoneyChange;
	}
}
