/*
 * After the base protocol handles a successful material building command, closes the wait dialog
 * and switches the activity to the material tab.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.CommandResponse;

public class MaterialBuildingCommandProtocol extends MaterialBuildingActivity.WeakContextCommandProtocol {
    public final MaterialBuildingCallback parentCallback;

    public MaterialBuildingCommandProtocol(MaterialBuildingCallback parentCallback, WeakReference aContext) {
        super(aContext);
        this.parentCallback = parentCallback;
    }

    @Override
    public void onCommandSuccess(CommandResponse aResponse) {
        super.onCommandSuccess(aResponse);
        WaitDialog.close();
        // The activity comes from the parent callback's weak context; if it has been collected,
        // the tab stays unchanged.
        Object context = MaterialBuildingCallback.getContext(parentCallback).get();
        if (context != null) {
            ((MaterialBuildingActivity) context).setCurrentTab("ac_material_material_tab_label");
        }
    }
}
