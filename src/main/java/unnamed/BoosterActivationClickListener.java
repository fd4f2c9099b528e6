package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;

/**
 * Written for the booster status popup (its callers name it): its button completes the cooldown with gold
 * while the cooldown controls show, and otherwise buys the booster.
 */
public class BoosterActivationClickListener implements View.OnClickListener {

    public final BoosterStatusPopupActivity activity;
    public final View cooldownControls;
    public final BoosterResponseItem booster;
    public final View purchaseControls;

    public BoosterActivationClickListener(BoosterStatusPopupActivity activity, View cooldownControls,
            BoosterResponseItem booster, View purchaseControls) {
        this.activity = activity;
        this.cooldownControls = cooldownControls;
        this.booster = booster;
        this.purchaseControls = purchaseControls;
    }

    @Override
    public void onClick(View view) {
        if (cooldownControls.getVisibility() == View.VISIBLE) {
            BoosterStatusPopupActivity.requestComplete(activity, booster);
        } else {
            BoosterStatusPopupActivity.requestPurchase(activity, booster);
        }
    }
}
