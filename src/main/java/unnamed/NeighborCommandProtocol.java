/*
 * Handles the server's answer to a neighbor-visit request for playerId. On success it stores the
 * neighbor's map as the next player map and clears the current area view. It then marks the area
 * session as a neighbor view under a name built from the neighbor's username, and starts
 * NeighborMapLoader with an AreaLoadCallback. On error it dismisses the progress indicator and
 * shows a dialog; a NOT_NEIGHBOR reason also drops that player from the cached neighbor list. The
 * callback runs on every error path, and on success it is handed to the load callback.
 */
package unnamed;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class NeighborCommandProtocol implements CommandProtocol {
	public final MapViewActivity activity;
	public final String playerId;
	/**
	 * Area session whose view state, neighbor and target fields are updated on success.
	 */
	public final AreaSessionManager owner;
	public final WorkDoneCallback callback;

	public NeighborCommandProtocol(MapViewActivity activity, AreaSessionManager owner, String playerId, WorkDoneCallback callback) {
		this.activity = activity;
		this.owner = owner;
		this.playerId = playerId;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCommandError(CommandResponse response, String errorMessage, String title) {
		// The travel ends on every error, before any dialog is shown; the area shown stays, as
		// nothing was cleared yet.
		MapViewActivity.dismissProgress(activity);

		// Detect the case where the user is no longer a neighbor
		String reason = response != null ? ((HashMap<String, String>) response.mReturnValue).get("reason") : "GENERIC_ERROR";
		// A null response gives reason GENERIC_ERROR, so it takes the generic-error branch.
		if ("NOT_NEIGHBOR".equals(reason)) {
			String errorTitle = activity.getString(R.string.mafia_denied);
			String errorText = activity.getString(R.string.mafia_no_longer_friend);
			ErrorDialogs.showError(errorTitle, errorText, activity);

			GameDataManager gameData = GameDataManager.INSTANCE;
			int size = gameData.neighbors.size();
			// Removes only the first entry whose mPlayerID matches; the break stops the loop right
			// after removal, before the shifted indices and the now stale size are used.
			for (int i = 0; i < size; i++) {
				if (gameData.neighbors.get(i).mPlayerID.equals(playerId)) {
					gameData.neighbors.remove(i);
					break;
				}
			}
		} else {
			String errText = activity.getResources().getString(R.string.error_unknown);
			ErrorDialogs.showDialog(errText, activity, null);
		}

		// Runs after either dialog, so the caller is told the work is over even when the visit
		// failed.
		if (callback != null) {
			callback.onWorkDone();
		}
	}

	@Override
	public void onCommandSuccess(CommandResponse response) {
		NeighborInfo info = (NeighborInfo) response.mReturnValue;
		GameDataManager gameData = GameDataManager.INSTANCE;
		gameData.nextPlayerMap = info.mPlayerMap;

		String areaName = activity.getString(R.string.mapview_ones_hood, info.mNeighbor.mUsername);
		AreaSessionManager areaMgr = owner;
		// The load callback is built before clearAreaView, using the area name computed above.
		MapViewActivity.AreaLoadCallback popup = activity.new AreaLoadCallback(areaName, MapViewController.ControllerId.Neighbor, callback, info);
		areaMgr.clearAreaView();

		// viewState and neighbor are written after clearAreaView, so they hold the neighbor's
		// values when the map loader starts.
		AreaSessionManager.ViewState viewState = areaMgr.viewState;
		viewState.state = MapConstants.MapType.NEIGHBOR;
		viewState.areaName = areaName;
		areaMgr.neighbor = info;

		// Load the neighbor's map
		new NeighborMapLoader(info, popup, areaMgr.targetType, areaMgr.buildingIndex);
	}
}
