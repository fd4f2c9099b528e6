/*
 * Gathers the attack results of one command center strike, the main attack plus any double
 * strikes, and can sum them into a single result; getCombinedBattleResult builds on getAllResults,
 * which reads the parsed fields.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class CommandCenterStrikeResult implements Serializable {
	@JsonProperty("popup")
	public Popup mPopup;

    @JsonProperty("main_attack")
	public CommandCenterStrikeResultSingle mMainBattle;

    @JsonProperty("double_strikes")
	public ArrayList<CommandCenterStrikeResultSingle> mStrikeBattles;

	/**
	 * Main attack first, then the double strikes in list order; entries whose attack_result is
	 * null are left out, so the list may be empty.
	 */
	public ArrayList<CommandCenterAttackResult> getAllResults(){
		ArrayList<CommandCenterAttackResult> results = new ArrayList<CommandCenterAttackResult>();
		if (mMainBattle != null) {
            CommandCenterAttackResult result = mMainBattle.mAttackResult;
            if (result != null)
                if (result != null)
                    results.add(result);
        }
		if (mStrikeBattles != null) {
			for (CommandCenterStrikeResultSingle singleStrike : mStrikeBattles) {
				CommandCenterAttackResult result = singleStrike.mAttackResult;
				if (result != null)
					results.add(result);
			}
		}
		return results;
	}
	
	/**
	 * Adds each result into a fresh zeroed object, so damages 100 and 40 give 140, and no results
	 * give all zeros.
	 */
	public CommandCenterAttackResult getCombinedBattleResult(){
		CommandCenterAttackResult combinedResult = new CommandCenterAttackResult();
		for (CommandCenterAttackResult singleAttackResult: getAllResults()){
			combinedResult.add(singleAttackResult);
		}
		return combinedResult;
	}
}
