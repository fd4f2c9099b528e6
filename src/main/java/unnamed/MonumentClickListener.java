/*
 * Forwards each click, together with the clicked view, to MonumentBuildingActivity.onUpgradeClick
 * for the activity given at construction.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.monument.MonumentBuildingActivity;

public class MonumentClickListener implements View.OnClickListener {
    public final MonumentBuildingActivity activity;

    public MonumentClickListener(MonumentBuildingActivity monumentBuildingActivity) {
        this.activity = monumentBuildingActivity;
    }

    @Override
    public void onClick(View v) {
        MonumentBuildingActivity.onUpgradeClick(activity, v);
    }
}
