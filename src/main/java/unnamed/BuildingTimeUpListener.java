/*
 * Closes the building construction screen once its countdown timer reports time up, by finishing
 * the stored activity; the fragment argument is accepted but never kept.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.construction.BuildingConstructionActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Finishes the building construction activity when the timer runs out.
 */
public class BuildingTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final BuildingConstructionActivity activity;

    public BuildingTimeUpListener(ConstructBuildingFragment fragment, BuildingConstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        activity.finish();
    }
}
