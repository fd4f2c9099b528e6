/*
 * Backs a donation list in which each row lets the player choose an amount of one donatable,
 * either money or an item, with a text field and a slider. The constructor keeps only donatables
 * whose level-one cost is missing or positive. Chosen amounts live in the adapter rather than in
 * the rows: items in itemAmounts keyed by item id, and money in moneyAmount. Recycled rows are
 * therefore refilled from these in getView. Each row's text watcher writes typed values back and
 * moves the slider, and every bind resets the row's position, donatable and slider listener.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Donatable;
import jp.talveren.rpgplus.data.databaserow.Item;

public class DonateAdapter extends BaseAdapter {

    public static final String TAG = DonateAdapter.class.getSimpleName();
    /**
     * The slider runs from 0 to 100, so its progress reads as a percent of the row's maximum.
     */
    public static final int SEEKBAR_MAX = 100;
    // used to set icon for donate types
    public static final Map<String, Integer> DONATE_TYPE_TO_ICON = new HashMap<String, Integer>();
    static {
        DONATE_TYPE_TO_ICON.put("money", ResourceIds.getDrawable("icon_cash_big"));
        DONATE_TYPE_TO_ICON.put("gold", ResourceIds.getDrawable("hud_icon_gold_2x"));
    }
    // List of special Alliance City v0.5 item IDs
    public static final Set<Integer> AC_V05_MATERIAL_IDS = new HashSet<Integer>();
    static {
        AC_V05_MATERIAL_IDS.add(50000449);
        AC_V05_MATERIAL_IDS.add(50000450);
        AC_V05_MATERIAL_IDS.add(50000451);
        AC_V05_MATERIAL_IDS.add(50000452);
    }

    public final LayoutInflater inflater;
    // Item id to total
    public HashMap<Integer, Long> itemAmounts = new HashMap<Integer, Long>();
    /**
     * Item rows keyed by id, used to resolve every item donatable; a null array makes getCount
     * report no rows.
     */
    public SparseArray<Item> items;
    public List<Donatable> donatables;
    /**
     * Shared by every non-item row, because money is not keyed by id.
     */
    public long moneyAmount = 0;


    public DonateAdapter(Context context, SparseArray<Item> items, Map<Integer, Long> levelOneCosts) {
        super();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        int donatablesSize = GameDataManager.INSTANCE.donatables.size();
        donatables = new ArrayList<Donatable>(donatablesSize);

        for (Donatable donatable : GameDataManager.INSTANCE.donatables) {
            // The result will short-circuit, which prevents an NPE if the user doesn't have an item
            // in their inventory.
            if (!levelOneCosts.containsKey(donatable.item.mId)
                    || levelOneCosts.get(donatable.item.mId) > 0) {
                // Example: a cost map of {42: 0} drops the donatable for item 42, {42: 5} keeps
                // it, and an item absent from the map is kept too.
                donatables.add(donatable);
            }
        }
    }

    @Override
    public int getCount() {
        // With no item data, no rows are reported even when donatables exist, so no row is bound
        // without items.
        if (null == items) {
            return 0;
        }
        else {
            return donatables.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return donatables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so only a new view is inflated
        // and wired up.
        View view = convertView;
        DonateViewHolder viewHolder;
        if (null != view) {
            viewHolder = (DonateViewHolder)view.getTag();
        }
        else {
            view = inflater.inflate(ResourceIds.getLayout("alliance_city_donate_dialog_entry"),
                parent, false);

            viewHolder = new DonateViewHolder();
            viewHolder.icon = (RPGPlusAsyncImageView)view.findViewById(ResourceIds.getId("item_icon"));
            viewHolder.nameView = (TextView)view
                .findViewById(ResourceIds.getId("alliance_city_donation_resource_name"));
            viewHolder.amountEdit = (EditText)view.findViewById(ResourceIds.getId("amount_edittext"));
            // The watcher is attached once per inflated view and follows the holder, whose
            // position and donatable change on every bind.
            viewHolder.amountEdit.addTextChangedListener(new AmountTextWatcher(viewHolder));

            viewHolder.currentEdit = (EditText)view.findViewById(ResourceIds.getId("current_amount"));
            viewHolder.seekBar = (SeekBar)view.findViewById(ResourceIds.getId("seekbar"));
            viewHolder.seekBar.setMax(SEEKBAR_MAX);

            view.setTag(viewHolder);
        }

        if (null == viewHolder) {
            return view;
        }

        // These must be set before the text below, because setting text fires the watcher, which
        // reads position and donatable to decide where the value is stored.
        viewHolder.position = position;
        viewHolder.donatable = donatables.get(position);
        // Only the amount field can take focus; the remainder is display-only.
        viewHolder.currentEdit.setFocusable(false);

        // Example: with 1,000 held and 300 chosen, the amount field shows 300 and the remainder
        // shows 700.
        long max = getMaxDonation(position);
        long split = getCurrentDonation(position);
        EditText splitView = viewHolder.amountEdit;
        EditText remainView = viewHolder.currentEdit;
        // Setting this text fires the watcher, which strips any formatting, stores the value again
        // and moves the slider.
        splitView.setText(NumberFormatter.format(split));
        remainView.setText(NumberFormatter.format(max - split));

        // A new listener is made on each bind so it holds this row's current maximum and position.
        SplitSliderListener listener = new SplitSliderListener(this, max, splitView, remainView,
            position, viewHolder);
        viewHolder.seekBar.setOnSeekBarChangeListener(listener);
        viewHolder.seekBar.setOnFocusChangeListener(new EmptyFocusListener(this));

        Item displayItem = null;
        // Item donatables look up their item; every other donate type is shown as money.
        if ("item".equals(viewHolder.donatable.donateType)) {
            displayItem = items.get(viewHolder.donatable.donateTypeId);
        }
        else {
            displayItem = GuildResourceRegistry.MONEY_ITEM;
        }
        GuildResourceRegistry.setItemImage(viewHolder.icon, displayItem);
        if (displayItem == GuildResourceRegistry.MONEY_ITEM) {
            viewHolder.nameView.setText(ResourceIds.getString("alliance_city_item_money"));
        }
        else {
            viewHolder.nameView.setText(displayItem.mPluralName.toUpperCase());
        }
        return view;
    }

    /**
     * The upper bound for a row: the player's held quantity of the item, or the player's money for
     * non-item rows. An item missing from the array gives 0.
     */
    public final long getMaxDonation(int position) {
        Donatable donatable = donatables.get(position);
        if ("item".equals(donatable.donateType)) {
            Item viewItem = items.get(donatable.donateTypeId);
            if (null == viewItem) {
                return 0;
            }
            else {
                return GameDataManager.INSTANCE.playerState.getItemQuantity(viewItem.mId);
            }
        }
        else {
            return GameDataManager.INSTANCE.playerState.getMoney();
        }
    }

    /**
     * An item with no entry in itemAmounts starts at 0, matching the watcher, which removes
     * entries set to 0.
     */
    public final long getCurrentDonation(int position) {
        Donatable donatable = donatables.get(position);
        if ("item".equals(donatable.donateType)) {
            Item viewItem = items.get(donatable.donateTypeId);
            if (null == viewItem) {
                return 0;
            }
            else if (itemAmounts.get(viewItem.mId) != null) { //Do we have a value for it?
                return itemAmounts.get(viewItem.mId);
            }
            else { //Start at 0
                return 0;
            }
        }
        else {
            return moneyAmount;
        }
    }

    private class AmountTextWatcher implements TextWatcher {

        public DonateViewHolder holder;

        public AmountTextWatcher(DonateViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes every non-digit, so "1,250" becomes 1250, and a blank field becomes 0 below.
            String sVal = s.toString().replaceAll("[\\D.]", "");

            long newValue;

            if (sVal.length() == 0) {
                sVal = "0";
            }
            newValue = Long.parseLong(sVal);

            final long maxValue = maxDonationAt(DonateAdapter.this, holder.position);

            if ("item".equals(holder.donatable.donateType)) {
                Item item = items.get(holder.donatable.donateTypeId);
                if (null == item) {
                    // Nothing to store when the item is not loaded
                }
                else if (newValue == 0) {
                    // Zero removes the entry instead of storing it, so itemAmounts holds only
                    // nonzero choices.
                    itemAmounts.remove(item.mId);
                }
                else {
                    itemAmounts.put(item.mId, newValue);
                }
            }
            else {
                moneyAmount = newValue;
            }

            // Correct the position of the slider
            if (maxValue != 0) { // Avoid dividing by zero
                // Example: 250 of a 1,000 maximum gives 0.25 times 100, which is progress 25.
                holder.seekBar.setProgress((int)((float)((double)newValue / (double)maxValue) * 100));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // We don't care here.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged and clamps the field. Typing 1500 against a maximum of
            // 1000 replaces the text with 1000, which fires the watcher again with the clamped
            // value.
            String sVal = holder.amountEdit.getText().toString().replaceAll("[\\D.]", "");
            long newValue;
            if (sVal.length() == 0) {
                sVal = "0";
            }
            newValue = Long.parseLong(sVal);

            final long maxValue = maxDonationAt(DonateAdapter.this, holder.position);

            if (newValue > maxValue) {
                // Reset to max value
                holder.amountEdit.setText(Long.toString(maxValue), TextView.BufferType.EDITABLE);
            }
        }
    }


    /**
     * Describes the data contained by a view.
     */
    class DonateViewHolder {
        public EditText amountEdit;
        public EditText currentEdit;
        /**
         * The row's current position, reset on every bind; the watcher uses it to find the
         * maximum.
         */
        public int position;
        public Donatable donatable = null;
        public SeekBar seekBar;
        public RPGPlusAsyncImageView icon;
        public TextView nameView;
    }

    public static long maxDonationAt(DonateAdapter donateAdapter, int sourcePos) {
        return donateAdapter.getMaxDonation(sourcePos);
    }

    public static long currentDonationAt(DonateAdapter donateAdapter, int sourcePos) {
        return donateAdapter.getCurrentDonation(sourcePos);
    }

    public static SparseArray getItems(DonateAdapter donateAdapter) {
        return donateAdapter.items;
    }

    public static HashMap getItemAmounts(DonateAdapter donateAdapter) {
        return donateAdapter.itemAmounts;
    }

    /**
     * Returns the stored value, so a caller can assign it and use it in one expression.
     */
    public static long setMoneyAmount(DonateAdapter donateAdapter, long newval) {
        donateAdapter.moneyAmount = newval;
        return newval;
    }

}
