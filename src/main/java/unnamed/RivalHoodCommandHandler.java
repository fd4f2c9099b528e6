package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.MapViewController;

/**
 * Handles the rival command. It either starts loading the rival's hood or falls back to the
 * current hood with a dialog.
 */
public class RivalHoodCommandHandler implements CommandProtocol {
    public final MapViewActivity       activity;
    public final WorkDoneCallback      callback;
    public final AreaSessionManager hoodState;

    /**
     * Sets up the Command Handler for the RivalCommand to get the Rival information
     *
     * @param mapViewActivity The MapViewActivity Calling this command
     * @param hoodState       The AreaSessionManager that this call should belong to
     * @param callback        A Callback to let the activity know when the work is done
     */
    public RivalHoodCommandHandler(final MapViewActivity mapViewActivity, final AreaSessionManager hoodState, final WorkDoneCallback callback) {
        this.activity = mapViewActivity;
        this.hoodState = hoodState;
        this.callback = callback;
    }

    @Override
    public void onCommandError(CommandResponse response, String code, String description) {
        // Error path: dismiss progress (the area shown stays, as nothing was cleared yet), explain,
        // then report the work done. The callback may be null.
        MapViewActivity.dismissProgress(activity);
        new RivalCantAttackDialog(activity, null, 0).show();
        if (callback != null) {
            callback.onWorkDone();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {

        RivalInfo rivalInfo = (RivalInfo)response.mReturnValue;

        // Rival and player map must both be present. Anything missing is handled like a failure:
        // progress dismissed, dialog shown.
        if (rivalInfo != null && rivalInfo.mRival != null && rivalInfo.mPlayerMap != null) {
            final Player rival = ((RivalInfo)response.mReturnValue).mRival;
            final String areaName = activity.getString(R.string.mapview_ones_hood, rival.mUsername);

            // Keeps the rival's map for the rival's hood before the hood load starts.
            GameDataManager.INSTANCE.alternatePlayerMap = rivalInfo.mPlayerMap;

            MapViewController.ControllerId rivalAreaControllerId = MapViewController.ControllerId.RivalHood;
            // The work-done callback goes to the area load callback instead of being called here.
            final MapViewActivity.AreaLoadCallback hoodCallback = activity.new AreaLoadCallback(areaName, rivalAreaControllerId, callback, rivalInfo);

            // mark the hood state as a rival's hood and start loading it
            hoodState.clearAreaView();
            hoodState.viewState.state = MapConstants.MapType.RIVAL;
            hoodState.viewState.areaName = areaName;
            hoodState.rival = rivalInfo;
            // The loader starts from its constructor; the instance is not kept.
            new RivalAreaLoader(rivalInfo, hoodCallback, hoodState.targetType, hoodState.buildingIndex);
        } else {
            MapViewActivity.dismissProgress(activity);
            new RivalCantAttackDialog(activity, null, 0).show();
            if (callback != null) {
                callback.onWorkDone();
            }
        }
    }
}
