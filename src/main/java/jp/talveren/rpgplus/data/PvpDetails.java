/*
 * Holds one fight's attacker and defender stats: best-item and consumed-item lists, plus army,
 * equipment, hero, strength and mafia-size numbers. add merges two such records into a new one,
 * and createFake builds a fixed sample. In add, the consumed lists of both inputs are joined,
 * while the best items and every number come from the second input alone.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class PvpDetails implements Serializable {
    // Attacker details
    @JsonProperty("attacker_best_items") public ArrayList<PvpItem> mAttackerBestItems;
    @JsonProperty("attacker_consumed_items") public ArrayList<PvpItem> mAttackerConsumedItems;
    @JsonProperty("attacker_army") public double mAttackerArmy;
    @JsonProperty("attacker_armyequip") public long mAttackerArmyEquip;
    @JsonProperty("attacker_hero") public long mAttackerHero;
    @JsonProperty("attacker_actual_attack_strength") public double mAttackerActualAttackStrength;
    @JsonProperty("attacker_mafia_size") public int mAttackerMafiaSize;

    // Defender details
    @JsonProperty("defender_best_items") public ArrayList<PvpItem> mDefenderBestItems;
    @JsonProperty("defender_consumed_items") public ArrayList<PvpItem> mDefenderConsumedItems;
    @JsonProperty("defender_army") public double mDefenderArmy;
    @JsonProperty("defender_armyequip") public long mDefenderArmyEquip;
    @JsonProperty("defender_hero") public long mDefenderHero;
    @JsonProperty("defender_actual_defense_strength") public double mDefenderActualDefenseStrength;
    @JsonProperty("defender_mafia_size") public int mDefenderMafiaSize;


    /**
     * Returns a new object and never changes the inputs. All four item lists in the result are
     * non-null, even when both inputs lack them.
     */
    public static PvpDetails add(PvpDetails path1, PvpDetails path2) {
        PvpDetails totalStats = new PvpDetails();

        // If any of the paths are null , calling .add() will result in a crash. In this case,
        // treat them as empty PvpDetails
        if (path1 == null) {
            path1 = new PvpDetails();
        }

        if (path2 == null) {
            path2 = new PvpDetails();
        }

        // Best items
        totalStats.mAttackerBestItems = new ArrayList<PvpItem>();
        // Best items come only from path2, so any best items in path1 are dropped.
        if (path2.mAttackerBestItems != null) {
            totalStats.mAttackerBestItems.addAll(path2.mAttackerBestItems);
        }

        // Consumed items
        totalStats.mAttackerConsumedItems = new ArrayList<PvpItem>();
        // Consumed items are joined with path1 first. If path1 consumed [A] and path2 consumed [B,
        // C], the result holds [A, B, C], and repeated items stay separate entries rather than
        // being summed.
        if (path1.mAttackerConsumedItems != null) {
            totalStats.mAttackerConsumedItems.addAll(path1.mAttackerConsumedItems);
        }

        if (path2.mAttackerConsumedItems != null) {
            totalStats.mAttackerConsumedItems.addAll(path2.mAttackerConsumedItems);
        }

        // Numbers are copied from path2, not summed: a path1 army of 3 and a path2 army of 5 give
        // 5.
        totalStats.mAttackerArmy = path2.mAttackerArmy;
        totalStats.mAttackerArmyEquip = path2.mAttackerArmyEquip;
        totalStats.mAttackerHero = path2.mAttackerHero;
        totalStats.mAttackerActualAttackStrength = path2.mAttackerActualAttackStrength;
        totalStats.mAttackerMafiaSize = path2.mAttackerMafiaSize;

        // Defender items
        totalStats.mDefenderBestItems = new ArrayList<PvpItem>();
        // Defender lists follow the same rule as the attacker's: best items come from path2, and
        // consumed items come from both inputs.
        if (path2.mDefenderBestItems != null) {
            totalStats.mDefenderBestItems.addAll(path2.mDefenderBestItems);
        }

        totalStats.mDefenderConsumedItems = new ArrayList<PvpItem>();
        if (path1.mDefenderConsumedItems != null) {
            totalStats.mDefenderConsumedItems.addAll(path1.mDefenderConsumedItems);
        }

        if (path2.mDefenderConsumedItems != null) {
            totalStats.mDefenderConsumedItems.addAll(path2.mDefenderConsumedItems);
        }

        // As with the attacker, path2's defender numbers replace path1's.
        totalStats.mDefenderArmy = path2.mDefenderArmy;
        totalStats.mDefenderArmyEquip = path2.mDefenderArmyEquip;
        totalStats.mDefenderHero = path2.mDefenderHero;
        totalStats.mDefenderActualDefenseStrength = path2.mDefenderActualDefenseStrength;
        totalStats.mDefenderMafiaSize = path2.mDefenderMafiaSize;

        return totalStats;
    }

    /**
     * Builds a fixed sample that takes no input: two attacker best items and one defender best
     * item, each at quantity 1, with empty consumed lists and set numbers.
     */
    public static PvpDetails createFake() {
        PvpDetails fakeStats = new PvpDetails();

        fakeStats.mAttackerBestItems = new ArrayList<PvpItem>();
        fakeStats.mAttackerBestItems.add(new PvpItem(156, 1));
        fakeStats.mAttackerBestItems.add(new PvpItem(259, 1));
        fakeStats.mAttackerConsumedItems = new ArrayList<PvpItem>();
        fakeStats.mAttackerArmy = 3;
        fakeStats.mAttackerArmyEquip = 2;
        fakeStats.mAttackerHero = 1;
        fakeStats.mAttackerActualAttackStrength = 3;
        fakeStats.mAttackerMafiaSize = 1;

        fakeStats.mDefenderBestItems = new ArrayList<PvpItem>();
        fakeStats.mDefenderBestItems.add(new PvpItem(2, 1));
        fakeStats.mDefenderConsumedItems = new ArrayList<PvpItem>();
        fakeStats.mDefenderArmy = 5;
        fakeStats.mDefenderArmyEquip = 4;
        fakeStats.mDefenderHero = 3;
        fakeStats.mDefenderActualDefenseStrength  = 2;
        fakeStats.mDefenderMafiaSize = 1;

        return fakeStats;
    }

}
