/*
 * Turns a player's bonus records and enhancement buildings into numeric modifiers and applies them
 * to game values. rebuildBonuses clears and refills two maps. bonusesByType gets unit and
 * character class entries plus one per game bonus type, then building enhancement totals routed
 * through ENHANCEMENT_BONUS_MAP. buildingBonusesByType gets one combined entry per enhancement
 * type. The apply and lookup methods read those maps and return the input unchanged when a type
 * has no entry, so before the first rebuild they change nothing. applyBonusForType,
 * applyBonusForTypeLong and applyBuildingBonus lock the map they read, and the rebuild holds both
 * locks; collectEnhancementValues works apart from the maps, totalling values from the leaderboard
 * cache.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.BonusType;

public class BonusCalculator {
    /**
     * Bonus type keys looked up in bonusesByType; several are also targets of
     * ENHANCEMENT_BONUS_MAP.
     */
    public static final String UNIT_ATTACK_INCREASE = "unit_attack_increase";
    public static final String UNIT_DEFENSE_INCREASE = "unit_defense_increase";
    public static final String BUILDING_COLLECT_MONEY_INCREASE = "building_collect_money_increase";
    public static final String ENERGY_REGENERATION_AMOUNT_INCREASE = "energy_regeneration_amount_increase";
    public static final String HEALTH_REGENERATION_TIME_REDUCTION = "health_regeneration_time_reduction";
    public static final String JOBS_PAYOUT_MONEY_PERCENT_INCREASE = "jobs_payout_money_percent_increase";
    public static final String FIGHT_RESPECT_PAYOUT_INCREASE = "fight_respect_payout_increase";
    public static final String ROB_RESPECT_PAYOUT_INCREASE = "rob_respect_payout_increase";
    public static final String ROB_CASH_PAYOUT_INCREASE = "rob_cash_payout_increase";
    public static final String CASUALTY_RATE_MULTIPLIER_PERCENT_REDUCTION = "casualty_rate_multiplier_percent_reduction";
    public static final String ATTACKER_ALLIANCE_SIZE_INCREASE = "when_attacking_alliance_size_increase";
    public static final String DEFENDER_ALLIANCE_SIZE_REDUCTION = "when_attacking_defender_alliance_size_reduction";
    public static final String KOTH_DEPLOY_REGEN_TIME_REDUCTION = "koth_deploy_regen_time_reduction";
    public static final String BUILDING_DEFENSE_INCREASE = "building_defense_increase";
    public static final String BUILDING_UPGRADE_COST_REDUCTION = "building_upgrade_cost_reduction";
    public static final String BUILDING_UPGRADE_TIME_REDUCTION = "building_upgrade_time_reduction";
    public static final String MAX_HEALTH_INCREASE = "max_health_increase";
    public static final String MAX_BUILDINGS_UPGRADABLE = "max_buildings_upgradable";
    public static final String DOUBLE_STRIKE = "double_strike";
    public static final String TRIPLE_STRIKE = "triple_strike";
    public static final String QUADRUPLE_STRIKE = "quadruple_strike";
    public static final String ENEMY_DEFENSE_REDUCTION = "enemy_defense_reduction";
    public static final String INFANTRY_ATTACK_INCREASE = "infantry_attack_increase";
    public static final String INFANTRY_DEFENSE_INCREASE = "infantry_defense_increase";
    public static final String AIR_ATTACK_INCREASE = "air_attack_increase";
    public static final String AIR_DEFENSE_INCREASE = "air_defense_increase";
    public static final String SEA_ATTACK_INCREASE = "sea_attack_increase";
    public static final String SEA_DEFENSE_INCREASE = "sea_defense_increase";
    public static final String GROUND_ATTACK_INCREASE = "ground_attack_increase";
    public static final String GROUND_DEFENSE_INCREASE = "ground_defense_increase";
    public static final String MAX_GUILD_MEMBER_INCREASE = "max_guild_member_increase";
    public static final String AC_BOOST_OF_KOTH_POINTS_ENHANCE = "ac_boost_of_koth_points_enhance";
    public static final String AC_RESEARCH_COST_DOWN = "ac_research_cost_down";
    public static final String AC_BUILDING_COST_DOWN = "ac_building_cost_down";
    public static final String AC_BUILDING_TIMECOST_DOWN = "ac_building_timecost_down";
    public static final String AC_RESEARCH_TIMECOST_DOWN = "ac_research_timecost_down";
    public static final String AC_MONUMENT_METASCORE_GAIN_UP = "ac_monument_metascore_gain_up";
    public static final String AC_BOOST_TIME_INCREASE = "ac_boost_time_increase";
    /**
     * From here through UNIT_DEFENSE_ENHANCEMENT, apart from the AC_BOOST_OF entries, these are
     * building enhancement types, the keys of ENHANCEMENT_BONUS_MAP, rather than bonus types.
     */
    public static final String BUILDING_COST_ENHANCEMENT = "building_cost_reduction";
    public static final String CASUALTY_ENHANCEMENT = "casualty_reduction";
    public static final String PER_INFANTRY_ENHANCEMENT = "per_infantry_enhancement";
    public static final String PER_AIR_ENHANCEMENT = "per_air_enhancement";
    public static final String PER_SEA_ENHANCEMENT = "per_sea_enhancement";
    public static final String PER_GROUND_ENHANCEMENT = "per_ground_enhancement";
    public static final String UNIT_ATTACK_ENHANCEMENT = "unit_attack";

    public static final String INFANTRY_ENHANCEMENT = "infantry_enhancement";
    public static final String AIR_ENHANCEMENT = "air_enhancement";
    public static final String SEA_ENHANCEMENT = "sea_enhancement";
    public static final String GROUND_ENHANCEMENT = "ground_enhancement";
    public static final String UNIT_DEFENSE_ENHANCEMENT = "unit_defense";
    public static final String AC_BOOST_OF_RESOURCE_PRODUCTION_ENHANCE = "ac_boost_of_resource_production_enhance";
    public static final String AC_BOOST_OF_MATERIAL_PRODUCTION_COST_DOWN_ENHANCE = "ac_boost_of_material_production_cost_down_enhance";
    public static final String AC_BOOST_OF_RESOURCE_PRODUCTION_COST_DOWN_ENHANCE = "ac_boost_of_resource_production_cost_down_enhance";
    public static final String ALLIANCE_DEFENSE_INCREASE = "alliance_defense_increase";
    public static final String ALLIANCE_ATTACK_INCREASE = "alliance_attack_increase";
    /**
     * Suffixes that getEnhancementLabel strips from an id before matching it against the
     * enhancement types.
     */
    public static final String MULTIPLICATIVE = "_multiplicative";
    public static final String ADDITIVE = "_additive";
    public static final String AC_BOOST_OF_MAFIA_ATTACK_ENHANCE = "ac_boost_of_mafia_attack_enhance";
    public static final String AC_BOOST_OF_MAFIA_DEFENCE_ENHANCE = "ac_boost_of_mafia_defence_enhance";
    public static final String AC_BOOST_OF_RAID_BOSS_DOUBLE_LOOT_RATE_ENHANCE = "ac_boost_of_raid_boss_double_loot_rate_enhance";
    public static final String AC_BOOST_OF_EPIC_BOSS_DAMAGE_ENHANCE = "ac_boost_of_epic_boss_damage_enhance";
    public static final String AC_BOOST_OF_LOCKBOX_TOKEN_DROP_RATE_ENHANCE = "ac_boost_of_lockbox_token_drop_rate_enhance";
    public static final String BATTLE_POINTS_ATTACK_INCREASE = "battle_points_attack_increase";

    public static final int ID_EPIC_BOSS_DAMAGE_ENHANCE = 46;
    public static final int ID_KOTH_POINTS_ENHANCE = 33;
    public static final int ID_LOCKBOX_TOKEN_DROP_RATE_ENHANCE = 47;
    public static final int ID_MAFIA_ATTACK_ENHANCE = 13;
    public static final int ID_MAFIA_DEFENCE_ENHANCE = 30;
    public static final int ID_MATERIAL_PRODUCTION_COST_DOWN_ENHANCE = 41;
    public static final int ID_RAID_BOSS_DOUBLE_LOOT_RATE_ENHANCE = 36;
    public static final int ID_RESOURCE_PRODUCTION_COST_DOWN_ENHANCE = 40;
    public static final int ID_RESOURCE_PRODUCTION_ENHANCE = 39;

    /**
     * Character class buff keys, read by name from the player's bonuses in rebuildBonuses.
     */
    public static final String CHARACTER_CLASS_BUFF_AIR = "character_class_buff_air";
    public static final String CHARACTER_CLASS_BUFF_INFANTRY = "character_class_buff_infantry";
    public static final String CHARACTER_CLASS_BUFF_GROUND = "character_class_buff_ground";
    public static final String CHARACTER_CLASS_BUFF_SEA = "character_class_buff_sea";
    public static final String CHARACTER_CLASS_BUFF_STAMINA_REGENERATION = "character_class_buff_stamina_regeneration";
    public static final String CHARACTER_CLASS_BUFF_ENERGY_REGENERATION = "character_class_buff_energy_regeneration";

    /**
     * Routes a building enhancement type to the bonusesByType entries it adjusts. The PER_ and
     * plain unit class types both feed that class's defense and attack pair, and each other type
     * feeds one entry. A type missing here still reaches buildingBonusesByType but changes no
     * player bonus.
     */
    public static final HashMap<String, String[]> ENHANCEMENT_BONUS_MAP = new HashMap<String, String[]>() {{
        put(CASUALTY_ENHANCEMENT, new String[] {CASUALTY_RATE_MULTIPLIER_PERCENT_REDUCTION});
        put(BUILDING_COST_ENHANCEMENT, new String[] {BUILDING_UPGRADE_COST_REDUCTION});
        put(PER_INFANTRY_ENHANCEMENT, new String[] {INFANTRY_DEFENSE_INCREASE, INFANTRY_ATTACK_INCREASE});
        put(PER_AIR_ENHANCEMENT, new String[] {AIR_DEFENSE_INCREASE, AIR_ATTACK_INCREASE});
        put(PER_SEA_ENHANCEMENT, new String[] {SEA_DEFENSE_INCREASE, SEA_ATTACK_INCREASE});
        put(PER_GROUND_ENHANCEMENT, new String[] {GROUND_DEFENSE_INCREASE, GROUND_ATTACK_INCREASE});
        put(INFANTRY_ENHANCEMENT, new String[] {INFANTRY_DEFENSE_INCREASE, INFANTRY_ATTACK_INCREASE});
        put(AIR_ENHANCEMENT, new String[] {AIR_DEFENSE_INCREASE, AIR_ATTACK_INCREASE});
        put(SEA_ENHANCEMENT, new String[] {SEA_DEFENSE_INCREASE, SEA_ATTACK_INCREASE});
        put(GROUND_ENHANCEMENT, new String[] {GROUND_DEFENSE_INCREASE, GROUND_ATTACK_INCREASE});
        put(UNIT_ATTACK_ENHANCEMENT, new String[] {UNIT_ATTACK_INCREASE});
        put(UNIT_DEFENSE_ENHANCEMENT, new String[] {UNIT_DEFENSE_INCREASE});
    }};

    /**
     * Keyed by bonus type name, and also the lock that the type lookups and rebuildBonuses take.
     */
    public final Map<String, EnhancementBonus> bonusesByType = new LinkedStringMap<>();
    /**
     * Keyed by building enhancement type, with one combined entry per type from the last rebuild.
     */
    public final Map<String, EnhancementBonus> buildingBonusesByType = new LinkedStringMap<>();

    // Permanent bonuses add the amount before scaling; others scale first and then add.
    public double applyBonus(EnhancementBonus bonus, double number) {
        // Example: number 100, amount 10 and multiplier 1.2 give 132 on this path and 130 on the
        // other.
        if (bonus.permanent) {
            return (number + bonus.amount) * bonus.multiplier;
        }
        return (number * bonus.multiplier) + bonus.amount;
    }

    /**
     * Same formulas as applyBonus, rounded to the nearest long; e.g. number 100, amount 3,
     * multiplier 1.25, not permanent, gives 128. A null bonus returns number as is.
     */
    public long applyBonusLong(EnhancementBonus bonus, long number) {
        if (bonus != null) {
            if (bonus.permanent) {
                return Math.round((number + bonus.amount) * bonus.multiplier);
            }
            return Math.round((number * bonus.multiplier) + bonus.amount);
        }
        return number;
    }

    /**
     * Uses only the entry's multiplier, rounded to two decimals, and rounds the cost up; amount
     * and permanence are ignored. Example: multiplier 0.875 becomes 0.88, so money 1000 gives 880.
     * With no entry, money only gets rounded up.
     */
    public double applyCostPercent(String type, double money) {
        double multiplier = 1;
        EnhancementBonus bonus = this.bonusesByType.get(type);
        if (bonus != null) {
            multiplier = bonus.multiplier;
        }
        return Math.ceil(Math.round(multiplier * 100) / 100.0 * money);
    }

    /**
     * With no entry the number comes back untouched; the lock makes this wait while a rebuild is
     * filling the map.
     */
    public double applyBonusForType(String bonusType, double number) {
        synchronized (this.bonusesByType) {
            EnhancementBonus bonus = this.bonusesByType.get(bonusType);
            if (bonus != null) {
                return applyBonus(bonus, number);
            }
            return number;
        }
    }

    /**
     * Rebuilds both maps from scratch on every call, so no bonus carries over or stacks across
     * calls. The four unit character class buffs must be present in playerBonuses, or reading
     * their fields throws a NullPointerException; a missing stamina or energy regeneration buff
     * gets a PlayerBonus(true) default.
     */
    public void rebuildBonuses(Map<String, PlayerBonus> playerBonuses, List<PlayerBuildingState> playerBuildingStates) {
        // Both locks are held for the whole rebuild, bonusesByType first, so a lookup on either
        // map waits until every step below has run.
        synchronized (this.bonusesByType) {
        synchronized (this.buildingBonusesByType) {
        this.bonusesByType.clear();
        this.buildingBonusesByType.clear();
        // Neutral unit attack and defense entries, amount 0 and multiplier 1, so that unit-wide
        // building enhancements below have an entry to adjust even when the player has no such
        // bonus.
        EnhancementBonus unitDef = new EnhancementBonus(UNIT_DEFENSE_INCREASE, "Unit Defense", 0, 1, true);
        this.bonusesByType.put(UNIT_DEFENSE_INCREASE, unitDef);
        EnhancementBonus unitAtk = new EnhancementBonus(UNIT_ATTACK_INCREASE, "Unit Attack", 0, 1, true);
        this.bonusesByType.put(UNIT_ATTACK_INCREASE, unitAtk);
        // The four nation unit buffs sit under their own keys, which no ENHANCEMENT_BONUS_MAP
        // entry targets, so buildings never change them.
        PlayerBonus airBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_AIR);
        EnhancementBonus airBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_AIR, "Nation Air Bonus", airBonusFromPlayer.mAmount, airBonusFromPlayer.mMultiplier, airBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_AIR, airBonus);

        PlayerBonus infantryBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_INFANTRY);
        EnhancementBonus infantryBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_INFANTRY, "Nation Infantry Bonus", infantryBonusFromPlayer.mAmount, infantryBonusFromPlayer.mMultiplier, infantryBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_INFANTRY, infantryBonus);

        PlayerBonus groundBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_GROUND);
        EnhancementBonus groundBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_GROUND, "Nation Ground Bonus", groundBonusFromPlayer.mAmount, groundBonusFromPlayer.mMultiplier, groundBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_GROUND, groundBonus);

        PlayerBonus seaBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_SEA);
        EnhancementBonus seaBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_SEA, "Nation Sea Bonus", seaBonusFromPlayer.mAmount, seaBonusFromPlayer.mMultiplier, seaBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_SEA, seaBonus);

        PlayerBonus staminaRegenBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_STAMINA_REGENERATION);
        if (staminaRegenBonusFromPlayer == null) {
            staminaRegenBonusFromPlayer = new PlayerBonus(true);
        }
        EnhancementBonus staminaRegenBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_STAMINA_REGENERATION, "Stamina Regeneration", staminaRegenBonusFromPlayer.mAmount, staminaRegenBonusFromPlayer.mMultiplier, staminaRegenBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_STAMINA_REGENERATION, staminaRegenBonus);

        PlayerBonus energyRegenBonusFromPlayer = playerBonuses.get(CHARACTER_CLASS_BUFF_ENERGY_REGENERATION);
        if (energyRegenBonusFromPlayer == null) {
            energyRegenBonusFromPlayer = new PlayerBonus(true);
        }
        EnhancementBonus energyRegenBonus = new EnhancementBonus(CHARACTER_CLASS_BUFF_ENERGY_REGENERATION, "Energy Regeneration", energyRegenBonusFromPlayer.mAmount, energyRegenBonusFromPlayer.mMultiplier, energyRegenBonusFromPlayer.mIsIncrease);
        this.bonusesByType.put(CHARACTER_CLASS_BUFF_ENERGY_REGENERATION, energyRegenBonus);

        // One entry per game bonus type, using PlayerBonus(true) when the player lacks it. A name
        // equal to a key set above replaces that entry. This loop must come before the building
        // step, because building adjustments land on whatever object sits under each key at that
        // point.
        for (BonusType b : GameDataManager.INSTANCE.bonusTypes) {
            PlayerBonus pb = playerBonuses.get(b.mName);
            if (pb == null) {
                pb = new PlayerBonus(true);
            }
            this.bonusesByType.put(b.mName, new EnhancementBonus(b.mName, b.mDisplayName, pb.mAmount, pb.mMultiplier, pb.mIsIncrease));
        }
        // Per enhancement type, the additives of qualifying buildings summed and their multipliers
        // multiplied; e.g. buildings giving (2, 1.1) and (3, 1.2) total (5, 1.32).
        HashMap<String, Pair<Float, Float>> buildingBonuses = new HashMap<String, Pair<Float, Float>>();

        for (PlayerBuildingState pbs : playerBuildingStates) {
            // State is refreshed before the enhancement, construction and upgrade checks read it.
            pbs.refreshState();
            // Buildings still under construction contribute nothing.
            if (pbs.isEnhancement() && !pbs.isConstructing()) {
                PlayerBuilding building = pbs.playerBuilding;
                Float enhancementAdditive = building.mGeneratedPlayerBuildingValues.mEnhancementAdditive;
                Float enhancementMultiplicative = building.mGeneratedPlayerBuildingValues.mEnhancementMultiplicative;
                // An upgrading building contributes its previous level's values rather than the
                // new level's.
                if (pbs.isUpgrading()) {
                    enhancementAdditive = building.mGeneratedPlayerBuildingValues.mPreviousEnhancementAdditive;
                    enhancementMultiplicative = building.mGeneratedPlayerBuildingValues.mPreviousEnhancementMultiplicative;
                }
                // Permanent when the multiplier is at least 1 or the additive is positive;
                // multiplier 0.9 with no additive is not, so applyBonus multiplies before adding.
                boolean permanent = (enhancementMultiplicative != null && enhancementMultiplicative >= 1) || (enhancementAdditive != null && enhancementAdditive > 0);
                String enhancementType = building.mGeneratedPlayerBuildingValues.mEnhancementType;
                // A null additive counts as 0 and a null multiplier as 1; the first building's
                // additive is rounded to an int, e.g. 2.6 becomes 3.
                int amount = enhancementAdditive != null ? Math.round(enhancementAdditive) : 0;
                // The first building of a type creates the entry with its own permanence and the
                // type as display name. Later buildings of that type go through addToAmount and
                // scaleMultiplier, and their permanence is not used.
                EnhancementBonus enhancementBonus = this.buildingBonusesByType.get(enhancementType);
                float multiplier = enhancementMultiplicative != null ? enhancementMultiplicative : 1;
                if (enhancementBonus != null) {
                    if (enhancementAdditive != null) {
                        enhancementBonus.addToAmount(enhancementAdditive);
                    }
                    if (enhancementMultiplicative != null) {
                        enhancementBonus.scaleMultiplier(multiplier);
                    }
                } else {
                    this.buildingBonusesByType.put(enhancementType, new EnhancementBonus(enhancementType, enhancementType, amount, multiplier, permanent));
                }
                Pair<Float, Float> enhancements = buildingBonuses.get(enhancementType);
                float additiveAmount = enhancementAdditive != null ? enhancementAdditive : 0;
                multiplier = enhancementMultiplicative != null ? enhancementMultiplicative : 1;
                if (enhancements == null) {
                    enhancements = new Pair<Float, Float>(additiveAmount, multiplier);
                } else {
                    enhancements = new Pair<Float, Float>(enhancements.first + additiveAmount, enhancements.second * multiplier);
                }
                buildingBonuses.put(enhancementType, enhancements);
            }
        }
        // Second pass: each summed enhancement adjusts every bonusesByType entry listed for its
        // type. Unlisted types are skipped, and so are listed entries that nothing created, such
        // as infantry_attack_increase when GameDataManager has no bonus type of that name.
        for (String enhancementType : buildingBonuses.keySet()) {
            Pair<Float, Float> enhancements = buildingBonuses.get(enhancementType);
            Float additive = enhancements.first;
            Float multiplicative = enhancements.second;
            if (enhancementType != null) {
                String[] bonuses = ENHANCEMENT_BONUS_MAP.get(enhancementType);
                if (bonuses == null) {
                    continue;
                }
                for (String type : bonuses) {
                    EnhancementBonus bonus = this.bonusesByType.get(type);
                    if (bonus != null) {
                        if (additive != null) {
                            bonus.addToAmount(additive);
                        }
                        if (multiplicative != null) {
                            bonus.scaleMultiplier(multiplicative);
                        }
                    }
                }
            }
        }
        }
        }
    }

    /**
     * Looks up by building enhancement type, e.g. ground_enhancement, not by bonus type; with no
     * building of that type the number comes back unchanged.
     */
    public double applyBuildingBonus(String bonusType, double number) {
        synchronized (this.buildingBonusesByType) {
            EnhancementBonus bonus = this.buildingBonusesByType.get(bonusType);
            if (bonus != null) {
                return applyBonus(bonus, number);
            }
            return number;
        }
    }

    /**
     * Long counterpart of applyBonusForType, rounding through applyBonusLong.
     */
    public long applyBonusForTypeLong(String type, long value) {
        synchronized (this.bonusesByType) {
            EnhancementBonus bonus = this.bonusesByType.get(type);
            if (bonus != null) {
                return applyBonusLong(bonus, value);
            }
            return value;
        }
    }

    /**
     * Float form of applyBonusForType, for limits such as max_buildings_upgradable: the base value
     * is returned when the player has no bonus of this type.
     */
    public float getFloat(String type, long base) {
        // The double result is narrowed to float.
        return (float) applyBonusForType(type, base);
    }



    /**
     * Runs the regen time through the koth_deploy_regen_time_reduction bonus and rounds down; e.g.
     * 600 with multiplier 0.75, amount 0 and not permanent gives 450.
     */
    public long applyKothDeployRegenReduction(long regenTime) {
        return (long) Math.floor(applyBonusForType(KOTH_DEPLOY_REGEN_TIME_REDUCTION, regenTime));
    }

    // Combines the enhancement values of all the player's buildings per enhancement type.
    public Map<String, GeneratedPlayerBuildingValues> collectEnhancementValues(HardCoreBossModel model) {
        // New map and new value objects, so forming the totals never alters a building's own
        // values.
        Map<String, GeneratedPlayerBuildingValues> enhancements = new LinkedStringMap<>();
        String playerId = model.player.mPlayerID;
        // Unlike rebuildBonuses, every building state for the player counts here, including ones
        // under construction or upgrading, and always with current values.
        for (PlayerBuildingState pbs : LeaderboardCache.INSTANCE.getOrCreate(playerId).getBuildingStates()) {
            // Keyed on the building definition's enhancement type; buildings with none are
            // skipped.
            String key = pbs.building.mEnhancementType;
            if (key == null || key.isEmpty()) {
                continue;
            }
            GeneratedPlayerBuildingValues genPbv = pbs.playerBuilding.mGeneratedPlayerBuildingValues;
            GeneratedPlayerBuildingValues myPbv = enhancements.get(key);
            // The first building of a type copies its values. Later ones multiply multipliers and
            // add additives only when both sides are non-null, so a null from the first building
            // stays null.
            if (myPbv == null) {
                myPbv = new GeneratedPlayerBuildingValues();
                myPbv.mEnhancementMultiplicative = genPbv.mEnhancementMultiplicative;
                myPbv.mEnhancementAdditive = genPbv.mEnhancementAdditive;
                enhancements.put(key, myPbv);
            } else {
                if (myPbv.mEnhancementMultiplicative != null && genPbv.mEnhancementMultiplicative != null) {
                    myPbv.mEnhancementMultiplicative = myPbv.mEnhancementMultiplicative * genPbv.mEnhancementMultiplicative;
                }
                if (myPbv.mEnhancementAdditive != null && genPbv.mEnhancementAdditive != null) {
                    myPbv.mEnhancementAdditive = myPbv.mEnhancementAdditive + genPbv.mEnhancementAdditive;
                }
                enhancements.put(key, myPbv);
            }
        }
        return enhancements;
    }

    /**
     * Adds the multiplier's distance from 1, as a percent, to base and rounds up; amount is
     * ignored and reductions show as positive, e.g. multiplier 0.75 and base 10 give 35.
     */
    public int getPercentIncrease(String id, double base) {
        double percent = base;
        EnhancementBonus eb = bonusesByType.get(id);
        percent += eb == null ? 0 : Math.abs(eb.multiplier - 1) * 100;
        return (int) Math.ceil(percent);
    }
    /**
     * Suffixes are removed wherever they occur, e.g. sea_enhancement_additive gives Sea
     * Enhancement. Unlisted types, including the PER_ ones and unit_attack, give an empty string.
     */
    public String getEnhancementLabel(String id) {
        id = id.replace(MULTIPLICATIVE, "");
        id = id.replace(ADDITIVE, "");
        if (id.equals(SEA_ENHANCEMENT)) {
            return "Sea Enhancement";
        } else if (id.equals(GROUND_ENHANCEMENT)) {
            return "Ground Enhancement";
        } else if (id.equals(INFANTRY_ENHANCEMENT)) {
            return "Infantry Enhancement";
        } else if (id.equals(AIR_ENHANCEMENT)) {
            return "Air Enhancement";
        } else if (id.equals(UNIT_DEFENSE_ENHANCEMENT)) {
            return "UnitDef Enhancement";
        } else if (id.equals(CASUALTY_ENHANCEMENT)){
            return "Casualty Reduction";
        } else if (id.equals(BUILDING_COST_ENHANCEMENT)) {
            return "UpgradeCost Reduction";
        } else {
            return "";
        }
    }
    /**
     * Scales base by the entry's multiplier alone and rounds up, ignoring amount and permanence;
     * e.g. 1.5 and 101 give 152, and with no entry the result is ceil(base).
     */
    public double applyMultiplier(String id, double base) {
        double multiplier = 1;
        EnhancementBonus eb = bonusesByType.get(id);
        multiplier = eb == null ? multiplier : eb.multiplier;
        base *= multiplier;
        return Math.ceil(base);
    }
}
