/*
 * Shows a popup for one or two missing job requirements, totals what the missing quantities cost
 * and tells OnItemsBuyPopupListener whether the purchase may go ahead. The constructor picks a
 * single or double layout and fills each row through populateFirstItem and populateSecondItem.
 * Those methods also store Item requirements in mItems and return each row's cost. On buy, player
 * money is checked first, then the rank of the building that unlocks each stored item; the first
 * failing check opens its own dialog. The buy, close and back paths each call
 * onItemsBuyPopupClosed once and then dismiss.
 */
package com.lorsarix.crimecity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.store.BuildingRequiredDialog;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class CCBuyItemPerformJobDialog extends Dialog {

    /**
     * Sum of the row costs, built in the constructor and compared with the player's money on buy.
     */
    private int mMoneyCost;
    /**
     * Slot 0 belongs to the first row and slot 1 to the second. A slot stays null when its row is
     * a Building or is absent, which skips the rank check for that slot.
     */
    private Item[] mItems;

    /**
     * Used only to open the follow-up dialogs; get() returns null once the activity has been
     * collected.
     */
    private WeakReference<Activity> mActivity;

    private OnItemsBuyPopupListener mOnItemsBuyPopupListener;

    private View.OnClickListener onBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
            long money = player.getMoney();
            // Each ends up as the usable rank of the building that unlocks that item, or 0 if the
            // player owns no such building.
            int buildingRequired0 = 0;
            int buildingRequired1 = 0;
            if (mItems[0] != null) {
                // If several player buildings share the id, the last match wins. A building under
                // construction or upgrade counts one rank lower because that rank is not finished:
                // rank 3 while upgrading gives 2, so an item needing rank 3 fails.
                for (CCPlayerBuilding playerBuilding : CCGameInformation.getInstance().mPlayerBuildings) {
                    if (playerBuilding.mBuildingId == mItems[0].mUnlockBuildingId) {
                        buildingRequired0 = playerBuilding.mUpgradeRank;
                        if (playerBuilding.isConstructing() || playerBuilding.isUpgrading()) {
                            buildingRequired0--;
                        }
                    }
                }
            }
            // Same rank lookup as above, for the second item's unlocking building.
            if (mItems[1] != null) {
                for (CCPlayerBuilding playerBuilding : CCGameInformation.getInstance().mPlayerBuildings) {
                    if (playerBuilding.mBuildingId == mItems[1].mUnlockBuildingId) {
                        buildingRequired1 = playerBuilding.mUpgradeRank;
                        if (playerBuilding.isConstructing() || playerBuilding.isUpgrading()) {
                            buildingRequired1--;
                        }
                    }
                }
            }

            // Check if the player has enough money
            if (money < mMoneyCost) {
                // Passes the shortfall and the current money; for example, cost 500 with 320 money
                // shows 180 missing.
                CCNeedMoreMoneyDialog needMoreMoneyDialog = new CCNeedMoreMoneyDialog(mActivity.get(), mMoneyCost - money, money);
                needMoreMoneyDialog.show();
                // report failure to the listener
                mOnItemsBuyPopupListener.onItemsBuyPopupClosed(false);

                // Close this popup since we don't need it anymore
                CCBuyItemPerformJobDialog.this.dismiss();
            } else {

                // Money is checked before ranks, and the first item before the second, so at most
                // one follow-up dialog appears per click.
                if (mItems[0] != null && buildingRequired0 < mItems[0].mUnlockBuildingUpgradeRank) {
                    BuildingRequiredDialog con = new BuildingRequiredDialog(mActivity.get(), mItems[0].mUnlockBuildingId, mItems[0].mUnlockBuildingUpgradeRank, mItems[0]);
                    con.show();
                    // report failure to the listener
                    mOnItemsBuyPopupListener.onItemsBuyPopupClosed(false);
                    // Close this popup
                    CCBuyItemPerformJobDialog.this.dismiss();
                } else if (mItems[1] != null && buildingRequired1 < mItems[1].mUnlockBuildingUpgradeRank) {
                    BuildingRequiredDialog con = new BuildingRequiredDialog(mActivity.get(), mItems[1].mUnlockBuildingId, mItems[1].mUnlockBuildingUpgradeRank, mItems[1]);
                    con.show();
                    // report failure to the listener
                    mOnItemsBuyPopupListener.onItemsBuyPopupClosed(false);
                    // Close this popup
                    CCBuyItemPerformJobDialog.this.dismiss();
                } else {
                    // Both checks passed; nothing is bought here, the listener only receives true.
                    mOnItemsBuyPopupListener.onItemsBuyPopupClosed(true);
                    // Close this popup
                    CCBuyItemPerformJobDialog.this.dismiss();
                }
            }
        }
    };


    /**
     * The close button reports failure and then closes, the same as the back key.
     */
    private View.OnClickListener onCloseButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnItemsBuyPopupListener.onItemsBuyPopupClosed(false);
            // Close this popup
            CCBuyItemPerformJobDialog.this.dismiss();
        }
    };

    /**
     * missingItems must hold at least one entry; get(0) is read unconditionally. Entries after
     * index 1 are ignored.
     */
    public CCBuyItemPerformJobDialog(Activity activity, ArrayList<CCMissingJobRequirement> missingItems, OnItemsBuyPopupListener listener) {
        super(activity, R.style.Theme_Translucent_Dim);
        this.mOnItemsBuyPopupListener = listener;
        mMoneyCost = 0;
        mItems = new Item[2];
        int missingItemsCount = missingItems.size();
        // Two equal requirements collapse to one row, so the single layout is used and the cost is
        // counted once.
        if (missingItemsCount > 1 && missingItems.get(0).equals(missingItems.get(1))) {
            missingItemsCount = 1;
        }
        // If the layout cannot be set, the constructor returns before mActivity, the rows or any
        // listener are set up.
        try {
            if (missingItemsCount > 1) {
                this.setContentView(R.layout.job_double_item_needed_dialog);
            } else {
                this.setContentView(R.layout.job_single_item_needed_dialog);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        mActivity = new WeakReference<Activity>(activity);

        // Populate the items
        mMoneyCost += populateFirstItem(missingItems.get(0));

        if (missingItemsCount > 1) {
            mMoneyCost += populateSecondItem(missingItems.get(1));
        }

        // Shows the total cost, e.g. a 750 first row plus a 200 second row shows 950.
        TextView currencyValueTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_currency_value_textview);
        currencyValueTextView.setText(String.valueOf(mMoneyCost));

        // Add button listener
        ImageButton closeButton = (ImageButton) this.findViewById(R.id.close_button);

        closeButton.setOnClickListener(onCloseButtonClickListener);

        Button inventoryButton = (Button) this.findViewById(R.id.job_item_needed_dialog_buy_item_button);
        inventoryButton.setOnClickListener(onBuyClickListener);
        inventoryButton.setTypeface(FontManager.getAardvarkFont());

        // extend close/cancel button hit area
        final View parent = findViewById(R.id.parent_layout);
        // Posted so that it runs after layout; before layout getHitRect would report empty bounds.
        // The close button's touch area grows by pixel_50dp on each side and is delegated from its
        // parent. The float dimension is truncated to int by the compound assignment.
        parent.post(new Runnable() {
            public void run() {
                final Rect delegateArea = new Rect();
                ImageButton delegateButton = (ImageButton) findViewById(R.id.close_button);
                delegateButton.getHitRect(delegateArea);
                delegateArea.right += activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.left -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.top -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.bottom += activity.getResources().getDimension(R.dimen.pixel_50dp);
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegateButton);
                if (View.class.isInstance(delegateButton.getParent())) {
                    ((View) delegateButton.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }

    /**
     * Fills the first row and returns its cost as unit money cost times missing quantity, e.g. 250
     * × 3 = 750. The quantity text reads owned/required, e.g. "1/4".
     */
    private int populateFirstItem(CCMissingJobRequirement requirement) {
        // Set the image of the item
        AsyncImageView firstItemImageView = (AsyncImageView) this.findViewById(R.id.job_item_needed_dialog_first_image_asyncimageview);
        firstItemImageView.setUrl(AssetUtils.getItemImagePath(requirement.mData));

        // Set the title of the item
        TextView firstItemTitleTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_first_title_textview);
        firstItemTitleTextView.setText(requirement.mData.getName());

        String quantityText = new StringBuilder(String.valueOf(requirement.mOwnedQuantity)).append("/").append(requirement.mRequiredQuantity).toString();

        // Set the quantity text view
        TextView firstItemQuantityTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_first_quantity_textview);
        firstItemQuantityTextView.setText(quantityText);

        // Check whether this is an item or a building
        if ((requirement.mData instanceof Item)) {
            Item item = (Item) requirement.mData;

            // Only Items are stored for the rank check; a Building instead relabels the title and
            // the buy button.
            mItems[0] = item;
        } else if (requirement.mData instanceof Building) {
            TextView titleTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_title_textview);
            titleTextView.setText("Building Needed");
            Button buyButton = (Button) this.findViewById(R.id.job_item_needed_dialog_buy_item_button);
            buyButton.setText("Buy Building");
        }

        return requirement.mData.getMoneyCost() * requirement.mMissingQuantity;
    }

    /**
     * Mirrors populateFirstItem for the second row but with plural labels. If this row is a
     * Building, its title and button text overwrite whatever the first row set.
     */
    private int populateSecondItem(CCMissingJobRequirement requirement) {
        // Set the image of the item
        AsyncImageView secondItemImageView = (AsyncImageView) this.findViewById(R.id.job_item_needed_dialog_second_image_asyncimageview);
        secondItemImageView.setUrl(AssetUtils.getItemImagePath(requirement.mData));

        // Set the title of the item
        TextView secondItemTitleTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_second_title_textview);
        secondItemTitleTextView.setText(requirement.mData.getName());

        String quantityText = new StringBuilder(String.valueOf(requirement.mOwnedQuantity)).append("/").append(requirement.mRequiredQuantity).toString();
        // Set the quantity text view
        TextView secondItemQuantityTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_second_quantity_textview);
        secondItemQuantityTextView.setText(quantityText);

        // Check whether this is an item or a building
        if ((requirement.mData instanceof Item)) {
            Item item = (Item) requirement.mData;
            mItems[1] = item;
        } else if (requirement.mData instanceof Building) {
            TextView titleTextView = (TextView) this.findViewById(R.id.job_item_needed_dialog_title_textview);
            titleTextView.setText("Buildings Needed");
            Button buyButton = (Button) this.findViewById(R.id.job_item_needed_dialog_buy_item_button);
            buyButton.setText("Buy Buildings");
        }

        return requirement.mData.getMoneyCost() * requirement.mMissingQuantity;
    }

    /**
     * Receives true only when money and every stored item's building rank are sufficient, and
     * false on every other close.
     */
    public static interface OnItemsBuyPopupListener {
        void onItemsBuyPopupClosed(boolean succeded);
    }

    /**
     * The back key reports failure before closing, so the listener is never left waiting.
     */
    @Override
    public void onBackPressed() {
        mOnItemsBuyPopupListener.onItemsBuyPopupClosed(false);
        // Close this popup
        CCBuyItemPerformJobDialog.this.dismiss();
    }

    /**
     * Only delegates and never notifies the listener, so each close path calls the listener itself
     * before calling this.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
