/*
 * List adapter for the monument upgrade requirement rows. Each ItemRecord shows its image, its
 * name and an "endTime / startTime" count. A check icon and white text mean the requirement is
 * met; a cross and red text mean it is not. Rows are never enabled, and a null item list counts as
 * empty.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public class BoostListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Public and mutable, so callers can replace or null it. getCount and getItem treat null as no
     * rows.
     */
    public List<ItemRecord> items;
    public final int redColor;
    public final int whiteColor;

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public CustomTextView count;
        public View checkImage;
        public View crossImage;
        public RPGPlusAsyncImageView image;
        public CustomTextView name;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.ListAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public boolean isEnabled(int position) {
        // Every row is disabled, so list rows cannot be selected or clicked.
        return false;
    }

    public BoostListAdapter(MonumentRequireFragment fragment) {
        // The fragment must be attached when this runs, because the inflater and the colours come
        // from its activity and resources.
        this.inflater = (LayoutInflater) fragment.getActivity().getSystemService("layout_inflater");
        this.whiteColor = Color.WHITE;
        this.redColor = fragment.getResources().getColor(ResourceIds.getColor("red"));
        this.items = new ArrayList();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its holder is stored as the tag. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(ResourceIds.getLayout("ac_monument_building_upgrade_require_item"), viewGroup, false);
            holder.image = (RPGPlusAsyncImageView) convertView.findViewById(ResourceIds.getId("require_item_image"));
            holder.name = (CustomTextView) convertView.findViewById(ResourceIds.getId("require_item_name"));
            holder.count = (CustomTextView) convertView.findViewById(ResourceIds.getId("require_item_number"));
            holder.checkImage = convertView.findViewById(ResourceIds.getId("require_item_check_image"));
            holder.crossImage = convertView.findViewById(ResourceIds.getId("require_item_cross_image"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemRecord item = this.items.get(position);
        holder.image.loadImage(item.itemId);
        holder.name.setText(item.itemName);
        // With endTime 3 and startTime 5, the text reads "3 / 5" and the row takes the red, cross
        // branch below.
        holder.count.setText(String.valueOf(item.endTime) + " / " + String.valueOf(item.startTime));
        // Equal values count as met, so "5 / 5" shows the check icon and white text.
        if (item.endTime >= item.startTime) {
            // The hidden icon is INVISIBLE and keeps its space, so the row layout does not shift
            // between states.
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.crossImage.setVisibility(View.INVISIBLE);
            holder.count.setTextColor(this.whiteColor);
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.crossImage.setVisibility(View.VISIBLE);
            holder.count.setTextColor(this.redColor);
        }
        return convertView;
    }
}
