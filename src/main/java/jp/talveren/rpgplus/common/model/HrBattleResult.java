/*
 * Holds one battle's data and has no logic of its own. Jackson fills the public fields by their
 * JsonProperty keys and skips keys it does not know, so extra keys in an answer do not break the
 * read. A key missing from the answer leaves its field at the Java default (0, false or null), so
 * a missing value cannot be told apart from a zero one. Every field is a primitive or a String, so
 * Java serialization of the object through an intent needs no other classes.
 */
package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One hate and revenge battle (the revenge, attack and alternative_revenge answers, and each
 * entry of get_battle_history): both sides' stats and bonuses, who won, and what the attacker got
 * and spent, bound from snake_case JSON keys. Serializable, as the history hands it to the result
 * screen in an intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrBattleResult implements Serializable {
    @JsonProperty("battle_type")
    public int battleType;
    @JsonProperty("role_type")
    public int roleType;
    /**
     * Only the annotation links this field to the is_player_win key. The Java name alone would not
     * match the snake_case key.
     */
    @JsonProperty("is_player_win")
    public boolean isPlayerWin;
    @JsonProperty("chain")
    public int chain;
    @JsonProperty("next_retry_bonus")
    public double nextRetryBonus;
    @JsonProperty("elapsed_seconds")
    public int elapsedSeconds;
    @JsonProperty("alternative_player_id")
    public String alternativePlayerId;
    @JsonProperty("attacker_username")
    public String attackerUsername;
    @JsonProperty("attacker_level")
    public int attackerLevel;
    /**
     * Attack, defense, money, respect and hate point values are long, while levels, counts and
     * chain are int. A number too big for an int field makes Jackson fail the read rather than cut
     * the value down.
     */
    @JsonProperty("attacker_attack")
    public long attackerAttack;
    /**
     * Bonus fields are double, so whole and decimal JSON numbers both bind to them.
     */
    @JsonProperty("attacker_attack_bonus")
    public double attackerAttackBonus;
    @JsonProperty("attacker_random_bonus")
    public double attackerRandomBonus;
    @JsonProperty("attacker_retry_bonus")
    public double attackerRetryBonus;
    @JsonProperty("attacker_team_equip_attack_bonus")
    public double attackerTeamEquipAttackBonus;
    @JsonProperty("attacker_attack_total")
    public long attackerAttackTotal;
    @JsonProperty("attacker_first_strike_bonus")
    public int attackerFirstStrikeBonus;
    @JsonProperty("attacker_stamina_consumed")
    public int attackerStaminaConsumed;
    @JsonProperty("attacker_money_rewarded")
    public long attackerMoneyRewarded;
    @JsonProperty("attacker_respect_rewarded")
    public long attackerRespectRewarded;
    @JsonProperty("attacker_hate_point")
    public long attackerHatePoint;
    @JsonProperty("player_hate_point_rewarded")
    public long playerHatePointRewarded;
    /**
     * The cache key strings stay null when the answer leaves them out.
     */
    @JsonProperty("attacker_loot_image_base_cache_key")
    public String attackerLootImageBaseCacheKey;
    @JsonProperty("attacker_loot_item_quantity")
    public int attackerLootItemQuantity;
    @JsonProperty("defender_id")
    public String defenderId;
    @JsonProperty("defender_username")
    public String defenderUsername;
    @JsonProperty("defender_level")
    public int defenderLevel;
    @JsonProperty("defender_image_base_cache_key")
    public String defenderImageBaseCacheKey;
    @JsonProperty("defender_defense")
    public long defenderDefense;
    @JsonProperty("defender_defense_bonus")
    public double defenderDefenseBonus;
    @JsonProperty("defender_team_equip_defense_bonus")
    public double defenderTeamEquipDefenseBonus;
    @JsonProperty("defender_defense_total")
    public long defenderDefenseTotal;
}
