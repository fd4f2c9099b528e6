/*
 * Throttled click listener that triggers a force attack on the raid boss battle activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossBattleClickListener2 extends ThrottleOnClickListener {
	public final RaidBossBattleActivity activity;

	public RaidBossBattleClickListener2(RaidBossBattleActivity owner) {
		this.activity = owner;
	}

	@Override
	public void doOnClick(View v) {
		this.activity.performForceAttack();
	}
}
