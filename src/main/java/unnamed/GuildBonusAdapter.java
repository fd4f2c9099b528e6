/*
 * Backs a list where each row shows up to five guild bonus slots. bonusTrees holds one list of
 * GuildBonusTree per row, and itemLists, set through setItemLists, holds the matching items under
 * the same row and slot indexes. Both start null, and the row count comes from bonusTrees alone.
 * getView fills each slot from its tree, its item and the GuildState singleton's inventory map and
 * total inventory, and gives each slot's toggle button the shared click listener, with the slot's
 * item as its tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.CustomTextView;

public class GuildBonusAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Outer index is the row, inner index the slot; getView ignores any entries past the fifth
     * slot.
     */
    public List<List<GuildBonusTree>> bonusTrees;
    /**
     * When null, or shorter than bonusTrees, the affected rows show their slots with hidden images
     * and untagged toggles.
     */
    public List<List<Item>> itemLists;
    public final View.OnClickListener clickListener;

    public GuildBonusAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        bonusTrees = null;
        itemLists = null;
    }

    @Override
    public int getCount() {
        // A null bonusTrees gives an empty list instead of failing.
        return bonusTrees == null ? 0 : bonusTrees.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check bonusTrees for null.
        return bonusTrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BonusRowHolder holder;
        // Only a freshly inflated row looks up its twenty child views; they are cached in a holder
        // on the view's tag, so a recycled row reuses them.
        if (view == null) {
            holder = new BonusRowHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(ResourceIds.getLayout("faction_bonus_item"), parent, false);
            holder.layouts[0] = (RelativeLayout) view.findViewById(ResourceIds.getId("bonus_1_layout"));
            holder.toggleButtons[0] = (ImageButton) view.findViewById(ResourceIds.getId("bonus_1_onoff"));
            holder.images[0] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("bonus_1_imageview"));
            holder.labels[0] = (CustomTextView) view.findViewById(ResourceIds.getId("bonus_1_textview"));
            holder.layouts[1] = (RelativeLayout) view.findViewById(ResourceIds.getId("bonus_2_layout"));
            holder.toggleButtons[1] = (ImageButton) view.findViewById(ResourceIds.getId("bonus_2_onoff"));
            holder.images[1] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("bonus_2_imageview"));
            holder.labels[1] = (CustomTextView) view.findViewById(ResourceIds.getId("bonus_2_textview"));
            holder.layouts[2] = (RelativeLayout) view.findViewById(ResourceIds.getId("bonus_3_layout"));
            holder.toggleButtons[2] = (ImageButton) view.findViewById(ResourceIds.getId("bonus_3_onoff"));
            holder.images[2] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("bonus_3_imageview"));
            holder.labels[2] = (CustomTextView) view.findViewById(ResourceIds.getId("bonus_3_textview"));
            holder.layouts[3] = (RelativeLayout) view.findViewById(ResourceIds.getId("bonus_4_layout"));
            holder.toggleButtons[3] = (ImageButton) view.findViewById(ResourceIds.getId("bonus_4_onoff"));
            holder.images[3] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("bonus_4_imageview"));
            holder.labels[3] = (CustomTextView) view.findViewById(ResourceIds.getId("bonus_4_textview"));
            holder.layouts[4] = (RelativeLayout) view.findViewById(ResourceIds.getId("bonus_5_layout"));
            holder.toggleButtons[4] = (ImageButton) view.findViewById(ResourceIds.getId("bonus_5_onoff"));
            holder.images[4] = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("bonus_5_imageview"));
            holder.labels[4] = (CustomTextView) view.findViewById(ResourceIds.getId("bonus_5_textview"));

            view.setTag(holder);
        } else {
            holder = (BonusRowHolder) view.getTag();
        }

        List<GuildBonusTree> trees = bonusTrees.get(position);
        List<Item> items = null;
        // The size check keeps a row without a matching item list from indexing past the end of
        // itemLists.
        if (itemLists != null && position < itemLists.size()) {
            items = itemLists.get(position);
        }

        // Five slots match the holder arrays. Example: a row with 3 trees shows slots 0 to 2 and
        // hides slots 3 and 4.
        for (int i = 0; i < 5; ++i) {
            if (i < trees.size()) {
                holder.layouts[i].setVisibility(View.VISIBLE);
                // The item for slot i is taken from the same index as its tree.
                Item item = items == null ? null : items.get(i);
                GuildBonusTree bt = trees.get(i);
                RPGPlusAsyncImageView image = holder.images[i];
                ImageButton toggle = holder.toggleButtons[i];
                // Without an item, the image is hidden and the toggle's tag is cleared.
                if (item != null) {
                    image.setVisibility(View.VISIBLE);
                    image.loadImage(GameUiHelper.translateKey(item.mBaseCacheKey));
                    // The shared click listener receives this button, whose tag then carries the
                    // slot's item.
                    toggle.setTag(item);
                } else {
                    image.setVisibility(View.INVISIBLE);
                    toggle.setTag(null);
                }
                // Quantity stays 0 when the inventory map is null or has no entry for the slot's
                // item id.
                long quantity = 0;
                Map<Integer, GuildInventory> map = GuildFragmentActivity.GuildState.getInstance().inventoryByItem;
                if (map != null && map.containsKey(trees.get(i).mItemId)) {
                    quantity = map.get(trees.get(i).mItemId).mQuantity;
                }

                // A slot is lit only once total inventory reaches the prerequisite count. Example:
                // prerequisite 10 with total 8 gives the off background and white text; total 10
                // gives the on background and cyan text.
                if (bt.mPrereqCount > GuildFragmentActivity.GuildState.getInstance().totalInventory) {
                    holder.toggleButtons[i].setBackgroundDrawable(this.context.getResources().getDrawable(ResourceIds.getDrawable("faction_bonuses_icon_bg_off")));
                    CustomTextView tx = holder.labels[i];
                    CommonUtils.setTextColorByName("white", this.context.getResources(), tx);
                } else {
                    holder.toggleButtons[i].setBackgroundDrawable(this.context.getResources().getDrawable(ResourceIds.getDrawable("faction_bonuses_icon_bg_on")));
                    CustomTextView tx = holder.labels[i];
                    CommonUtils.setTextColorByName ("cyan", this.context.getResources(), tx);
                }

                toggle.setOnClickListener(clickListener);

                // Label reads as owned quantity over max level, e.g. "3/5".
                holder.labels[i].setText(quantity + "/" + trees.get(i).mMaxLevel);
            } else {
                // GONE rather than INVISIBLE, so unused slots take no space in the row.
                holder.layouts[i].setVisibility(View.GONE);
            }
        }

        return view;
    }

    public static List<List<GuildBonusTree>> getBonusTrees(GuildBonusAdapter adapter) {
        return adapter.bonusTrees;
    }

    public static List<List<Item>> getItemLists(GuildBonusAdapter adapter) {
        return adapter.itemLists;
    }

    /**
     * Returns the list it stored; it does not call notifyDataSetChanged, so the list redraws only
     * when the caller does so.
     */
    public static List<List<Item>> setItemLists(GuildBonusAdapter adapter, List<List<Item>> itemLists) {
        adapter.itemLists = itemLists;
        return itemLists;
    }

    /**
     * Each array is indexed by slot, 0 to 4, in the same order as the bonus_1 to bonus_5 views.
     */
    private class BonusRowHolder {
        public RelativeLayout[] layouts = new RelativeLayout[5];
        public ImageButton[] toggleButtons = new ImageButton[5];
        public RPGPlusAsyncImageView[] images = new RPGPlusAsyncImageView[5];
        public CustomTextView[] labels = new CustomTextView[5];
    }
}
