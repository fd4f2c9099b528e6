/*
 * Holds one player's set of bonuses as thirty-six PlayerBonus slots. The slots are filled by
 * streaming a JSON object through Jackson's token-level JsonParser and read back as a name-keyed
 * map. The parse method walks the object's fields, creates a fresh PlayerBonus for each recognised
 * key and hands the parser to JsonParserSupport.parseObject to fill it, while unknown keys are
 * logged and skipped. Keys absent from the JSON leave their slot null until getBonusMap runs,
 * which replaces each null with a default PlayerBonus and stores it back, so reading the map also
 * changes the object. Each key string appears in three places that must agree: the field
 * annotation, the parse branch and the map entry.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;

import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

/**
 * Implements RPGJsonStreamParser so a caller can drive parse with a parser it already holds. All
 * slots are public and mutable, and no constructor sets them, so a new instance starts with every
 * slot null.
 */
public class PlayerBonusMap implements RPGJsonStreamParser {

    /**
     * Evaluates to the simple class name and is passed to JsonParserSupport.logUnusedField, so
     * messages about unrecognised keys can be traced back to this class.
     */
    public static final String TAG = PlayerBonusMap.class.getSimpleName();

    /**
     * Each JsonProperty name matches the string tested in parse and the key written in
     * getBonusMap. A rename must be made in all three places or the stream parser and the map will
     * disagree about that bonus.
     */
    @JsonProperty("air_defense_increase")
    public PlayerBonus            mAirDefenseIncrease;
    @JsonProperty("when_attacking_defender_alliance_size_reduction")
    public PlayerBonus            mWhenAttackingDefenderAllianceSizeReduction;
    @JsonProperty("when_attacking_alliance_size_increase")
    public PlayerBonus            mWhenAttackingAllianceSizeIncrease;
    @JsonProperty("casualty_rate_multiplier_percent_reduction")
    public PlayerBonus            mCasualtyRateMultiplierPercentReduction;
    @JsonProperty("sea_defense_increase")
    public PlayerBonus            mSeaDefenseIncrease;
    @JsonProperty("ground_defense_increase")
    public PlayerBonus            mGroundDefenseIncrease;
    @JsonProperty("health_regeneration_time_reduction")
    public PlayerBonus            mHealthRegenerationTimeReduction;
    @JsonProperty("infantry_attack_increase")
    public PlayerBonus            mInfantryAttackIncrease;
    @JsonProperty("max_health_increase")
    public PlayerBonus            mMaxHealthIncrease;
    @JsonProperty("jobs_payout_money_percent_increase")
    public PlayerBonus            mJobsPayoutMoneyPercentIncrease;
    @JsonProperty("building_defense_increase")
    public PlayerBonus            mBuildingDefenseIncrease;
    @JsonProperty("rob_cash_payout_increase")
    public PlayerBonus            mRobCashPayoutIncrease;
    @JsonProperty("fight_respect_payout_increase")
    public PlayerBonus            mFightRespectPayoutIncrease;
    @JsonProperty("max_guild_member_increase")
    public PlayerBonus            mMaxGuildMemberIncrease;
    @JsonProperty("air_attack_increase")
    public PlayerBonus            mAirAttackIncrease;
    @JsonProperty("max_buildings_upgradable")
    public PlayerBonus            mMaxBuildingsUpgradable;
    @JsonProperty("energy_regeneration_amount_increase")
    public PlayerBonus            mEnergyRegenerationAmountIncrease;
    @JsonProperty("alliance_attack_increase")
    public PlayerBonus            mAllianceAttackIncrease;
    @JsonProperty("infantry_defense_increase")
    public PlayerBonus            mInfantryDefenseIncrease;
    @JsonProperty("building_upgrade_time_reduction")
    public PlayerBonus            mBuildingUpgradeTimeReduction;
    @JsonProperty("rob_respect_payout_increase")
    public PlayerBonus            mRobRespectPayoutIncrease;
    @JsonProperty("building_collect_money_increase")
    public PlayerBonus            mBuildingCollectMoneyIncrease;
    @JsonProperty("sea_attack_increase")
    public PlayerBonus            mSeaAttackIncrease;
    @JsonProperty("ground_attack_increase")
    public PlayerBonus            mGroundAttackIncrease;
    @JsonProperty("building_upgrade_cost_reduction")
    public PlayerBonus            mBuildingUpgradeCostReduction;
    @JsonProperty("battle_points_attack_increase")
    public PlayerBonus            mBattlePointsAttackIncrease;
    @JsonProperty("alliance_defense_increase")
    public PlayerBonus            mAllianceDefenseIncrease;
    @JsonProperty("double_strike")
    public PlayerBonus            mDoubleStrike;
    @JsonProperty("triple_strike")
    public PlayerBonus            mTripleStrike;
    @JsonProperty("enemy_defense_reduction")
    public PlayerBonus            mEnemyDefenseReduction;
    @JsonProperty("character_class_buff_energy_regeneration")
    public PlayerBonus            mCharacterClassBuffEnergyRegeneration;
    @JsonProperty("character_class_buff_stamina_regeneration")
    public PlayerBonus            mCharacterClassBuffStaminaRegeneration;
    @JsonProperty("character_class_buff_air")
    public PlayerBonus            mCharacterClassBuffAir;
    @JsonProperty("character_class_buff_sea")
    public PlayerBonus            mCharacterClassBuffSea;
    @JsonProperty("character_class_buff_ground")
    public PlayerBonus            mCharacterClassBuffGround;
    @JsonProperty("character_class_buff_infantry")
    public PlayerBonus            mCharacterClassBuffInfantry;

    /**
     * Reads one JSON object of bonuses from the stream. The loop's first nextToken must land on a
     * field name, so the caller is expected to have consumed the object's START_OBJECT already.
     * The loop stops on this object's END_OBJECT, leaving the parser on it for the caller,
     * provided each branch consumes the whole of its value.
     */
    @Override
    public void parse(JsonParser jp) throws IOException {
        // Each pass handles one key and value pair. The name is read while the parser sits on
        // FIELD_NAME, and then the parser steps onto the value before any branch runs.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String id = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
            
            // Keys are matched by exact, case-sensitive equality with the JSON name. A matched key
            // always gets a new PlayerBonus, so a repeated key replaces the earlier object instead
            // of merging into it. Example: two sea_attack_increase entries in one object leave
            // mSeaAttackIncrease holding only the second one.
            if ("air_defense_increase".equals(id)) {
                // The new object is assigned to the field before parseObject fills it. If parsing
                // throws IOException partway through, the field is left holding a partly filled
                // bonus.
                mAirDefenseIncrease = new PlayerBonus();
                // parseObject receives the parser already positioned on the value's first token,
                // which for a bonus object is START_OBJECT.
                JsonParserSupport.parseObject(jp, mAirDefenseIncrease);
            } else if ("when_attacking_defender_alliance_size_reduction".equals(id)) {
                mWhenAttackingDefenderAllianceSizeReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mWhenAttackingDefenderAllianceSizeReduction);
            } else if ("when_attacking_alliance_size_increase".equals(id)) {
                mWhenAttackingAllianceSizeIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mWhenAttackingAllianceSizeIncrease);
            } else if ("casualty_rate_multiplier_percent_reduction".equals(id)) {
                mCasualtyRateMultiplierPercentReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCasualtyRateMultiplierPercentReduction);
            } else if ("sea_defense_increase".equals(id)) {
                mSeaDefenseIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mSeaDefenseIncrease);
            } else if ("ground_defense_increase".equals(id)) {
                mGroundDefenseIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mGroundDefenseIncrease);
            } else if ("health_regeneration_time_reduction".equals(id)) {
                mHealthRegenerationTimeReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mHealthRegenerationTimeReduction);
            } else if ("infantry_attack_increase".equals(id)) {
                mInfantryAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mInfantryAttackIncrease);
            } else if ("max_health_increase".equals(id)) {
                mMaxHealthIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mMaxHealthIncrease);
            } else if ("jobs_payout_money_percent_increase".equals(id)) {
                mJobsPayoutMoneyPercentIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mJobsPayoutMoneyPercentIncrease);
            } else if ("building_defense_increase".equals(id)) {
                mBuildingDefenseIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mBuildingDefenseIncrease);
            } else if ("rob_cash_payout_increase".equals(id)) {
                mRobCashPayoutIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mRobCashPayoutIncrease);
            } else if ("fight_respect_payout_increase".equals(id)) {
                mFightRespectPayoutIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mFightRespectPayoutIncrease);
            } else if ("max_guild_member_increase".equals(id)) {
                mMaxGuildMemberIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mMaxGuildMemberIncrease);
            } else if ("air_attack_increase".equals(id)) {
                mAirAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mAirAttackIncrease);
            } else if ("max_buildings_upgradable".equals(id)) {
                mMaxBuildingsUpgradable = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mMaxBuildingsUpgradable);
            } else if ("energy_regeneration_amount_increase".equals(id)) {
                mEnergyRegenerationAmountIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mEnergyRegenerationAmountIncrease);
            } else if ("alliance_attack_increase".equals(id)) {
                mAllianceAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mAllianceAttackIncrease);
            } else if ("infantry_defense_increase".equals(id)) {
                mInfantryDefenseIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mInfantryDefenseIncrease);
            } else if ("building_upgrade_time_reduction".equals(id)) {
                mBuildingUpgradeTimeReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mBuildingUpgradeTimeReduction);
            } else if ("rob_respect_payout_increase".equals(id)) {
                mRobRespectPayoutIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mRobRespectPayoutIncrease);
            } else if ("building_collect_money_increase".equals(id)) {
                mBuildingCollectMoneyIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mBuildingCollectMoneyIncrease);
            } else if ("sea_attack_increase".equals(id)) {
                mSeaAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mSeaAttackIncrease);
            } else if ("ground_attack_increase".equals(id)) {
                mGroundAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mGroundAttackIncrease);
            } else if ("building_upgrade_cost_reduction".equals(id)) {
                mBuildingUpgradeCostReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mBuildingUpgradeCostReduction);
            } else if ("battle_points_attack_increase".equals(id)) {
                mBattlePointsAttackIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mBattlePointsAttackIncrease);
            } else if ("alliance_defense_increase".equals(id)) {
                mAllianceDefenseIncrease = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mAllianceDefenseIncrease);
            } else if ("double_strike".equals(id)) {
                mDoubleStrike = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mDoubleStrike);
            } else if ("triple_strike".equals(id)) {
                mTripleStrike = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mTripleStrike);
            } else if ("enemy_defense_reduction".equals(id)) {
                mEnemyDefenseReduction = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mEnemyDefenseReduction);
            } else if ("character_class_buff_air".equals(id)) {
                mCharacterClassBuffAir = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffAir);
            } else if ("character_class_buff_sea".equals(id)) {
                mCharacterClassBuffSea = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffSea);
            } else if ("character_class_buff_ground".equals(id)) {
                mCharacterClassBuffGround = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffGround);
            } else if ("character_class_buff_infantry".equals(id)) {
                mCharacterClassBuffInfantry = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffInfantry);
            } else if ("character_class_buff_energy_regeneration".equals(id)) {
                mCharacterClassBuffEnergyRegeneration = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffEnergyRegeneration);
            } else if ("character_class_buff_stamina_regeneration".equals(id)) {
                mCharacterClassBuffStaminaRegeneration = new PlayerBonus();
                JsonParserSupport.parseObject(jp, mCharacterClassBuffStaminaRegeneration);
            } else {
                // Unknown keys are logged first and then their value is discarded. skipChildren
                // moves past a whole nested object or array when the parser is on START_OBJECT or
                // START_ARRAY, and does nothing for a scalar. In both cases the next pass of the
                // loop starts at the following field name.
                JsonParserSupport.logUnusedField(id, TAG);
                jp.skipChildren();
            }
        }
    }

    /** Returns a map of all the field names to fields in this class. */
    public HashMap<String, PlayerBonus> getBonusMap() {
        // A new HashMap is built on each call, but its values are the same PlayerBonus objects
        // held in the fields. The keys are the JSON property names rather than the Java field
        // names, and the finished map always has 36 entries, none of them null.
        HashMap<String, PlayerBonus> map = new HashMap<String, PlayerBonus>();

        // Missing bonuses are filled lazily: a null slot gets a default PlayerBonus, which is also
        // written back to the field. After the first call no slot is null, and later calls return
        // those same default objects. A caller that checks a field for null to learn whether the
        // JSON contained that key must do so before calling this method.
        if (mAirDefenseIncrease == null) {
            // The boolean passed to the default constructor varies by key: 23 slots get true and
            // 13 get false. Keep each key's flag unchanged when adding, moving or copying entries.
            mAirDefenseIncrease = new PlayerBonus(true);
        }
        // Example: if the JSON held only air_defense_increase, that key maps to the parsed object,
        // and the other 35 keys map to defaults created during this call.
        map.put("air_defense_increase", mAirDefenseIncrease);

        if (mWhenAttackingDefenderAllianceSizeReduction == null) {
            // The false group is when_attacking_defender_alliance_size_reduction,
            // when_attacking_alliance_size_increase, casualty_rate_multiplier_percent_reduction,
            // health_regeneration_time_reduction, the two building_upgrade reductions,
            // enemy_defense_reduction and all six character_class_buff keys. Every other key
            // defaults with true.
            mWhenAttackingDefenderAllianceSizeReduction = new PlayerBonus(false);
        }
        map.put("when_attacking_defender_alliance_size_reduction", mWhenAttackingDefenderAllianceSizeReduction);

        if (mWhenAttackingAllianceSizeIncrease == null) {
            // This key ends in increase yet defaults with false, so the flag cannot be inferred
            // from the increase or reduction wording of a name. Copy the existing value for a key
            // rather than deriving it from the name.
            mWhenAttackingAllianceSizeIncrease = new PlayerBonus(false);
        }
        map.put("when_attacking_alliance_size_increase", mWhenAttackingAllianceSizeIncrease);

        if (mCasualtyRateMultiplierPercentReduction == null) {
            mCasualtyRateMultiplierPercentReduction = new PlayerBonus(false);
        }
        map.put("casualty_rate_multiplier_percent_reduction", mCasualtyRateMultiplierPercentReduction);

        if (mSeaDefenseIncrease == null) {
            mSeaDefenseIncrease = new PlayerBonus(true);
        }
        map.put("sea_defense_increase", mSeaDefenseIncrease);

        if (mGroundDefenseIncrease == null) {
            mGroundDefenseIncrease = new PlayerBonus(true);
        }
        map.put("ground_defense_increase", mGroundDefenseIncrease);

        if (mHealthRegenerationTimeReduction == null) {
            mHealthRegenerationTimeReduction = new PlayerBonus(false);
        }
        map.put("health_regeneration_time_reduction", mHealthRegenerationTimeReduction);

        if (mInfantryAttackIncrease == null) {
            mInfantryAttackIncrease = new PlayerBonus(true);
        }
        map.put("infantry_attack_increase", mInfantryAttackIncrease);

        if (mMaxHealthIncrease == null) {
            mMaxHealthIncrease = new PlayerBonus(true);
        }
        map.put("max_health_increase", mMaxHealthIncrease);

        if (mJobsPayoutMoneyPercentIncrease == null) {
            mJobsPayoutMoneyPercentIncrease = new PlayerBonus(true);
        }
        map.put("jobs_payout_money_percent_increase", mJobsPayoutMoneyPercentIncrease);

        if (mBuildingDefenseIncrease == null) {
            mBuildingDefenseIncrease = new PlayerBonus(true);
        }
        map.put("building_defense_increase", mBuildingDefenseIncrease);

        if (mRobCashPayoutIncrease == null) {
            mRobCashPayoutIncrease = new PlayerBonus(true);
        }
        map.put("rob_cash_payout_increase", mRobCashPayoutIncrease);

        if (mFightRespectPayoutIncrease == null) {
            mFightRespectPayoutIncrease = new PlayerBonus(true);
        }
        map.put("fight_respect_payout_increase", mFightRespectPayoutIncrease);

        if (mMaxGuildMemberIncrease == null) {
            mMaxGuildMemberIncrease = new PlayerBonus(true);
        }
        map.put("max_guild_member_increase", mMaxGuildMemberIncrease);

        if (mAirAttackIncrease == null) {
            mAirAttackIncrease = new PlayerBonus(true);
        }
        map.put("air_attack_increase", mAirAttackIncrease);

        if (mMaxBuildingsUpgradable == null) {
            mMaxBuildingsUpgradable = new PlayerBonus(true);
        }
        map.put("max_buildings_upgradable", mMaxBuildingsUpgradable);

        if (mEnergyRegenerationAmountIncrease == null) {
            mEnergyRegenerationAmountIncrease = new PlayerBonus(true);
        }
        map.put("energy_regeneration_amount_increase", mEnergyRegenerationAmountIncrease);

        if (mAllianceAttackIncrease == null) {
            mAllianceAttackIncrease = new PlayerBonus(true);
        }
        map.put("alliance_attack_increase", mAllianceAttackIncrease);

        if (mInfantryDefenseIncrease == null) {
            mInfantryDefenseIncrease = new PlayerBonus(true);
        }
        map.put("infantry_defense_increase", mInfantryDefenseIncrease);

        if (mBuildingUpgradeTimeReduction == null) {
            mBuildingUpgradeTimeReduction = new PlayerBonus(false);
        }
        map.put("building_upgrade_time_reduction", mBuildingUpgradeTimeReduction);

        if (mRobRespectPayoutIncrease == null) {
            mRobRespectPayoutIncrease = new PlayerBonus(true);
        }
        map.put("rob_respect_payout_increase", mRobRespectPayoutIncrease);

        if (mBuildingCollectMoneyIncrease == null) {
            mBuildingCollectMoneyIncrease = new PlayerBonus(true);
        }
        map.put("building_collect_money_increase", mBuildingCollectMoneyIncrease);

        if (mSeaAttackIncrease == null) {
            mSeaAttackIncrease = new PlayerBonus(true);
        }
        map.put("sea_attack_increase", mSeaAttackIncrease);

        if (mGroundAttackIncrease == null) {
            mGroundAttackIncrease = new PlayerBonus(true);
        }
        map.put("ground_attack_increase", mGroundAttackIncrease);

        if (mBuildingUpgradeCostReduction == null) {
            mBuildingUpgradeCostReduction = new PlayerBonus(false);
        }
        map.put("building_upgrade_cost_reduction", mBuildingUpgradeCostReduction);

        if (mBattlePointsAttackIncrease == null) {
            mBattlePointsAttackIncrease = new PlayerBonus(true);
        }
        map.put("battle_points_attack_increase", mBattlePointsAttackIncrease);

        if (mAllianceDefenseIncrease == null) {
            mAllianceDefenseIncrease = new PlayerBonus(true);
        }
        map.put("alliance_defense_increase", mAllianceDefenseIncrease);

        if (mDoubleStrike == null) {
            mDoubleStrike = new PlayerBonus(true);
        }
        map.put("double_strike", mDoubleStrike);

        if (mTripleStrike == null) {
            mTripleStrike = new PlayerBonus(true);
        }
        map.put("triple_strike", mTripleStrike);

        if (mEnemyDefenseReduction == null) {
            mEnemyDefenseReduction = new PlayerBonus(false);
        }
        map.put("enemy_defense_reduction", mEnemyDefenseReduction);

        // The six character_class_buff slots all default with false. They are put in declaration
        // order, which differs from the order parse tests them in. HashMap keeps no insertion
        // order, so the iteration order of the returned map is unspecified.
        if (mCharacterClassBuffEnergyRegeneration == null) {
            mCharacterClassBuffEnergyRegeneration = new PlayerBonus(false);
        }
        map.put("character_class_buff_energy_regeneration", mCharacterClassBuffEnergyRegeneration);

        if (mCharacterClassBuffStaminaRegeneration == null) {
            mCharacterClassBuffStaminaRegeneration = new PlayerBonus(false);
        }
        map.put("character_class_buff_stamina_regeneration", mCharacterClassBuffStaminaRegeneration);

        if (mCharacterClassBuffAir == null) {
            mCharacterClassBuffAir = new PlayerBonus(false);
        }
        map.put("character_class_buff_air", mCharacterClassBuffAir);

        if (mCharacterClassBuffSea == null) {
            mCharacterClassBuffSea = new PlayerBonus(false);
        }
        map.put("character_class_buff_sea", mCharacterClassBuffSea);

        if (mCharacterClassBuffGround == null) {
            mCharacterClassBuffGround = new PlayerBonus(false);
        }
        map.put("character_class_buff_ground", mCharacterClassBuffGround);

        if (mCharacterClassBuffInfantry == null) {
            mCharacterClassBuffInfantry = new PlayerBonus(false);
        }
        map.put("character_class_buff_infantry", mCharacterClassBuffInfantry);

        // Putting a new value into the returned map, or removing a key from it, changes only the
        // map and not the fields. Changing the state of a PlayerBonus taken from the map does
        // reach the field, because both refer to the same object.
        return map;
    }
}
