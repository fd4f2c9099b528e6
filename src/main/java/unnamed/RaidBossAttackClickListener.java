/*
 * Click listener whose doOnClick starts a quick attack on the raid boss battle activity. Click
 * handling before that point is left to ThrottleOnClickListener.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossAttackClickListener extends ThrottleOnClickListener {

	public final RaidBossBattleActivity activity;

	public RaidBossAttackClickListener(RaidBossBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doOnClick(View v) {
		activity.performQuickAttack();
	}

}
