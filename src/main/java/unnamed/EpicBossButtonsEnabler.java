/*
 * Runnable that enables or disables the quick, force and mega attack buttons of an epic boss
 * battle screen together. It applies the single flag fixed at construction to all three.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;

public class EpicBossButtonsEnabler implements Runnable {

	public final EpicBossBattleActivity activity;
	public final boolean enabled;
	
	public EpicBossButtonsEnabler(EpicBossBattleActivity activity, boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}
	
	@Override
	public void run() {
		EpicBossBattleActivity.getQuickAttackButton(activity).setEnabled(enabled);
        EpicBossBattleActivity.getForceAttackButton(activity).setEnabled(enabled);
        EpicBossBattleActivity.getMegaAttackButton(activity).setEnabled(enabled);
	}

}
