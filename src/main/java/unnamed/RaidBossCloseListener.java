/*
 * A ThrottleOnClickListener whose doOnClick finishes the raid boss battle activity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossCloseListener extends ThrottleOnClickListener {
    public final RaidBossBattleActivity activity;

    public RaidBossCloseListener(RaidBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        this.activity.finish();
    }
}
