/*
 * Click handler that forwards to MaterialBuildingActivity.openSpeedUp, reading the activity's
 * fields at click time rather than at construction, so each click uses their current values.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;

public class MaterialBuildingClickListener2 implements View.OnClickListener {

    public final MaterialBuildingActivity activity;

    public MaterialBuildingClickListener2(MaterialBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens speed-up for the activity's guildUpgradeBuilding, labelled with
        // acBuilding's name.
        this.activity.openSpeedUp(this.activity.guildUpgradeBuilding, this.activity.acBuilding.name);
    }
}
