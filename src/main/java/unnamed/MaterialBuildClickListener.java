/*
 * On confirm, takes the material and time from the dialog's selected pair and rounds the time
 * down. It then opens a MaterialCombineDialog and dismisses the confirm dialog.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;

public class MaterialBuildClickListener implements View.OnClickListener {
    public final CombineConfirmDialog owner;
    public final MaterialBuildingActivity.ProductionSlot buildingInfo;

    public MaterialBuildClickListener(CombineConfirmDialog owner, MaterialBuildingActivity.ProductionSlot info) {
        this.owner = owner;
        this.buildingInfo = info;
    }

    @Override
    public void onClick(View v) {
        long timeToCombine = ((Long)CombineConfirmDialog.getSelectedPair(owner).second).longValue();
        long startTime = buildingInfo.startTime;
        // Rounds down to a whole multiple of startTime. For example, 1000 and 300 give 1000 - 100
        // = 900. A startTime of zero throws ArithmeticException.
        timeToCombine -= timeToCombine % startTime;

        // Reads the selected pair a second time, now for its material.
        MaterialCombineDialog dialog = new MaterialCombineDialog(owner.activity, (AcMaterial) CombineConfirmDialog.getSelectedPair(owner).first, timeToCombine);
        dialog.show();
        // The confirm dialog is dismissed only after the new dialog is shown.
        owner.dismiss();
    }
}
