/*
 * Finishes the activity held by the given command protocol's weak context reference when a view is
 * clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Click listener which closes an activity
 */
public class CloseClickListener implements View.OnClickListener {

    public final MaterialBuildingActivity.WeakContextCommandProtocol activityRef;

    public CloseClickListener(MaterialBuildingActivity.WeakContextCommandProtocol activity) {
        activityRef = activity;
    }

    @Override
    public void onClick(View view) {
        // The referenced context must be a CCActivity, otherwise this cast throws
        // ClassCastException.
        CCActivity act = (CCActivity) activityRef.contextRef.get();
        // A null referent means the activity was already collected, so the click is ignored.
        if (act != null) {
            act.finish();
        }
    }
}
