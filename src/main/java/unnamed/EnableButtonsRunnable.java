/*
 * When run, sets the quick-attack and force-attack buttons of a raid boss battle screen to the
 * same enabled state.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;

public class EnableButtonsRunnable implements Runnable {
    public final RaidBossBattleActivity activity;
    public final boolean enabled;

    public EnableButtonsRunnable(RaidBossBattleActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Both buttons get the same flag, so neither stays clickable while the other is locked.
        RaidBossBattleActivity.getQuickAttackButton(activity).setEnabled(enabled);
        RaidBossBattleActivity.getForceAttackButton(activity).setEnabled(enabled);
    }
}
