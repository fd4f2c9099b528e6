package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossWarningActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener for the start button that will launch the actual raid boss screen
 */

public class RaidBossStartClickListener extends ThrottleOnClickListener {
    public final RaidBossWarningActivity activity;

    public RaidBossStartClickListener(RaidBossWarningActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        final Context context = v.getContext();
        // start the raid boss activity
        final Intent intent = new Intent(context, RaidBossActivity.class);
        // If the raid boss activity is already in the stack, the activities above it are cleared
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // tell the info tab to be selected on load
        intent.putExtra("jp.talveren.rpgplus.extras.raidBossStartingTab", context.getString(R.string.info));

        // The tab extra holds the localized "info" label, so the receiver must compare it against
        // the same string resource.
        context.startActivity(intent);

        // kill this activity so the user cannot return
        this.activity.finish();
    }

}
