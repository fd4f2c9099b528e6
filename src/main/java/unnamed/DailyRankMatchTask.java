/*
 * Background database task that works out what the hard core boss match description should say.
 * doInBackground takes the current event's reward tiers, picks the first tier above the player's
 * rank points and resolves its reward name. It then finds the daily rank whose points cover the
 * gap to that tier. onPostExecute reads rewardText and rank, which are written only in the
 * background step, and shows or hides the description view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankDailyReward;
import jp.talveren.rpgplus.data.databaserow.DailyGroupRankReward;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DailyRankMatchTask extends DatabaseAgent.DatabaseTask {
    /**
     * Stays null when no tier is found or the reward type is unknown, and the description is then
     * hidden.
     */
    public String rewardText;
    /**
     * Stays 0 when no daily reward covers the gap, and the description is then hidden.
     */
    public long rank;
    public final HardCoreBossFragment fragment;
    public final long rankPoints;
    public final View view;
    public final boolean hideDescription;

    public DailyRankMatchTask(HardCoreBossFragment fragment, DatabaseAgent databaseAgent, long rankPoints, View view, boolean hideDescription) {
        // Qualified superclass call, needed because DatabaseTask is an inner class of
        // DatabaseAgent.
        databaseAgent.super();
        this.fragment = fragment;
        this.rankPoints = rankPoints;
        this.view = view;
        this.hideDescription = hideDescription;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        int eventId = GameDataManager.INSTANCE.hardCoreBossEvent.eventId;
        List<DailyGroupRankReward> ranks = RPGPlusApplication.database.getDailyGroupRankRewards(databaseAdapter, eventId);
        // The search below takes the first tier in this sorted order.
        Collections.sort(ranks, new DailyGroupRankRewardComparator(this));

        // First reward tier that is not reached yet
        DailyGroupRankReward matchingRank = null;
        for (DailyGroupRankReward possibleRank : ranks) {
            // The comparison is strict, so a tier equal to rankPoints counts as reached. With
            // thresholds 100, 250, 500 in that order and rankPoints 250, the 500 tier is chosen.
            if (possibleRank.minRankPointsRequired > rankPoints) {
                matchingRank = possibleRank;
                break;
            }
        }
        if (matchingRank == null) {
            // No tier is above the player, so rewardText and rank stay unset.
            return;
        }

        switch (matchingRank.rewardType) {
            case "item":
                Item item = RPGPlusApplication.database.getItem(databaseAdapter, matchingRank.rewardTypeId);
                rewardText = item.mName;
                break;
            case "soft_currency":
                // Currency-type rewards show a fixed label string, not a database name.
                rewardText = fragment.getString(ResourceIds.getString("hcb_reward_cash"));
                break;
            case "respect":
                rewardText = fragment.getString(ResourceIds.getString("hcb_reward_respect"));
                break;
            case "xp":
                rewardText = fragment.getString(ResourceIds.getString("hcb_reward_xp"));
                break;
            case "gold":
                rewardText = fragment.getString(ResourceIds.getString("hcb_reward_gold"));
                break;
            default:
                //Unexpected type, skip
                return;
        }

        // For example, the 500 tier with rankPoints 250 gives pointsNeeded 250.
        long pointsNeeded = matchingRank.minRankPointsRequired - rankPoints;
        List<DailyGroupRankDailyReward> dailyRanks = RPGPlusApplication.database.getDailyGroupRankDailyRewards(databaseAdapter, eventId);
        Collections.sort(dailyRanks, new RankPointsComparator(this));
        for (DailyGroupRankDailyReward dailyReward : dailyRanks) {
            // Takes the first daily reward, in the sorted order, whose points are at least the
            // gap. If none qualifies, rank stays 0.
            if (dailyReward.rankPoints >= pointsNeeded) {
                rank = dailyReward.rank;
                break;
            }
        }
    }

    @Override
    public void onPostExecute() {
        // Closes the wait dialog whether or not a match was found.
        WaitDialog.close();
        TextView matchDescription = (TextView) view.findViewById(ResourceIds.getId("match_description"));
        // The text is shown only when both values were found and the caller did not ask to hide
        // it. INVISIBLE keeps the view's space in the layout.
        if (rewardText != null && rank > 0 && !hideDescription) {
            // The format string receives the rank first and then the reward text.
            matchDescription.setText(fragment.getString(ResourceIds.getString("hcb_info_match_description"), rank, rewardText));
            matchDescription.setVisibility(View.VISIBLE);
        } else {
            matchDescription.setVisibility(View.INVISIBLE);
        }
    }
}
