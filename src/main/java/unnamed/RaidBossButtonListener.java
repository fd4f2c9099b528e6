/*
 * Click handler on the raid boss event dialog that opens the raid boss screen on its info tab and
 * closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;

public class RaidBossButtonListener implements View.OnClickListener {

    public final RaidBossEventDialog dialog;

    public RaidBossButtonListener(RaidBossEventDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If the activity reference is missing or cleared, the click does nothing and the dialog
        // stays open.
        if (RaidBossEventDialog.getActivityRef(dialog) == null) return;
        Activity activity = (Activity) RaidBossEventDialog.getActivityRef(dialog).get();
        if(activity==null) return;
        Intent intent = new Intent(activity, RaidBossActivity.class);
        Resources res = activity.getResources();
        intent.putExtra("jp.talveren.rpgplus.extras.raidBossStartingTab",res.getString(R.string.info));
        // Started for a result, so the calling activity gets the outcome with request code 1337.
        activity.startActivityForResult(intent, 1337);
        dialog.dismiss();
    }
}
