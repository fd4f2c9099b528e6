/*
 * Builds PvP tier groups from the rank table on the database agent's background path, then shows
 * them in the rivals list and scrolls to the active group. doInBackground fills tierGroups, and
 * onPostExecute reads it, so the two must run in that order.
 */
package unnamed;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

public class PvpRankLoadTask extends DatabaseAgent.DatabaseTask {
    public final RivalsFragment2 fragment;
    /**
     * Filled in database order by doInBackground.
     */
    public final List<PvpSeason> tierGroups = new ArrayList<>();

    public PvpRankLoadTask(RivalsFragment2 fragment, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        final List<PvpRank> pvpRanks = RPGPlusApplication.database.getPvpRanks(databaseAdapter);

        // A running total of mBattlePointsIncrement across all ranks, which gives each group its
        // start and end points.
        long startTimer = 0;
        PvpSeason currentSeason = null;

        for (PvpRank pvpRank : pvpRanks) {

            // Only consecutive ranks whose cache key and tier name both match share a group. The
            // same pair appearing again after a different one starts a new group.
            if (currentSeason == null || !(currentSeason.description.equals(pvpRank.mBaseCacheKey) && currentSeason.name.equals(pvpRank.mTierName))) {
                currentSeason = new PvpSeason();
                currentSeason.name = pvpRank.mTierName;
                currentSeason.description = pvpRank.mBaseCacheKey;
                currentSeason.ranks = new ArrayList<>();
                currentSeason.startTime = startTimer;

                tierGroups.add(currentSeason);
            }

            // Each positive value replaces the earlier one, so the last positive value in a group
            // wins, and zero or negative values leave the field as it was.
            final int startLevel = pvpRank.mCashReward;
            final int endLevel = pvpRank.mValorReward;
            final int bonus = pvpRank.mGoldReward;
            final int itemId = pvpRank.mItemUnlockId;

            if (startLevel > 0) {
                currentSeason.startLevel = startLevel;
            }

            if (endLevel > 0) {
                currentSeason.endLevel = endLevel;
            }

            if (bonus > 0) {
                currentSeason.bonus = bonus;
            }
            if (itemId > 0) {
                Item item = RPGPlusApplication.database.getItem(databaseAdapter, itemId);
                // The item is kept only when the returned row has a positive id.
                if (item.mId > 0) {
                    currentSeason.item = item;
                }
            }

            // For example, increments 100 and 200 in tier A, then 300 in tier B, give A the range
            // 0 to 300 and B the range 300 to 600.
            startTimer = startTimer + pvpRank.mBattlePointsIncrement;

            currentSeason.endTime = startTimer;
            currentSeason.ranks.add(pvpRank);
        }
    }

    @Override
    public void onPostExecute() {

        PvpRankingAdapter adapter = new PvpRankingAdapter(fragment.getActivity(), tierGroups);
        RivalsFragment2.getRivalsListView(fragment).setAdapter(adapter);

        final ListView listView = RivalsFragment2.getRivalsListView(fragment);
        // The list scrolls to the first group active at the available battle points, or to the
        // last group when none is active. An empty list selects nothing.
        long clock = adapter.serverClock.getAvailableBattlePoints();

        for (int i = 0; i < adapter.getCount(); i++) {

            PvpSeason item = adapter.getItem(i);

            if (i == adapter.getCount() - 1 && !item.isActiveAt(clock)) {
                listView.setSelection(i);
                break;
            } else if (item.isActiveAt(clock)) {
                listView.setSelection(i);
                break;
            }
        }

    }

}
