/*
 * Throttled click handler that finishes the attack animation activity with result code 1005 and an
 * intent carrying type 17 and the activity's rivalId.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RivalAttackCloseListener extends ThrottleOnClickListener {
    public final AttackAnimationActivity activity;

    public RivalAttackCloseListener(AttackAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        Intent result = new Intent();
        result.putExtra("jp.talveren.rpgplus.extras.type", 17);
        result.putExtra("jp.talveren.rpgplus.extras.rivalId", this.activity.rivalId);
        this.activity.setResult(1005, result);
        this.activity.finish();
    }
}
