/*
 * Holds the values computed for one player building: harvest quantities, income, build and upgrade
 * times, gold and money costs, and enhancement figures. It is filled either by Jackson through the
 * annotated fields or by the streaming parse method. The harvest accessors add the player's
 * character class "building_income" buff, found through the shared player state, unless the values
 * are flagged as already buffed. The upgrade cost accessor passes the raw cost through the
 * player's "building_upgrade_cost_reduction" bonus. getDefaultGeneratedPlayerBuildingValues
 * returns a filled instance whose enhancement factors leave values unchanged.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;

import unnamed.BonusCalculator;
import unnamed.GameDataManager;
import unnamed.PlayerHealthObserver;

public class GeneratedPlayerBuildingValues implements Serializable, RPGJsonStreamParser {
    /**
     * Kept fixed so serialized instances stay readable while the field layout stays compatible.
     */
    public static final long serialVersionUID = 1L;

    public static final String TAG = "GeneratedPlayerBuildingValues";

    @JsonProperty("actual_harvest_quantity")
    public long mActualHarvestQuantity;

    @JsonProperty("defense")
    public int mDefense;

    /**
     * The enhancement figures are boxed, so a JSON null can be kept as null and told apart from 0.
     */
    @JsonProperty("enhancement_additive")
    public Float mEnhancementAdditive;

    @JsonProperty("enhancement_multiplicative")
    public Float mEnhancementMultiplicative;

    @JsonProperty("enhancement_type")
    public String mEnhancementType;

    @JsonProperty("full_harvest_quantity")
    public long mFullHarvestQuantity;

    @JsonProperty("hourly_income")
    public float mHourlyIncome;

    @JsonProperty("hours_to_construct")
    public float mHoursToConstruct;

    @JsonProperty("hours_to_output")
    public float mHoursToOutput;

    @JsonProperty("hours_to_upgrade")
    public float mHoursToUpgrade;

    @JsonProperty("instant_construction_gold_cost")
    public int mInstantConstructionGoldCost;

    @JsonProperty("instant_upgrade_gold_cost")
    public int mInstantUpgradeGoldCost;

    @JsonProperty("is_buffed")
    public boolean mIsBuffed;

    @JsonProperty("next_enhancement_additive")
    public Float mNextEnhancementAdditive;

    @JsonProperty("next_enhancement_multiplicative")
    public Float mNextEnhancementMultiplicative;

    @JsonProperty("next_enhancement_type")
    public String mNextEnhancementType;

    @JsonProperty("next_harvest_quantity")
    public long mNextHarvestQuantity;

    @JsonProperty("previous_enhancement_additive")
    public Float mPreviousEnhancementAdditive;

    @JsonProperty("previous_enhancement_multiplicative")
    public Float mPreviousEnhancementMultiplicative;

    @JsonProperty("previous_harvest_quantity")
    public long mPreviousHarvestQuantity;

    @JsonProperty("sell_money_cost")
    public long mSellMoneyCost;

    @JsonProperty("upgrade_money_cost")
    public long mUpgradeMoneyCost;

    public GeneratedPlayerBuildingValues() {
    }

    /**
     * Returns the first buff whose type is "building_income", in any case, and whose class id
     * matches the player's. It returns null if the list is null or nothing matches, and it needs
     * playerState and its player to be set.
     */
    private CharacterClassBuff getBuff() {
        final PlayerHealthObserver stateManager = GameDataManager.INSTANCE.playerState;
        if (stateManager.characterClassBuffs == null) {
            return null;
        }
        for (CharacterClassBuff buff : stateManager.characterClassBuffs) {
            if (buff.mBuffType.equalsIgnoreCase("building_income") &&
                    buff.mCharacterClassId == stateManager.player.mCharacterClassId) {
                return buff;
            }
        }

        return null;
    }

    /**
     * @return The default values object.
     */
    public static GeneratedPlayerBuildingValues getDefaultGeneratedPlayerBuildingValues() {
        // Multiplicative factors start at 1.0 and additives at 0.0, so applying them leaves a
        // value unchanged, while the hour fields start at 1.0 rather than 0.
        GeneratedPlayerBuildingValues defaultBuildingValues = new GeneratedPlayerBuildingValues();

        defaultBuildingValues.mActualHarvestQuantity = 0;
        defaultBuildingValues.mDefense = 0;
        defaultBuildingValues.mEnhancementAdditive = 0.0f;
        defaultBuildingValues.mEnhancementMultiplicative = 1.0f;
        defaultBuildingValues.mEnhancementType = "";
        defaultBuildingValues.mFullHarvestQuantity = 0;
        defaultBuildingValues.mHourlyIncome = 0.0f;
        defaultBuildingValues.mHoursToConstruct = 1.0f;
        defaultBuildingValues.mHoursToOutput = 1.0f;
        defaultBuildingValues.mHoursToUpgrade = 1.0f;
        defaultBuildingValues.mInstantConstructionGoldCost = 100;
        defaultBuildingValues.mInstantUpgradeGoldCost = 100;
        defaultBuildingValues.mIsBuffed = false;
        defaultBuildingValues.mNextEnhancementAdditive = 0.0f;
        defaultBuildingValues.mNextEnhancementMultiplicative = 1.0f;
        defaultBuildingValues.mNextEnhancementType = "";
        defaultBuildingValues.mNextHarvestQuantity = 0;
        defaultBuildingValues.mPreviousEnhancementAdditive = 0.0f;
        defaultBuildingValues.mPreviousEnhancementMultiplicative = 1.0f;
        defaultBuildingValues.mPreviousHarvestQuantity = 0;
        defaultBuildingValues.mSellMoneyCost = 0;
        defaultBuildingValues.mUpgradeMoneyCost = 1000000;

        return defaultBuildingValues;
    }

    public long actualHarvestQuantity() {
        CharacterClassBuff buff = getBuff();
        // mMultiplicative is the extra fraction on top of the base, and the product is truncated.
        // For example, a base of 205 with 0.1 and an additive of 5 gives 205 + 20 + 5 = 230.
        // Values flagged by mIsBuffed come back unchanged, so the buff is not added twice.
        if (buff != null && !mIsBuffed) {
            return mActualHarvestQuantity + ((long) (mActualHarvestQuantity * buff.mMultiplicative)) + buff.mAdditive;
        } else {
            return mActualHarvestQuantity;
        }
    }

    public long fullHarvestQuantity() {
        CharacterClassBuff buff = getBuff();
        // Same buff formula as actualHarvestQuantity, applied to the full quantity.
        if (buff != null && !mIsBuffed) {
            return mFullHarvestQuantity + ((long) (mFullHarvestQuantity * buff.mMultiplicative)) + buff.mAdditive;
        } else {
            return mFullHarvestQuantity;
        }
    }

    public long getUpgradeMoneyCost() {
        // The "building_upgrade_cost_reduction" bonuses and the raw cost go to applyBonusLong, and
        // the result is rounded to a long.
        final BonusCalculator requesters = GameDataManager.INSTANCE.playerState.attackEffects;
        return Math.round(
                (double) requesters.applyBonusLong(requesters.bonusesByType.get("building_upgrade_cost_reduction"), mUpgradeMoneyCost)
        );
    }

    public long nextHarvestQuantity() {
        CharacterClassBuff buff = getBuff();
        // Same buff formula, applied to the next level's quantity.
        if (buff != null && !mIsBuffed) {
            return mNextHarvestQuantity + ((long) (mNextHarvestQuantity * buff.mMultiplicative)) + buff.mAdditive;
        } else {
            return mNextHarvestQuantity;
        }
    }

    public long previousHarvestQuantity() {
        CharacterClassBuff buff = getBuff();
        // Same buff formula, applied to the previous level's quantity.
        if (buff != null && !mIsBuffed) {
            return mPreviousHarvestQuantity + ((long) (mPreviousHarvestQuantity * buff.mMultiplicative)) + buff.mAdditive;
        } else {
            return mPreviousHarvestQuantity;
        }
    }

    /**
     * The parser must already be past the object's opening brace, so each loop step starts on a
     * field name and the loop stops at the closing brace.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        String key;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            key = parser.getCurrentName();
            // Moves onto the value, and the key was read before this step.
            parser.nextToken();
            // Only the keys below are read; others, such as "defense", "sell_money_cost" and the
            // "next_enhancement_" fields, are skipped, and their fields keep their current values.
            if ("hours_to_output".equals(key)) {
                mHoursToOutput = parser.getFloatValue();
            } else if ("hours_to_upgrade".equals(key)) {
                mHoursToUpgrade = parser.getFloatValue();
            } else if ("full_harvest_quantity".equals(key)) {
                mFullHarvestQuantity = parser.getLongValue();
            } else if ("previous_harvest_quantity".equals(key)) {
                mPreviousHarvestQuantity = parser.getLongValue();
            } else if ("actual_harvest_quantity".equals(key)) {
                mActualHarvestQuantity = parser.getLongValue();
            } else if ("next_harvest_quantity".equals(key)) {
                mNextHarvestQuantity = parser.getLongValue();
            } else if ("hourly_income".equals(key)) {
                mHourlyIncome = parser.getFloatValue();
            } else if ("upgrade_money_cost".equals(key)) {
                mUpgradeMoneyCost = parser.getLongValue();
            } else if ("instant_upgrade_gold_cost".equals(key)) {
                mInstantUpgradeGoldCost = parser.getIntValue();
            } else if ("instant_construction_gold_cost".equals(key)) {
                mInstantConstructionGoldCost = parser.getIntValue();
            } else if ("is_buffed".equals(key)) {
                // Also accepts non-boolean tokens, falling back to false when the value can't be
                // read as a boolean.
                mIsBuffed = parser.getValueAsBoolean();
            } else if ("enhancement_type".equals(key)) {
                // A JSON null becomes a Java null, not the text "null".
                mEnhancementType = parser.getCurrentToken() != JsonToken.VALUE_NULL ? parser.getText() : null;
            } else if ("enhancement_additive".equals(key)) {
                // A null value is stored as null, so a missing enhancement stays different from 0.
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
                    mEnhancementAdditive = parser.getFloatValue();
                else
                    mEnhancementAdditive = null;
            } else if ("previous_enhancement_additive".equals(key)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
                    mPreviousEnhancementAdditive = parser.getFloatValue();
                else
                    mPreviousEnhancementAdditive = null;
            } else if ("enhancement_multiplicative".equals(key)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
                    mEnhancementMultiplicative = parser.getFloatValue();
                else
                    mEnhancementMultiplicative = null;
            } else if ("previous_enhancement_multiplicative".equals(key)) {
                if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
                    mPreviousEnhancementMultiplicative = parser.getFloatValue();
                else
                    mPreviousEnhancementMultiplicative = null;
            } else {
                // Unknown key: skip its value
                parser.skipChildren();
            }
        }
    }
}
