package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class to hold the result of an attack operation
 * that may have produced strike results
 */
@SuppressWarnings("serial")
public class BattleStrikeAttackResult implements Serializable {

    /**
     * Property to hold the main battle result
     */
    @JsonProperty("main_battle")
    public BattleStrikeAttackResultSingle mMainBattle;

    /**
     * Property to hold the ArrayList of BattleStrikeAttackResultSingle objects
     * representing the strike results of the attack operation
     */
    @JsonProperty("strike_battles")
    public ArrayList<BattleStrikeAttackResultSingle> mStrikeBattles;

    /**
     * Popup to display
     */
    @JsonProperty("popup")
    public Popup mPopup;

    /**
     * integer field used to hold the number of strikes that were executed in the last
     * pvp attack operation that was performed if there were any
     */
    @JsonProperty("strike_count")
    public int strikeCount = 0;

    /**
     * Returns an instance of BattleStrikeAttackResult holding a fake main battle
     * against the specified Player and no strike battles
     * @param defender Player that is being fought
     * @return the fake BattleStrikeAttackResult
     */
    public static BattleStrikeAttackResult createFake(Player defender) {
        BattleStrikeAttackResult result = new BattleStrikeAttackResult();
        result.mMainBattle = BattleStrikeAttackResultSingle.createFake(defender);
        // Empty strike list, and the fake main battle is not fightable, so getAllResults returns
        // only the main result.
        result.mStrikeBattles = new ArrayList<BattleStrikeAttackResultSingle>();
        return result;
    }

    /**
     * Method to get all BattleResult objects contained in this object, including
     * main battle result and the strike attack results up to the first one
     * that was not fightable
     */
    public ArrayList<BattleResult> getAllResults() {
        ArrayList<BattleResult> results = new ArrayList<BattleResult>();
        // With no main result there is nothing to report, and strikes are ignored too.
        if (mMainBattle == null || mMainBattle.mResult == null) {
            return results;
        } else {
            results.add(mMainBattle.mResult);
        }
        // Strike results count only when the main battle was fightable.
        if (getStrikeBattles() == null || !mMainBattle.mIsFightable) {
            return results;
        }
        for (BattleStrikeAttackResultSingle battle : getStrikeBattles()) {
            // Added before the check, so the first unfightable strike is included and only the
            // strikes after it are dropped. A strike whose mResult is null adds a null entry.
            results.add(battle.mResult);
            if (!battle.mIsFightable) {
                break;
            }
        }
        return results;
    }

    /**
     * Method to get the combined BattleResult object of this BattleStrikeAttackResult
     * @return the combined BattleResult object
     */
    public BattleResult getCombinedBattleResult() {
        // Folds results in order into an empty BattleResult, skipping nulls. Its mIsFightable ends
        // up as that of the last non-null result.
        BattleResult result = new BattleResult();
        ArrayList<BattleResult> results = getAllResults();
        for (BattleResult res : results) {
            if (res != null) {
                result.add(res);
            }
        }
        return result;
    }

    /**
     * Gets the strike battles of this attack operation.
     * If fewer battles than strikeCount were returned, the first battle
     * is repeated to fill up the list.
     *
     * @return
     *      the collection of BattleStrikeAttackResultSingle objects,
     *      or null if there is none
     */
    public ArrayList<BattleStrikeAttackResultSingle> getStrikeBattles() {
        // Pads the list in place by adding references to the first entry, not copies, until the
        // size reaches strikeCount. For example, 1 battle with strikeCount 3 gives 3 entries, all the same object.
        // The size is then at least strikeCount, so padding runs at most once.
        if(mStrikeBattles != null && strikeCount > 0 && mStrikeBattles.size() > 0 && strikeCount > mStrikeBattles.size()) {
            BattleStrikeAttackResultSingle fakeBattle = mStrikeBattles.get(0);
            for(int i = mStrikeBattles.size(); i < strikeCount; i++) {
                mStrikeBattles.add(fakeBattle);
            }
        }

        return mStrikeBattles;
    }

    /**
     * Method to determine the status of fightability for this object
     * @return true if all BattleStrikeAttackResultSingle objects contained in this object
     * were fightable
     */
    public boolean isFightable() {

        // mMainBattle must be non-null here, unlike in the other methods.
        boolean status = mMainBattle.mIsFightable;

        if (getStrikeBattles() != null) {
            // Checks every strike without stopping at the first unfightable one. With a null or
            // empty list, the main battle's flag decides.
            for (BattleStrikeAttackResultSingle battle : getStrikeBattles()) {
                if(status && battle.mIsFightable) {
                    status = true;
                }  else {
                    status = false;
                }
            }
        }

        return status;
    }

    public int numberOfExtraResults() {

        if (mMainBattle == null) {
            return 0;
        }

        if (getStrikeBattles() == null || !mMainBattle.mIsFightable) {
            return 0;
        }

        // Counts the whole padded list, including strikes after the first unfightable one.
        return getStrikeBattles().size();
    }
}
