package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossActivity;
import jp.talveren.rpgplus.game.activities.CCActivity;

public class HardCoreBossClickListener implements View.OnClickListener {
    public final DailyGroupRankPopup dialog;
    public final CCActivity activity;

    public HardCoreBossClickListener(DailyGroupRankPopup dialog, CCActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, HardCoreBossActivity.class);
        // The result returns to the activity under request code 1338. The popup is dismissed after
        // the launch.
        this.activity.startActivityForResult(intent, 1338);
        dialog.dismiss();
    }
}
