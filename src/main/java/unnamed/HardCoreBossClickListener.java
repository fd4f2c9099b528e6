package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossActivity;
import jp.talveren.rpgplus.game.activities.CCActivity;

/**
 * Built with a popup and activity, opens the hard-core boss screen; built with a fragment,
 * forwards clicks to the fragment's static boss-fight entry point.
 */
public class HardCoreBossClickListener implements View.OnClickListener {
    public final DailyGroupRankPopup dialog;
    public final CCActivity activity;
    public final HardCoreBossFragment target;

    public HardCoreBossClickListener(DailyGroupRankPopup dialog, CCActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
        this.target = null;
    }

    public HardCoreBossClickListener(HardCoreBossFragment target) {
        this.dialog = null;
        this.activity = null;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (this.target != null) {
            HardCoreBossFragment.enterBossFight(this.target);
            return;
        }
        Intent intent = new Intent(this.activity, HardCoreBossActivity.class);
        // The result returns to the activity under request code 1338. The popup is dismissed after
        // the launch.
        this.activity.startActivityForResult(intent, 1338);
        dialog.dismiss();
    }
}
