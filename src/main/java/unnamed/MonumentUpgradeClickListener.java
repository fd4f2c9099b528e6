package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingUpgradeActivity;

/**
 * The monument's upgrade button: passes the click to the activity's upgrade handler.
 */
public class MonumentUpgradeClickListener implements View.OnClickListener {

    public final MonumentBuildingUpgradeActivity activity;

    public MonumentUpgradeClickListener(MonumentBuildingUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MonumentBuildingUpgradeActivity.handleUpgradeClick(activity, view);
    }
}
