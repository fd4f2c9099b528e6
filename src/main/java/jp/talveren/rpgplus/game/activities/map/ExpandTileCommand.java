/*
 * Buys the expansion tile the player picked on the map and, once the server accepts, switches the
 * map back to the hood. The constructor sends the request at once with the tile's grid indices,
 * the money cost of the player's next expansion requirement, a zero and the initial map id, and it
 * holds the activity only weakly for the request. The success path replaces the cached player map
 * from the response, expands the editor's hood, moves the controller to the Hood state and then
 * opens the expansion dialog.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionDialogManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.datamodel.ExpansionRequirement;
import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.model.area.loading.ExpansionTile;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.model.area.GLEditor;

public class ExpandTileCommand implements CommandProtocol {
    private final Activity activity;
    private final MapViewController controller;

    public ExpandTileCommand(Activity activity, MapViewController controller, ExpansionTile tile) {
		this.activity = activity;
		this.controller = controller;

		PlayerMap playerMap = CCGameInformation.getInstance().mPlayerMap;
		// The cost is read when the command is built, so it is the requirement in force at the
		// moment the tile was chosen.
		ExpansionRequirement requirement = playerMap.nextExpansionRequirement;

		WaitDialog.show(this.activity);
		new Command(new WeakReference<Context>(this.activity), "expand_area", "profile.profile",
                Command.makeParams(tile.mIndexX, tile.mIndexY, requirement.mMoneyCost, 0, playerMap.mInitialMapId),
                true, null, this);
	}

	@Override
	public void onCommandSuccess(CommandResponse commandResponse) {
		CCGameInformation gameInfo = CCGameInformation.getInstance();
		// Update player map.
		@SuppressWarnings("unchecked")
		HashMap<String,HashMap<?, ?>> response = ((HashMap<String,HashMap<?, ?>>) commandResponse.mReturnValue);
        gameInfo.mPlayerMap = RPGPlusApplication.getObjectMapper().convertValue(response.get("player_map"),  jp.talveren.rpgplus.game.datamodel.PlayerMap.class);

		GLEditor.expandHood();
		controller.transitionTo(MapViewController.ControllerId.Hood);
		// Here the wait dialog stays up until the editor and controller have been updated, whereas
		// the error path closes it first.
		WaitDialog.close();

		ExpansionDialogManager.showExpandDialog(activity);
	}

    @Override
    public void onCommandError(CommandResponse commandResponse, String primaryText, String secondaryButtonText) {
        WaitDialog.close();
		if (!"".equals(primaryText)) {
			ErrorAlert.displayGenericError(primaryText, activity);
		} else {
			ErrorAlert.displayGenericError(activity.getString(R.string.unknown_internet_error), activity);
		}
    }
}
