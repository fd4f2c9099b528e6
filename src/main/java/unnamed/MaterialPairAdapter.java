/*
 * List adapter that lays out materials two to a row, so row i shows materials 2i and 2i+1. getView
 * inflates a double layout only when it has no view to recycle, and keeps a RowPair holder in that
 * view's tag. Each half is bound to a material with its name, image and count, taken from the
 * activity's item cache. Taps on either half go to itemClickListener, and the tapped view's tag is
 * then the bound pair.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Adapter for displaying a list of materials.
 * Two items are displayed per row.
 */
public class MaterialPairAdapter extends BaseAdapter {
    //provided by parent
    private final MaterialCombineFragment fragment;
    /**
     * Each pair is a material and the quantity shown for it.
     */
    private final List<Pair<AcMaterial, Long>> materials;
    /**
     * Must be set before the first getView, because RowHolder attaches it to each half only when
     * the row is created.
     */
    public View.OnClickListener itemClickListener;

    public MaterialPairAdapter(MaterialCombineFragment parent, List<Pair<AcMaterial, Long>> materials) {
        fragment = parent;
        this.materials = materials;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The number of rows, rounded up: 6 materials give 3 rows, 7 give 4 and 0 give 0.
        if ((materials.size() % 2) == 0) {
            return materials.size() / 2;
        }
        return (materials.size() / 2) + 1;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int i) {
        if (materials == null) {
            return null;
        }
        return materials.get(i);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        RowHolder.RowPair holder;
        // A recycled row reuses its holder, so the view lookups and click listeners are not set up
        // again.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(ResourceIds.getLayout("ac_material_combine_item_double"), parent, false);
            holder = new RowHolder.RowPair(rowView, this);
            rowView.setTag(holder);
        } else {
            holder = (RowHolder.RowPair) rowView.getTag();
        }

        // (position * 2) will be a valid position.
        holder.left.bind(fragment.getActivity(), materials.get(position * 2));

        // (position * 2) + 1 may not be a valid position if we have an odd number of
        // materials. If this is the case, hide the item.
        if ((position * 2) + 1 < materials.size()) {
            // The right half is hidden with INVISIBLE, which keeps its space in the layout. It is
            // made visible again when a recycled row receives a full pair.
            if (holder.right.rowView != null) {
                holder.right.rowView.setVisibility(View.VISIBLE);
            }
            holder.right.bind(fragment.getActivity(), materials.get((position * 2) + 1));
        } else {
            if (holder.right.rowView != null) {
                holder.right.rowView.setVisibility(View.INVISIBLE);
            }
        }

        return rowView;
    }

    private static class RowHolder {
        private final View rowView;
        private final TextView nameText;
        private final TextView quantityText;
        private final RPGPlusAsyncImageView iconView;
        private MaterialPairAdapter adapter;

        RowHolder(View view, MaterialPairAdapter adapter) {
            rowView = view;
            this.adapter = adapter;

            nameText = (TextView) rowView.findViewById(ResourceIds.getId("name"));
            iconView = (RPGPlusAsyncImageView) rowView.findViewById(ResourceIds.getId("item_imageview"));
            quantityText = (TextView) rowView.findViewById(ResourceIds.getId("quantity"));

            rowView.setOnClickListener(adapter.itemClickListener);
        }

        private void bind(Context context, Pair<AcMaterial, Long> pair) {
            // The pair is stored as this half's tag so the shared click listener can tell which
            // material was tapped.
            rowView.setTag(pair);
            // Requires the context to be a MaterialBuildingActivity whose itemCache holds an Item
            // for this material id.
            Item item = ((MaterialBuildingActivity) context).itemCache.get(pair.first.id);
            nameText.setText(item.mName);
            GuildResourceRegistry.setItemImage(iconView, item);
            // Shows the count as "x" followed by NumberFormatter.formatQuantity of the quantity.
            quantityText.setText(CommonUtils.newStringBuilder("x").append(NumberFormatter.formatQuantity(pair.second.longValue())).toString());
            rowView.setClickable(true);
        }

        public static class RowPair {
            public RowHolder left;
            public RowHolder right;

            public RowPair(View view, MaterialPairAdapter adapter) {
                // Each row layout holds two halves, layout_item_a on the left and layout_item_b on
                // the right, each with its own holder.
                left = new RowHolder(view.findViewById(ResourceIds.getId("layout_item_a")), adapter);
                right = new RowHolder(view.findViewById(ResourceIds.getId("layout_item_b")), adapter);
            }
        }
    }
}
