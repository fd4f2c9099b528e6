/*
 * Throttled click handler that opens the raid boss token purchase dialog, priced from the
 * RaidBossManager token item, using the host RaidBossActivity's loading controller.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class BuyItemClickListener extends ThrottleOnClickListener {

    public final RaidBossInfoFragment fragment;

    public BuyItemClickListener(RaidBossInfoFragment raidBossInfoFragment) {
        this.fragment = raidBossInfoFragment;
    }

    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        RaidBossManager rbManager = RaidBossManager.getInstance();
        String itemName = rbManager.getTokenItemName();
        Item rbItem = rbManager.getTokenItem();

        FragmentActivity rbActivity = this.fragment.getActivity();
        // The dialog needs the activity's loading controller, so a click while the fragment is
        // detached or hosted elsewhere does nothing.
        if (rbActivity != null && rbActivity instanceof RaidBossActivity) {
           ProgressErrorPresenter erProg = ((RaidBossActivity) rbActivity).getLoadingController();
            // The gold, money and respect costs all come from the token item, which is read before
            // the activity check and must be non-null when a dialog is shown.
            new RaidBossTokenBuyDialog(context, erProg, itemName, rbItem.mGoldCost, rbItem.mMoneyCost, rbItem.mRespectCost, false).show();
        }

    }
}
