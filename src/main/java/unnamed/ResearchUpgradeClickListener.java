package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeUpgradeActivity;

/**
 * The research upgrade button: tries to start the shown research upgrade.
 */
public class ResearchUpgradeClickListener implements View.OnClickListener {
    public final ResearchTreeUpgradeActivity activity;

    public ResearchUpgradeClickListener(ResearchTreeUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResearchTreeUpgradeActivity.startResearch(this.activity);
    }
}
