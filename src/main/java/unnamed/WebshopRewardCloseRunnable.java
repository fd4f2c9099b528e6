/*
 * Runnable that, when run, finds the close button in the activity and passes it, together with the
 * stored view, to the activity's useTouchDelegate.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.WebShop.WebshopRewardPopupActivity;

public class WebshopRewardCloseRunnable implements Runnable {
    public final WebshopRewardPopupActivity activity;
    public final View view;

    public WebshopRewardCloseRunnable(WebshopRewardPopupActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.useTouchDelegate(this.activity.findViewById(ResourceIds.getId("close_button")), this.view);
    }
}
