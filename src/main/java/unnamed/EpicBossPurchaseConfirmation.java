/*
 * Purchase confirmation pop-up whose confirm action calls the epic boss battle activity's static
 * runPerformAttack with the value 2.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.game.activities.epicBoss.EpicBossBattleActivity;
import jp.talveren.rpgplus.game.controller.popup.PurchaseConfirmationPopUp;

public class EpicBossPurchaseConfirmation extends PurchaseConfirmationPopUp {

    public final EpicBossBattleActivity activity;

    public EpicBossPurchaseConfirmation(EpicBossBattleActivity activity, Context context, String title, String message) {
        super(context, title, message);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        EpicBossBattleActivity.runPerformAttack(activity, 2);
    }
}
