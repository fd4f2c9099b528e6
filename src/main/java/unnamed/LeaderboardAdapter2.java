/*
 * An ArrayAdapter that shows each ScoreEntry's rank, name and formatted score in one row, reusing
 * rows through a cached view holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class LeaderboardAdapter2 extends ArrayAdapter<ScoreEntry> {
    public final LayoutInflater inflater;

    public LeaderboardAdapter2(Context context, List<ScoreEntry> entries) {
        // getView is overridden, so this layout and text field id are used only by ArrayAdapter's
        // other view paths, such as drop-down views.
        super(context, ResourceIds.getLayout("ac_leaderboard_list_item"), ResourceIds.getId("player_name"), entries);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardViewHolder holder;
        View view;
        // Inflates and caches the three text views only for a new row; a reused row reads them
        // from its tag.
        if(convertView == null) {
            holder = new LeaderboardViewHolder();
            view = this.inflater.inflate(ResourceIds.getLayout("ac_leaderboard_list_item"), parent, false);
            holder.rankText = (TextView) view.findViewById(ResourceIds.getId("rank"));
            holder.playerNameText = (TextView) view.findViewById(ResourceIds.getId("player_name"));
            holder.pointsText = (TextView) view.findViewById(ResourceIds.getId("points"));
            view.setTag(holder);
        } else {
            holder = (LeaderboardViewHolder) convertView.getTag();
            view = convertView;
        }
        ScoreEntry item = getItem(position);
        holder.rankText.setText(String.valueOf(item.rank));
        holder.playerNameText.setText(item.name);
        // Unlike the rank, the score goes through NumberFormatter.formatNumber.
        holder.pointsText.setText(NumberFormatter.formatNumber(item.score));
        return view;
    }

    private static class LeaderboardViewHolder {
        public TextView rankText;
        public TextView playerNameText;
        public TextView pointsText;
    }
}
