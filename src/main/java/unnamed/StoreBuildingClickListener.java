/*
 * Click listener that calls StoreBuildingActivity.startSpeedUp with the activity and building
 * captured at construction. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

public class StoreBuildingClickListener implements View.OnClickListener {
  public final StoreBuildingActivity activity;
  public final AcGuildUpgradeBuilding building;

  public StoreBuildingClickListener(StoreBuildingActivity activity, AcGuildUpgradeBuilding building) {
    this.activity = activity;
    this.building = building;
  }

  @Override
  public void onClick(View v) {
    StoreBuildingActivity.startSpeedUp(this.activity, this.building);
  }
}
