/*
 * Closes the speed-up screen when a TimerTextView reports its time is up, by calling
 * finishWithResult on the activity given at construction.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.uilib.text.TimerTextView;

public class BuildingSpeedUpTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final BuildingSpeedUpActivity activity;

    public BuildingSpeedUpTimeUpListener(BuildingSpeedUpActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        this.activity.finishWithResult();
    }
}
