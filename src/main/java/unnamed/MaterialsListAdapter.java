/*
 * Fills list rows from ItemAmount entries. It inflates the row layout only when no recycled view
 * is given, and it caches the row's three child views in a tag holder so reused rows skip the
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * Rows of the command center's materials and resources lists: the item's image, name and amount.
 */
public class MaterialsListAdapter extends ArrayAdapter<ItemAmount> {
    public final LayoutInflater inflater;

    public MaterialsListAdapter(Context context, List<ItemAmount> amounts) {
        // getView inflates this same layout itself, so this id does not build the rows here.
        super(context, ResourceIds.getLayout("ac_command_center_list_item"), amounts);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        RowViews views;
        if (row == null) {
            row = inflater.inflate(ResourceIds.getLayout("ac_command_center_list_item"), parent, false);
            views = new RowViews();
            views.image = (RPGPlusAsyncImageView) row.findViewById(ResourceIds.getId("item_image"));
            views.name = (TextView) row.findViewById(ResourceIds.getId("item_name"));
            views.amount = (TextView) row.findViewById(ResourceIds.getId("item_amount"));
            row.setTag(views);
        } else {
            // A recycled row was inflated by the branch above, so its tag holds that row's
            // RowViews.
            views = (RowViews) row.getTag();
        }

        ItemAmount amount = getItem(position);
        // Every field is set again on each call, so a reused row keeps no values from its earlier
        // item.
        views.image.loadImage(amount.itemKey);
        views.name.setText(amount.itemName);
        views.amount.setText(amount.formattedCount);
        return row;
    }

    private static class RowViews {
        public RPGPlusAsyncImageView image;
        public TextView name;
        public TextView amount;
    }
}
