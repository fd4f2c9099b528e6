/*
 * Holds per-building numbers that Jackson maps from JSON, plus accessors that adjust them for the
 * active player. The four harvest accessors share one rule. If the active player has a building
 * income buff and mIsBuffed is false, the stored quantity is scaled and offset by that buff and
 * rounded up; otherwise it is returned as stored. getUpgradeMoneyCost passes the stored cost
 * through the player's "building_cost_reduction" modifier. Each call reads the player from the
 * CCGameInformation singleton, so results follow that player's current state.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.datamodelnew.CharacterClassBuff;
import com.lorsarix.crimecity.game.CCGameInformation;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCGeneratedPlayerBuildingValues {

    @JsonProperty("defense")
    public int mDefense;

    @JsonProperty("full_harvest_quantity")
    public int mFullHarvestQuantity;

    @JsonProperty("next_harvest_quantity")
    public int mNextHarvestQuantity;

    @JsonProperty("actual_harvest_quantity")
    public int mActualHarvestQuantity;

    @JsonProperty("previous_harvest_quantity")
    public int mPreviousHarvestQuantity;

    @JsonProperty("instant_upgrade_gold_cost")
    public int mInstantUpgradeGoldCost;

    @JsonProperty("instant_construction_gold_cost")
    public int mInstantConstructionGoldCost;

    @JsonProperty("hours_to_upgrade")
    public float mHoursToUpgrade;

    @JsonProperty("hours_to_construct")
    public float mHoursToConstruct;

    @JsonProperty("sell_money_cost")
    public long mSellMoneyCost;

    @JsonProperty("upgrade_money_cost")
    public long mUpgradeMoneyCost;

    @JsonProperty("is_buffed")
    public boolean mIsBuffed;

    @JsonProperty("hours_to_output")
    public float mHoursToOutput;

    @JsonProperty("hourly_income")
    public float mHourlyIncome;

    @JsonProperty("enhancement_type")
    public String mEnhancementType;

    /**
     * These fields are boxed Floats, so each stays null when its key is absent from the JSON.
     */
    @JsonProperty("enhancement_additive")
    public Float mEnhancementAdditive;

    @JsonProperty("enhancement_multiplicative")
    public Float mEnhancementMultiplicative;

    @JsonProperty("next_enhancement_type")
    public String mNextEnhancementType;

    @JsonProperty("next_enhancement_additive")
    public Float mNextEnhancementAdditive;

    @JsonProperty("next_enhancement_multiplicative")
    public Float mNextEnhancementMultiplicative;

    @JsonProperty("previous_enhancement_additive")
    public Float mPreviousEnhancementAdditive;

    @JsonProperty("previous_enhancement_multiplicative")
    public Float mPreviousEnhancementMultiplicative;

    /**
     * The package-private fields below are still filled by Jackson through their annotations, but
     * only code in this package can read them.
     */
    @JsonProperty("is_protected_by_session_player")
    boolean mIsProtectedBySessionPlayer;

    @JsonProperty("is_protectable")
    boolean mIsProtectable;

    @JsonProperty("upgrade_steel_cost")
    int mUpgradeSteelCost;

    @JsonProperty("upgrade_gold_cost")
    int mUpgradeGoldCost;

    @JsonProperty("upgrade_diamond_cost")
    int mUpgradeDiamondCost;

    @JsonProperty("upgrade_respect_cost")
    int mUpgradeRespectCost;

    @JsonProperty("next_harvest_quantity_min")
    int mNextHarvestQuantityMin;

    @JsonProperty("next_harvest_quantity_max")
    int mNextHarvestQuantityMax;

    @JsonProperty("_explicitType")
    public String mExplicitType;

    /**
     * The result is ceil(q + q * multiplicative + additive). For q = 33, multiplicative 0.1 and
     * additive 0, that is 36.3, returned as 37.
     */
    public int fullHarvestQuantity() {
        final CharacterClassBuff buff = getBuff();

        if (buff != null && !mIsBuffed) {
            final double d = mFullHarvestQuantity + mFullHarvestQuantity * buff.mMultiplicative + buff.mAdditive;
            return (int) Math.ceil(d);
        } else {
            return mFullHarvestQuantity;
        }
    }

    /**
     * This uses the same formula as fullHarvestQuantity, applied to the previous harvest quantity;
     * the next two accessors repeat it for their own fields.
     */
    public int previousHarvestQuantity() {

        final CharacterClassBuff buff = getBuff();
        if (buff != null && !mIsBuffed) {
            final double d = mPreviousHarvestQuantity + mPreviousHarvestQuantity * buff.mMultiplicative + buff.mAdditive;
            return (int) Math.ceil(d);
        } else {
            return mPreviousHarvestQuantity;
        }
    }

    public int actualHarvestQuantity() {
        final CharacterClassBuff buff = getBuff();
        if (buff != null && !mIsBuffed) {
            final double d = mActualHarvestQuantity + mActualHarvestQuantity * buff.mMultiplicative + buff.mAdditive;
            return (int) Math.ceil(d);
        } else {
            return mActualHarvestQuantity;
        }
    }

    public int nextHarvestQuantity() {
        final CharacterClassBuff buff = getBuff();
        if (buff != null && !mIsBuffed) {
            final double d = mNextHarvestQuantity + mNextHarvestQuantity * buff.mMultiplicative + buff.mAdditive;
            return (int) Math.ceil(d);
        } else {
            return mNextHarvestQuantity;
        }
    }

    /**
     * The long cost is cast to int before the modifier runs, so costs above Integer.MAX_VALUE wrap
     * around. The modifier's result is then cast back to int.
     */
    public int getUpgradeMoneyCost() {
        return (int) (CCGameInformation.getInstance().mActivePlayer.modifyValue("building_cost_reduction", (int) mUpgradeMoneyCost));
    }

    /**
     * The buff is fetched anew on each accessor call rather than cached, so a changed class buff
     * takes effect at once.
     */
    private CharacterClassBuff getBuff() {
        return CCGameInformation.getInstance().mActivePlayer.getCharacterClassBuffBuildingIncome();
    }
}
