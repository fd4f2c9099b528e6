/*
 * Turns leaderboard rewards into small reward cards inside a container. doInBackground looks up
 * the item for each reward's type id and wraps each item found in a CardSubject carrying its
 * reward. onPostExecute then inflates, populates and appends one view per subject. The subjects
 * list is the only state passed between the two phases.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the items of a list of leaderboard rewards and shows them as small cards.
 */
public class RewardItemLoadTask extends DatabaseAgent.DatabaseTask {

    public final List<CardSubject>             subjects = new ArrayList<CardSubject>();
    public final List                          rewards;
    public final WorldDominationRewardDialog   dialog;
    public final LinearLayout container;

    public RewardItemLoadTask(WorldDominationRewardDialog dialog, DatabaseAgent agent, List rewards, LinearLayout container) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call supplies
        // the enclosing agent instance.
        agent.super();
        this.dialog = dialog;
        this.rewards = rewards;
        this.container = container;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        if (rewards != null) {
            // The raw list is cast per element, so each entry must implement
            // LeaderboardRewardInterface; a null list adds nothing, and rewards whose item lookup
            // returns null are skipped.
            for (LeaderboardRewardInterface reward : (List<LeaderboardRewardInterface>) rewards) {
                Item rewardItem = RPGPlusApplication.database.getItem(adapter, reward.getRewardTypeId());
                if (rewardItem != null) {
                    CardSubject subject = new CardSubject(rewardItem);
                    subject.setReward(reward);
                    subjects.add(subject);
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        final CardPopulatorFactory<CardSubject> cardViewPopulator = new HateCardPopulatorFactory();
        LayoutInflater inflater = dialog.getLayoutInflater();
        View rewardItemView;
        AbstractCardPopulator populator;
        for (CardSubject subject : subjects) {
            // Inflated against the container for its layout parameters but not attached; addView
            // below attaches it in subject order.
            rewardItemView = inflater.inflate(R.layout.small_item, this.container, false);
            // A populator already stored in the view's tag is reused; otherwise one is made from
            // the single factory above and stored there.
            populator = (AbstractCardPopulator) rewardItemView.getTag();
            if (populator == null) {
                populator = cardViewPopulator.createCardPopulator(rewardItemView);
                rewardItemView.setTag(populator);
            }
            populator.populate(subject);
            this.container.addView(rewardItemView);
        }
    }
}
