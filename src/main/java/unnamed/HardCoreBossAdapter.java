/*
 * A ListView adapter for a ranking of names and damage values. It uses the view-holder pattern:
 * views are inflated once, their children are cached in the tag, and reused rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HardCoreBossAdapter extends BaseAdapter {
    public final List<RankListItem> items;
    public final LayoutInflater inflater;

    public HardCoreBossAdapter(Context inflaterContext, List<RankListItem> entries) {
        this.items = entries;
        this.inflater = (LayoutInflater) inflaterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row clickable or selectable.
        return false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items == null ? null : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HardCoreBossViewHolder holder;
        View view;
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from its tag.
        if (convertView == null) {
            holder = new HardCoreBossViewHolder();
            view = this.inflater.inflate(ResourceIds.getLayout("hard_core_boss_match_item"), parent, false);
            holder.backgroundImage = (ImageView) view.findViewById(ResourceIds.getId("background"));
            holder.rankText = (TextView) view.findViewById(ResourceIds.getId("rank"));
            holder.nameText = (TextView) view.findViewById(ResourceIds.getId("name"));
            holder.damageText = (TextView) view.findViewById(ResourceIds.getId("damage"));
            view.setTag(holder);
        } else {
            holder = (HardCoreBossViewHolder) convertView.getTag();
            view = convertView;
        }
        RankListItem opponent = this.items.get(position);
        // If the opponent is the current player, highlight the row
        if (opponent.name.equals(GameDataManager.INSTANCE.playerState.player.mUsername)) {
            ImageView imageView = holder.backgroundImage;
            // Both branches set a background because a reused row may still carry the previous
            // row's highlight.
            imageView.setBackgroundDrawable(imageView.getContext()
                    .getResources()
                    .getDrawable(ResourceIds.getDrawable("panel_hcb_cell_highlight")));
        } else {
            ImageView imageView = holder.backgroundImage;
            imageView.setBackgroundDrawable(imageView.getContext()
                    .getResources()
                    .getDrawable(ResourceIds.getDrawable("panel_hcb_cell_normal")));
        }
        // Players with zero damage show "-" instead of their rank.
        holder.rankText.setText(opponent.damage == 0L ? "-" : String.valueOf(opponent.rank));
        holder.nameText.setText(opponent.name);
        // The damage is shown through NumberFormatter.format, while the rank is written as a plain
        // number.
        holder.damageText.setText(NumberFormatter.format(opponent.damage));
        return view;
    }

    private static class HardCoreBossViewHolder {
        public ImageView backgroundImage;
        public TextView rankText;
        public TextView nameText;
        public TextView damageText;
    }
}
