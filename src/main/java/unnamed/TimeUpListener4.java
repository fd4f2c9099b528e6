package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchBuildingActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Research timer of a tree node: when the active research finishes, the host fetches the
 * building again and rebuilds its tabs, so the node shows its new level.
 */
public class TimeUpListener4 implements TimerTextView.OnTimeUpListener {

    public final ResearchTreeFragment fragment;

    public TimeUpListener4(ResearchTreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeUp() {
        Activity activity = this.fragment.getActivity();
        // The fragment may be detached when the timer ends.
        if (activity instanceof ResearchBuildingActivity) {
            ((ResearchBuildingActivity) activity).requestBuildingInfo(true);
        }
    }
}
