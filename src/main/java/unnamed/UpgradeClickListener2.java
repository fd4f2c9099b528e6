package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.upgrade.BuildingUpgradeActivity;

/**
 * The upgrade button of the alliance city building upgrade screen: asks for the upgrade.
 */
public class UpgradeClickListener2 implements View.OnClickListener {
    public final BuildingUpgradeActivity activity;

    public UpgradeClickListener2(BuildingUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            BuildingUpgradeActivity.startUpgrade(activity);
        }
    }
}
