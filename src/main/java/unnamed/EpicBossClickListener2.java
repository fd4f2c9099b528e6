/*
 * Click handler that starts an attack in the held EpicBossBattleActivity through its static
 * runPerformAttack entry, always passing 0 as the second argument.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossClickListener2 implements View.OnClickListener {
    public final EpicBossBattleActivity activity;

    public EpicBossClickListener2(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EpicBossBattleActivity.runPerformAttack(this.activity, 0);
    }
}
