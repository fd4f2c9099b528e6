/*
 * Command callback for the skills list screen; its constructor keeps no reference to the activity,
 * and its success and error callbacks both return without acting.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.profile.SkillsListActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class SkillsCommandListener implements CommandProtocol {
		
	public SkillsCommandListener(SkillsListActivity activity){
	}

	@Override
	public void onCommandSuccess(CommandResponse response) {
	}

	@Override
	public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
	}
}
