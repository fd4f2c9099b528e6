/*
 * ArrayAdapter that shows RankEntry items as rank, name and points rows and highlights the row
 * belonging to the current player. New rows come from ArrayAdapter's own inflation of the entry
 * layout and cache their three text views in a holder tag. Each bind resets colour and text, so a
 * recycled row does not keep another entry's highlight.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.talveren.rpgplus.RPGPlusApplication;

public class LeaderboardAdapter extends ArrayAdapter<RankEntry> {
    public final Resources res;

    public LeaderboardAdapter() {
        // ArrayAdapter inflates the named entry layout itself and uses the player_name view as its
        // default text field.
        super(RPGPlusApplication.context, ResourceIds.getLayout("hate_and_revenge_leaderboard_entry"), ResourceIds.getId("player_name"));
        LayoutInflater inflater = (LayoutInflater) RPGPlusApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = RPGPlusApplication.context.getResources();
    }

    @Override
    public View getView(int position, View row, ViewGroup container) {

        LeaderboardViewHolder viewHolder;

        if (row == null) {  // if it's not recycled, instantiate and initialize
            viewHolder = new LeaderboardViewHolder();
            // super.getView inflates the row and writes the entry's toString into player_name; the
            // nameView setText further down overwrites that text.
            row = super.getView(position, row, container);

            viewHolder.rankView = (TextView) row.findViewById(ResourceIds.getId("rank"));
            viewHolder.nameView = (TextView) row.findViewById(ResourceIds.getId("player_name"));
            viewHolder.pointsView = (TextView) row.findViewById(ResourceIds.getId("points"));

            // store the holder with the view.
            row.setTag(viewHolder);
        } else { // just recycle the existing view.
            viewHolder = (LeaderboardViewHolder) row.getTag();
        }

        final RankEntry entry = getItem(position);
        String colorName;

        // An entry whose id equals the logged-in player's mPlayerID gets hr_lb_entry_highlight on
        // all three fields; every other entry gets hr_lb_entry_normal.
        if (GameDataManager.INSTANCE.playerState.player.mPlayerID.equals(entry.id)) {
            colorName = "hr_lb_entry_highlight";
        } else {
            colorName = "hr_lb_entry_normal";
        }

        CommonUtils.setTextColorByName(colorName, res, viewHolder.rankView);
        CommonUtils.setTextColorByName(colorName, res, viewHolder.nameView);
        CommonUtils.setTextColorByName(colorName, res, viewHolder.pointsView);

        viewHolder.rankView.setText(String.valueOf(entry.rank));
        viewHolder.nameView.setText(entry.name);
        viewHolder.pointsView.setText(FormatUtils.formatNumber(entry.score));

        return row;
    }

    private static class LeaderboardViewHolder {
        public TextView rankView;
        public TextView nameView;
        public TextView pointsView;
    }

}
