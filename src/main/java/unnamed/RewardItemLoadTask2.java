/*
 * Looks up a promotion's reward item in doInBackground, then in onPostExecute, if the popup is
 * still showing, fills its reward panel through default, attack/defense arrow and cash populators,
 * or hides the panel when no item was found.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.CCEpicBossPromotion;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the reward item of an epic boss promotion and shows it in the popup's reward panel.
 */
public class RewardItemLoadTask2 extends DatabaseAgent.DatabaseTask {
    public Item mRewardItem;
    public final CCEpicBossPromotion mPromotion;
    public final EpicBossEventPopup popup;
    
    public RewardItemLoadTask2(EpicBossEventPopup popup, DatabaseAgent databaseAgent, CCEpicBossPromotion promotion) {
        // DatabaseTask is an inner class of DatabaseAgent, so the superclass constructor needs
        // this qualified call to supply the enclosing agent.
        databaseAgent.super();
        this.popup = popup;
        mPromotion = promotion;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        // Reset first so a null promotion or failed lookup leads to the hidden panel.
        mRewardItem = null;
        if (mPromotion != null) {
            mRewardItem = RPGPlusApplication.database.getItem(databaseAdapter, mPromotion.mRewardItemId);
        }
    }

    @Override
    public void onPostExecute() {
        // Skips all view work when the popup was closed before the lookup finished.
        if (!popup.isShowing()) {
            return;
        }
        View view = popup.findViewById(R.id.reward_panel);
        if (mRewardItem != null) {
            CardSubject rewardItem = new CardSubject(mRewardItem);
            List cardPopulators = new ArrayList();
            cardPopulators.add(DefaultCardPopulatorFactory.createPopulator(view));
            cardPopulators.add(new AttackDefenseArrowPopulator(view));
            cardPopulators.add(new CashCardPopulator(view));
            CardPopulatorList<CardSubject> poplist = new CardPopulatorList<CardSubject>(view, cardPopulators);
            poplist.populate(rewardItem);
        } else {
            // INVISIBLE keeps the panel's space in the layout while hiding it.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
