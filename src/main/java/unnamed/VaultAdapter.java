/*
 * List adapter for the alliance city vault, with one row for each donatable in the shared game
 * data list; rows can't be selected. Rows are inflated once and then recycled through an
 * ItemViewHolder kept in the view tag. bind fills each row's name, icon and amount: "item"
 * donatables are resolved through the items map and every other type is shown as money. getCount
 * reports zero while items is null, so no rows appear until it is set.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.AutoResizeTextView;

public class VaultAdapter
extends BaseAdapter {
    /**
     * Maps the money and gold donate types to drawable resource ids; it is filled once in the
     * static block.
     */
    public static final Map<String, Integer> DONATE_TYPE_TO_ICON = new HashMap();
    /**
     * Read once when the class loads: later changes to that same list object show up here, but a
     * list that replaces it in GameDataManager does not.
     */
    public static final List<Donatable> donatables = GameDataManager.INSTANCE.donatables;
    /**
     * Keyed by item id; bind looks up donateTypeId here for "item" donatables.
     */
    public SparseArray<Item> items;
    public final LayoutInflater inflater;
    public Context context;

    static {
        DONATE_TYPE_TO_ICON.put("money", ResourceIds.getDrawable("icon_cash_big"));
        DONATE_TYPE_TO_ICON.put("gold", ResourceIds.getDrawable("hud_icon_gold_2x"));
    }

    public VaultAdapter(Context context) {
        // Constructed for its side effects; the instance itself is not kept
        new VaultItemLoader(this);
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.context = context;
    }

    public static SparseArray getItems(VaultAdapter vaultAdapter) {
        return vaultAdapter.items;
    }

    public static Context getContext(VaultAdapter vaultAdapter) {
        return vaultAdapter.context;
    }

    @Override
    public int getCount() {
        // The count depends on items being set but equals the donatables size, so 5 donatables
        // with items loaded give 5 rows.
        int n = this.items != null ? donatables.size() : 0;
        return n;
    }

    @Override
    public Object getItem(int n) {
        // Reads the shared donatables list, not the items map.
        return donatables.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup object) {
        ItemViewHolder itemViewHolder;
        if (view == null) {
            view = this.inflater.inflate(ResourceIds.getLayout("alliance_city_vault_tab_item"), object, false);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.iconView = (RPGPlusAsyncImageView)view.findViewById(ResourceIds.getId("item_icon"));
            itemViewHolder.nameText = (AutoResizeTextView)view.findViewById(ResourceIds.getId("item_name"));
            itemViewHolder.amountText = (AutoResizeTextView)view.findViewById(ResourceIds.getId("item_amount"));
            view.setTag((Object)itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder)view.getTag();
        }
        if (itemViewHolder != null) {
            itemViewHolder.bind(this, donatables.get(n));
        }
        return view;
    }

    /**
     * Indicate that no items are selectable.
     */
    @Override
    public boolean isEnabled(int position) {
       return false;
    }
    
    private class ItemViewHolder {
        public TextView amountText;
        public RPGPlusAsyncImageView iconView;
        public TextView nameText;

        public ItemViewHolder() {
        }

        public final void bind(VaultAdapter vaultAdapter, Donatable donatable) {
            Item item = null;
            String string = null;
            // An "item" donatable takes its name and icon from the items entry for donateTypeId.
            // Its amount is read from the registry under "item" plus the item id, so item 42 is
            // read as "item42".
            if ("item".equals(donatable.donateType)) {
                item = (Item)VaultAdapter.getItems(vaultAdapter).get(donatable.donateTypeId);
                string = item.mName.toUpperCase();
                String string2 = CommonUtils.newStringBuilder("item").append(item.mId).toString();
                this.amountText.setText((CharSequence)NumberFormatter.format(GuildResourceRegistry.instance.getResourceAmount(string2)));
            } else {
                item = GuildResourceRegistry.MONEY_ITEM;
                string = VaultAdapter.getContext(VaultAdapter.this).getString(ResourceIds.getString("alliance_city_item_money"));
                String string3 = donatable.donateType;
                this.amountText.setText((CharSequence)CommonUtils.newStringBuilder("$ ").append(NumberFormatter.format(GuildResourceRegistry.instance.getResourceAmount(string3))).toString());
            }
            this.nameText.setText((CharSequence)string);
            GuildResourceRegistry.setItemImage(this.iconView, item);
            // All three views are made visible on every bind, so a recycled row always shows them.
            this.nameText.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);
            this.amountText.setVisibility(View.VISIBLE);
        }
    }

}
