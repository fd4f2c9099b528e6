/*
 * When a research timer reaches zero, sets the active research's remaining time to 0 in the shared
 * game data, then asks the activity to request building info again.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Listener for when a research's time runs out.
 *
 */
public class ResearchTimeUpListener implements TimerTextView.OnTimeUpListener {
    public final ResearchBuildingActivity activity;

    public ResearchTimeUpListener(ResearchBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(activity.researchBuilding.activeResearch, 0L);
        activity.requestBuildingInfo(true);
    }
}
