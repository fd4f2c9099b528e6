/*
 * Handles the server reply to an alliance city info request. On success it stores the returned
 * city info in the alliance holder, resets the area session, marks the view as the alliance city
 * map and starts a map loader whose callback carries the title and the done callback. On failure
 * it dismisses progress, shows a generic error and runs the done callback directly.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.area.loading.AcMapAreaLoader;
import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;

/*
 * Stores the alliance city info from the server response and starts loading the alliance city map.
 */
public class AllianceCityCommandCallback implements CommandProtocol {
    public final MapViewActivity activity;
    public final AreaSessionManager areaState;
    public final WorkDoneCallback doneCallback;
    public final GameDataManager allianceHolder;

    public AllianceCityCommandCallback(MapViewActivity pActivity, AreaSessionManager pAreaState, WorkDoneCallback pDoneCallback, GameDataManager pHolder) {
        activity = pActivity;
        areaState = pAreaState;
        doneCallback = pDoneCallback;
        allianceHolder = pHolder;
    }

    @Override
    public void onCommandError(CommandResponse pResponse, String pErrorMessage, String pErrorTypeId) {
        // The travel ends before the error shows. The server message is ignored and a generic
        // unknown error is always shown.
        MapViewActivity.dismissProgress(activity);

        String errorMessage = activity.getString(R.string.error_unknown);

        ErrorDialogs.showDialog(errorMessage, activity, null);
        // The done callback is optional; when it is null, the error path only shows the dialog.
        if (doneCallback != null) {
            doneCallback.onWorkDone();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse pResponse) {
        // The reply's return value must be an AcInfoResult; any other type throws
        // ClassCastException here.
        AcInfoResult acInfoResult = (AcInfoResult) pResponse.mReturnValue;
        allianceHolder.setAllianceCityInfo(acInfoResult.allianceCityInfo);
        String title = activity.getString(R.string.mapview_alliance_city);
        // The done callback goes into the area load callback instead of being run here, so on
        // success it fires through the load path.
        MapViewActivity.AreaLoadCallback mapViewLoadTask = activity.new AreaLoadCallback(title, MapViewController.ControllerId.AcMap, doneCallback, null);
        // Clearing comes before the state change, so the session holds no previous area view once
        // it is marked AC_MAP.
        areaState.clearAreaView();
        areaState.viewState.state = MapConstants.MapType.AC_MAP;
        // Constructing the loader is the only call made; the instance is not kept.
        new AcMapAreaLoader(mapViewLoadTask);
    }
}
