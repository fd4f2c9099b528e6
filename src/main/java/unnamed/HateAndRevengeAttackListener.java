/*
 * Click handler for attacking again from the hate-and-revenge result screen. It checks stamina,
 * resets the activity's door and result flags, shows the attack doors and asks the use case to
 * fetch a new result.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;

public class HateAndRevengeAttackListener implements View.OnClickListener {
    public final HateAndRevengeResultActivity activity;

    public HateAndRevengeAttackListener(HateAndRevengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;

        // If the stamina the last attack consumed is more than the player has now, a stamina sale
        // dialog opens and no attack is made.
        if (activity.result.attackerStaminaConsumed > playerData.getStamina()) {
            NeedStaminaSaleDialog.launchSaleDialog(activity, true);
            return;
        }

        activity.doorsClosed = false;
        activity.resultReady = false;
        activity.showAttackDoors();

        activity.useCase.fetchResult(
                new WeakReference<>(activity),
                activity.opponentId,
                activity.alternativeId,
                activity.methodName);

    }
}
