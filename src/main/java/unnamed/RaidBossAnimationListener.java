/*
 * When the raid boss stage reports a finished animation, the listener re-enables refresh on the
 * battle activity, calls refreshHudIfEnabled, and posts a HUD update. Refresh is switched on
 * first, before the call that checks it.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;

public class RaidBossAnimationListener implements RaidBossStage.AnimationListener {

    public final RaidBossBattleActivity activity;

    public RaidBossAnimationListener(RaidBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished() {
        final String tag = RaidBossBattleActivity.TAG;
        RaidBossBattleActivity.setRefreshEnabled(activity, true);
        RaidBossBattleActivity.refreshHudIfEnabled(activity, true);
        RaidBossBattleActivity.postHudUpdate(activity, true);
    }

}
