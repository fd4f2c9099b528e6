package unnamed;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Sets up the upgrade button of the {@link MaterialBuildingActivity} after the {@link TimerTextView} has reached 0.
 */
public class MaterialBuildingTimeUpListener implements TimerTextView.OnTimeUpListener {

    /**
     * {@link MaterialBuildingActivity} to notify when the timer runs out
     */
    public final MaterialBuildingActivity activity;

    /**
     * Construct a new {@link MaterialBuildingTimeUpListener} for the {@link MaterialBuildingActivity}
     *
     * @param activity
     * The {@link MaterialBuildingActivity} to notify when the timer runs out
     */
    public MaterialBuildingTimeUpListener(MaterialBuildingActivity activity) {
        // The activity is held strongly for as long as the timer keeps this listener.
        this.activity = activity;
    }

    /**
     * Fires once the countdown reaches zero, so the upgrade button is rebuilt for the expired
     * timer.
     */
    @Override
    public void onTimeUp() {
        activity.setupUpgradeButton();
    }
}
