/*
 * Base dialog for buying one store item. The constructor records the item's card subject, store
 * group id and targeted sale, lets the subclass fill the item area, then binds a package list to a
 * StoreItemAdapter and starts StorePackageLoadTask with that same list and adapter.
 * updateOwnedCount shows how many of the item the player holds, and startPurchase starts a
 * StorePurchaseTask for a chosen package id. Subclasses supply populateItemLayout and updateUI.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.store.ItemPurchased;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.StoreTuple;
import jp.talveren.rpgplus.data.StoreGroupTargetedSale;

import unnamed.CenteredDialog;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.StoreItemAdapter;
import unnamed.StorePackageLoadTask;
import unnamed.StorePurchaseTask;

/**
 * Dialog shown when the user wants to purchase an item via the store
 */
public abstract class PurchaseItemDialog extends CenteredDialog {

    public final ItemPurchased           callback;
    public CardSubject                   cardSubject;
    public final StoreGroupTargetedSale  targetedSale;
    public Integer                       storeGroupId;

    /**
     * populateItemLayout runs inside this superclass constructor. Fields that a subclass sets in
     * its own constructor or field initializers are still unset when it runs; only the fields
     * assigned above are ready.
     */
    public PurchaseItemDialog(Context context, CardSubject cardSubject, ItemPurchased callback, int layoutId) {
        super(layoutId, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);

        this.cardSubject = cardSubject;
        this.storeGroupId = cardSubject.getStoreGroupId();
        this.callback = callback;
        // Looked up once by the item's id and handed to the adapter. The field is final, so later
        // changes to groupTargetedSales do not reach it.
        this.targetedSale = GameDataManager.INSTANCE.groupTargetedSales.get(cardSubject.getItem().mId);

        // Fill out the item area based on the subclass
        populateItemLayout();

        // One empty list object is passed to both the adapter and the load task.
        ArrayList<StoreTuple> packages = new ArrayList<>();
        ListView purchaseDetails = (ListView) findViewById(R.id.purchase_details_list);
        StoreItemAdapter ArmyUnitGVGAdapter = new StoreItemAdapter(getContext(), packages,
                cardSubject, this, targetedSale);
        purchaseDetails.setAdapter(ArmyUnitGVGAdapter);

        new StorePackageLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), packages, ArmyUnitGVGAdapter).execute(getContext());

        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));
    }

    /**
     * Fill out the item layout for the specific item.
     */
    public abstract void populateItemLayout();

    /**
     * Update the dialog's UI.
     */
    public abstract void updateUI();

    public void updateOwnedCount() {
        TextView ownedNumberText = (TextView) findViewById(R.id.owned_number_textview);
        View ownedText = findViewById(R.id.owned_label_textview);
        int numberOwned = GameDataManager.INSTANCE.playerState.getItemQuantity(cardSubject.getItem().mId);
        // Example: a quantity of 3 shows both views with the formatted number. A quantity of 0 or
        // less hides them with INVISIBLE, which keeps their layout space.
        if (numberOwned > 0) {
            ownedNumberText.setVisibility(View.VISIBLE);
            ownedText.setVisibility(View.VISIBLE);
            ownedNumberText.setText(NumberFormatter.formatNumber(numberOwned));
        } else {
            ownedNumberText.setVisibility(View.INVISIBLE);
            ownedText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call starts its own task, so calling it twice starts two purchase tasks.
     */
    public void startPurchase(int storePackageId) {
        // Runs as a background task bound to this dialog. Throws NullPointerException if
        // RPGPlusApplication.getDatabaseAgent() returns null.
        new StorePurchaseTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), storePackageId).execute(getContext());
    }
}
