/*
 * Supplies the rows of the store list: each row shows an offer's name, amount, localized cost, a
 * bonus-percentage badge, icons chosen by the offer type, and sale pricing while a sale is active.
 * Rows are recycled through a ViewHolder kept in the row's tag, and most fields are rewritten on
 * each bind so a reused row shows its new offer. The entry for each row is also set as the buy
 * button's tag, which the click listener and getItemForView read back to find the offer.
 */
package jp.talveren.rpgplus.game.activities.addfunds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.SharedGameProperty;

import unnamed.FontLoader;
import unnamed.GameServices;
import unnamed.GameDataManager;
import unnamed.ListEntry;
import unnamed.LocalizedPriceInfo;
import unnamed.NumberFormatter;

public final class AddFundsAdapter extends BaseAdapter {
    /**
     * AddFundsActivity replaces this whole list when billing is enabled; it starts empty, so
     * getCount is 0 otherwise.
     */
    List<ListEntry> items = new ArrayList<ListEntry>();
    private OnItemClickListener itemClickListener = null;
    /**
     * Forwards the tapped entry's offer to itemClickListener and does nothing while that listener
     * is null or the view has no tag; AddFundsActivity replaces this field with its own buy
     * listener when billing is enabled.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                ListEntry item = (ListEntry) v.getTag();
                if (item != null) {
                    itemClickListener.OnItemClick(item.offer);
                }
            }
        }
    };

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up only for a freshly inflated row; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater =
                    (LayoutInflater) RPGPlusApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.add_funds_item, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.add_funds_icon_imageview);

            holder.name = (TextView) convertView.findViewById(R.id.add_funds_name_textview);
            holder.currencyIcon = (ImageView) convertView.findViewById(R.id.add_funds_currency_imageview);
            holder.amount = (TextView) convertView.findViewById(R.id.add_funds_amount_textview);
            holder.percentOffLayout = (RelativeLayout) convertView.findViewById(R.id.add_funds_percentage_off_relativelayout);
            holder.percentOffText = (TextView) convertView.findViewById(R.id.add_funds_percentage_off_textview);
            holder.percentOffExtraText = (TextView) convertView.findViewById(R.id.add_funds_percentage_off_extra_textview);
            holder.localizedCostText = (TextView) convertView.findViewById(R.id.add_funds_localized_cost_textview);
            holder.buyButton = (TextView) convertView.findViewById(R.id.add_funds_buy_button);

            holder.saleCrossoutIcon = (ImageView) convertView.findViewById(R.id.add_funds_sale_crossout_imageview);
            holder.salePriceText = (TextView) convertView.findViewById(R.id.add_funds_sale_price_textview);
            holder.salePercentOffText = (TextView) convertView.findViewById(R.id.add_funds_sale_percentage_off_textview);



            holder.name.setTypeface(FontLoader.getBoldFont());
            holder.amount.setTypeface(FontLoader.getBoldFont());
            holder.buyButton.setTypeface(FontLoader.getRegularFont());

            convertView.setTag(holder);
        }
        else {
            holder = ((ViewHolder) convertView.getTag());
        }

        ListEntry item = items.get(position);

        // Name
        String name = item.offer.definition.mName;
        holder.name.setText(GameServices.identity(name));

        // Amount
        long amount = item.offer.definition.mCalculatedAmount;
        holder.amount.setText(NumberFormatter.formatNumber(amount));

        // Localized cost
        holder.localizedCostText.setText(item.offer.localizedCost(false));

        // Percent off, rounded down to a multiple of 5
        LocalizedPriceInfo offer = item.offer;
        int percentOff;
        // A zero base yields 0 instead of dividing by zero. Otherwise the gain over base in
        // percent is truncated, then rounded down by integer division: actual 117, base 100 gives
        // 17.0, then 17 / 5 * 5 = 15. A loss gives 0 or less, and the badge is hidden.
        if (offer.definition.mBaseAmount == 0) {
            percentOff = 0;
        }
        else {
            percentOff = (int) (((float) offer.definition.mActualAmount - offer.definition.mBaseAmount) * 100.0F / offer.definition.mBaseAmount) / 5 * 5;
        }
        if (percentOff > 0) {
            holder.percentOffText.setText(Integer.toString(percentOff) + "%");
            holder.percentOffLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.percentOffLayout.setVisibility(View.INVISIBLE);
        }

        // Amount color
        int c = convertView.getResources().getColor(R.color.money_green);
        holder.amount.setTextColor(c);

        // Icons
        if (item.offer.definition.mType.equals("money")) {
            // Cash
            holder.icon.setImageResource(R.drawable.icon_addfunds_cash);
            holder.currencyIcon.setImageResource(R.drawable.icon_cash_currency_small);
        }
        else if (item.offer.definition.mType.equals("gold")) {
            // Gold
            holder.icon.setImageResource(R.drawable.icon_addfunds_gold);
            holder.currencyIcon.setImageResource(R.drawable.icon_gold_currency_small);
        }
        else if (item.offer.definition.mType.equals("iap")) {
            // iap item
            holder.icon.setImageResource(R.drawable.icon_addfunds_fortknox);
            holder.currencyIcon.setImageResource(R.drawable.icon_gold_currency_small);
            // Overrides the plain amount set above for iap offers.
            holder.amount.setText(NumberFormatter.formatNumber(amount) + " + items");
        }

        // Bonus label for offers other than iap items
        if (!item.offer.definition.mType.equals("iap")) {
            String bonus = RPGPlusApplication.getContext().getString(R.string.add_funds_item_extra);
            holder.percentOffExtraText.setText(bonus);
        }


        // Sale Stuff
        GameDataManager session = GameDataManager.INSTANCE;
        // iap offers never show sale pricing, even during a sale.
        boolean onSale = session.isSaleActive() && !item.offer.definition.mType.equals("iap");
        if (onSale) {
            SharedGameProperty property = session.sharedGameProperty;
            holder.saleCrossoutIcon.setVisibility(View.VISIBLE);
            holder.salePriceText.setVisibility(View.VISIBLE);
            holder.salePercentOffText.setVisibility(View.VISIBLE);

            holder.salePriceText.setText(item.offer.localizedCost(true));
            // Divided by 100 because the percent format multiplies by 100; for example 25 becomes
            // 0.25, shown as 25% in an English locale.
            holder.salePercentOffText.setText(NumberFormat.getPercentInstance().format(property.mUserSaleDiscount / 100f));
        }
        else {
            holder.saleCrossoutIcon.setVisibility(View.INVISIBLE);
            holder.salePriceText.setVisibility(View.INVISIBLE);
            holder.salePercentOffText.setVisibility(View.INVISIBLE);
        }

        // iap items are labelled as a Google Play special
        if (item.offer.definition.mType.equals("iap")) {

            holder.percentOffText.setText("Google Play");
            holder.percentOffExtraText.setText("Special");
            holder.percentOffText.setVisibility(View.VISIBLE);
            holder.percentOffExtraText.setVisibility(View.VISIBLE);
            holder.percentOffLayout.setVisibility(View.VISIBLE);
        }

        // Buy button
        if (this.buttonClickListener != null) {
            holder.buyButton.setOnClickListener(this.buttonClickListener);
        }
        // getItemForView and the button listeners read this tag to find the row's offer.
        holder.buyButton.setTag(item);

        convertView.setTag(holder);

        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView currencyIcon;
        TextView amount;
        RelativeLayout percentOffLayout;
        TextView percentOffText;
        TextView percentOffExtraText;
        TextView localizedCostText;
        TextView buyButton;

        ImageView saleCrossoutIcon;
        TextView salePriceText;
        TextView salePercentOffText;
    }

    public interface OnItemClickListener {
        void OnItemClick(LocalizedPriceInfo offer);
    }

    /**
     * Returns null when the view has no tag; a tag of any other type than ListEntry makes the cast
     * throw ClassCastException.
     */
    public static LocalizedPriceInfo getItemForView(View view) {
        ListEntry item = (ListEntry) view.getTag();
        if (item != null) {
            return item.offer;
        }

        return null;
    }
}
