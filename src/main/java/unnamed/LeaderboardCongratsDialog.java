/*
 * Dialog congratulating the player on a leaderboard rank. The constructor inflates the layout and
 * starts a background lookup of the reward item. It also points both the close and okay buttons at
 * one close listener. When the item is found, the task fills a reward card and the rank text. If
 * the item is missing, the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class LeaderboardCongratsDialog extends ImmersiveDialog {

    public LeaderboardCongratsDialog(Context context, int rank, LeaderboardReward reward) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.leaderboard_congrats);

        new RewardItemLoadTask(this, rank, reward).execute2();

        CloseButtonListener clickListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, clickListener, R.id.okay_button, clickListener);
    }

    private class RewardItemLoadTask extends DatabaseAgent.DatabaseTaskWithResult<Item> {
        public final Dialog dialog;
        public final int rank;
        public final LeaderboardReward reward;

        public RewardItemLoadTask(Dialog dialog, int rank, LeaderboardReward reward) {
            // Inner classes of DatabaseAgent need an enclosing agent instance, so the superclass
            // constructor is called on the application's agent.
            RPGPlusApplication.getDatabaseAgent().super();
            this.dialog = dialog;
            this.rank = rank;
            this.reward = reward;
        }

        @Override
        public Item doInBackground(DatabaseAdapter adapter) {
            // The reward type id selects the item row; a missing row gives null.
            Item item = RPGPlusApplication.gameDatabase.getItem(adapter, this.reward.mRewardTypeId);
            if (item == null) {
                // A missing item closes the dialog, and the null result then makes onPostExecute2
                // return early.
                dialog.dismiss();
            }
            return item;
        }

        @Override
        public void onPostExecute2(Item reward_item) {
            if (reward_item == null) {
                return;
            }
            CardSubject card = new CardSubject(reward_item);
            // The bonus text is skipped when the description is null, empty or the literal string
            // "null".
            if (reward.mRewardDescription != null && !reward.mRewardDescription.equals("") && !reward.mRewardDescription.equals("null")) {
                card.setBonusText(reward.mRewardDescription);
            }
            View content = findViewById(R.id.parent_layout);
            // The card goes through the default, attack/defense arrow and cash populators in that
            // order, all bound to the same parent layout.
            List populators = new ArrayList<>();
            populators.add(DefaultCardPopulatorFactory.createPopulator(content));
            populators.add(new AttackDefenseArrowPopulator(content));
            populators.add(new CashCardPopulator(content));
            CardPopulatorList<CardSubject> populator = new CardPopulatorList<>(content, populators);
            populator.populate(card);

            ((TextView) dialog.findViewById(R.id.leaderboard_rank)).setText(Integer.toString(rank));
        }
    }
}
