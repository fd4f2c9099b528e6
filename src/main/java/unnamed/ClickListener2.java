/*
 * On a click, shows the wait dialog over the stored activity, then has the shared hero equipment
 * commit its changes for the stored target.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class ClickListener2 implements View.OnClickListener {
    public final EquipCommandProtocol commitTarget;
    public final Activity activity;

    public ClickListener2(EquipCommandProtocol commitTarget, Activity activity) {
        this.commitTarget = commitTarget;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WaitDialog.show(activity);
        HeroEquipUtils.getHeroEquipment().commitChanges(activity, commitTarget);
    }
}
