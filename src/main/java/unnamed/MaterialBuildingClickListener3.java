/*
 * On click, closes the activity that the protocol object holds weakly. If that reference has
 * already been cleared, the click does nothing.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class MaterialBuildingClickListener3 implements View.OnClickListener {

    public final MaterialBuildingActivity.WeakContextCommandProtocol activityRef;

    public MaterialBuildingClickListener3(MaterialBuildingActivity.WeakContextCommandProtocol activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the held context is a CCActivity.
        CCActivity activity = (CCActivity) activityRef.contextRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
