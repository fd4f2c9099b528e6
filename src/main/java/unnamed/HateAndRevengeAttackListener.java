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
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerData;

        // If this attack costs more stamina than the player has, the stamina sale is offered and
        // nothing starts. Equal stamina is enough.
        if (HateAndRevengeResultActivity.getResult(activity).attackerStaminaConsumed > playerData.getStamina()) {
            NeedStaminaSaleDialog.launchSaleDialog(activity, true);
            return;
        }

        // Both flags are cleared before the door animation and the request start.
        HateAndRevengeResultActivity.setDoorsClosed(activity, false);
        HateAndRevengeResultActivity.setResultReady(activity, false);
        HateAndRevengeResultActivity.startAttackDoors(activity);

        // The activity is passed weakly, so the request does not keep it alive.
        HateAndRevengeResultActivity.getUseCase(activity).execute(
                new WeakReference<>(activity),
                HateAndRevengeResultActivity.getOpponentId(activity),
                HateAndRevengeResultActivity.getAlternativeId(activity),
                HateAndRevengeResultActivity.getMethodName(activity));

    }
}
