/*
 * Backs the add-funds list. rebuildItems gathers purchasable currency products and up to three
 * banner rows from GameDataManager, then sorts them, and getView turns each ListItem into a row
 * whose layout depends on its type. Rows are recycled through holder objects kept in each row's
 * tag. The timer listeners given to rows call back into this adapter to resync purchases or
 * rebuild the list when a countdown ends. Buy buttons carry their ListItem as tag, which
 * getCommerceItem reads to find the product; items starts empty until rebuildItems runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.DataSetChangeCaller;
import jp.talveren.rpgplus.common.communication.IapPlayerSyncCommand;
import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView;

public class AddFundsAdapter extends BaseAdapter {
    
    /**
     * Row type constants. They also act as sort keys in ListItem.compareTo, where a higher value
     * places a row nearer the top: tier pack, then sale banner, then webshop banner, then regular
     * products.
     */
    public static final int TYPE_REGULAR = 1;
    public static final int TYPE_WEBSHOP_BANNER = 2;
    public static final int TYPE_SALE_BANNER = 3;
    public static final int TYPE_TIER_PACK = 4;
    
    public final Activity activity;
    /**
     * Rows in display order; only rebuildItems fills it, and it clears the list first.
     */
    public final List<ListItem> items;
    /**
     * Set from outside. getRegularView attaches it to each buy button only when it is non-null, so
     * it must be set before rows are drawn for buttons to respond.
     */
    public View.OnClickListener buyButtonListener;
    public DataSetChangeCaller dataSetChangeCaller = null;

    public AddFundsAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<ListItem>();
    }
    
    /**
     * Synchronized on the adapter so concurrent calls cannot interleave their clear and add steps
     * on the shared list.
     */
    public synchronized void rebuildItems() {
        items.clear();
        // A null collection just means there are no product rows; the banners below are still
        // considered.
        Collection<LocalizedPriceInfo> localizedPriceInfos = GameServices.getCommerceProducts();
        if (localizedPriceInfos != null) {
            for (LocalizedPriceInfo info : localizedPriceInfos) {
                String localizedPrice = info.getOriginalPrice();
                // Keeps only money or gold products that are in store and have a localized
                // original price, so a product without a resolved price is left out rather than
                // shown blank.
                if (isCurrencyProduct(info.commerceProduct) && info.commerceProduct.mInStore && localizedPrice != null) {
                    items.add(new ListItem(info));
                }
            }
        }
        GameDataManager dataManager = GameDataManager.INSTANCE;
        // Each banner is added at most once per rebuild; the sale banner covers both an active
        // sale and an available starter pack.
        if (dataManager.tierPackState.isPackAvailable()) {
            items.add(new ListItem(TYPE_TIER_PACK));
        }
        if( dataManager.isSaleActive() || dataManager.tierPackState.isStarterPackAvailable()) {
            items.add(new ListItem(TYPE_SALE_BANNER));
        }
        if (dataManager.sharedGameProperty.needsWebshopPromotionOnAddFunds()) {
            items.add(new ListItem(TYPE_WEBSHOP_BANNER));
        }
        
        // Puts banners above products; see ListItem.compareTo.
        Collections.sort(items);
    }
    
    /**
     * When a sale countdown ends, starts an IAP player sync that is given an update listener for
     * this adapter; the activity is passed as a WeakReference.
     */
    public final TimerTextView.OnTimeUpListener syncOnTimeUpListener = new TimerTextView.OnTimeUpListener() {
        @Override
        public void onTimeUp() {
            new IapPlayerSyncCommand(new WeakReference<Context>(activity), new IapUpdateAdapterListener(AddFundsAdapter.this));
        }
    };
    
    /**
     * When a starter pack countdown ends, rebuilds the rows from current game state and redraws,
     * so the banners match what is available at that moment.
     */
    public final TimerTextView.OnTimeUpListener refreshOnTimeUpListener = new TimerTextView.OnTimeUpListener() {
        @Override
        public void onTimeUp() {
            rebuildItems();
            notifyDataSetChanged();
        }
    };
    
    public final ThrottleOnClickListener tierInfoClickListener = new TierPacksClickListener(this);
    
    public final ThrottleOnClickListener webshopClickListener = new ThrottledClickListener(this);
    
    public final TimerTextView.OnTimeUpListener tierPackTimeUpListener = new TimeUpHandler(this); 

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when its tag holds the holder class for the requested row
        // type. Otherwise a new row is inflated, because a recycled view of another type has
        // different child views.
        View result = convertView;
        ListItem listItem = items.get(position);
        switch (listItem.type) {
            case TYPE_TIER_PACK: {
                TierPackHolder holder;
                if (result != null && result.getTag() != null && result.getTag() instanceof TierPackHolder) {
                    holder = (TierPackHolder) result.getTag();
                } else {
                    holder = new TierPackHolder();
                    LayoutInflater vi = (LayoutInflater) RPGPlusApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    result = vi.inflate(ResourceIds.getLayout("add_funds_tier_pack_item"), parent, false);
                    
                    holder.nameView = (TextView) result.findViewById(ResourceIds.getId("add_funds_name_textview"));
                    holder.timerView = (FormattingTimerTextView) result.findViewById(ResourceIds.getId("tier_timer_textview"));
                    // Two-digit days, hours, minutes and seconds, for example 01d:05h:30m:00s.
                    holder.timerView.setTimeFormat("%1$02dd:%2$02dh:%3$02dm:%4$02ds");
                    holder.infoButton = result.findViewById(ResourceIds.getId("tier_pack_info_button"));
                    result.setTag(holder);
                }
                
                TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
                holder.nameView.setText(tierPackState.getTierPackEvent().name);
                // Ends durationHours after the first pack's start. The 3600000L literal keeps the
                // product a long, so 48 hours gives 172800000 ms past the start time.
                holder.timerView.setEndTime(tierPackState.packs.get(0).startTime.getTime() + 
                                            tierPackState.packs.get(0).durationHours * 3600000L);
                holder.timerView.startTimer(1000);
                // The listeners are set again on every bind because a recycled row still carries
                // the ones from its previous bind.
                holder.timerView.setOnTimeUpListener(tierPackTimeUpListener);
                holder.infoButton.setOnClickListener(tierInfoClickListener);
                break;
            }
                
            case TYPE_SALE_BANNER: {
                SaleBannerHolder holder;
                if (result != null && result.getTag() != null && result.getTag() instanceof SaleBannerHolder) {
                    holder = (SaleBannerHolder) result.getTag();
                } else {
                    holder = new SaleBannerHolder();
                    LayoutInflater vi = (LayoutInflater) RPGPlusApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    result = vi.inflate(ResourceIds.getLayout("add_funds_first_time_sale_item"), parent, false);
                    holder.titleView = (TextView) result.findViewById(ResourceIds.getId("first_time_sale_textview"));
                    holder.timerView = (FormattingTimerTextView) result.findViewById(ResourceIds.getId("sale_timer_textview"));

                    holder.timerView.setTimeFormat("%1$02dd:%2$02dh:%3$02dm:%4$02ds");
                    
                }
                Context context = result.getContext();
                
                GameDataManager dataManager = GameDataManager.INSTANCE;
                // An active sale takes precedence over the starter pack. If neither holds by the
                // time the row is bound, the views keep whatever they last showed.
                if(dataManager.isSaleActive()) {
                    long saleEndDate = dataManager.saleEndDate.getTime();
                    holder.timerView.setTimeFormat("%1$02dd:%2$02dh:%3$02dm:%4$02ds");
                    holder.timerView.setEndTime(saleEndDate);
                    // A sale's end triggers a purchase sync instead of a local rebuild.
                    holder.timerView.setOnTimeUpListener(syncOnTimeUpListener);
                    holder.timerView.startTimer(1000);
                    holder.titleView.setText(GameDataManager.INSTANCE.sharedGameProperty.mUserSaleTitle);
                }
                else if(dataManager.tierPackState.isStarterPackAvailable()) {
                    
                    TierPackManagerImpl tierPackState = dataManager.tierPackState;
                    // Same end-time calculation as the tier pack row: start time plus
                    // durationHours in milliseconds.
                    long saleEndDate = tierPackState.packs.get(0).startTime.getTime() + 
                            tierPackState.packs.get(0).durationHours * 3600000L;
                    holder.timerView.setTimeFormat("%1$02dd:%2$02dh:%3$02dm:%4$02ds");
                    holder.timerView.setEndTime(saleEndDate);
                    holder.timerView.startTimer(1000);
                    // A starter pack's end rebuilds the list locally instead.
                    holder.timerView.setOnTimeUpListener(refreshOnTimeUpListener);
                    
                    holder.titleView.setText(context.getResources().getString(ResourceIds.getString("sp_first_time_user_sale")));
                }
                
                break;
            }
            
            case TYPE_REGULAR: {
                result = getRegularView(position, result, parent);
                break;
            }
            
            case TYPE_WEBSHOP_BANNER: {
                WebshopHolder holder;
                if (result != null && result.getTag() != null && result.getTag() instanceof WebshopHolder) {
                    holder = (WebshopHolder) result.getTag();
                } else {
                    holder = new WebshopHolder();
                    LayoutInflater vi = (LayoutInflater) RPGPlusApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    result = vi.inflate(ResourceIds.getLayout("add_funds_webshop_item"), parent, false);

                    holder.infoButton = result.findViewById(ResourceIds.getId("info_button"));
                    result.setTag(holder);
                }
                // The row and its info button share one listener, so a tap anywhere on the banner
                // acts the same.
                holder.infoButton.setOnClickListener(webshopClickListener);
                result.setOnClickListener(webshopClickListener);
                break;
            }
        }
        return result;
    }
    
    /**
     * Caches a tier pack row's child views so that a recycled row can be rebound without looking
     * them up again.
     */
    public static class TierPackHolder {
        public TextView nameView;
        public FormattingTimerTextView timerView;
        public View infoButton;
    }
    
    private static class SaleBannerHolder {
        public TextView titleView;
        public FormattingTimerTextView timerView;
    }
    
    public static class WebshopHolder {
        public View infoButton;
    }

    /**
     * Expects the buy button view, whose tag getRegularView sets to the row's ListItem; a view
     * with no tag gives null. A regular row returns its own product. Otherwise the tier pack's
     * Android commerce product id is looked up, and a row with neither gives null.
     */
    public static LocalizedPriceInfo getCommerceItem(View itemView) {
        ListItem listItem = (ListItem) itemView.getTag();
        
        if (listItem == null) {
        	return null;
        }
        
        if (listItem.product != null) {
            return listItem.product;
        } else if (listItem.tierPack != null ) {
            return GameServices.getProductById(listItem.tierPack.androidCommerceProductObjectId);
        }
        else{
            return null;
        }
    }
    
    public boolean isCurrencyProduct(CommerceProduct product) {
        // Putting the literal first means a null mType is simply not currency and does not throw.
        return "money".equals(product.mType) || "gold".equals(product.mType);
    }
    
    public View getRegularView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        RegularHolder holder;
        
        if (result != null && result.getTag() != null && result.getTag() instanceof RegularHolder) {
            holder = (RegularHolder) result.getTag();
        } else {
            holder = new RegularHolder();
            LayoutInflater vi = (LayoutInflater) RPGPlusApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result = vi.inflate(ResourceIds.getLayout("add_funds_item"), parent, false);
            holder.iconView = (ImageView) result.findViewById(ResourceIds.getId("add_funds_icon_imageview"));
            holder.nameView = (TextView) result.findViewById(ResourceIds.getId("add_funds_name_textview"));
            holder.currencyIconView = (ImageView) result.findViewById(ResourceIds.getId("add_funds_currency_imageview"));
            holder.amountView = (TextView) result.findViewById(ResourceIds.getId("add_funds_amount_textview"));
            holder.localizedCostView = (TextView) result.findViewById(ResourceIds.getId("add_funds_localized_cost_textview"));
            holder.buyButton = result.findViewById(ResourceIds.getId("add_funds_buy_button"));
            holder.saleCrossoutView = (ImageView) result.findViewById(ResourceIds.getId("add_funds_sale_crossout_imageview"));
            holder.salePriceView = (TextView) result.findViewById(ResourceIds.getId("add_funds_sale_price_textview"));
            holder.percentOffView = (TextView) result.findViewById(ResourceIds.getId("add_funds_sale_percentage_off_textview"));
            result.setTag(holder);
        }
        // Only TYPE_REGULAR rows reach here, and they get their product from the
        // ListItem(LocalizedPriceInfo) constructor.
        ListItem listItem = items.get(position);
        LocalizedPriceInfo currency = listItem.product;
        CommerceProduct product = currency.commerceProduct;
        String currencyType = product.mType;
        
        String name = product.mName;
        GameServices.identity(name);
        holder.nameView.setText(name);
        // The amount is set before the type branches; the iap branch then overwrites it with the
        // amount followed by " + items".
        holder.amountView.setText(NumberFormatter.format(product.mCalculatedAmount));
        if ("money".equals(currencyType)) {
            holder.iconView.setImageResource(ResourceIds.getDrawable("icon_addfunds_cash"));
            holder.currencyIconView.setImageResource(ResourceIds.getDrawable("icon_cash_currency_small"));
            // Every branch sets the amount color explicitly, because a recycled row may still show
            // another currency's color.
            CommonUtils.setTextColorByName("money_green", result.getResources(), holder.amountView);
        } else if ("gold".equals(currencyType)) {
            holder.iconView.setImageResource(ResourceIds.getDrawable("icon_addfunds_gold"));
            holder.currencyIconView.setImageResource(ResourceIds.getDrawable("icon_gold_currency_small"));
            holder.amountView.setTextColor(Color.WHITE);
        } else if ("iap".equals(currencyType)) {
            holder.iconView.setImageResource(ResourceIds.getDrawable("icon_addfunds_fortknox"));
            holder.currencyIconView.setImageResource(ResourceIds.getDrawable("icon_gold_currency_small"));
            holder.amountView.setTextColor(Color.WHITE);
            String extraText = NumberFormatter.format(product.mCalculatedAmount) + " + items";
            holder.amountView.setText(extraText);
        }
        
        GameDataManager dataManager = GameDataManager.INSTANCE;
        // During a sale, non-iap rows show the discounted price as the sale price and the original
        // price in the cost view. The discount is stored as a whole percent, so 25 becomes 0.25
        // and formats as 25% in a locale such as English.
        if (dataManager.isSaleActive() && !currencyType.equals("iap")) {
            SharedGameProperty sp = dataManager.sharedGameProperty;
            holder.saleCrossoutView.setVisibility(View.VISIBLE);
            holder.salePriceView.setVisibility(View.VISIBLE);
            holder.percentOffView.setVisibility(View.VISIBLE);
            
            holder.salePriceView.setText(currency.getPrice());
            holder.localizedCostView.setText(currency.getOriginalPrice());
            holder.percentOffView.setText(NumberFormat.getPercentInstance().format(sp.mUserSaleDiscount / 100.0f));
        }
        else {
            // INVISIBLE rather than GONE keeps the row the same size as during a sale. All three
            // views are reset here because a recycled row may have shown them.
            holder.saleCrossoutView.setVisibility(View.INVISIBLE);
            holder.salePriceView.setVisibility(View.INVISIBLE);
            holder.percentOffView.setVisibility(View.INVISIBLE);
            holder.localizedCostView.setText(currency.getPrice());
        }

        if (buyButtonListener != null) {
            holder.buyButton.setOnClickListener(buyButtonListener);
        }
        
        // The ListItem goes on the buy button and the holder on the row. The click handler can
        // then pass the button to getCommerceItem, while recycling still finds the holder.
        holder.buyButton.setTag(listItem);
        result.setTag(holder);
        
        return result;
    }
    
    private static class RegularHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView currencyIconView;
        public TextView amountView;

        public TextView salePriceView;
        public ImageView saleCrossoutView;
        public TextView localizedCostView;
        public TextView percentOffView;
        public View buyButton;
    }
    
    /**
     * One list row. Only regular rows set product, and the banner constructor leaves both product
     * and tierPack null.
     */
    public static class ListItem implements Comparable<ListItem> {
        public LocalizedPriceInfo product;
        public TierPack tierPack;
        public int type;
        
        public ListItem(LocalizedPriceInfo currency) {
            product = currency;
            type = TYPE_REGULAR;
        }
        
        public ListItem(int bannerType) {
            type = bannerType;
        }
        
        @Override
        public int compareTo(ListItem another) {
        	int result;
        	if (type != another.type) {
        		// Rows of different types sort by descending type. For a regular row (1) against
        		// the tier pack (4), 4 - 1 = 3 is positive, so the regular row comes after.
        		result = another.type - type;
        	} else if (type == TYPE_REGULAR) {
        	    CommerceProduct otherProduct = another.product.commerceProduct;
        	    CommerceProduct thisProduct = this.product.commerceProduct;
        		// Regular rows sort by ascending mDisplayOrder: display orders 2 and 5 give -3,
        		// which places the first earlier.
        		result = thisProduct.mDisplayOrder - otherProduct.mDisplayOrder;
        	} else {
        	    result = (int) (another.tierPack.salePrice - tierPack.salePrice);
        	}
        	return result;
        }
    }
}
