/*
 * Draws a scratcher prize and shows it. The database phase picks a random reward for the
 * scratcher's level from the rewards in the store. The post-execute phase fills the scratcher
 * layout with that reward's card, image, title, reward text and icon. The picked reward is kept in
 * a field between the two phases.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

public class ScratcherRewardTask extends DatabaseAgent.DatabaseTask {
    public final ScratcherMainActivity activity;
    public LootEntry rewardItem;

    public ScratcherRewardTask(ScratcherMainActivity activity, DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter dbAdapter) {
        this.rewardItem = ScratcherRewards.pickRandomScratcherResult(dbAdapter,
                ScratcherMainActivity.getScratcher(this.activity).mLevel,
                RPGPlusApplication.database.getScratcherRewardsInStore(dbAdapter));
    }

    @Override
    public void onPostExecute() {
        // If no reward was picked, the screen is left untouched.
        if (this.rewardItem != null) {
            String debugMessage = "rewardItem is not null! IsItem" + this.rewardItem.isItemReward;
            CardSubject subject = new CardSubject(this.rewardItem.item);
            // The reward amount is cast to int to become the card's quantity.
            subject.setQuantity((int) this.rewardItem.amount);
            // Populate the view with the item data
            View view = this.activity.findViewById(R.id.scratcher_activity_layout);
            // The default, attack-defense arrow and cash populators are run together over the same
            // layout for the one subject.
            List populatorList = new ArrayList<>();
            populatorList.add(DefaultCardPopulatorFactory.createPopulator(view));
            populatorList.add(new AttackDefenseArrowPopulator(view));
            populatorList.add(new CashCardPopulator(view));

            new CardPopulatorList<>(view, populatorList).populate(subject);

            RPGPlusAsyncImageView rewardImage = (RPGPlusAsyncImageView) this.activity.findViewById(R.id.item_imageview);

            // For non-item rewards the populated image and title are replaced. Money shows the
            // money icon and a title prefixed with a dollar sign, while respect shows the respect
            // icon and the bare formatted amount. Any other type keeps what the populators set.
            if (!this.rewardItem.isItemReward) {
                if (this.rewardItem.type.compareTo("money") == 0) {
                    rewardImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.icon_money));
                    TextView title = (TextView) this.activity.findViewById(R.id.title_textview);
                    title.setText("$" + NumberFormatter.format(this.rewardItem.amount));
                } else if (this.rewardItem.type.compareTo("respect") == 0) {
                    rewardImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.icon_respect));
                    TextView title = (TextView) this.activity.findViewById(R.id.title_textview);
                    title.setText("" + NumberFormatter.format(this.rewardItem.amount));
                }
            }

            TextView reward = (TextView) this.activity.findViewById(R.id.reward_text);

            reward.setText(this.activity.getString(R.string.scratcher_reward_text));


            // scratcher icon
            RPGPlusAsyncImageView scratcherIV = (RPGPlusAsyncImageView) this.activity.findViewById(R.id.reward_type_image);
            // The icon URL is built by the activity from the reward's lowerName.
            scratcherIV.loadImage(ScratcherMainActivity.getIconUrl(this.activity, this.rewardItem.lowerName));
        }
    }
}
