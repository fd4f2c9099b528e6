/*
 * Builds the bonus-tree levels for GuildBonusesActivity. doInBackground reads every GuildBonusTree
 * row through the database adapter, orders the rows and buckets them by depth. onPostExecute then
 * wraps the buckets in a GuildBonusAdapter and attaches it to the activity's list view.
 */
package jp.talveren.rpgplus.game.activities.faction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;

import unnamed.GuildBonusAdapter;

final class BonusTreeTask extends DatabaseAgent.DatabaseTask {

    final GuildBonusesActivity activity;
    private ArrayList<ArrayList<GuildBonusTree>> treeLevels;

    BonusTreeTask(GuildBonusesActivity activity, DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {

        List<GuildBonusTree> treeList = RPGPlusApplication.getDatabase().getGuildBonusTrees(databaseAdapter);

        // Collections.sort is stable, so sorting by breadth and then by depth leaves trees grouped
        // by depth with breadth order kept inside each group. Both keys compare as strings, so
        // depth 10 sorts before depth 2.
        Collections.sort(treeList, new BreadthComparator(this));
        Collections.sort(treeList, new DepthComparator(this));

        // The greatest depth is taken as the number of levels; an empty list throws here, and
        // every depth must lie between 1 and that value.
        int levelsSize = (treeList.get(treeList.size() - 1)).mDepth;
        for (GuildBonusTree tree : treeList) {
            levelsSize = Math.max(levelsSize, tree.mDepth);
        }
        treeLevels = new ArrayList<ArrayList<GuildBonusTree>>(levelsSize);


        for (int i = 0; i < levelsSize; i++) {
            treeLevels.add(new ArrayList<GuildBonusTree>());
        }
        for (int i = 0; i < treeList.size(); i++) {
            // Depth 3 lands at treeLevels index 2, and the sorted breadth order is kept inside
            // each level.
            treeLevels.get(treeList.get(i).mDepth - 1).add(treeList.get(i));
        }
    }

    @Override
    public void onPostExecute() {
        activity.bonusAdapter = new GuildBonusAdapter(activity, treeLevels);
        activity.bonusListView.setAdapter(activity.bonusAdapter);
    }
}
