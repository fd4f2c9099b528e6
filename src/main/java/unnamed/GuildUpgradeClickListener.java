/*
 * Click listener that starts the speed-up for one guild upgrade building, passing the activity and
 * building captured at construction to CommandCenterActivity.startSpeedUp.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;

public class GuildUpgradeClickListener implements View.OnClickListener {

    public final CommandCenterActivity activity;
    public final AcGuildUpgradeBuilding building;

    public GuildUpgradeClickListener(CommandCenterActivity activity, AcGuildUpgradeBuilding building) {
        this.activity = activity;
        this.building = building;
    }

    @Override
    public void onClick(View v) {
        CommandCenterActivity.startSpeedUp(activity, building);
    }
}
