/*
 * An ArrayAdapter that draws each LeaderboardWarResult into one koth_war_leaderboard_row view.
 * create() guards the list, the constructor hands the superclass its copy, and getView looks the
 * row's six TextViews up once, keeps them in the row's tag as a RowViews, and refills them from
 * getItem(position) on every call, formatting the counts through FormatUtils.formatNumber.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.kingofthehill.data.LeaderboardWarResult;

/**
 * Rows of a war result leaderboard (guild or individual): rank, guild or player name, deploys,
 * deploy points, control points and total. The list is copied, so sorting the table leaves the
 * war result's own list in its order.
 */
public class WarLeaderboardAdapter extends ArrayAdapter<LeaderboardWarResult> {
    public final LayoutInflater inflater;

    public WarLeaderboardAdapter(Context context, List<LeaderboardWarResult> rows) {
        // The ArrayList copy throws on a null list, which is why create() swaps null for an empty
        // list before calling this.
        super(context, ResourceIds.getLayout("koth_war_leaderboard_row"), new ArrayList<LeaderboardWarResult>(rows));
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list gives an empty board.
     */
    public static WarLeaderboardAdapter create(Context context, List<LeaderboardWarResult> rows) {
        return new WarLeaderboardAdapter(context, rows == null ? new ArrayList<LeaderboardWarResult>() : rows);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        RowViews views;
        // A new row is inflated with attachToRoot false so the ListView can add it itself. Its
        // views are found once and stored as the tag, so recycled rows skip findViewById.
        if (row == null) {
            row = inflater.inflate(ResourceIds.getLayout("koth_war_leaderboard_row"), parent, false);
            views = new RowViews();
            views.rank = (TextView) row.findViewById(ResourceIds.getId("rank"));
            views.name = (TextView) row.findViewById(ResourceIds.getId("name"));
            views.deploys = (TextView) row.findViewById(ResourceIds.getId("deploys"));
            views.deployPoints = (TextView) row.findViewById(ResourceIds.getId("deploy_points"));
            views.controlPoints = (TextView) row.findViewById(ResourceIds.getId("control_points"));
            views.total = (TextView) row.findViewById(ResourceIds.getId("total"));
            row.setTag(views);
        } else {
            // A recycled row must have been inflated by this adapter, since its tag is cast to
            // RowViews without a check.
            views = (RowViews) row.getTag();
        }

        LeaderboardWarResult result = getItem(position);
        views.rank.setText(String.valueOf(result.rank));
        // Guild boards show guildName and individual boards show playerName, chosen per row by
        // isGuild.
        views.name.setText(result.isGuild ? result.guildName : result.playerName);
        views.deploys.setText(FormatUtils.formatNumber(result.numDeploys));
        views.deployPoints.setText(FormatUtils.formatNumber(result.deployPoints));
        views.controlPoints.setText(FormatUtils.formatNumber(result.controlPoints));
        // The total comes from the result's own getTotal(). It is not summed here from the three
        // columns.
        views.total.setText(FormatUtils.formatNumber(result.getTotal()));
        return row;
    }

    private static class RowViews {
        public TextView rank;
        public TextView name;
        public TextView deploys;
        public TextView deployPoints;
        public TextView controlPoints;
        public TextView total;
    }
}
