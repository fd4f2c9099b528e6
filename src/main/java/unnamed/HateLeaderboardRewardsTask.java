/*
 * Turns hate-and-revenge leaderboard rewards into card subjects. The background step collects the
 * item id of every reward in both reward lists, loads those items in a single call, and pairs each
 * loaded item with every reward that has the same id. onPostExecute then hands the hate-point and
 * kill lists, together with the reward cards, to the assignee if it is still referenced.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.leaderboard.HateAndRevengeLeaderboardUseCase;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrLeaderboardRewards;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Item;

public class HateLeaderboardRewardsTask extends DatabaseAgent.DatabaseTask {
    public final HrLeaderboardRewards rewards;
    /**
     * Held weakly; once the assignee has been collected, onPostExecute drops the result.
     */
    public final WeakReference assigneeRef;
    public final List hatePoints;
    public final List kills;

    /**
     * Both reward lists are filled only in doInBackground and read in onPostExecute.
     */
    public List<CardSubject> hatePointRewards = new ArrayList<>();
    public List<CardSubject> killRewards = new ArrayList<>();

    public HateLeaderboardRewardsTask(HateAndRevengeLeaderboardUseCase useCase, DatabaseAgent agent, HrLeaderboardRewards rewards, WeakReference assigneeRef, List hatePoints, List kills) {
        agent.super();
        this.rewards = rewards;
        this.assigneeRef = assigneeRef;
        this.hatePoints = hatePoints;
        this.kills = kills;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // One placeholder per reward, hate-point rewards first, so the item list can be fetched in
        // one database call.
        ArrayList<PlayerItem> items = new ArrayList<>();
        for (LeaderboardReward reward : rewards.hrHatePointRewards) {
            items.add(new PlayerItem(reward.getRewardTypeId()));
        }

        for (LeaderboardReward reward : rewards.hrKillsRewards) {
            items.add(new PlayerItem(reward.getRewardTypeId()));
        }

        List<Item> rewardsList = RPGPlusApplication.database.getItemList(adapter, items);

        // Output order follows the loaded item list, not the reward order. A reward whose item is
        // not returned gets no card, and two rewards with the same id each get their own card
        // built from that item.
        for (Item item : rewardsList) {
            for (LeaderboardReward reward : rewards.hrHatePointRewards) {
                if (reward.getRewardTypeId() == item.mId) {
                    CardSubject cardSubject = new CardSubject(item);
                    cardSubject.setReward(reward);
                    hatePointRewards.add(cardSubject);
                }
            }
            for (LeaderboardReward reward : rewards.hrKillsRewards) {
                if (reward.getRewardTypeId() == item.mId) {
                    CardSubject cardSubject = new CardSubject(item);
                    cardSubject.setReward(reward);
                    killRewards.add(cardSubject);
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        HateAndRevengeLeaderboardUseCase.Assignee assignee = (HateAndRevengeLeaderboardUseCase.Assignee) assigneeRef.get();
        if (assignee == null) {
            return;
        }
        // The hate-point and kill lists passed to the constructor go through unchanged, next to
        // the built reward cards.
        assignee.assign(new HateAndRevengeLeaderboardUseCase.LeaderboardLists(hatePoints, kills, hatePointRewards, killRewards));
    }
}
