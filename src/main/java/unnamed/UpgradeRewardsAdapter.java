/*
 * Supplies the list rows for building upgrade rewards. Each row shows an item image, a name, a
 * quantity and a new label. Rows are recycled: a fresh row is inflated with its views cached in a
 * holder stored as the view tag, and a reused row takes that holder back from its tag.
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
 * An adapter to populate upgrade rewards on the building upgrade activity.
 */
public class UpgradeRewardsAdapter extends BaseAdapter {
    public final List<ProductionRow> items;
    public final LayoutInflater inflater;

    public UpgradeRewardsAdapter(Context context, List<ProductionRow> rows) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row's place in the list and not the
        // reward it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View result;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            result = inflater.inflate(ResourceIds.getLayout("ac_building_upgrade_reward_item"), parent, false);
            holder.itemImage = (RPGPlusAsyncImageView) result.findViewById(ResourceIds.getId("item_image"));
            holder.nameText = (TextView) result.findViewById(ResourceIds.getId("name"));
            holder.quantityText = (TextView) result.findViewById(ResourceIds.getId("quantity"));
            holder.newLabel = result.findViewById(ResourceIds.getId("newLabel"));
            result.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            result = convertView;
        }
        // This reads the list directly. Because getCount returns zero for a null list, this line
        // is not reached when the list is null.
        final ProductionRow rowItem = items.get(position);
        holder.itemImage.loadImage(rowItem.imagePath);
        holder.nameText.setText(rowItem.name);
        holder.quantityText.setText(rowItem.quantity);
        // Both branches set the visibility, so a recycled row never keeps the previous row's new
        // label. INVISIBLE keeps the label's space, so every row keeps the same layout.
        if (rowItem.isNew) {
            holder.newLabel.setVisibility(View.VISIBLE);
        } else {
            holder.newLabel.setVisibility(View.INVISIBLE);
        }
        return result;
    }

    /**
     * Caches one row's child views, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        public RPGPlusAsyncImageView itemImage;
        public TextView nameText;
        public TextView quantityText;
        public View newLabel;
    }
}
