/*
 * Click handler that calls the epic boss battle activity's static runPerformAttack with this
 * activity and the argument 1 whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class BattleClickListener implements View.OnClickListener {

    public final EpicBossBattleActivity activity;

    public BattleClickListener(EpicBossBattleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EpicBossBattleActivity.runPerformAttack(this.activity, 1);
    }
}
