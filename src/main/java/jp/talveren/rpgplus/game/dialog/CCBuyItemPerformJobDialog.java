/*
 * Shows a popup listing one or two needed items, or a building, with image, name and progress
 * quantity, plus the combined price to buy them. The constructor picks the single or double layout
 * and fills each row through setupItemRow. Each setupItemRow call records the item or building and
 * the player's balance in that row's currency, and returns a cost that is summed into totalCost.
 * The buy button gets a BuyItemClickListener2 built from this dialog, and the static accessors
 * return this state. The close button and back key report onItemsBuyPopupClosed(false) before
 * dismissing.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.AllianceArmyModel;
import unnamed.BuyItemClickListener2;
import unnamed.CloseButtonTouchArea;
import unnamed.DatabaseRowRange;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.GameRowHelper;
import unnamed.ImagePaths;
import unnamed.ImmersiveDialog;

public class CCBuyItemPerformJobDialog extends ImmersiveDialog {
    /**
     * A weak reference does not keep the activity from being collected, so anyone reading it must
     * handle a null result.
     */
    public final  WeakReference<Activity> activityRef;
    public final  View.OnClickListener    buyClickListener;
    public final  View.OnClickListener    closeClickListener;
    public        boolean                 buildingNeeded;
    public        Building                building;
    public        Item[]                  items;
    /**
     * Player balance in the currency of the last row set up; each setupItemRow call overwrites it.
     */
    public        long                    currencyAmount;
    public        long                    totalCost;
    public        OnItemsBuyPopupListener listener;

    public CCBuyItemPerformJobDialog(Activity activity, ArrayList<DatabaseRowRange> itemRanges, OnItemsBuyPopupListener onClosedListener) {
        super(activity, R.style.Theme_Translucent_Dim);
        // lets initialize some variables
        this.buyClickListener = new BuyItemClickListener2(this);
        // The close button acts as back: it reports closing without buying, then dismisses.
        this.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        this.buildingNeeded = false;
        this.listener = onClosedListener;
        this.totalCost = 0;
        // Room for at most two items: setupItemRow fills slot 0 first, then slot 1.
        this.items = new Item[2];
        activityRef = new WeakReference<Activity>(activity);
        int size = itemRanges.size();

        // Two equal ranges count as one, so the single-item layout is shown and the item is priced
        // only once.
        if (size > 1 && itemRanges.get(0).equals(itemRanges.get(1))) {
            size = 1;
        }

        try {
            // set content according to number of items needed
            if (size > 1) {
                setContentView(R.layout.job_double_item_needed_dialog);
            } else {
                setContentView(R.layout.job_single_item_needed_dialog);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        // setup first item
        totalCost += setupItemRow(itemRanges.get(0),
                                  (RPGPlusAsyncImageView) findViewById(R.id.job_item_needed_dialog_first_image_asyncimageview),
                                  (TextView) findViewById(R.id.job_item_needed_dialog_first_title_textview),
                                  (TextView) findViewById(R.id.job_item_needed_dialog_first_quantity_textview));

        // setup additional item if needed
        if (size > 1) {
            // The second row's cost is added to the first, even when the two rows are priced in
            // different currencies.
            totalCost += setupItemRow(itemRanges.get(1),
                                      (RPGPlusAsyncImageView) findViewById(R.id.job_item_needed_dialog_second_image_asyncimageview),
                                      (TextView) findViewById(R.id.job_item_needed_dialog_second_title_textview),
                                      (TextView) findViewById(R.id.job_item_needed_dialog_second_quantity_textview));
        }

        // setup the total cost
        ((TextView) findViewById(R.id.job_item_needed_dialog_currency_value_textview)).setText(String.valueOf(totalCost));

        // listener for the close button
        ((ImageButton) findViewById(R.id.close_button)).setOnClickListener(this.closeClickListener);

        // listener for the buy item(s) button
        TextView buyButtonTextView = (TextView) findViewById(R.id.job_item_needed_dialog_buy_item_button);
        buyButtonTextView.setOnClickListener(this.buyClickListener);
        buyButtonTextView.setTypeface(FontLibrary.aardvarkFont);

        // post the close button touch area setup to the parent layout
        View parent = findViewById(R.id.parent_layout);
        // Posting queues the touch-area setup on the UI thread, so it runs after the constructor
        // has returned.
        parent.post(new CloseButtonTouchArea(this, activity));
    }

    /**
     * The static accessors return the given dialog's fields as they are, so the returned items
     * array is the dialog's own array.
     */
    public static Item[] getItems(CCBuyItemPerformJobDialog dialog) {
        return dialog.items;
    }

    public static boolean isBuildingNeeded(CCBuyItemPerformJobDialog dialog) {
        return dialog.buildingNeeded;
    }

    public static Building getBuilding(CCBuyItemPerformJobDialog dialog) {
        return dialog.building;
    }

    public static WeakReference getActivityRef(CCBuyItemPerformJobDialog dialog) {
        return dialog.activityRef;
    }

    public static long getCurrencyAmount(CCBuyItemPerformJobDialog dialog) {
        return dialog.currencyAmount;
    }

    public static long getTotalCost(CCBuyItemPerformJobDialog dialog) {
        return dialog.totalCost;
    }

    public static OnItemsBuyPopupListener getListener(CCBuyItemPerformJobDialog dialog) {
        return dialog.listener;
    }

    /**
     * Plain dismissal does not call the listener; only onBackPressed, which the close button also
     * uses, reports false.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Reports "not bought" first, then closes through super.dismiss.
        this.listener.onItemsBuyPopupClosed(false);
        super.dismiss();
    }

    /**
     * initializes row for item, displays its image, name and quantity
     *
     * @param itemRange requested item
     * @param imageView imageview to load image into
     * @param titleView textview to place name of item in
     * @param currView  textview for the quantity
     * @return cost to buy the entered item
     */
    public final long setupItemRow(DatabaseRowRange itemRange, RPGPlusAsyncImageView imageView, TextView titleView, TextView currView) {
        // load the image
        String imagePath = ImagePaths.rowImagePath(itemRange.row);
        imageView.loadImage(imagePath);

        // set the title
        titleView.setText(GameRowHelper.getRowName(itemRange.row));

        // set the quantity text
        currView.setText(itemRange.startValue + "/" + itemRange.endValue);

        DatabaseRow row = itemRange.row;
        if (row instanceof Item) {
            Item item = (Item) row;
            // The first item found goes into slot 0 and a second one into slot 1.
            this.items[this.items[0] == null ? 0 : 1] = item;
        } else if (row instanceof Building) {
            ((TextView) findViewById(R.id.job_item_needed_dialog_title_textview)).setText(R.string.job_item_needed_dialog_b_building_needed);
            ((TextView) findViewById(R.id.job_item_needed_dialog_buy_item_button)).setText(R.string.job_item_needed_dialog_b_buy_building);
            // A building row swaps the title and buy-button texts for their building versions and
            // sets buildingNeeded.
            this.building = (Building) itemRange.row;
            this.buildingNeeded = true;
        }

        // calculate cost per piece of item
        long cost = GameDataManager.INSTANCE.getMoneyCost(itemRange.row);
        ImageView currencyImageview = (ImageView) findViewById(R.id.add_funds_currency_imageview);
        AllianceArmyModel localplayerstate = GameDataManager.INSTANCE.playerState;
        this.currencyAmount = localplayerstate.getMoney();

        // The price falls back from money to gold to respect. For example, a row with money cost
        // 0, gold cost 5 and span 3 switches the icon to gold, takes the gold balance and returns
        // 15. For a money price the icon is left as it is.
        if (cost == 0) {
            cost = GameDataManager.INSTANCE.getGoldCost(itemRange.row);
            currencyImageview.setImageResource(R.drawable.icon_gold_currency_small);
            this.currencyAmount = localplayerstate.getGold();
        }

        // If the gold cost is also 0, respect is used; when all three costs are 0 the row returns
        // 0.
        if (cost == 0) {
            cost = GameDataManager.INSTANCE.getRespectCost(itemRange.row);
            currencyImageview.setImageResource(R.drawable.icon_respect_currency_small);
            this.currencyAmount = localplayerstate.getRespect();
        }

        // The unit cost times the range's span is the row total that the constructor adds to
        // totalCost.
        return cost * itemRange.span;
    }

    public interface OnItemsBuyPopupListener {
        /**
         * called when the popup is closed
         *
         * @param bought true if the items were bought
         */
        void onItemsBuyPopupClosed(boolean bought);
    }
}
