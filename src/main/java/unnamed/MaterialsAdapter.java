/*
 * Read-only list adapter. Each row inflates a shared item layout once, keeps its name, quantity
 * and icon views in a holder stored as the view's tag, and refills them from the LabelEntry at
 * that position. A null entry list shows as an empty list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * List adapter showing an icon, a name and a quantity for each entry
 */
public class MaterialsAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List<LabelEntry> entries;

    public MaterialsAdapter(Context context, List<LabelEntry> entries) {
        this.entries = entries;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row of it.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so no row reacts to clicks.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MaterialViewHolder holder;
        View v = convertView;
        // A recycled view already carries its holder in its tag, so the view lookups run only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new MaterialViewHolder();
            v = inflater.inflate(ResourceIds.getLayout("hard_core_boss_daily_end_item"), parent, false);

            holder.nameView = (TextView) v.findViewById(ResourceIds.getId("name"));
            holder.quantityView = (TextView) v.findViewById(ResourceIds.getId("quantity"));
            holder.iconView = (RPGPlusAsyncImageView) v.findViewById(ResourceIds.getId("icon"));
            v.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }

        // Display stats
        LabelEntry entry = entries.get(position);
        holder.nameView.setText(entry.name);
        // The quantity column shows the entry's id field, formatted by NumberFormatter.
        NumberFormatter.setNumberText(holder.quantityView, entry.id);

        // A ready drawable is used first; otherwise the entry's text is loaded as the image
        // source.
        if (entry.icon != null) {
            holder.iconView.setImageDrawable(entry.icon);
        } else {
            holder.iconView.loadImage(entry.text);
        }

        return v;
    }

    /**
     * Holds one row's views; it is filled once when the row is inflated.
     */
    private static class MaterialViewHolder {
        public TextView nameView;
        public TextView quantityView;
        public RPGPlusAsyncImageView iconView;
    }
}
