/*
 * Handles a tap on a rival's attack button, but only while the adapter's activity exists and is
 * not finishing. With stamina above 0 it starts the attack animation for the tapped row's rival
 * and reports tutorial step 13 if a tutorial has started. With no stamina it opens the stamina
 * sale dialog instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class RivalAttackClickListener implements View.OnClickListener {
    public final RivalsAdapter adapter;

    public RivalAttackClickListener(RivalsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // activityRef can yield null, and then the click does nothing.
        Activity ctx = this.adapter.activityRef.get();
        if (ctx != null && !ctx.isFinishing()) {
            if (GameDataManager.INSTANCE.playerState.getStamina() > 0) {
                // The button's tag must hold the row position as an Integer; it is used to fetch
                // the rival from the adapter.
                int position = ((Integer) v.getTag()).intValue();
                RivalListItem player = (RivalListItem) this.adapter.getItem(position);
                Intent intent = new Intent(ctx, AttackAnimationActivity.class);
                intent.putExtra("rivalId", player.id);
                intent.putExtra("rivalImageUrl", player.imageUrl);
                intent.putExtra("rivalOutfit", player.outfit);
                intent.putExtra("rivalName", player.name);
                intent.putExtra("rivalLevel", player.level);
                // The result returns to the activity's onActivityResult under request code 1337.
                ctx.startActivityForResult(intent, 1337);
                TutorialManager tutorialManager = TutorialManager.INSTANCE;
                if (tutorialManager.started) {
                    tutorialManager.onStepCompleted(13, this);
                    return;
                }
                return;
            }
            NeedStaminaSaleDialog.launchSaleDialog(ctx, true);
        }
    }
}
