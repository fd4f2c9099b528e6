package unnamed;

import jp.talveren.rpgplus.common.Callback;

/**
 * Once the equipment changes are committed, refreshes the stats shown by the target's activity.
 */
public class CallbackForwarder implements Callback {
	public final HeroEquipCommitClickListener target;

	public CallbackForwarder(final HeroEquipCommitClickListener target) {
		this.target = target;
	}

	@Override
	public void onCallback() {
		this.target.activity.updateStats();
	}
}
