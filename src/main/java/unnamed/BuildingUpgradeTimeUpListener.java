/*
 * Timer callback that closes the building upgrade screen when its countdown ends. It stops the
 * activity's timer and unhooks itself so it cannot fire again. It then finishes the activity with
 * result code 200 and an empty intent.
 */
package unnamed;

import android.content.Intent;

import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Using this to bind callback to timer
 */
public class BuildingUpgradeTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final BuildingUpgradeActivity activity;

    public BuildingUpgradeTimeUpListener(BuildingUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        BuildingUpgradeActivity.getTimer(activity).stopTimer();
        BuildingUpgradeActivity.getTimer(activity).setOnTimeUpListener(null);
        Intent result = new Intent();
        activity.setResult(200, result);
        activity.finish();
    }
}
