/*
 * List adapter for a store purchase dialog that draws one row per StoreTuple with the pack
 * quantity, a buy button and its price. When a targeted sale group is set, the price before the
 * sale appears beside the reduced one. A row's buy button gets a StorePackageClickListener holding
 * this adapter, the package detail, the row view and the package. purchasePackage shows a wait
 * dialog and issues a buy_package command whose reply goes to a PurchaseCommandProtocol made from
 * this adapter and that view. The static accessors expose the adapter's fields and purchase step
 * to other classes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.StoreTuple;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;
import jp.talveren.rpgplus.game.activities.store.PurchaseItemDialog;

public class StoreItemAdapter extends BaseAdapter {

    public final List<StoreTuple> items;
    public final LayoutInflater inflater;
    public final CardSubject cardSubject;
    public final PurchaseItemDialog purchasePopUp;
    public final StoreGroupTargetedSale saleGroup;

    public StoreItemAdapter(Context context, List<StoreTuple> items, CardSubject cardSubject, PurchaseItemDialog popup,
                            StoreGroupTargetedSale sale) {

        super();

        this.items = items;
        this.cardSubject = cardSubject;
        this.purchasePopUp = popup;
        this.saleGroup = sale;

        // Only the inflater comes from the given context; getView reads resources from the
        // application context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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
        // The position serves as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row and attaches a new click
        // listener.
        View view = inflater.inflate(R.layout.purchase_details_quantity, parent, false);
        StoreTuple storeTuple = items.get(position);
        final StorePackage storePackage = storeTuple.storePackage;
        final StorePackageDetail storePackageDetail = storeTuple.storePackageDetail;

        TextView quantityValue = (TextView) view.findViewById(R.id.quantity);
        View buyButton = view.findViewById(R.id.buy_button);

        // E.g. a quantity of 5 shows "x5".
        quantityValue.setText(CommonUtils.newStringBuilder("x").append(storePackage.mQuantity).toString());
        buyButton.setOnClickListener(new StorePackageClickListener(this, storePackageDetail, view, storePackage));

        ImageView costIcon = (ImageView) view.findViewById(R.id.cost_icon);
        TextView costValue = (TextView) view.findViewById(R.id.cost);
        ImageView oldCostIcon = (ImageView) view.findViewById(R.id.old_cost_icon);
        TextView oldCostValue = (TextView) view.findViewById(R.id.old_cost);

        Context context = RPGPlusApplication.appContext;
        Resources res = context.getResources();

        long cost;
        // Gold wins over respect, and respect over cash: a package with both gold and respect
        // costs is priced in gold. The cash branch is taken whenever neither is above 0, even for
        // a cash cost of 0.
        if (storePackageDetail.mGoldCost > 0) {
            cost = storePackageDetail.mGoldCost;

            costIcon.setImageDrawable(res.getDrawable(R.drawable.icon_gold_currency_small));

            costValue.setTextColor(Color.WHITE);
            // The displayed price is the sale-adjusted one, while the old-cost text keeps the list
            // price.
            costValue.setText(NumberFormatter.formatNumber(StoreGroupTargetedSale.calculateNewPrice(saleGroup, cost)));

            oldCostValue.setTextColor(res.getColor(R.color.grey));
            oldCostValue.setText(NumberFormatter.formatNumber(cost));

        } else if (storePackageDetail.mRespectCost > 0) {
            cost = storePackageDetail.mRespectCost;

            costIcon.setImageDrawable(res.getDrawable(R.drawable.icon_respect_large));

            costValue.setTextColor(Color.WHITE);
            costValue.setText(NumberFormatter.formatNumber(StoreGroupTargetedSale.calculateNewPrice(saleGroup, cost)));

            oldCostValue.setTextColor(res.getColor(R.color.grey));
            oldCostValue.setText(NumberFormatter.formatNumber(cost));

        } else {
            cost = storePackageDetail.mMoneyCost;

            costIcon.setImageDrawable(res.getDrawable(R.drawable.icon_cash_currency_small));

            costValue.setTextColor(res.getColor(R.color.money_green));
            // Cash prices go through formatCash with green colours instead of formatNumber with
            // white.
            costValue.setText(NumberFormatter.formatCash(StoreGroupTargetedSale.calculateNewPrice(saleGroup, cost)));

            oldCostValue.setTextColor(res.getColor(R.color.very_dark_green));
            oldCostValue.setText(NumberFormatter.formatCash(cost));
        }

        View oldCostLayout = view.findViewById(R.id.old_cost_layout);
        if (saleGroup != null) {
            oldCostLayout.setVisibility(View.VISIBLE);
            // Copies the currency icon chosen above, so this must follow the cost branches.
            oldCostIcon.setImageDrawable(costIcon.getDrawable());
        } else {
            oldCostLayout.setVisibility(View.GONE);
        }

        return view;
    }

    public final void purchasePackage(final View view, StorePackage storePackage) {
        WaitDialog.show(view.getContext());
        PurchaseCommandProtocol protocol = new PurchaseCommandProtocol(this, view);

        // The package id is the command's only parameter, and the context is held weakly.
        new Command(new WeakReference<Context>(view.getContext()), "buy_package", "items.items",
                Command.makeParams(Integer.valueOf(storePackage.mStorePackageId)), protocol);
    }

    public static StoreGroupTargetedSale getSaleGroup(StoreItemAdapter storeItemAdapter) {
        return storeItemAdapter.saleGroup;
    }

    public static CardSubject getCardSubject(StoreItemAdapter storeItemAdapter) {
        return storeItemAdapter.cardSubject;
    }

    public static PurchaseItemDialog getPurchasePopUp(StoreItemAdapter storeItemAdapter) {
        return storeItemAdapter.purchasePopUp;
    }

    public static void purchasePackageFor(StoreItemAdapter storeItemAdapter, View view, StorePackage storePackage) {
        storeItemAdapter.purchasePackage(view, storePackage);
    }
}
