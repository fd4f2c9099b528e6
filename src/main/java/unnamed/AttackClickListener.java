/*
 * Handles a throttled attack tap. While stamina remains, it relaunches the attack animation screen
 * with the current rival's details. At zero stamina it opens the stamina sale dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Controls attack button clicks and routes the client to the attack scene.
 */
public class AttackClickListener extends ThrottleOnClickListener {

    public final AttackAnimationActivity activity;

    public AttackClickListener(AttackAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        if (GameDataManager.INSTANCE.playerState.getStamina() > 0L) {
            final Intent intent = new Intent();
            intent.setClass(activity, AttackAnimationActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the new
            // instance, so whoever started the first attack screen still gets the result after
            // this one finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("rivalId", activity.rivalId);
            intent.putExtra("rivalImageUrl", activity.rivalImageUrl);
            intent.putExtra("rivalOutfit", activity.rivalOutfit);
            intent.putExtra("rivalName", activity.rivalName);
            intent.putExtra("rivalLevel", activity.rivalLevel);
            intent.putExtra("fromMore", activity.fromMore);
            activity.startActivity(intent);
            // The transition overrides after starting and after finishing turn off the enter and
            // exit animations, so the swap to the new instance is not animated.
            activity.overridePendingTransition(0, 0);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            NeedStaminaSaleDialog.launchSaleDialog(activity, true);
        }

    }

}
