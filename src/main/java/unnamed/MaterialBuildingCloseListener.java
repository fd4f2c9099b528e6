/*
 * Close button listener that finishes the MaterialBuildingActivity held by the owning protocol's
 * weak reference.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;

public class MaterialBuildingCloseListener implements View.OnClickListener
{
    public final MaterialBuildingActivity.MaterialGuildCommandProtocol owner;

    public MaterialBuildingCloseListener(MaterialBuildingActivity.MaterialGuildCommandProtocol owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The reference may already be cleared, in which case the click does nothing.
        MaterialBuildingActivity activity = owner.activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
