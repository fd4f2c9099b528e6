/*
 * Click listener that forwards every click to the material building activity's
 * openBuildingUpgrade, passing along the view that was clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;

public class MaterialBuildingClickListener implements View.OnClickListener {

    public final MaterialBuildingActivity activity;

    public MaterialBuildingClickListener(MaterialBuildingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openBuildingUpgrade(view);
    }
}
