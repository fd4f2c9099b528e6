/*
 * Shows one store entry, either an equipment item or a crate, with its stats and price, and
 * handles the buy button. onCreate picks a populate path by isCrate, wires the buy and close
 * buttons, applies fonts, and after layout enlarges the close button's touch area. Buying a crate
 * shows a wait dialog and runs a crate purchase command. Buying an item checks extra requirements
 * when opened from the attack animation, compares the player's balance in the item's currency,
 * reports completed goals, shows floating text, sends a buy command and refreshes the owned
 * counts. While an item's limited window is open, a runnable reschedules itself each second
 * between onStart and onStop; onCommandSuccess merges the server's player item into the shared
 * local record.
 */
package com.lorsarix.crimecity.activities.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.goals.GoalContainer;
import com.lorsarix.crimecity.activities.goals.GoalObserver;
import com.lorsarix.crimecity.activities.rivals.AttackAnimationActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.datamodel.communication.CCBuyItemCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodel.communication.CratePurchaseCommand;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreRespectDialog;
import com.lorsarix.crimecity.dialog.CantBuyItemDialog;
import com.lorsarix.crimecity.dialog.CrateLootDialog;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.PlayerSyncCommand;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.ui.widget.FilteredOnClickListener;
import com.lorsarix.crimecity.ui.widget.FloatingTextsView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;

import jp.talveren.modernwar.R;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Implements CommandProtocol so the buy command created in onClick can report back to
 * onCommandSuccess and onCommandError, and OnClickListener so the dialog itself handles the buy
 * button.
 */
public class StoreBuyItemDialog extends Dialog implements CommandProtocol, FontUser, View.OnClickListener {

    private static final String TAG = StoreBuyItemDialog.class.getSimpleName();

    /**
     * Held weakly so the dialog does not by itself keep the activity reachable; each use goes
     * through get().
     */
    private WeakReference<Activity> mActivity;
    /**
     * Wraps either a crate (isCrate true, crate used) or an item (item used); onCreate, onStart
     * and onClick branch on isCrate, and the limited-time runnable is only posted on the item path
     * because it reads mItem.item.
     */
    private ItemAdapter.EquipmentItem mItem;
    /**
     * Besides taking clicks, its on-screen position anchors the floating purchase text.
     */
    private Button mBuyButton;
    /**
     * Hidden together with mOwnedTextView while the player owns none, and made visible again after
     * a purchase.
     */
    private TextView mQuantityTextView;
    /**
     * Only tested for non-null before updating the store cell; it may be null, and then the cell
     * is left alone.
     */
    private BaseAdapter mStoreAdapter;
    private TextView mOwnedTextView;
    /**
     * Store cell whose count label is refreshed after a purchase; stays null unless setTargetView
     * is called.
     */
    private View mTargetView;

    /**
     * Seconds left in the limited window, recomputed on each tick of mUpdateLimitedTime.
     */
    private long statusDuration;
    private Date curDate;
    /**
     * Created with the dialog, so it posts to the constructing thread's looper; it drives
     * mUpdateLimitedTime.
     */
    private Handler mHandler = new Handler();

    /*
     * Data members to track if the dialog was opened from the attack animation sequence
     *
     * if in the attack animation, some validation work must be done to allow the player
     * to buy the item.
     */
    private boolean mAttackAnimation = false;
    private FilteredOnClickListener mFilteredOnClickListener = new FilteredOnClickListener(this);

    /**
     * Opening from AttackAnimationActivity sets mAttackAnimation, which turns on the requirement
     * checks in onClick. No views are touched here; they are looked up in onCreate after the
     * layout is set.
     */
    public StoreBuyItemDialog(Activity activity, ItemAdapter.EquipmentItem item, BaseAdapter adapter) {
        super(activity, R.style.Theme_Translucent_Dim);
        if (activity instanceof AttackAnimationActivity) {
            mAttackAnimation = true;
        }
        mActivity = new WeakReference<Activity>(activity);
        mStoreAdapter = adapter;
        mItem = item;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById below, including the ones inside the populate methods.
        setContentView(R.layout.store_unit_dialog);

        // Both layouts share the same view ids; the crate path hides the stat views the item path
        // fills in.
        if (mItem.isCrate) {
            populateLayoutForCrate();
        } else {
            populateLayoutForItem();
        }

        // Wired after either populate path, since both use the same buy button.
        mBuyButton = (Button) findViewById(R.id.store_equipment_dialog_buy_item_button);
        mBuyButton.setOnClickListener(this);

        ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Looks up views by id, so it only works after setContentView.
        applyFontToLayout();

        View parent = findViewById(R.id.parent_layout);
        // Posted so it runs after the first layout pass; before layout getHitRect would return an
        // empty rect and the delegate area would be wrong.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
                closeButton.getHitRect(bounds);
                // Grows the hit rect by the pixel_50dp dimension on every side; getDimension
                // returns a float and the compound assignment truncates it into the int field. For
                // example, with a 10 px dimension, a rect (100,100)-(140,140) becomes
                // (90,90)-(150,150).
                bounds.right += mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.left -= mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.top -= mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);
                bounds.bottom += mActivity.get().getResources().getDimension(R.dimen.pixel_50dp);

                // Touches inside bounds on the parent are forwarded to the close button;
                // getHitRect gives parent coordinates, which is why the delegate goes on the
                // parent.
                TouchDelegate touchDelegate = new TouchDelegate(bounds,
                        closeButton);

                // The parent may be a non-View ViewParent, which cannot hold a touch delegate.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crates have no limited window. Removing before posting keeps a single copy queued, even
        // though populateLayoutForItem already posted one during onCreate.
        if (!mItem.isCrate) {
            mHandler.removeCallbacks(mUpdateLimitedTime);
            mHandler.postDelayed(mUpdateLimitedTime, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the once-a-second ticking while the dialog is not shown.
        mHandler.removeCallbacks(mUpdateLimitedTime);
    }

    /**
     * Fills title, image, attack, defense, price, consumption text and owned count for a regular
     * item, then starts the limited-time runnable.
     */
    private void populateLayoutForItem() {
        TextView titleTextView = (TextView) findViewById(R.id.store_equipment_dialog_title_textview);
        titleTextView.setText(mItem.item.mName);

        AsyncImageView image = (AsyncImageView) findViewById(R.id.store_equipment_buy_image_asyncimageview);
        image.setUrl(AssetUtils.getStoreItemImagePath(mItem.item.mBaseCacheKey));

        TextView attackText = (TextView) findViewById(R.id.attack_value_textview);
        attackText.setText(String.valueOf(mItem.item.mAttack));

        TextView defenseText = (TextView) findViewById(R.id.defense_value_textview);
        defenseText.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.mDefense));

        TextView priceTextView = (TextView) findViewById(R.id.store_equipment_dialog_currency_value_textview);

        ImageView cashIconImage = (ImageView) findViewById(R.id.store_equipment_dialog_currency_image_imageview);
        // The price row shows one currency in the order respect, gold, money; onClick charges in
        // the same order. For example, an item with respect cost 5 and gold cost 10 shows and
        // charges 5 respect.
        if (mItem.item.getRespectCost() > 0) {
            cashIconImage.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.icon_respect_currency_small));
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getRespectCost()));
        } else if (mItem.item.getGoldCost() > 0) {
            cashIconImage.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.icon_gold_currency_small));
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getGoldCost()));
        } else {
            priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.money_green));
            priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.item.getMoneyCost()));
            // Only money-priced items can have their price hidden, when they are loot or not in
            // the store.
            if (mItem.item.mIsLoot || !mItem.item.isInStore()) {
                priceTextView.setVisibility(View.GONE);
                cashIconImage.setVisibility(View.GONE);
            }
        }

        TextView consumedText = (TextView) findViewById(R.id.consumed_textview);
        // Consumable items insert their own consume description into the format; the others use
        // the indestructible string.
        consumedText.setText(mActivity.get().getResources().getString(R.string.store_unit_casualty_rate_info_format,
                mItem.item.mIsConsumable ? mItem.item.mConsumeDescription : mActivity.get().getResources().getString(R.string.store_unit_casualty_rate_info_indestructible)));


        //Handles limited items
        mHandler.removeCallbacks(mUpdateLimitedTime);
        // A delay of 0 runs the first tick on the next pass of the message loop instead of inside
        // onCreate.
        mHandler.postDelayed(mUpdateLimitedTime, 0);

        mQuantityTextView = (TextView) findViewById(R.id.owned_item_count_textview);
        mOwnedTextView = (TextView) findViewById(R.id.owned_textview);

        // With zero owned, both views are set INVISIBLE rather than GONE, so the layout keeps
        // their space.
        int quantity = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(mItem.item.mId);
        if (quantity > 0) {
            mQuantityTextView.setText(FormatUtil.formatNumberToLocalCurrency(quantity));
        } else {
            mQuantityTextView.setVisibility(View.INVISIBLE);
            mOwnedTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Populates the layout for a crate.
     */
    private void populateLayoutForCrate() {
        // Crates are priced in gold from mGoldCost only; stats, consumption and owned count are
        // hidden and the rarity block is shown.
        TextView titleTextView = (TextView) findViewById(R.id.store_equipment_dialog_title_textview);
        titleTextView.setText(mItem.crate.mName);

        AsyncImageView image = (AsyncImageView) findViewById(R.id.store_equipment_buy_image_asyncimageview);
        image.setUrl(AssetUtils.getStoreItemImagePath(mItem.crate.mBaseCacheKey));

        TextView attackText = (TextView) findViewById(R.id.attack_value_textview);
        // INVISIBLE keeps the space of the item stats, so the shared layout does not shift.
        attackText.setVisibility(View.INVISIBLE);

        TextView defenseText = (TextView) findViewById(R.id.defense_value_textview);
        defenseText.setVisibility(View.INVISIBLE);

        ImageView defenseIconImage = (ImageView) findViewById(R.id.defense_icon_imageview);
        defenseIconImage.setVisibility(View.INVISIBLE);

        ImageView attackIconImage = (ImageView) findViewById(R.id.attack_icon_imageview);
        attackIconImage.setVisibility(View.INVISIBLE);

        TextView consumedText = (TextView) findViewById(R.id.consumed_textview);
        consumedText.setVisibility(View.INVISIBLE);

        mQuantityTextView = (TextView) findViewById(R.id.owned_item_count_textview);
        mOwnedTextView = (TextView) findViewById(R.id.owned_textview);

        mQuantityTextView.setVisibility(View.INVISIBLE);
        mOwnedTextView.setVisibility(View.INVISIBLE);

        TextView priceTextView = (TextView) findViewById(R.id.store_equipment_dialog_currency_value_textview);
        ImageView cashIconImage = (ImageView) findViewById(R.id.store_equipment_dialog_currency_image_imageview);
        cashIconImage.setImageDrawable(mActivity.get().getResources().getDrawable(R.drawable.icon_gold_currency_small));
        priceTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
        priceTextView.setText(FormatUtil.formatNumberToLocalCurrency(mItem.crate.mGoldCost));


        View rarityLayout =  findViewById(R.id.crate_rarity_layout);
        rarityLayout.setVisibility(View.VISIBLE);

        TextView rareValueText =  (TextView) rarityLayout.findViewById(R.id.rare_value_tv);
        // The value is formatted with %d, so getRarityForTag must return an integer type; a value
        // of 15 shows as "15%".
        rareValueText.setText(String.format("%d%%", mItem.crate.getRarityForTag("Rare")));

        TextView uncommonValueText =  (TextView) rarityLayout.findViewById(R.id.uncommon_value_tv);
        uncommonValueText.setText(String.format("%d%%", mItem.crate.getRarityForTag("Uncommon")));

        TextView commonValueText =  (TextView) rarityLayout.findViewById(R.id.common_value_tv);
        commonValueText.setText(String.format("%d%%", mItem.crate.getRarityForTag("Common")));

        ImageButton cratesInfoButton = (ImageButton) findViewById(R.id.crates_info_bt);
        // Opens a loot list built from the crate's possible items for each of the three tags.
        cratesInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CrateLootDialog((Context) mActivity.get())
                        .setCommonItemSet(mItem.crate.getPossibleCrateItemsForTag("Common"))
                        .setUncommonItemSet(mItem.crate.getPossibleCrateItemsForTag("Uncommon"))
                        .setRareItemSet(mItem.crate.getPossibleCrateItemsForTag("Rare"))
                        .show();
            }
        });

    }

    /**
     * Call before the buy button is pressed; otherwise the store cell's count is not refreshed.
     */
    public void setTargetView(View v) {
        mTargetView = v;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // The crate path shows the wait dialog, then executes the purchase command; the item path
        // below does its own checks.
        if (mItem.isCrate) {
            WaitDialog.show(mActivity.get());
            new CratePurchaseCommand(mActivity.get(), mItem.crate).execute();

        } else {
            /*
             * Perform some sanity checks if we are in the attack animation
             */
            CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
            // Checks run in order: limited availability, store presence, level and clan size, then
            // building rank. The first one that fails shows a dialog and returns without buying.
            if (mAttackAnimation) {
                if (mItem.item.mIsLimited && !mItem.item.isLimitedItemAvailable()) {
                    new CantBuyItemDialog(mActivity.get(), mItem.item, getContext().getString(R.string.limited_cant_purchase_text)).show();
                    return;
                }
                if (!mItem.item.isInStore()) {
                    new CantBuyItemDialog(mActivity.get(), mItem.item, getContext().getString(R.string.cant_purchase_text)).show();
                    return;
                }
                boolean hasMinLevel = activePlayer.getLevel() >= mItem.item.mUnlockLevel;
                boolean hasMinClanSize = activePlayer.getClanSize() >= mItem.item.mMinClanSize;
                int relevantBuildingLevel = 0;
                if (mItem != null && mItem.item != null) {
                    // If several buildings match the unlock id, the last one in the list sets the
                    // rank. A building that is under construction or upgrading counts one rank
                    // lower, so rank 3 while upgrading counts as 2.
                    for (CCPlayerBuilding building : CCGameInformation.getInstance().mPlayerBuildings) {
                        if (building.mBuildingId == mItem.item.mUnlockBuildingId) {
                            relevantBuildingLevel = building.mUpgradeRank;
                            if (building.isConstructing() || building.isUpgrading()) {
                                //look at the previous level until complete
                                relevantBuildingLevel--;
                            }
                        }
                    }
                }

                // When both level and clan size fall short, only the level message is shown.
                if (!hasMinLevel || !hasMinClanSize) {
                    String message;
                    if (!hasMinLevel) {
                        message = String.format(getContext().getString(R.string.need_level_cant_purchase_text), mItem.item.mUnlockLevel);
                    } else {
                        message = String.format(getContext().getString(R.string.need_mafia_cant_purchase_text), mItem.item.mMinClanSize);
                    }
                    new CantBuyItemDialog(mActivity.get(), mItem.item, message).show();
                    return;
                }
                if (mItem != null && mItem.item != null) {
                    // Reached only after level and clan size pass; it opens the building
                    // requirement dialog with the needed building and rank.
                    if (relevantBuildingLevel < mItem.item.mUnlockBuildingUpgradeRank) {
                        new BuildingRequiredDialog(mActivity.get(), mItem.item.mUnlockBuildingId, mItem.item.mUnlockBuildingUpgradeRank, mItem.item).show();
                        return;
                    }
                }
            }
            int itemCost;
            long userCurrency;
            // Same currency order as the price shown in populateLayoutForItem, so the player is
            // charged in the currency displayed.
            if (mItem.item.getRespectCost() > 0) {
                itemCost = mItem.item.getRespectCost();
                userCurrency = activePlayer.getRespect();
            } else if (mItem.item.getGoldCost() > 0) {
                itemCost = mItem.item.getGoldCost();
                userCurrency = activePlayer.getGold();
            } else {
                itemCost = mItem.item.getMoneyCost();
                userCurrency = activePlayer.getMoney();
            }

            // The int cost widens to long for the comparison; an equal balance is enough to buy.
            if (userCurrency >= itemCost) {
                CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(mItem.item.mId);
                // Registers a zero-quantity record in the shared sparse array, so onCommandSuccess
                // finds an object to merge the server's data into.
                if (playerItem == null) {
                    playerItem = new CCPlayerItem();
                    playerItem.mItem = mItem.item;
                    playerItem.mQuantity = 0;
                    CCPlayerItem.sPlayerItemSparseArray.put(mItem.item.mId, playerItem);
                }
                CCLocalPlayerChanges finalRewards = null;

                boolean completedGoal = false;
                // Tests each known goal for a purchase of one unit with the item's attack and
                // defense. The first goal that completes supplies finalRewards and later ones are
                // added into it; each completing goal also notifies goal observers with a
                // GoalContainer.
                for (CCGoal goal : CCGoal.sGoalsMap.values()) {
                    if (goal.willItemCompleteGoal(mItem.item, 1, mItem.item.mAttack, mItem.item.mDefense)) {
                        completedGoal = true;
                        GoalContainer container = new GoalContainer();
                        container.mGoal = goal;
                        if (finalRewards == null) {
                            finalRewards = goal.getReward();
                        } else {
                            finalRewards.addPlayerChanges(goal.getReward());
                        }
                        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
                        // Adds one level for each completing goal while didPlayerLevelUp reports
                        // true; with two such goals mLevel rises by 2.
                        if (player.didPlayerLevelUp()) {
                            finalRewards.mLevel += 1;
                        }
                        GoalObserver.mGoalObserverable.setChanged();
                        GoalObserver.mGoalObserverable.notifyObservers(container);
                    }
                }

                //FLOATY
                int[] coordinates = new int[2];
                // Window coordinates place the text centered over the button and 250 px above it;
                // the cost line is red and the item name green.
                mBuyButton.getLocationInWindow(coordinates);
                FloatingTextsView floaty = (FloatingTextsView) findViewById(R.id.floater);
                String floatyString;
                if (mItem.item.getRespectCost() > 0) {
                    floatyString = "-" + itemCost + " valor";
                } else if (mItem.item.getGoldCost() > 0) {
                    floatyString = "-" + itemCost + " gold";
                } else {
                    floatyString = "-$" + itemCost;
                }

                floaty.addFloatingText(new String[]{floatyString, mItem.item.mName}, new int[]{Color.RED, Color.GREEN}, coordinates[0] + mBuyButton.getMeasuredWidth() / 2, coordinates[1] - 250, 1);
                // Created with this dialog as the callback, carrying one unit and the gathered
                // goal rewards (null when no goal completes). A player sync follows only when a
                // goal completed.
                new CCBuyItemCommand(mItem.item, 1, finalRewards, this);
                if (completedGoal) {
                    new PlayerSyncCommand();
                }


                // Shows the owned views that may have been hidden at zero and fills them with the
                // player's current count.
                mQuantityTextView.setVisibility(View.VISIBLE);
                mQuantityTextView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getItemQuantity(mItem.item.mId)));
                mOwnedTextView.setVisibility(View.VISIBLE);

                // The count label sits in either a top or a bottom cell layout, so the top id is
                // tried first and the bottom id is used when it is absent.
                if (mStoreAdapter != null && mTargetView != null) {
                    // Find the top or bottom cell
                    View itemCountTextView = mTargetView.findViewById(R.id.equipment_item_count_top_textview);
                    if (itemCountTextView == null) {

                        itemCountTextView = mTargetView.findViewById(R.id.equipment_item_count_bottom_textview);
                    }
                    // Show item count text view
                    itemCountTextView.setVisibility(View.VISIBLE);
                    int quantity = activePlayer.getItemQuantity(mItem.item.mId);
                    ((TextView) itemCountTextView).setText("x"
                            + FormatUtil.formatNumberToLocalCurrency(quantity));
                }
            } else {
                //Didn't have enough money
                if (mItem.item.getRespectCost() > 0) {
                    // The shortfall dialog matches the charged currency and gets both the cost and
                    // the current balance.
                    new CCNeedMoreRespectDialog(mActivity.get(), mItem.item.getRespectCost(), userCurrency).show();
                } else if (mItem.item.getGoldCost() > 0) {
                    new CCNeedMoreGoldDialog(mActivity.get(), mItem.item.getGoldCost(), userCurrency).show();
                } else {
                    new CCNeedMoreMoneyDialog(mActivity.get(), mItem.item.getMoneyCost(), userCurrency).show();
                }
            }
        }
    }

    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // Merge the server's player item into the local one
        HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;
        CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.get(mItem.item.mId);
        CCPlayerItem updatedPlayerItem = CrimeCityApplication.getObjectMapper().convertValue(returnValueMap.get("player_item"), CCPlayerItem.class);
        try {
            CrimeCityApplication.getObjectMapper().readerForUpdating(playerItem).readValue(CrimeCityApplication.getObjectMapper().writeValueAsString(updatedPlayerItem));
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorsarix.crimecity.font.FontUser#applyFontToLayout()
     */
    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.store_equipment_dialog_title_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.attack_value_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.defense_value_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.owned_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.owned_item_count_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.consumed_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.store_equipment_dialog_currency_value_textview)).setTypeface(FontManager.getVonnesFont());
        ((Button) findViewById(R.id.store_equipment_dialog_buy_item_button)).setTypeface(FontManager.getAardvarkFont());
    }


    /**
     * Computes the limited window's end as start plus the duration in hours, so a 24 hour duration
     * ends 86,400,000 ms after the start. The start date is read before mIsLimited is tested, so
     * it must be non-null for any item this runs for.
     */
    private Runnable mUpdateLimitedTime = new Runnable() {
        @Override
        public void run() {
            curDate = new Date(Game.time().inMillis());

            NumberFormat formatter = new DecimalFormat("00");
            Date startDate = mItem.item.mLimitedItemStartDate;
            Date availbleTo = new Date(startDate.getTime() + mItem.item.mLimitedItemDuration * 3600 * 1000);

            if (mItem.item.mIsLimited &&
                    availbleTo.after(new Date(Game.time().inMillis()))) {

                // Remaining time in whole seconds, using the time taken at the start of this tick.
                statusDuration = (availbleTo.getTime() - curDate.getTime()) / 1000;

                StringBuilder time = null;
                if (statusDuration > (86400)) {
                    int days = (int) statusDuration / 86400;
                } else {

                    // For 5400 seconds left: hours 1, minutes 30, seconds 0, padded by the "00"
                    // format to "01:30:00".
                    long hours = (long) Math.floor(statusDuration / 3600);
                    long minutes = (long) Math.floor((statusDuration % 3600) / 60);
                    long seconds = ((statusDuration % 3600) % 60);

                    time = new StringBuilder(formatter.format(hours)).append(":").append(formatter.format(minutes)).append(":").append(formatter.format(seconds));

                }
                // Reschedules itself one second later while the window is open; once it has
                // passed, any queued copy is removed and the ticking stops.
                mHandler.postDelayed(mUpdateLimitedTime, 1000);
            } else {
                mHandler.removeCallbacks(mUpdateLimitedTime);
            }

        }
    };

}
