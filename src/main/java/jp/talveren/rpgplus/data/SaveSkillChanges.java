/*
 * Jackson data holder for the stat increases and skill points spent in one save of skill changes,
 * made Serializable with a fixed serialVersionUID of 1.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SaveSkillChanges implements Serializable {

    public static final long serialVersionUID = 1L;

    @JsonProperty("stamina_increase")
    public int                mDifferenceStamina;

    @JsonProperty("defense_increase")
    public int                mDifferenceDefense;

    @JsonProperty("energy_increase")
    public int                mDifferenceEnergy;

    @JsonProperty("attack_increase")
    public int                mDifferenceAttack;

    @JsonProperty("skill_points_spent")
    public int                mDifferenceSkillPoints;

}
