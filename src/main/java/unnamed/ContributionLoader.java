/*
 * Builds the guild-goal contribution list. doInBackground turns each player's hit count from the
 * goal requirement into an OutfitAssignment with member and outfit data, and adds the hits of
 * matched members to total. onPostExecute then reads that total and list to fill the activity's
 * progress text, progress bar and list view, so it must run after doInBackground. The list passed
 * in is shared with the adapter created at the end.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databasetable.CustomModernWarDatabaseTable;
import jp.talveren.rpgplus.game.activities.goals.GuildGoalContributionActivity;

public class ContributionLoader extends DatabaseAgent.DatabaseTask {

    public final GuildGoalContributionActivity activity;
    public final GuildGoalRequirement requirement;
    /**
     * Receives assignments in doInBackground and becomes the backing list of the
     * ContributionAdapter; it is never cleared here, so a reused list keeps its earlier entries.
     */
    public final List contributions;

    /**
     * Sum of hits for players whose member record was found; unmatched players add nothing.
     */
    public long total = 0L;

    public ContributionLoader(GuildGoalContributionActivity activity, DatabaseAgent agent, GuildGoalRequirement goal, List contributions) {
        agent.super();
        this.activity = activity;
        this.requirement = goal;
        this.contributions = contributions;
    }

    @Override public void doInBackground(DatabaseAdapter adapter) {
        Map<String, Long> contributions = requirement.mContributions;
        for (String playerId : contributions.keySet()) {
            long hits = contributions.get(playerId);
            OutfitAssignment assignment = new OutfitAssignment();
            assignment.member = GuildGoalContributionActivity.findMemberById(playerId);
            assignment.endTime = hits;
            // startTime holds guild points rather than a time: reward times hits, so reward 5 and
            // 3 hits give 15. endTime holds the raw hit count.
            assignment.startTime = requirement.mGuildPointReward * hits;
            GuildMember member = assignment.member;
            // Players not found by findMemberById are skipped entirely: no outfit lookup, no list
            // entry and nothing added to total.
            if (member != null) {
                CustomModernWarDatabaseTable table = RPGPlusApplication.databaseTable;
                PlayerOutfit existingOutfit = new PlayerOutfit(member.mOutfitBaseCacheKey);
                assignment.currentOutfit = table.getOutfitOption(adapter, existingOutfit.mBody);
                assignment.pendingOutfit = table.getOutfitOption(adapter, existingOutfit.mHair);
                this.total += hits;
                this.contributions.add(assignment);
            }
        }
    }

    @Override public void onPostExecute() {
        ((TextView) activity.findViewById(R.id.contribution_bar_current_textview)).setText(Long.toString(Math.min(this.total, this.requirement.mNumRequired)));
        // The label above is capped at the requirement (150 of 100 shows 100), but this percentage
        // is not: 150 of 100 gives 150.0, which the ProgressBar limits to its max of 100. A zero
        // requirement makes the division Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        double val = this.total;
        double poolSize = this.requirement.mNumRequired;
        Double.isNaN(val);
        Double.isNaN(poolSize);
        double percent = val / poolSize * 100.0;
        ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.contribution_bar_progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress((int) percent);
        ListView listView = (ListView) this.activity.findViewById(R.id.goal_status_popup_listview);
        // A new adapter is built on each call over the shared contributions list, and font styling
        // is applied after the list is attached.
        BaseAdapter listAdapter = new ContributionAdapter(this.activity, this.contributions);
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);
        this.activity.applyFontToLayout();
    }
}
