package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.ExpansionRequirement;
import jp.talveren.rpgplus.data.PlayerMap;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class ExpandAreaCommandProtocol implements CommandProtocol {

	/**
	 * A weak reference, so the pending command does not keep the activity alive.
	 */
	public final WeakReference<Activity> activityRef;
	public final MapViewController mapViewController;
	
	/**
	 * Constructing this object sends the expand request right away. The wait dialog shown here is
	 * dismissed in both callbacks.
	 */
	public ExpandAreaCommandProtocol(Activity activity, MapViewController mapViewController, ExpansionOverlay overlay) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.mapViewController = mapViewController;
		
		// Gather data
		PlayerMap map = GameDataManager.INSTANCE.playerMap;
		ExpansionRequirement requirement = map.nextExpansionRequirement;
		
		// Send the expansion request
		WaitDialog.show(activity);
		// The parameters are the overlay's column and row, the money cost of the next expansion,
		// 0, and the initial map id.
		new Command(activityRef, "expand_area", "profile.profile",
				Command.makeParams(overlay.column, overlay.row, requirement.mMoneyCost, 0, map.mInitialMapId),
				Command.SYNCHRONOUS, null, this);
	}

	@Override
	public void onCommandSuccess(CommandResponse response) {
		// Dismissed before the activity check, so the dialog closes even when the activity is
		// already gone.
		WaitDialog.close();
		
		// Activity has been garbage collected or is in the process of dying
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
        // load the player map into the game data
        GameDataManager gameData = GameDataManager.INSTANCE;
        HashMap<String, Object> playerMapDict = (HashMap<String, Object>) response.mReturnValue;
        // The whole player map is replaced with the "player_map" entry of the response.
        gameData.playerMap = RPGPlusApplication.getObjectMapper().convertValue(playerMapDict.get("player_map"), PlayerMap.class);
		
		// Redraw the map
		AreaViewHelper.redraw();
		// The map is redrawn and switched to the Hood controller before the expansion dialog
		// opens.
		mapViewController.transitionTo(MapViewController.ControllerId.Hood);
		
		// Pop the expansion dialog
		DialogHelper.showExpansionDialog(activity);
		
	}
	
	@Override
	public void onCommandError(CommandResponse response, String errorMessage, String title) {
		WaitDialog.close();
		
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		// An empty server message falls back to the generic server error text.
		if (!"".equals(errorMessage)) {
			ErrorDialogs.showDialog(errorMessage, activity, null);
		} else {
			String genericErrorMessage = activity.getString(R.string.generic_server_error);
			ErrorDialogs.showDialog(genericErrorMessage, activity, null);
		}
	}
	
}
