/*
 * List adapter that shows rank snapshots as rows with round, rank, points and damage. It caches a
 * view holder in each row's tag so recycled rows skip the view lookups. getCount and getItem treat
 * a null list as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ItemHistoryAdapter extends BaseAdapter {
    public final List<GroupRankSnapshot> items;
    public final LayoutInflater inflater;

    public ItemHistoryAdapter(Context context, List<GroupRankSnapshot> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so rows are display-only and cannot be clicked or
        // selected.
        return false;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated and its four text views are looked up once; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(ResourceIds.getLayout("hard_core_boss_history_item"), parent, false);
            viewHolder.roundView = (TextView) view.findViewById(ResourceIds.getId("round"));
            viewHolder.rankView = (TextView) view.findViewById(ResourceIds.getId("rank"));
            viewHolder.pointsView = (TextView) view.findViewById(ResourceIds.getId("points"));
            viewHolder.damageView = (TextView) view.findViewById(ResourceIds.getId("damage"));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)convertView.getTag();
        }

        GroupRankSnapshot snapshot = items.get(position);
        viewHolder.roundView.setText(String.valueOf(snapshot.round));
        // A snapshot with zero damage shows a dash instead of its rank, so damage 0 with rank 5
        // displays "-".
        viewHolder.rankView.setText(snapshot.damage == 0 ? "-" : String.valueOf(snapshot.rank));
        viewHolder.pointsView.setText(String.valueOf(snapshot.rankPoints));
        viewHolder.damageView.setText(NumberFormatter.formatNumber(snapshot.damage));
        return view;
    }

    /**
     * Caches the four text views of one row.
     */
    private static class ViewHolder {
        public TextView roundView;

        public TextView rankView;

        public TextView pointsView;

        public TextView damageView;

        private ViewHolder() {
        }
    }
}
