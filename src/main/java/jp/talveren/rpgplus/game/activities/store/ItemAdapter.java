/*
 * Backs a two-column store list. setList reorders the caller's list in place into grouped sections
 * sorted by display order, and keeps that list. getCount and getItem treat the list as rows of two
 * entries. getView inflates one row layout, gathers the views of both halves into a ViewHolder,
 * and hands each half's flat index to populateLayout, which subclasses supply. getCount reports
 * zero until setList has stored a non-empty list, and getItem and populateData index mItemList
 * directly.
 */
package jp.talveren.rpgplus.game.activities.store;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.model.LocalMysteryGroup;

public abstract class ItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Holds the very list passed to setList, reordered in place. It is null until setList runs,
     * and getCount treats that as empty.
     */
    protected List<EquipmentItem> mItemList;

    /**
     * Only the inflater comes from the context; the list stays unset until setList.
     */
    public ItemAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Splits the entries into five groups, sorts four of them and rebuilds the caller's list.
     * isCommerce takes precedence over isCrate, which takes precedence over isScratcher. Only
     * entries with none of the three flags are split by item.mIsLimited, so those entries need a
     * non-null item.
     */
    public void setList(List<EquipmentItem> list) {
        ArrayList<EquipmentItem> commerces = new ArrayList<EquipmentItem>();
        ArrayList<EquipmentItem> limitedEditions = new ArrayList<EquipmentItem>();
        ArrayList<EquipmentItem> mysteryCrates = new ArrayList<EquipmentItem>();
        ArrayList<EquipmentItem> regularItems = new ArrayList<EquipmentItem>();
        // Scratchers are never sorted, so they keep the order they had in the input.
        ArrayList<EquipmentItem> scratchers = new ArrayList<EquipmentItem>();
        for (EquipmentItem eq : list) {
            if (eq.isCommerce) {
                commerces.add(eq);
            } else if (eq.isCrate) {
                mysteryCrates.add(eq);
            } else if (eq.isScratcher) {
                scratchers.add(eq);
            } else {
                if (eq.item.mIsLimited) {
                    limitedEditions.add(eq);
                } else {
                    regularItems.add(eq);
                }
            }
        }
        // Sorts ascending by the product's mDisplayOrder. Ties return 0, and Collections.sort is
        // stable, so entries with equal orders keep their input order. Every commerce entry needs
        // a non-null commerceProduct.
        Collections.sort(commerces, new Comparator<EquipmentItem>() {
            @Override
            public int compare(EquipmentItem lhs, EquipmentItem rhs) {
                if (lhs.commerceProduct.mDisplayOrder > rhs.commerceProduct.mDisplayOrder) {
                    return 1;
                } else if (lhs.commerceProduct.mDisplayOrder < rhs.commerceProduct.mDisplayOrder) {
                    return -1;
                }
                return 0;
            }
        });
        // Uses the same ascending rule, keyed on the display order of the crate's mystery group.
        Collections.sort(mysteryCrates, new Comparator<EquipmentItem>() {
            @Override
            public int compare(EquipmentItem lhs, EquipmentItem rhs) {
                if (lhs.crate.getMysteryGroup().mDisplayOrder > rhs.crate.getMysteryGroup().mDisplayOrder) {
                    return 1;
                } else if (lhs.crate.getMysteryGroup().mDisplayOrder < rhs.crate.getMysteryGroup().mDisplayOrder) {
                    return -1;
                }
                return 0;
            }
        });
        // Limited and regular items both sort ascending by item.mDisplayOrder, with ties kept in
        // input order.
        Collections.sort(limitedEditions, new Comparator<EquipmentItem>() {
            @Override
            public int compare(EquipmentItem lhs, EquipmentItem rhs) {
                if (lhs.item.mDisplayOrder > rhs.item.mDisplayOrder) {
                    return 1;
                } else if (lhs.item.mDisplayOrder < rhs.item.mDisplayOrder) {
                    return -1;
                }
                return 0;
            }
        });
        Collections.sort(regularItems, new Comparator<EquipmentItem>() {
            @Override
            public int compare(EquipmentItem lhs, EquipmentItem rhs) {
                if(lhs.item.mDisplayOrder > rhs.item.mDisplayOrder) return 1;
                else if(lhs.item.mDisplayOrder < rhs.item.mDisplayOrder) return -1;
                return 0;            }
        });
        // Each addAll inserts at index 0, so the groups end up in the reverse of the call order:
        // commerces, scratchers, mystery crates, limited editions, then regular items. For
        // example, input [regular, commerce, crate] becomes [commerce, crate, regular].
        list.clear();
        list.addAll(0, regularItems);
        list.addAll(0, limitedEditions);
        list.addAll(0, mysteryCrates);
        list.addAll(0, scratchers);
        list.addAll(0, commerces);

        // The caller's list object itself is stored, so later changes the caller makes to it
        // change what this adapter reads.
        mItemList = list;
    }

    /**
     * Each row shows two entries, so the count is the entry count halved and rounded up. For
     * example, 5 entries give 5 / 2 + 1 = 3 rows, and 4 entries give 2.
     */
    @Override
    public int getCount() {
        if (mItemList != null && mItemList.size() != 0) {
            if (mItemList.size() % 2 == 0) {
                return mItemList.size() / 2;
            } else {
                return mItemList.size() / 2 + 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns only the row's left-hand entry; the right-hand one sits at position * 2 + 1.
     */
    @Override
    public Object getItem(int position) {

        return mItemList.get(position * 2);
    }

    /**
     * The id is the row index, not anything taken from the entry.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Inflates a new row on every call without reading convertView, attaches the filled holder as
     * the view's tag, then binds data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.equipment_list_row, null);

        // Looks up the left-half views. The right half below repeats the same lookups with the
        // matching _right ids.
        holder.leftHolder.frame = (FrameLayout) view.findViewById(R.id.equipment_row_item_container_left);
        holder.leftHolder.nameText = (TextView) view.findViewById(R.id.equipment_row_name_left);
        holder.leftHolder.iconImage = (ImageView) view.findViewById(R.id.equipment_row_icon_container_left);
        holder.leftHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.equipment_row_price_parent_left);
        holder.leftHolder.asyncIcon = (AsyncImageView) view.findViewById(R.id.equipment_row_icon_asyncimage_left);
        holder.leftHolder.priceText = (TextView) view.findViewById(R.id.equipment_row_price_left);
        holder.leftHolder.countText = (TextView) view.findViewById(R.id.equipment_row_count_left);
        holder.leftHolder.detailLayout = (LinearLayout) view.findViewById(R.id.equipment_preview_container_left);
        holder.leftHolder.asyncPreview = (AsyncImageView) view.findViewById(R.id.equipment_preview_asyncimage_left);
        holder.leftHolder.badgeImage = (ImageView) view.findViewById(R.id.equipment_preview_badge_left);
        holder.leftHolder.labelText = (TextView) view.findViewById(R.id.equipment_preview_badge_text_left);
        // The badge label on each half gets the font returned by FontManager.getVonnesFont.
        holder.leftHolder.labelText.setTypeface(FontManager.getVonnesFont());
        holder.leftHolder.subtitleText = (TextView) view.findViewById(R.id.daily_featured_barbershop_preview_subtitle_left);
        holder.leftHolder.statusImage = (ImageView) view.findViewById(R.id.daily_featured_barbershop_preview_status_left);
        holder.leftHolder.footerLayout = (LinearLayout) view.findViewById(R.id.list_preview_footer_left);
        holder.leftHolder.infoButton = (ImageButton) view.findViewById(R.id.daily_featured_barbershop_preview_info_button_left);
        holder.leftHolder.buttonLayout = (LinearLayout) view.findViewById(R.id.daily_featured_barbershop_buy_button_left_container);
        holder.leftHolder.actionButton = (ImageButton) view.findViewById(R.id.daily_featured_barbershop_buy_button_left);

        holder.rightHolder.frame = (FrameLayout) view.findViewById(R.id.equipment_row_item_container_right);
        holder.rightHolder.nameText = (TextView) view.findViewById(R.id.equipment_row_name_right);
        holder.rightHolder.iconImage = (ImageView) view.findViewById(R.id.equipment_row_icon_container_right);
        holder.rightHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.equipment_row_price_parent_right);
        holder.rightHolder.asyncIcon = (AsyncImageView) view.findViewById(R.id.equipment_row_icon_asyncimage_right);
        holder.rightHolder.priceText = (TextView) view.findViewById(R.id.equipment_row_price_right);
        holder.rightHolder.countText = (TextView) view.findViewById(R.id.equipment_row_count_right);
        holder.rightHolder.detailLayout = (LinearLayout) view.findViewById(R.id.equipment_preview_container_right);
        holder.rightHolder.asyncPreview = (AsyncImageView) view.findViewById(R.id.equipment_preview_asyncimage_right);
        holder.rightHolder.badgeImage = (ImageView) view.findViewById(R.id.equipment_preview_badge_right);
        holder.rightHolder.labelText = (TextView) view.findViewById(R.id.equipment_preview_badge_text_right);
        holder.rightHolder.labelText.setTypeface(FontManager.getVonnesFont());
        holder.rightHolder.subtitleText = (TextView) view.findViewById(R.id.daily_featured_barbershop_preview_subtitle_right);
        holder.rightHolder.statusImage = (ImageView) view.findViewById(R.id.daily_featured_barbershop_preview_status_right);
        holder.rightHolder.footerLayout = (LinearLayout) view.findViewById(R.id.list_preview_footer_right);
        holder.rightHolder.infoButton = (ImageButton) view.findViewById(R.id.daily_featured_barbershop_preview_info_button_right);
        holder.rightHolder.buttonLayout = (LinearLayout) view.findViewById(R.id.daily_featured_barbershop_buy_button_right_container);
        holder.rightHolder.actionButton = (ImageButton) view.findViewById(R.id.daily_featured_barbershop_buy_button_right);
        view.setTag(holder);

        populateData(holder, position);
        return view;
    }

    /**
     * Fills one row: the left half always from index position * 2, and the right half from
     * position * 2 + 1 only when that index exists.
     */
    public final void populateData(ViewHolder convertView, int position) {

        // With 5 entries, row 2 has left index 4 and right index 5. Since 5 is not greater than 5,
        // the right frame is made INVISIBLE, which hides it while keeping its space in the layout.
        if (mItemList.size() > (position * 2 + 1)) {
            convertView.rightHolder.frame.setVisibility(View.VISIBLE);
            populateLayout(convertView.rightHolder, (position * 2) + 1);
        } else {
            convertView.rightHolder.frame.setVisibility(View.INVISIBLE);
        }
        populateLayout(convertView.leftHolder, position * 2);
    }

    /**
     * Subclasses bind one half here; position is an index into mItemList, not a row number.
     */
    protected abstract void populateLayout(ItemViewHolder convertView, int position);

    /**
     * Pairs the view holders for the two halves of one row.
     */
    public class ViewHolder {

        ItemViewHolder leftHolder;
        ItemViewHolder rightHolder;

        public ViewHolder() {
            this.leftHolder = new ItemViewHolder();
            this.rightHolder = new ItemViewHolder();
        }
    }

    /**
     * Holds the views of one half of a row, found once in getView and filled by populateLayout.
     */
    protected class ItemViewHolder {
        FrameLayout frame;
        TextView nameText;
        ImageView iconImage;
        RelativeLayout rowLayout;
        AsyncImageView asyncIcon;
        TextView priceText;
        TextView countText;
        LinearLayout detailLayout;
        AsyncImageView asyncPreview;
        ImageView badgeImage;
        TextView labelText;
        TextView subtitleText;
        ImageView statusImage;
        LinearLayout footerLayout;
        LinearLayout buttonLayout;
        ImageButton infoButton;
        ImageButton actionButton;

        protected ItemViewHolder() {
        }
    }

    /**
     * Represents one store entry. The flags pick which payload setList reads: commerceProduct when
     * isCommerce is set, crate when isCrate is set, and item when none of the three flags is set.
     * The scratcher payload is not read in this adapter.
     */
    public static class EquipmentItem {
        public Item item;
        public ScratcherReward scratcher;
        public CommerceProduct commerceProduct;
        public LocalMysteryGroup crate;
        public boolean isCommerce;
        public boolean isCrate;
        public boolean isScratcher;
        /**
         * isLocked starts false; neither it nor lockText is read in this adapter.
         */
        public boolean isLocked = false;
        public String lockText;
    }

}
