/*
 * Makes sure a player's bonus map holds an entry for each key in a fixed set, so callers can look
 * a key up without a null check. getSafetyPlayerBonusMap walks preserveBonusList in order and adds
 * a neutral PlayerBonus, built with that key's increase flag, only where the key is absent.
 * Entries already present are left untouched.
 */
package jp.talveren.rpgplus.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayerBonusMapDecorator {

    /**
     * Pairs a bonus key with whether its default PlayerBonus counts as an increase; the list below
     * holds 37 such pairs, each key once.
     */
    private static class PreserveBonus {
        public final String  bonusKey;
        public final boolean isIncrease;

        public PreserveBonus(String bonusKey, boolean isIncrease) {
            this.bonusKey = bonusKey;
            this.isIncrease = isIncrease;
        }
    }

    // Bonuses that are always present in the map, with a neutral default when the player holds none.
    public static final List<PreserveBonus> preserveBonusList = Arrays.asList(
            new PreserveBonus("air_defense_increase", true),
            new PreserveBonus("when_attacking_defender_alliance_size_reduction", false),
            new PreserveBonus("when_attacking_alliance_size_increase", false),
            new PreserveBonus("casualty_rate_multiplier_percent_reduction", false),
            new PreserveBonus("sea_defense_increase", true),
            new PreserveBonus("ground_defense_increase", true),
            new PreserveBonus("health_regeneration_time_reduction", false),
            new PreserveBonus("infantry_attack_increase", true),
            new PreserveBonus("max_health_increase", true),
            new PreserveBonus("jobs_payout_money_percent_increase", true),
            new PreserveBonus("building_defense_increase", true),
            new PreserveBonus("rob_cash_payout_increase", true),
            new PreserveBonus("fight_respect_payout_increase", true),
            new PreserveBonus("max_guild_member_increase", true),
            new PreserveBonus("air_attack_increase", true),
            new PreserveBonus("max_buildings_upgradable", true),
            new PreserveBonus("energy_regeneration_amount_increase", true),
            new PreserveBonus("alliance_attack_increase", true),
            new PreserveBonus("infantry_defense_increase", true),
            new PreserveBonus("building_upgrade_time_reduction", false),
            new PreserveBonus("rob_respect_payout_increase", true),
            new PreserveBonus("building_collect_money_increase", true),
            new PreserveBonus("sea_attack_increase", true),
            new PreserveBonus("ground_attack_increase", true),
            new PreserveBonus("building_upgrade_cost_reduction", false),
            new PreserveBonus("battle_points_attack_increase", true),
            new PreserveBonus("alliance_defense_increase", true),
            new PreserveBonus("double_strike", true),
            new PreserveBonus("triple_strike", true),
            new PreserveBonus("quadruple_strike", true),
            new PreserveBonus("enemy_defense_reduction", false),
            new PreserveBonus("character_class_buff_energy_regeneration", false),
            new PreserveBonus("character_class_buff_stamina_regeneration", false),
            new PreserveBonus("character_class_buff_air", false),
            new PreserveBonus("character_class_buff_sea", false),
            new PreserveBonus("character_class_buff_ground", false),
            new PreserveBonus("character_class_buff_infantry", false)
    );

    /**
     * Mutates and returns the very map it is given, so the caller's map gains the defaults too;
     * null input yields a new map holding only the 37 defaults. Example: a map holding only a
     * custom sea_attack_increase keeps that entry and gains 36 others, such as
     * building_upgrade_time_reduction with amount 0, multiplier 1 and isIncrease false.
     */
    public static HashMap<String, PlayerBonus> getSafetyPlayerBonusMap(HashMap<String, PlayerBonus> playerBonusesDisplay) {
        if (playerBonusesDisplay == null) {
            playerBonusesDisplay = new HashMap<String, PlayerBonus>();
        }
        for (PreserveBonus preserveBonus : preserveBonusList) {
            final String bonusKey = preserveBonus.bonusKey;
            final boolean isIncrease = preserveBonus.isIncrease;
            // Uses containsKey rather than a null-value test, so a key already mapped to null
            // stays mapped to null and is not replaced.
            if (!playerBonusesDisplay.containsKey(bonusKey)) {
                playerBonusesDisplay.put(bonusKey, new PlayerBonus(isIncrease));
            }
        }
        return playerBonusesDisplay;
    }
}
