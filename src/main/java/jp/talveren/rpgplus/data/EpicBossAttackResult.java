/*
 * Jackson mapping of an epic boss attack result: the boss status and reward start as empty
 * instances, alongside the damage dealt and a hardcore flag.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parser for the EpicBossAttackResult JSON object.
 */
public class EpicBossAttackResult {

	@JsonProperty("boss_status")
	public CCEpicBossStatus mEpicBossStatus = new CCEpicBossStatus();
	@JsonProperty("reward")
	public CCEpicBossReward mEpicBossReward = new CCEpicBossReward();	
    @JsonProperty("damage_points")
    public long damagePoints;
    
    @JsonProperty("is_hardcore_boss")
    public boolean isHardCoreBoss;
}
