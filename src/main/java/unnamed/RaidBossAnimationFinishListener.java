package unnamed;

import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;

/**
 * Calls requestComplete() on the activity's completion handler once the raid boss stage animation ends.
 */
public class RaidBossAnimationFinishListener implements RaidBossStage.AnimationListener {

	public final RaidBossBattleActivity activity;

	public RaidBossAnimationFinishListener(RaidBossBattleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationFinished() {
		RaidBossBattleActivity.getCompletionHandler(this.activity).requestComplete();
	}
}
