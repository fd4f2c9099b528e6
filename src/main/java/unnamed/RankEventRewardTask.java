/*
 * Fetches one reward Item by id from the database, then fills the reward panel and win text of a
 * DailyGroupRankPopup. doInBackground only stores the looked-up item in rewardItem. onPostExecute
 * reads it and updates the popup's views, and does nothing if the popup is no longer showing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.StartupPopups;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Task to get the daily group rank event reward item from the database
 * and populating the relevant sections in the dialog box.
 */
public class RankEventRewardTask extends DatabaseAgent.DatabaseTask {

    public Item rewardItem;

    public final DailyGroupRankPopup popup;
    public final StartupPopups.DailyGroupRankEventDetail detail;
    public final Context context;

    public RankEventRewardTask(DailyGroupRankPopup popup, DatabaseAgent owner, StartupPopups.DailyGroupRankEventDetail detail, Context context) {
        owner.super();
        this.popup = popup;
        this.detail = detail;
        this.context = context;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        rewardItem = RPGPlusApplication.database.getItem(databaseAdapter, detail.rewardItemId);
    }

    @Override
    public void onPostExecute() {
        if (!popup.isShowing()) return;

        View rewardPanel = popup.findViewById(ResourceIds.getId("reward_panel"));
        // A found item is rendered by three populators that CardPopulatorList runs in the order
        // they were added. With no item the panel is made INVISIBLE, which keeps its space in the
        // layout.
        if (rewardItem != null) {
            CardSubject cardSubject = new CardSubject(rewardItem);
            List cardPopulatorList = new ArrayList();
            cardPopulatorList.add(DefaultCardPopulatorFactory.createPopulator(rewardPanel));
            cardPopulatorList.add(new AttackDefenseArrowPopulator(rewardPanel));
            cardPopulatorList.add(new CashCardPopulator(rewardPanel));
            CardPopulatorList<CardSubject> cardPopulator = new CardPopulatorList<CardSubject>(rewardPanel, cardPopulatorList);
            cardPopulator.populate(cardSubject);
        } else {
            rewardPanel.setVisibility(View.INVISIBLE);
        }

        TextView winText = (TextView) popup.findViewById(ResourceIds.getId("win_text"));
        // The cast makes rankPoints the single format argument of hcb_start_popup_win. This text
        // is set whether or not an item was found.
        winText.setText(context.getString(ResourceIds.getString("hcb_start_popup_win"), (Object) detail.rankPoints));
    }
}
