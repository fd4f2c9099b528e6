/*
 * Moves Observable notifications onto the activity's UI thread. update posts an UpdateRunnable
 * built with this observer. refreshTimer loads the upgrade building's remaining seconds into the
 * activity's timer view and starts the timer.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

/**
 * Refreshes the boost building timer on the UI thread when notified.
 */
public class TemporaryBoostObserver implements Observer {
	public final TemporaryBoostBuildingActivity activity;

	public TemporaryBoostObserver(TemporaryBoostBuildingActivity constructionTemporaryBoostActivity) {
		activity = constructionTemporaryBoostActivity;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The notification may come from any thread, so the view work is posted to the UI thread.
		activity.runOnUiThread(new UpdateRunnable(this));
	}

	public static void refreshTimer(TemporaryBoostObserver obj) {
		AcGuildUpgradeBuilding buildingUpgrade = TemporaryBoostBuildingActivity.getUpgradeBuilding(obj.activity);
		// Nothing happens unless both the upgrade building and the timer view are present.
		if (buildingUpgrade == null || TemporaryBoostBuildingActivity.getTimerView(obj.activity) == null) return;

		TemporaryBoostBuildingActivity.getTimerView(obj.activity).setSecondsToComplete(buildingUpgrade.seconds_to_upgrade);
		TemporaryBoostBuildingActivity.getTimerView(obj.activity).startTimer();
	}
}
