package unnamed;

import jp.talveren.rpgplus.common.Callback;

/**
 * Turns a generic callback into onEquipCommitted on the target's activity.
 */
public class CallbackForwarder implements Callback {
	public final HeroEquipCommitClickListener target;

	public CallbackForwarder(final HeroEquipCommitClickListener target) {
		this.target = target;
	}

	@Override
	public void onCallback() {
		this.target.activity.onEquipCommitted();
	}
}
