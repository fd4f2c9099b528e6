/*
 * Shows the player's current cash and gold above a list of purchasable packs, built by an
 * AddFundsAdapter whose buy buttons share the inherited close/buy listener. The tier pack state is
 * observed only between onResume and onPause, and each resume rebuilds the list so that changes
 * made while paused appear. When a purchase or redemption arrives, both callbacks scan every tier
 * for the one whose store product id equals the reported item name. purchaseComplete marks that
 * tier purchased. redeemComplete posts the currency display, queues a tier pack dialog and clears
 * the pending item.
 */
package jp.talveren.rpgplus.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.Observer;

import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.uilib.button.OnOneOffClickListener;

import unnamed.AddFundsAdapter;
import unnamed.AddFundsClickListener3;
import unnamed.AddFundsCloseRunnable;
import unnamed.AddFundsUpdateObserver;
import unnamed.AllianceArmyModel;
import unnamed.CounterAnimator;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.LocalizedPriceInfo;
import unnamed.NumberFormatter;
import unnamed.ResourceIds;
import unnamed.ServerLogger;
import unnamed.TierPackDialogRunnable;
import unnamed.TierPackManagerImpl;

/**
 * Contains buy buttons for packs of cash and gold that can be purchased with real world money
 * 
 */
public class AddFundsActivity extends IAPActivity {
    public static final String ADD_FUNDS_TAG = "AddFundsActivity";

    /**
     * Created by initAdapter during onCreate; refreshAdapter expects it to be set already.
     */
    public AddFundsAdapter adapter;
    public CounterAnimator currencyDisplay;
    public View            tapToEarnButton;

    public final OnOneOffClickListener tapToEarnClickListener = new AddFundsClickListener3(this);
    public final Observer              fundsObserver          = new AddFundsUpdateObserver(this);

    /**
     * Initialize the list adapter
     */
    public void initAdapter() {
        adapter = new AddFundsAdapter(this);
        // Buy buttons in the list reuse the inherited closeClickListener, the same listener that
        // closeButtonOnClick forwards to.
        adapter.buyButtonListener = closeClickListener;
    }

    /**
     * Refresh and update the current list of purchasable items
     */
    public void refreshAdapter() {
        // Items are rebuilt from current data first, and only then is the ListView told to redraw;
        // notifying without rebuilding would redraw stale rows.
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public LocalizedPriceInfo getSelectedItem(View v) {
        return AddFundsAdapter.getCommerceItem(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("add_funds"));

        TextView cashView = (TextView) findViewById(ResourceIds.getId("add_funds_cash_textview"));
        TextView goldView = (TextView) findViewById(ResourceIds.getId("add_funds_gold_textview"));

        tapToEarnButton = findViewById(ResourceIds.getId("add_funds_tap_to_earn_free_gold_button"));
        // The tap-to-earn button starts hidden and gets the one-off listener here; onResume
        // re-arms it through enable each time the screen returns.
        tapToEarnButton.setVisibility(View.INVISIBLE);
        tapToEarnButton.setOnClickListener(tapToEarnClickListener);

        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        cashView.setText(NumberFormatter.format(playerState.getMoney()));
        goldView.setText(NumberFormatter.format(playerState.getGold()));
        // Both text views already hold the formatted starting amounts; the counter is later posted
        // to the handler in redeemComplete.
        currencyDisplay = new CounterAnimator(handler, cashView, goldView);

        initAdapter();
        ((ListView) findViewById(ResourceIds.getId("add_funds_listview"))).setAdapter(adapter);

        final View parentLayout = findViewById(ResourceIds.getId("parent_layout"));
        // The runnable is queued on the layout's view, so it runs after onCreate returns rather
        // than during it.
        parentLayout.post(new AddFundsCloseRunnable(this, parentLayout));

        SharedGameProperty globalProperty = GameDataManager.INSTANCE.sharedGameProperty;
        // With neither the offer wall nor video offers enabled, the tap-to-earn button stays
        // hidden.
        if (!globalProperty.enableOfferWall && !globalProperty.enableVideoOffers) {
            findViewById(ResourceIds.getId("add_funds_tap_to_earn_free_gold_button")).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addObserver in onResume, so the observer gets no tier pack updates while the
        // screen is paused.
        GameDataManager.INSTANCE.tierPackState.deleteObserver(fundsObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        tapToEarnClickListener.enable(tapToEarnButton);
        ServerLogger.logInfo(ADD_FUNDS_TAG, "AddfundsDialog onResume");

        TierPackManagerImpl tierPackManager = GameDataManager.INSTANCE.tierPackState;
        tierPackManager.addObserver(fundsObserver);
        // Rebuilding on each resume picks up tier changes that happened while the observer was
        // detached.
        refreshAdapter();
    }

    @Override
    public void purchaseComplete(String itemName) {
        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        // Tiers are only marked purchased while a pending item is set.
        if (pendingItem != null) {
            TierWrapper tierPurchased = null;
            // Linear scan over all tiers; the first tier whose store product id equals itemName
            // wins, and if none matches nothing is marked.
            for (Map.Entry<Integer, TierWrapper> entry : tierPackState.tiers.entrySet()) {
                TierWrapper aTier = entry.getValue();
                LocalizedPriceInfo item = GameServices.getProductById(aTier.tierPack.androidCommerceProductObjectId);
                // products that are not found are skipped
                if (item != null) {
                    if (item.product.mProductId.equals(itemName)) {
                        tierPurchased = aTier;
                        break;
                    }
                }
            }
            if (tierPurchased != null) {
                tierPackState.purchased(tierPurchased);
            }
        }
    }

    @Override
    public void redeemComplete(String redeemedItem) {
        // The superclass logs the purchase using pendingItem, so it must run before pendingItem is
        // cleared below.
        super.redeemComplete(redeemedItem);
        // Queued on the shared handler; onStop removes it if it has not run yet.
        handler.post(currencyDisplay);
        TierPackManagerImpl tierPackState = GameDataManager.INSTANCE.tierPackState;
        TierWrapper tier = null;
        for (Map.Entry<Integer, TierWrapper> entry : tierPackState.tiers.entrySet()) {
            TierWrapper aTier = entry.getValue();
            LocalizedPriceInfo item = GameServices.getProductById(aTier.tierPack.androidCommerceProductObjectId);
            // products that are not found are skipped
            if (item != null) {
                if (item.product.mProductId.equals(redeemedItem)) {
                    tier = aTier;
                    break;
                }
            }
        }
        // The tier pack dialog is queued only when a tier matched, but pendingItem is reset either
        // way, so a later redeem without a new pending item shows nothing.
        if (pendingItem != null) {
            if (tier != null) {
                runOnUiThread(new TierPackDialogRunnable(this, tierPackState, redeemedItem));
            }
            pendingItem = null;
        }
    }
}
