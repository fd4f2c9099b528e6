package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.jobs.VipGoalCompletePopupActivity;

/**
 * Runs once the VIP goal popup's parent layout is laid out: the close button's touch area grows
 * over it, as WebshopRewardCloseRunnable does for the web shop's reward popup.
 */
public class VipGoalLayoutRunnable implements Runnable {
    public final VipGoalCompletePopupActivity activity;
    public final View view;

    public VipGoalLayoutRunnable(VipGoalCompletePopupActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.useTouchDelegate(this.activity.findViewById(ResourceIds.getId("close_button")), this.view);
    }
}
