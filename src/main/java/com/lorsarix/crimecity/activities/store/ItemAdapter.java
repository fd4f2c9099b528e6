/*
 * Base adapter for a store list that shows entries two to a row: the row at position p shows list
 * indexes 2p (top cell) and 2p+1 (bottom cell). setList regroups the given entries into commerce
 * products, limited items, crates and other items, sorts each group by display order, and keeps
 * the result as mItemList. getView inflates a row, gathers its views into a ViewHolder, and calls
 * populateData, which hands each cell and its list index to the subclass's populateLayout. The
 * adapter also owns a timer synchronizer that callers start and stop through it.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.ui.TimerTextView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.modernwar.R;

public abstract class ItemAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Holds the list given to setList after reordering. It stays null until setList runs, and
     * getCount treats that as zero rows.
     */
    protected List<EquipmentItem> mItemList;

    /**
     * One synchronizer for the whole adapter, built with 1000L. startTimerSyncTask and
     * stopTimerSyncTask only forward to it.
     */
    protected final TimerTextView.TimerTextSynchronizer mTimerSynchronizer = new TimerTextView.TimerTextSynchronizer(1000L);

    /**
     * Wraps one store entry. isCommerce and isCrate decide which of item, crate or commerceProduct
     * the code reads. setList tests isCommerce first, so an entry with both flags set is treated
     * as commerce.
     */
    public static class EquipmentItem {
        public Item item;
        public Crate crate;
        public CCCommerceProduct commerceProduct;
        public boolean isCrate = false;
        public boolean isCommerce = false;
    }

    public ItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * Mutates and keeps the caller's own list: it is cleared, refilled in the new order and stored
     * as mItemList, so the caller and the adapter share one list object. An entry with neither
     * flag needs a non-null item, because its mIsLimited decides its group.
     */
    public void setList(List<EquipmentItem> list) {

        List<EquipmentItem> commerceList = new ArrayList<EquipmentItem>();
        List<EquipmentItem> limitedList = new ArrayList<EquipmentItem>();
        List<EquipmentItem> crateList = new ArrayList<EquipmentItem>();
        List<EquipmentItem> otherItemList = new ArrayList<EquipmentItem>();

        // Example: commerce(order 2), other(order 1), crate(order 0), limited(order 4),
        // commerce(order 1) splits into two commerce entries, one limited, one crate and one
        // other.
        for (EquipmentItem item : list) {
            if (item.isCommerce) {
                commerceList.add(item);
            } else if (item.isCrate) {
                crateList.add(item);
            } else if (item.item.mIsLimited) {
                limitedList.add(item);
            } else {
                otherItemList.add(item);
            }
        }

        // Sort commerce items
        Collections.sort(commerceList, new Comparator<EquipmentItem>() {

            // All four comparators sort ascending by mDisplayOrder and return -1, 0 or 1 from
            // explicit comparisons. Collections.sort is stable, so entries with equal display
            // order keep their input order.
            @Override
            public int compare(EquipmentItem o1, EquipmentItem o2) {
                if (o1.commerceProduct.mDisplayOrder > o2.commerceProduct.mDisplayOrder) {
                    return 1;
                } else if (o1.commerceProduct.mDisplayOrder < o2.commerceProduct.mDisplayOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

        // Sort Crates
        Collections.sort(crateList, new Comparator<EquipmentItem>() {

            @Override
            public int compare(EquipmentItem o1, EquipmentItem o2) {
                if (o1.crate.mDisplayOrder > o2.crate.mDisplayOrder) {
                    return 1;
                } else if (o1.crate.mDisplayOrder < o2.crate.mDisplayOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

        // Sort limited items
        Collections.sort(limitedList, new Comparator<EquipmentItem>() {

            @Override
            public int compare(EquipmentItem o1, EquipmentItem o2) {
                if (o1.item.mDisplayOrder > o2.item.mDisplayOrder) {
                    return 1;
                } else if (o1.item.mDisplayOrder < o2.item.mDisplayOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

        // Sort other items
        Collections.sort(otherItemList, new Comparator<EquipmentItem>() {

            @Override
            public int compare(EquipmentItem o1, EquipmentItem o2) {
                if (o1.item.mDisplayOrder > o2.item.mDisplayOrder) {
                    return 1;
                } else if (o1.item.mDisplayOrder < o2.item.mDisplayOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

        // Clear, Add Sorted Items to List
        list.clear();
        // Each group is inserted at index 0, so the groups are prepended in reverse and the final
        // order is commerce, limited, crate, other. Continuing the example: commerce(1),
        // commerce(2), limited(4), crate(0), other(1).
        list.addAll(0, otherItemList);
        list.addAll(0, crateList);
        list.addAll(0, limitedList);
        list.addAll(0, commerceList);

        // Populate list
        mItemList = list;
    }

    @Override
    public int getCount() {
        if (mItemList == null || mItemList.size() == 0) {
            return 0;
        }

        // Check for even or odd
        if (mItemList.size() % 2 == 0) {
            // The row count is the entry count halved and rounded up: 6 entries and 5 entries both
            // give 3 rows. With 5 entries, the last row's bottom cell is hidden by populateData.
            return mItemList.size() / 2;
        } else {
            return (mItemList.size() / 2) + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns only the top entry of the row, at list index 2 * position. The bottom entry
        // cannot be reached through this method.
        return mItemList.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row layout is inflated on every call and the convertView argument is overwritten,
        // so each ViewHolder belongs only to the view returned here. The top and bottom lookups
        // mirror each other and use the ids in store_unit_item.
        final ViewHolder holder = new ViewHolder();

        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = vi.inflate(R.layout.store_unit_item, null);

        /** Top Item! */
        holder.topItemHolder.item = (FrameLayout) convertView.findViewById(R.id.top_item);
        holder.topItemHolder.equipmentTitle = (TextView) convertView.findViewById(R.id.equipment_title_top_textview);
        holder.topItemHolder.lock = (ImageView) convertView.findViewById(R.id.lock_top_imageview);
        holder.topItemHolder.equipmentItemLayout = (RelativeLayout) convertView
                .findViewById(R.id.equipment_item_view_top_relativelayout);
        holder.topItemHolder.equipmentImageFirst = (AsyncImageView) convertView.findViewById(R.id.equipment_image_top_asyncimageview);
        holder.topItemHolder.attackSkillValue = (TextView) convertView.findViewById(R.id.attack_skill_value_top_textview);
        holder.topItemHolder.defenseSkillValue = (TextView) convertView.findViewById(R.id.defense_skill_value_top_textview);
        holder.topItemHolder.commerceItemLayout = (LinearLayout) convertView
                .findViewById(R.id.equipment_item_view_second_top_linearlayout);
        holder.topItemHolder.equipmentImageSecond = (AsyncImageView) convertView
                .findViewById(R.id.equipment_image_second_top_asyncimageview);
        holder.topItemHolder.currencyIcon = (ImageView) convertView.findViewById(R.id.currency_image_top_imageview);
        holder.topItemHolder.currencyValue = (TextView) convertView.findViewById(R.id.currency_value_top_textview);
        // The currency font is set once per inflated view for both cells, so populateLayout does
        // not set it.
        holder.topItemHolder.currencyValue.setTypeface(FontManager.getVonnesFont());
        holder.topItemHolder.equipmentCount = (TextView) convertView.findViewById(R.id.equipment_item_count_top_textview);
        holder.topItemHolder.limitedBanner = (ImageView) convertView.findViewById(R.id.top_limited_item_banner);

        holder.topItemHolder.statLayout = (LinearLayout) convertView.findViewById(R.id.item_stats_top_layout);
        holder.topItemHolder.crateInfoButton = (ImageButton) convertView.findViewById(R.id.crates_info_top_bt);
        holder.topItemHolder.crateRarityLayout = (LinearLayout) convertView.findViewById(R.id.crate_store_cell_rarity_top);

        /** Bottom Item */
        holder.bottomItemHolder.item = (FrameLayout) convertView.findViewById(R.id.bottom_item);
        holder.bottomItemHolder.equipmentTitle = (TextView) convertView.findViewById(R.id.equipment_title_bottom_textview);
        holder.bottomItemHolder.lock = (ImageView) convertView.findViewById(R.id.lock_bottom_imageview);
        holder.bottomItemHolder.equipmentItemLayout = (RelativeLayout) convertView
                .findViewById(R.id.equipment_item_view_bottom_relativelayout);
        holder.bottomItemHolder.equipmentImageFirst = (AsyncImageView) convertView
                .findViewById(R.id.equipment_image_bottom_asyncimageview);
        holder.bottomItemHolder.attackSkillValue = (TextView) convertView.findViewById(R.id.attack_skill_value_bottom_textview);
        holder.bottomItemHolder.defenseSkillValue = (TextView) convertView.findViewById(R.id.defense_skill_value_bottom_textview);
        holder.bottomItemHolder.commerceItemLayout = (LinearLayout) convertView
                .findViewById(R.id.equipment_item_view_second_bottom_linearlayout);
        holder.bottomItemHolder.equipmentImageSecond = (AsyncImageView) convertView
                .findViewById(R.id.equipment_image_second_bottom_asyncimageview);
        holder.bottomItemHolder.currencyIcon = (ImageView) convertView.findViewById(R.id.currency_image_bottom_imageview);
        holder.bottomItemHolder.currencyValue = (TextView) convertView.findViewById(R.id.currency_value_bottom_textview);
        holder.bottomItemHolder.currencyValue.setTypeface(FontManager.getVonnesFont());
        holder.bottomItemHolder.equipmentCount = (TextView) convertView.findViewById(R.id.equipment_item_count_bottom_textview);
        holder.bottomItemHolder.limitedBanner = (ImageView) convertView.findViewById(R.id.bottom_limited_item_banner);

        holder.bottomItemHolder.statLayout = (LinearLayout) convertView.findViewById(R.id.item_stats_bottom_layout);
        holder.bottomItemHolder.crateInfoButton = (ImageButton) convertView.findViewById(R.id.crates_info_bottom_bt);
        holder.bottomItemHolder.crateRarityLayout = (LinearLayout) convertView.findViewById(R.id.crate_store_cell_rarity_bottom);

        // Keeping the holder as the view's tag lets code that has only the row view reach its two
        // cells.
        convertView.setTag(holder);

        // Cells are filled only after all lookups above have run, because the subclasses'
        // populateLayout dereferences these fields.
        populateData(holder, position);
        return convertView;
    }

    /**
     * Starts the shared synchronizer; stopTimerSyncTask stops it. Neither call touches the list or
     * the views.
     */
    public void startTimerSyncTask() {
        mTimerSynchronizer.startUpdate();
    }

    public void stopTimerSyncTask() {
        mTimerSynchronizer.stopUpdate();
    }

    /**
     * Final, so the two-per-row index mapping is the same in every subclass, and subclasses see
     * only single list indexes. Example: row 2 of a 5-entry list fills its top cell from index 4;
     * index 5 does not exist, so the bottom cell is hidden and never populated.
     */
    public final void populateData(ViewHolder holder, int position) {
        // Each row holds two items; the bottom cell is shown only if the list has an item for it
        if (mItemList.size() > (position * 2) + 1) {
            holder.bottomItemHolder.item.setVisibility(View.VISIBLE);
            populateLayout(holder.bottomItemHolder, (position * 2) + 1);
        } else {
            holder.bottomItemHolder.item.setVisibility(View.INVISIBLE);
        }

        populateLayout(holder.topItemHolder, position * 2);
    }

    /**
     * Called once per shown cell with an index into mItemList, never a row index.
     */
    protected abstract void populateLayout(ItemViewHolder holder, int position);

    /**
     * View references for one cell, looked up by getView from the row layout. populateLayout reads
     * and writes them.
     */
    protected class ItemViewHolder {
        FrameLayout item;
        TextView equipmentTitle;
        ImageView lock;
        RelativeLayout equipmentItemLayout;
        AsyncImageView equipmentImageFirst;
        TextView attackSkillValue;
        TextView defenseSkillValue;
        LinearLayout commerceItemLayout;
        AsyncImageView equipmentImageSecond;
        ImageView currencyIcon;
        TextView currencyValue;
        TextView equipmentCount;
        TimerTextView limitedItemTimer;
        LinearLayout limitedItemLayout;
        ImageView limitedBanner;
        LinearLayout statLayout;
        ImageButton crateInfoButton;
        LinearLayout crateRarityLayout;
    }

    /**
     * Pairs the two cells of one row. Both holders are created along with the ViewHolder, so
     * getView can assign into their fields directly.
     */
    protected class ViewHolder {
        ItemViewHolder topItemHolder = new ItemViewHolder();
        ItemViewHolder bottomItemHolder = new ItemViewHolder();

        public ViewHolder() {
        }
    }

}
