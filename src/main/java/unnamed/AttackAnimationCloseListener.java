/*
 * Closes the attack animation screen on click. It sends back result code 1005 with type extra 24
 * and the defender's building id, then finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Handles closing the attack animation
 */
public class AttackAnimationCloseListener extends ThrottleOnClickListener {
	public final AttackAnimationActivity activity;

    public AttackAnimationCloseListener(AttackAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doOnClick(View view) {
	    Intent data = new Intent();
        data.putExtra("jp.talveren.rpgplus.extras.type", 24);
        data.putExtra("jp.talveren.rpgplus.extras.rival.building.Id", this.activity.defenderBuildingId);
	    // The result must be set before finish() for the calling activity to receive it.
	    this.activity.setResult(1005, data);
		this.activity.finish();
	}
}
