package jp.talveren.rpgplus.game.activities.rivals;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

import unnamed.PvpRankTier;
import unnamed.PvpRankingAdapter;

/**
 * Groups the ranks, in the order loaded, into tiers. Consecutive ranks with equal baseCacheKey and
 * tierName share a tier. A key that recurs after a different one starts a new tier. Battle points
 * accumulate across all ranks: increments 100 and 150 in a first tier give min 0 and max 250, and
 * the next tier starts at 250. No ranks means no tiers.
 */
final class RankTiersBuildTask extends DatabaseAgent.DatabaseTask {
    final PvpRanksLoadTask owner;
    private final List<PvpRankTier> rankTiers = new ArrayList<PvpRankTier>();

    RankTiersBuildTask(PvpRanksLoadTask owner, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.owner = owner;
    }

    @Override
    public final void doInBackground(DatabaseAdapter databaseAdapter) {
        PvpRankTier rankTier = null;
        int battlePoints = 0;
        for (PvpRank pvpRank : owner.pvpRanks) {
            if (rankTier == null || !rankTier.baseCacheKey.equals(pvpRank.mBaseCacheKey) || !rankTier.tierName.equals(pvpRank.mTierName)) {
                rankTier = new PvpRankTier();
                rankTier.tierName = pvpRank.mTierName;
                rankTier.baseCacheKey = pvpRank.mBaseCacheKey;
                rankTier.ranks = new ArrayList<PvpRank>();
                rankTier.minBattlePoints = battlePoints;
                rankTiers.add(rankTier);
            }

            // Within a tier the last positive reward wins. Zero or negative values never overwrite
            // an earlier one.
            if (pvpRank.mCashReward > 0) {
                rankTier.cashReward = pvpRank.mCashReward;
            }
            if (pvpRank.mValorReward > 0) {
                rankTier.valorReward = pvpRank.mValorReward;
            }
            if (pvpRank.mGoldReward > 0) {
                rankTier.goldReward = pvpRank.mGoldReward;
            }

            if (pvpRank.mItemUnlockId > 0) {
                Item item = RPGPlusApplication.getDatabase().getItem(databaseAdapter, pvpRank.mItemUnlockId);
                // Items with an id of 0 or less are not used as unlocks.
                if (item.mId > 0) {
                    rankTier.unlockItem = item;
                }
            }

            battlePoints = (int) (battlePoints + pvpRank.mBattlePointsIncrement);
            rankTier.maxBattlePoints = battlePoints;
            rankTier.ranks.add(pvpRank);
        }
    }

    @Override
    public final void onPostExecute() {
        // Builds the ranking adapter, then selects the first tier whose contains() accepts the
        // player's battle points. If none does, the selection stays unchanged.
        owner.activity.rankingAdapter = new PvpRankingAdapter(owner.activity, rankTiers);
        owner.activity.pvpRankingListView.setAdapter(owner.activity.rankingAdapter);

        // scroll to player's rank
        PvpRankingAdapter rankingAdapter = owner.activity.rankingAdapter;
        ListView listView = owner.activity.pvpRankingListView;
        int battlePoints = rankingAdapter.serverClock.getBattlePoints();
        for (int i = 0; i < rankingAdapter.getCount(); i++) {
            PvpRankTier rankTier = rankingAdapter.getItem(i);
            if (rankTier.contains(battlePoints)) {
                listView.setSelection(i);
                break;
            }
        }
    }
}
