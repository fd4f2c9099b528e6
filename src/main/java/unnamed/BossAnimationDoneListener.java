/*
 * Reacts to the end of each boss animation according to the animation's name. A death animation
 * posts a start runnable to the activity's handler, and a talk animation does nothing. Any other
 * animation marks the boss stats ready and finishes the turn if the activity allows it.
 */
package unnamed;

import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class BossAnimationDoneListener implements AniBody.AnimationListener {
	
	public final EpicBossBattleActivity activity;

	public BossAnimationDoneListener(EpicBossBattleActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onAnimationFinished(final String anim) {
        String tag = EpicBossBattleActivity.TAG;
        String message = "boss animation done: " + anim;

        if (anim.equals("Avatar_Death1")) {
        	// Posting defers the runnable to the handler's queue instead of running it inside this
        	// callback.
        	EpicBossBattleActivity.getHandler(activity).post(new EpicBossStartRunnable(this));
        }
        else if (!anim.equals("Avatar_Talk")) {
            // Any other animation ends the boss's turn
        	EpicBossBattleActivity.setBossStatsReady(activity, true);
        	EpicBossBattleActivity.runFinishTurnIfReady(activity);
        }
    }
}
