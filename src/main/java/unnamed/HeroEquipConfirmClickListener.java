package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.common.Callback;

/**
 * Confirm button of the hero equip confirmation: sends the pending equip changes and runs the callback once the
 * server accepted them.
 */
public class HeroEquipConfirmClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Callback callback;

    public HeroEquipConfirmClickListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The wait dialog goes up before the changes are sent.
        WaitDialog.show(activity);
        HeroEquipUtils.getHeroEquipment().commitChanges(activity, new EquipCommandProtocol(activity, callback));
    }
}
