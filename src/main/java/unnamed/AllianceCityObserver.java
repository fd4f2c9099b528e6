package unnamed;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;

/**
 * When the alliance city info changes, copies the remaining time of this building's running production onto the
 * fragment's production and restarts its timer while it has time left, on the UI thread.
 */
public class AllianceCityObserver implements Observer {
    public final ResourceBuildingFragment fragment;

    public AllianceCityObserver(ResourceBuildingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the update is dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshProduction();
                }
            });
        }
    }

    public final void refreshProduction() {
        if (fragment.building == null || fragment.building.currentProduction == null) {
            return;
        }
        AcGuildProduceAcResource current = fragment.building.currentProduction;
        for (AcGuildProduceAcResource produce : GameDataManager.INSTANCE.allianceCityInfo.produceAcResources) {
            if (produce.acMapId == fragment.mapId) {
                current.secondsToComplete = produce.secondsToComplete;
                // a finished production's timer is not restarted: its time-up would mark it finished again
                if (fragment.timerView != null && produce.timeLeft > 0) {
                    fragment.timerView.setSecondsToComplete(current.secondsToComplete);
                    fragment.timerView.restartTimer();
                }
                break;
            }
        }
    }
}
