/*
 * Supplies the welcome-screen entry for the lockbox event leaderboard, used only while leaderboard
 * rewards are present. The entry's description is filled asynchronously: a database task looks up
 * the item for each reward of each rank, then joins them into one sentence per rank. Tapping the
 * entry opens a congratulation dialog for every reward item of every rank.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.LockboxEventLeaderboardRewards;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class LockboxEventWelcomeAdapter implements EventManager.WelcomeAdapter {

    /**
     * Reads the shared reward list at click time, so it reflects the list as it is then, not as it
     * was when the view was made.
     */
    private class RewardDetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            List<LockboxEventLeaderboardRewards> rewards = GameDataManager.INSTANCE.lockboxLeaderboardRewards;
            for (LockboxEventLeaderboardRewards reward : rewards) {
                List<LeaderboardReward> items = reward.mLeaderboardRewards;
                if (items == null) {
                    continue;
                }
                // One dialog is built and shown per reward item, so a rank with three items opens
                // three dialogs; ranks with a null list add none.
                for (LeaderboardReward i : items) {
                    Context context = v.getContext();
                    LeaderboardCongratsDialog dialog = new LeaderboardCongratsDialog(context, reward.mLeaderboardRank, i);
                    dialog.show();
                }
            }
        }

    }

    /**
     * Its database phase builds a rank-to-items map and returns it, so the post-execute phase can
     * turn that map into the description text.
     */
    private class RewardsTextTask extends DatabaseAgent.DatabaseTaskWithResult<Map<Integer, List<Item>>> {

        private final TextView rewardsTextView;
        private final List<LockboxEventLeaderboardRewards> rewards;

        public RewardsTextTask(final Context context, final TextView text, final List<LockboxEventLeaderboardRewards> r) {
            RPGPlusApplication.getDatabaseAgent().super();
            rewardsTextView = text;
            rewards = r;
        }

        @Override
        public void onPostExecute2(final Map<Integer, List<Item>> rankToRewards) {
            final StringBuffer itemListBuffer = new StringBuffer();
            final Set<Integer> keys = rankToRewards.keySet();

            final StringBuffer allBuilder = new StringBuffer();

            // Ranks come in the HashMap's iteration order, which is not guaranteed to follow rank.
            for (final Integer key : keys) {
                final List<Item> itemsRanks = rankToRewards.get(key);

                // each rank lists only its own items
                itemListBuffer.setLength(0);
                for (final Item item : itemsRanks) {
                    if (itemListBuffer.length() != 0) {
                        itemListBuffer.append(", ");
                    }
                    // The last item gets "and " after the comma; for Helmet, Rifle, Tank this
                    // yields "Helmet, Rifle, and Tank".
                    if (itemsRanks.indexOf(item) == itemsRanks.size() - 1) {
                        itemListBuffer.append("and ");
                    }

                    itemListBuffer.append(item.mName);
                }
                // add new lines
                if (allBuilder.length() != 0) {
                    // Sentences are separated by a period and a newline, with none after the last
                    // one.
                    allBuilder.append(".\n");
                }
                // append to my big buffer
                allBuilder.append(RPGPlusApplication.context.getString(R.string.lockbox_event_leaderboard_reward,
                        key, itemListBuffer.toString()));
            }

            // send it to the view
            rewardsTextView.setText(allBuilder);
        }

        // Has to return a value for onPost
        @Override
        public Map<Integer, List<Item>> doInBackground(final DatabaseAdapter dbAdapter) {
            final Map<Integer, List<Item>> map = new HashMap<Integer, List<Item>>();
            for (final LockboxEventLeaderboardRewards reward : rewards) {
                final List<Item> items = new ArrayList<Item>();
                final List<LeaderboardReward> rwards = reward.mLeaderboardRewards;
                if (rwards != null) {
                    for (final LeaderboardReward tmpreward : rwards) {
                        // One item lookup per reward type id, in the order of the reward list.
                        items.add(RPGPlusApplication.database.getItem(dbAdapter, tmpreward.mRewardTypeId));
                    }
                }
                // A rank with a null reward list still gets an entry, with an empty item list.
                map.put(reward.mLeaderboardRank, items);
            }
            return map;
        }
    }

    @Override
    public boolean isUsed() {
        // Hides the entry when no leaderboard rewards are loaded.
        return !GameDataManager.INSTANCE.lockboxLeaderboardRewards.isEmpty();
    }

    @Override
    public View getListItemView(final Context context, final WelcomeListener callback) {
        final View item = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);

        final View.OnClickListener listener = new RewardDetailClickListener();

        final ImageView icon = (ImageView) item.findViewById(jp.talveren.core.R.id.icon);
        final TextView title = (TextView) item.findViewById(jp.talveren.core.R.id.title);
        final TextView description = (TextView) item.findViewById(R.id.description);

        // running task to fill in the description
        final List<LockboxEventLeaderboardRewards> rewards = GameDataManager.INSTANCE.lockboxLeaderboardRewards;
        final RewardsTextTask rewardsTextTask = new RewardsTextTask(context, description, rewards);
        // The view is returned before the task finishes; the description shows the layout's own
        // text until onPostExecute2 writes it.
        rewardsTextTask.execute2();

        icon.setImageResource(R.drawable.hud_leaderboard);
        title.setText(R.string.lockbox_event_leaderboard_reward);

        item.setOnClickListener(listener);
        return item;
    }

}
