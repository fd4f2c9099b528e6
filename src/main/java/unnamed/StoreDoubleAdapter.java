/*
 * Shows store slots two per list row. getCount halves the item count, rounding up. getView binds
 * item 2p to the left half of row p and item 2p + 1 to the right half, and hides the right half
 * when there is no second item. Each row view is inflated once and reused through a
 * DoubleItemHolder kept in its tag, which pairs two ItemViewHolders. bind fills one half from a
 * StoreSlotTag, colours its texts by locked, bought or normal state, stores the slot in the half's
 * tag and attaches the adapter's current clickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Adapter for items in the two-column store
 *
 */
public class StoreDoubleAdapter extends BaseAdapter {

    public final LayoutInflater mInflater;

    /**
     * The constructor replaces this with the caller's own list, not a copy.
     */
    public List<StoreSlotTag> mItems = new ArrayList<StoreSlotTag>();

    /**
     * The adapter never assigns this field itself; each bind attaches whatever value it holds at
     * that moment, so a listener set later only reaches rows bound afterwards.
     */
    public View.OnClickListener clickListener;

    public StoreDoubleAdapter(Context context, List<StoreSlotTag> items) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mItems = items;
    }

    public static View.OnClickListener getClickListener(StoreDoubleAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public int getCount() {
        // For example, 5 items give 5 / 2 + 1 = 3 rows, 4 items give 2, and an empty list gives 0.
        if (mItems.size() % 2 == 0) {
            return mItems.size() / 2;
        } else {
            return mItems.size() / 2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder.DoubleItemHolder holder;

        // A recycled row already carries its holder in the tag, so the view lookups run only once
        // per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceIds.getLayout("ac_store_item_double"),
                    parent, false);
            holder = new ItemViewHolder.DoubleItemHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder.DoubleItemHolder) convertView.getTag();
        }

        // Row p starts at item 2p. The left half always has an item, because getCount rounds up
        // only for a single trailing item.
        int index = position * 2;
        holder.left.bind(this, mItems.get(index));
        index++;

        // Visibility is set in both branches because a recycled row may come from a position in
        // the opposite case.
        if (index < mItems.size()) {
            if (holder.right.root != null)
                holder.right.root.setVisibility(View.VISIBLE);
            holder.right.bind(this, mItems.get(index));
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the layout.
            if (holder.right.root != null)
                holder.right.root.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class ItemViewHolder {
        public final ImageView background;
        public final CustomTextView title;
        public final RPGPlusAsyncImageView itemImage;
        public final CustomTextView quantity;
        public final RPGPlusAsyncImageView currencyIcon;
        public final CustomTextView currencyAmount;
        public final CustomTextView overlapText;
        public final View root;
        public final ImageView lock;
        /**
         * Captured at construction from the layout's own image, so a locked slot's panel can be
         * undone when the view is rebound to a slot that is not locked.
         */
        private final Drawable defaultBackground;

        public ItemViewHolder(View view) {
            root = view;
            background = (ImageView) view.findViewById(ResourceIds.getId("si_background"));
            defaultBackground = background.getDrawable();
            title = (CustomTextView) view.findViewById(ResourceIds.getId("si_title"));
            itemImage = (RPGPlusAsyncImageView) view
                    .findViewById(ResourceIds.getId("si_item_image"));
            quantity = (CustomTextView) view.findViewById(ResourceIds.getId("si_quantity"));
            currencyIcon = (RPGPlusAsyncImageView) view
                    .findViewById(ResourceIds.getId("si_currency_icon"));
            currencyAmount = (CustomTextView) view
                    .findViewById(ResourceIds.getId("si_currency_amount"));
            overlapText = (CustomTextView) view
                    .findViewById(ResourceIds.getId("si_overlap_text"));
            lock = (ImageView) view.findViewById(ResourceIds.getId("si_lock"));
        }

        /**
         * Every property is set on each call because the holder's views are reused for different
         * slots.
         */
        public void bind(StoreDoubleAdapter adapter, StoreSlotTag item) {
            title.setText(item.item.mName);
            itemImage.loadImage(ImagePaths.rowImagePath(item.item));
            quantity.setText(CommonUtils.newStringBuilder("x").append(item.itemQuantity).toString());
            currencyIcon.loadImage(ImagePaths.binaryAnimationPath(item.currencyItem.mBaseCacheKey));
            currencyAmount.setText(String.valueOf(item.currencyCost));
            // The overlap text and the lock image are set on each bind, so a recycled view does
            // not keep the previous slot's state.
            overlapText.setVisibility(item.isBought ? View.VISIBLE
                    : View.GONE);
            lock.setVisibility(item.isLocked ? View.VISIBLE : View.GONE);
            // Locked takes precedence over bought, so a slot that is both gets the locked colours.
            if (item.isLocked) {
                CommonUtils.setTextColorByName("orange", root.getResources(), this.quantity);
                CommonUtils.setTextColorByName("alliance_city_tab_selected", root.getResources(), this.title);
                CommonUtils.setTextColorByName("white", root.getResources(), this.currencyAmount);
            } else if (item.isBought) {
                int lightGrey = root.getResources().getColor(
                        ResourceIds.getColor("cc_light_grey"));
                this.quantity.setTextColor(lightGrey);
                this.title.setTextColor(lightGrey);
                this.currencyAmount.setTextColor(lightGrey);
            } else {
                int somethingImportant = root.getResources().getColor(
                        ResourceIds.getColor("white"));
                CommonUtils.setTextColorByName("orange", root.getResources(), this.quantity);
                this.title.setTextColor(somethingImportant);
                this.currencyAmount.setTextColor(somethingImportant);
            }

            if (item.isLocked) {
                background.setImageResource(ResourceIds.getDrawable("panel_store_blue"));
            } else {
                background.setImageDrawable(defaultBackground);
            }

            // The slot is stored on this half's root, so the click listener, which receives that
            // view, can get the slot back with getTag().
            root.setTag(item);
            // Read through the static accessor at bind time, so each bind picks up the adapter's
            // current listener, which may be null.
            root.setOnClickListener(getClickListener(adapter));
        }

        public static class DoubleItemHolder {
            public ItemViewHolder left;
            public ItemViewHolder right;

            /**
             * Both halves are found inside one inflated ac_store_item_double row, and each
             * ItemViewHolder looks up its own views inside its half.
             */
            public DoubleItemHolder(View root) {
                left = new ItemViewHolder(root.findViewById(ResourceIds.getId("layout_item_a")));
                right = new ItemViewHolder(root.findViewById(ResourceIds.getId("layout_item_b")));
            }
        }
    }
}
