/*
 * Groups the PvP rank rows, in the order they were loaded, into tiers in the background. Each tier
 * gets its rewards, unlock item and a battle-point range built from a running total. Afterwards it
 * gives the tiers to a new ranking adapter on the activity and selects the tier matching the
 * player's available battle points.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

import unnamed.PvpSeason;
import unnamed.PvpRankingAdapter;

final class RankTiersBuildTask extends DatabaseAgent.DatabaseTask {
    final PvpRanksLoadTask owner;
    private final List<PvpSeason> rankTiers = new ArrayList<PvpSeason>();

    RankTiersBuildTask(PvpRanksLoadTask owner, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.owner = owner;
    }

    @Override
    public final void doInBackground(DatabaseAdapter databaseAdapter) {
        PvpSeason rankTier = null;
        int battlePoints = 0;
        for (PvpRank pvpRank : owner.pvpRanks) {
            // A new tier starts whenever the cache key or tier name differs from the previous row.
            // Only neighbouring rows merge, so a tier that shows up again later becomes a separate
            // entry.
            if (rankTier == null || !rankTier.description.equals(pvpRank.mBaseCacheKey) || !rankTier.name.equals(pvpRank.mTierName)) {
                rankTier = new PvpSeason();
                rankTier.name = pvpRank.mTierName;
                rankTier.description = pvpRank.mBaseCacheKey;
                rankTier.ranks = new ArrayList<PvpRank>();
                // The tier starts at the running total before its first row. With increments 100
                // and 150 in tier A, then 200 in tier B, A spans 0 to 250 and B spans 250 to 450.
                rankTier.startTime = battlePoints;
                rankTiers.add(rankTier);
            }

            // Zero rewards leave the field unchanged. A later non-zero value overwrites an earlier
            // one, so the last non-zero row in a tier wins.
            if (pvpRank.mCashReward > 0) {
                rankTier.startLevel = pvpRank.mCashReward;
            }
            if (pvpRank.mValorReward > 0) {
                rankTier.endLevel = pvpRank.mValorReward;
            }
            if (pvpRank.mGoldReward > 0) {
                rankTier.bonus = pvpRank.mGoldReward;
            }

            if (pvpRank.mItemUnlockId > 0) {
                Item item = RPGPlusApplication.getDatabase().getItem(databaseAdapter, pvpRank.mItemUnlockId);
                // The unlock item is kept only when the looked-up item has a positive id.
                if (item.mId > 0) {
                    rankTier.item = item;
                }
            }

            // The increment is added in a wider type and cast back to int. endTime is updated on
            // every row, so it ends at the total after the tier's last row.
            battlePoints = (int) (battlePoints + pvpRank.mBattlePointsIncrement);
            rankTier.endTime = battlePoints;
            rankTier.ranks.add(pvpRank);
        }
    }

    @Override
    public final void onPostExecute() {
        // Builds the ranking adapter, then selects the first tier whose isActiveAt() accepts the
        // player's battle points. If none does, the selection stays unchanged.
        owner.activity.rankingAdapter = new PvpRankingAdapter(owner.activity, rankTiers);
        owner.activity.pvpRankingListView.setAdapter(owner.activity.rankingAdapter);

        // scroll to player's rank
        PvpRankingAdapter rankingAdapter = owner.activity.rankingAdapter;
        ListView listView = owner.activity.pvpRankingListView;
        long battlePoints = rankingAdapter.serverClock.getAvailableBattlePoints();
        for (int i = 0; i < rankingAdapter.getCount(); i++) {
            PvpSeason rankTier = rankingAdapter.getItem(i);
            if (rankTier.isActiveAt(battlePoints)) {
                listView.setSelection(i);
                break;
            }
        }
    }
}
