/*
 * Handles the "load_player_guild" reply for GuildRequestActivity. It stores the returned "guild"
 * on the parent GuildActivity, updates the request tab title and redraws the request list.
 */
package jp.talveren.rpgplus.game.activities.faction;

import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

final class PlayerGuildProtocol implements CommandProtocol {

	final GuildRequestActivity requestActivity;

	PlayerGuildProtocol(GuildRequestActivity activity) {
		requestActivity = activity;
	}

	@Override
	public final void onCommandError(CommandResponse response, String errorMessage, String title) {
		// Errors are ignored
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onCommandSuccess(CommandResponse response) {
		// Does nothing once the parent is finishing.
		if (!requestActivity.getParent().isFinishing()) {
			try {
				HashMap<String, Object> returnVal = (HashMap<String, Object>) response.mReturnValue;
				GuildActivity activity = (GuildActivity) requestActivity.getParent();

				// The "guild" object is converted with the shared object mapper and handed to
				// loadGuildDetails.
				activity.loadGuildDetails(RPGPlusApplication.getObjectMapper().convertValue(returnVal.get("guild"), GuildDetails.class));
				activity.updateRequestTabTitle();

			} catch (ClassCastException cce) {
			}
			// This runs even when the reply had the wrong shape and the cast threw, so the list is
			// redrawn from the details the parent already holds.
			requestActivity.refreshRequestList();
		}
	}

}
