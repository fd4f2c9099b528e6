/*
 * Shows a single tier pack event: its name, its description and a countdown to its end. For the
 * selected tier it shows a horizontal list of reward cards and a buy button. The inner
 * TierRewardAdapter holds the selected tier in currentWrapper; onSelect and onTierChanged change
 * it and then call updateTierInfo and refreshRewards to redraw the description, the buy button and
 * the cards. With several tiers, TabsView shows one tab per tier, tagged with its tierNum; with a
 * single pack the tabs are hidden and tab 0 is reused. purchaseComplete records the bought tier in
 * selectedWrapper, which redeemComplete then shows in the congratulations dialog.
 */
package jp.talveren.rpgplus.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import unnamed.TierPackManagerImpl;
import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.common.model.json.TierReward;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.TabsView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.CardPopulatorHolder;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.LocalizedPriceInfo;
import unnamed.ResourceIds;
import unnamed.TierPackCongratulationsDialog;
import unnamed.TierPackUpdateRunnable;
import unnamed.TierPacksDismissListener;
import unnamed.TimerFinishListener;

/**
 * A screen similar to AddFundsActivity designed for the shop pack tier system
 * 
 */
public class TierPacksActivity extends IAPActivity implements TabsView.OnSelectListener {

    public TextView        titleTextView;
    public TextView        descriptionTextView;
    public FormattingTimerTextView        timerTextView;
    public HorizontalListView rewardList;
    public StyleableButton buyButton;
    public View            closeButton;
    public TextView        tierDescriptionTextView;
    public RelativeLayout  timerLayout;
    /**
     * Set by purchaseComplete from the purchased item name and read by redeemComplete and
     * getSelectedWrapper; it stays null until a purchase completes.
     */
    public TierWrapper     selectedWrapper;
    public TabsView tabsView;
    /**
     * Also serves as the reward list's adapter; its currentWrapper is the selection shared by the
     * tabs, the labels and the buy button.
     */
    public TierRewardAdapter tierAdapter;
    public TierPackManagerImpl tierPackManager;

    /**
     * Attached in onResume and detached in onStop, so the time-up callback fires only while the
     * screen is started.
     */
    public final TimerTextView.OnTimeUpListener timeUpListener = new TimerFinishListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tierPackManager = GameDataManager.INSTANCE.tierPackState;
        // Without an available pack the screen finishes before setContentView; calling finish()
        // inside onCreate makes the system skip onStart, onResume and onStop, so the unset views
        // are not reached.
        if (!tierPackManager.isPackAvailable()) {
            finish();
            return;
        }

        setContentView(ResourceIds.getLayout("tier_packs"));
        // The layout is shared with MWTierPacksActivity, whose event fragment this screen doesn't use.
        findViewById(ResourceIds.getId("tier_pack_event_fragment")).setVisibility(View.GONE);

        titleTextView = (TextView) findViewById(ResourceIds.getId("add_funds_title_textview"));
        descriptionTextView = (TextView) findViewById(ResourceIds.getId("tv_tier_pack_description"));
        timerTextView = (FormattingTimerTextView) findViewById(ResourceIds.getId("tv_tier_pack_timer"));
        rewardList = (HorizontalListView) findViewById(ResourceIds.getId("hlv_item_list"));
        buyButton = (StyleableButton) findViewById(ResourceIds.getId("add_funds_buy_button"));
        closeButton = findViewById(ResourceIds.getId("close_button"));
        tabsView = (TabsView) findViewById(ResourceIds.getId("tabs_list"));
        tierDescriptionTextView = (TextView) findViewById(ResourceIds.getId("tv_tier_description"));
        timerLayout = (RelativeLayout) findViewById(ResourceIds.getId("layout_timer"));

        titleTextView.setText(tierPackManager.tierPackEvent.name);
        descriptionTextView.setText(tierPackManager.tierPackEvent.description);

        // -1 means no tier was requested; createIntent leaves the extra out when given null, so
        // the same default applies.
        int selectedTierPackNum = -1;
        Intent tierPackIntent = getIntent();
        if (tierPackIntent != null) {
            selectedTierPackNum = tierPackIntent.getIntExtra("TierPackNum", -1);
        }

        // The adapter picks the starting tier: the requested number if some tier has it, otherwise
        // the manager's active tier.
        tierAdapter = new TierRewardAdapter(this, selectedTierPackNum, tierPackManager);

        List<TabsView.TabItem> tabs = tierAdapter.getTabs();
        // Set up the tabs if there's more than one tab.
        if (tabs.size() > 1) {
            // Set up tabs view with the list of tabs
            tabsView.setTabs(tabs, this);
            // Tabs are tagged by tierNum, so the tab to select is found through the
            // tierNum-to-position map; for example, tierNum 3 stored at position 1 selects tab 1.
            tabsView.selectTab(tierAdapter.getTabIndex(tierAdapter.currentWrapper.tierPack.tierNum));
        } else {
            // Single-pack mode yields an empty tab list, and it lands here along with the one-tab
            // case.
            tabsView.setVisibility(View.INVISIBLE);

            // Adjust margins for the layout without the tabs being shown
            RelativeLayout.LayoutParams timerLayoutParams = (RelativeLayout.LayoutParams) timerLayout.getLayoutParams();
            timerLayoutParams.topMargin = getResources().getDimensionPixelSize(
                    ResourceIds.getDimen("pixel_15dp"));
            timerLayout.setLayoutParams(timerLayoutParams);

            RelativeLayout.LayoutParams tabsParams = (RelativeLayout.LayoutParams) tabsView.getLayoutParams();
            tabsParams.topMargin = getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_neg_10dp"));
            tabsView.setLayoutParams(tabsParams);

            // If it's a single tier pack, we need to make the title the name of the pack,
            // instead of the name of the set.
            String tierTitle = tierPackManager.getTierPackEvent().name;
            // Drops one trailing s or S, so an event named Gold Packs is shown as Gold Pack.
            if (tierTitle.endsWith("s") || tierTitle.endsWith("S")) {
                tierTitle = tierTitle.substring(0, tierTitle.length() - 1);
            }

            titleTextView.setText(tierTitle);
        }

        // Runs after both branches, so the labels and cards match whichever tier the adapter
        // selected.
        updateTierInfo(tierAdapter.currentWrapper);
        refreshRewards();

        // The close and buy buttons share the inherited IapClickListener instance.
        closeButton.setOnClickListener(closeClickListener);
        buyButton.setOnClickListener(closeClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts on every resume from the manager's end time and ticks once per
        // second.
        final long endTimeInMs = tierPackManager.getEndTimeInMillis();
        // Four zero-padded two-digit fields labeled d, h, m and s, separated by colons.
        timerTextView.setTimeFormat("%1$02dd:%2$02dh:%3$02dm:%4$02ds");
        timerTextView.setEndTime(endTimeInMs);
        timerTextView.startTimer((int) DateUtils.SECOND_IN_MILLIS);
        timerTextView.setOnTimeUpListener(timeUpListener);
    }

    @Override
    public void onSelect(int position, Object tag) {
        // Tab tags are boxed tierNums; reselecting the tab of the tier already shown does nothing.
        if (tierAdapter.currentWrapper.tierPack.tierNum == (Integer) tag)
            return;

        // The tab position is used directly as the key into tiers, the same key the constructor
        // used when mapping tierNum to position.
        TierWrapper tier = tierPackManager.tiers.get(position);
        tierAdapter.currentWrapper = tier;
        updateTierInfo(tier);
        refreshRewards();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the timer and dropping the listener pairs with onResume, which sets both again.
        timerTextView.stopTimer();
        timerTextView.setOnTimeUpListener(null);
    }

    @Override
    public void purchaseComplete(String purchasedTier) {
        // The purchased item name is turned into its tier wrapper and kept for redeemComplete
        // before the manager is told of the purchase.
        selectedWrapper = tierPackManager.getTierWrapper(purchasedTier);
        tierPackManager.purchased(selectedWrapper);
        // The UI follow-up is skipped once the screen is finishing.
        if (!isFinishing()) {
            runOnUiThread(new TierPackUpdateRunnable(this));
        }
    }

    @Override
    public void redeemComplete(String redeemedItem) {
        // The superclass logs the purchase and closes the wait dialog before the congratulations
        // dialog opens for selectedWrapper.
        super.redeemComplete(redeemedItem);
        TierPackCongratulationsDialog tierPackDialog = new TierPackCongratulationsDialog(this, selectedWrapper);
        tierPackDialog.setOnDismissListener(new TierPacksDismissListener(this));
        tierPackDialog.show();
    }    

    /**
     * Static accessors give other classes read access to the selected tier and the tier manager of
     * a given screen.
     */
    public static TierWrapper getSelectedWrapper(TierPacksActivity activity) {
        return activity.selectedWrapper;
    }

    public static TierPackManagerImpl getTierPackManager(TierPacksActivity activity) {
        return activity.tierPackManager;
    }

    /**
     * Creates an intent for this screen, optionally preselecting the tier pack with the given number.
     */
    public static Intent createIntent(Activity caller, Integer tierPackNum) {
        Intent intent = new Intent(caller, TierPacksActivity.class);
        if (tierPackNum != null) {
            intent.putExtra("TierPackNum", tierPackNum);
        }
        return intent;
    }

    /** Fill these labels with the correct text for this tier */
    public final void updateTierInfo(TierWrapper wrapper) {
        String title = getTierTitle(wrapper);
        // Three cases. A sold-out tier disables buy and shows a sold-out text. With a positive
        // limit, the text also carries purchasableCount; for example, 2 left formats the title and
        // 2. Otherwise the plain text is used.
        if (!wrapper.tierPack.isPurchasable()) {
            buyButton.disable();
            tierDescriptionTextView.setText(getString(ResourceIds.getString("sp_tier_desc_sold_out"), title));
        } else {
            buyButton.enable();
            // The button text color is set back to white whenever the button is enabled.
            CommonUtils.setTextColorByName("white", getResources(), buyButton);

            if (wrapper.tierPack.limit > 0) {
                tierDescriptionTextView.setText(getString(ResourceIds.getString("sp_tier_desc_with_limit"), title,
                        wrapper.tierPack.purchasableCount));
            } else {
                tierDescriptionTextView.setText(getString(ResourceIds.getString("sp_tier_desc_without_limit"), title));
            }
        }
    }

    /** Response to changed selected tier. Refresh tier info title. */
    public static void onTierChanged(final TierPacksActivity activity, TierWrapper wrapper,
            final TierWrapper currentTierWrapper) {
        // Selected tier is unchanged, only the info needs refreshing
        if (wrapper == currentTierWrapper) {
            activity.updateTierInfo(wrapper);
            return;
        }

        int tabIndex = 0;

        // In single-pack mode tab 0 is relabeled and re-tagged for the new tier; with no tier left
        // (wrapper null) the bought one is marked sold below.
        if (wrapper != null && activity.tierPackManager.showSingleTierPack()) {
            // If there is only a single tier pack tab, we don't want to adjust tabIndex
            activity.tierAdapter.currentWrapper = wrapper;
            // The tag is updated along with the text, so onSelect's tierNum comparison matches the
            // new tier.
            activity.tabsView.setTabText(tabIndex, getTierTitle(wrapper));
            activity.tabsView.setTabTag(tabIndex, wrapper.tierPack.tierNum);
            activity.updateTierInfo(wrapper);
            activity.refreshRewards();
        } else {
            // some tab is emptied because it is sold out.
            tabIndex = activity.tierAdapter.getTabIndex(currentTierWrapper.tierPack.tierNum);
            // The previous tier's tab is found by its tierNum and relabeled as sold, and the buy
            // button is disabled.
            activity.tabsView.setTabText(tabIndex, activity.getString(ResourceIds.getString("sp_sold")));
            activity.buyButton.disable();

            // select next tier if any
            if (wrapper != null) {
                // When another tier is available its tab is selected; when wrapper is null, the
                // sold tab stays current.
                activity.tabsView.selectTab(activity.tierAdapter.getTabIndex(wrapper.tierPack.tierNum));
            }
            // Rewards are rebound in both branches, so the list reflects the adapter's
            // currentWrapper.
            activity.refreshRewards();
        }
    }

    /** Shows the reward list and rebinds it to the adapter */
    public final void refreshRewards() {
        // Rebinding the adapter and notifying makes the list read the current tier's rewards
        // again.
        rewardList.setVisibility(View.VISIBLE);
        rewardList.setAdapter(tierAdapter);
        tierAdapter.notifyDataSetChanged();
    }

    /** Get the title for the given tier. Recall that it's an item from the store */
    public static String getTierTitle(TierWrapper wrapper) {
        // A product known to the store yields its formatted localized price as the title.
        // Otherwise the sp_tab_title resource is formatted with the tier's salePrice, through the
        // application context, so no activity is needed.
        LocalizedPriceInfo purchasablePack = GameServices.getProductById(wrapper.tierPack.androidCommerceProductObjectId);
        if (purchasablePack != null) {
            return purchasablePack.getFormattedPrice();
        } else {
            return RPGPlusApplication.context.getResources().getString(ResourceIds.getString("sp_tab_title"),
                    wrapper.tierPack.salePrice);
        }
    }

    @Override
    public LocalizedPriceInfo getSelectedItem(View v) {
        // The clicked view is ignored; the current tier's product is returned, or null if the
        // store does not know it.
        return GameServices.getProductById(tierAdapter.currentWrapper.tierPack.androidCommerceProductObjectId);
    }

    /**
     * Feeds reward cards for currentWrapper to the horizontal list and maps tierNums to tab
     * positions.
     */
    private static class TierRewardAdapter extends BaseAdapter {
        public final TierPackManagerImpl tierPackManager;
        public TierWrapper currentWrapper;
        public final Context context;

        /**
         * Maps tierNum to tab position; it is left empty in single-pack mode, so getTabIndex then
         * returns 0.
         */
        public final SparseArray<Integer> tierIndexByNum;

        public TierRewardAdapter(Context context, int selectedTierPackNum, TierPackManagerImpl manager) {
            this.tierPackManager = manager;

            // A requested number takes the first tier with that tierNum; with none requested or
            // none found, the active tier is used.
            if (selectedTierPackNum >= 0) {
                for (TierWrapper wrapper : manager.tiers.values()) {
                    if (wrapper.tierPack.tierNum == selectedTierPackNum) {
                        currentWrapper = wrapper;
                        break;
                    }
                }
            } else {
                currentWrapper = manager.getActiveTier();
            }
            if (currentWrapper == null) {
                currentWrapper = manager.getActiveTier();
            }

            this.context = context;
            tierIndexByNum = new SparseArray<Integer>();
            // Positions follow the tiers keys 0 to size minus one; for example, key 1 holding
            // tierNum 3 maps 3 to 1.
            if (!tierPackManager.showSingleTierPack()) {
                for (int i = 0; i < tierPackManager.tiers.size(); i++) {
                    tierIndexByNum.put(tierPackManager.tiers.get(i).tierPack.tierNum, i);
                }
            }
        }

        /**
         * Rows come from the selected tier's reward list, so changing currentWrapper changes what
         * the list shows after a notify.
         */
        public int getCount() {
            return currentWrapper.tierRewards.size();
        }

        public Object getItem(int index) {
            return currentWrapper.tierRewards.get(index);
        }

        public long getItemId(int position) {
            return currentWrapper.tierRewards.get(position).id;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; a new card is inflated only when none is passed in.
            View rowView = convertView;
            if (rowView == null) {
                // Instantiate the card layout.
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(ResourceIds.getLayout("reward_card_tier_pack"), parent, false);
            }

            CardPopulatorHolder holder = CardPopulatorHolder.forView(rowView);
            TierReward reward = currentWrapper.tierRewards.get(position);

            // A missing reward, or one without a card subject, keeps its slot but is hidden.
            // VISIBLE is set explicitly because a recycled view may have been hidden before.
            if (reward == null || reward.cardSubject == null) {
                rowView.setVisibility(View.INVISIBLE);
            } else {
                rowView.setVisibility(View.VISIBLE);
                holder.populator.populate(reward.cardSubject);
            }

            return rowView;
        }

        /**
         * Constructs a list for the TabsView with tabs for the tier packs
         * @return List with tabs for the tier packs, empty if using a single tier pack
         */
        public List<TabsView.TabItem> getTabs() {
            // Set up the list of tabs
            List<TabsView.TabItem> tabs = new ArrayList<TabsView.TabItem>(tierPackManager.tiers.size());

            // Only create tabs if we're using multiple tier packs
            if (!tierPackManager.showSingleTierPack()) {
                // Tabs follow the iteration order of tiers.values() and are tagged with tierNum,
                // which onSelect and getTabIndex rely on.
                for (TierWrapper tierWrapper : tierPackManager.tiers.values()) {
                    String name;
                    // Sold-out tiers get the sold label instead of a price.
                    if (!tierWrapper.tierPack.isPurchasable()) {
                        name = context.getString(ResourceIds.getString("sp_sold"));
                    } else {
                        name = TierPacksActivity.getTierTitle(tierWrapper);
                    }

                    TabsView.TabItem tab = new TabsView.TabItem(name, tierWrapper.tierPack.tierNum);
                    tabs.add(tab);
                }
            }

            return tabs;
        }

        /**
         * Returns the tab index corresponding the given tier num.  This keeps mapping between tab position and tier choice.
         * @return index of the corresponding tab or 0 as default
         */
        public int getTabIndex(int tierNum) {
            // Unknown tierNums and single-pack mode both fall back to tab 0.
            Integer index = tierIndexByNum.get(tierNum);
            if (index != null) {
                return index;
            }
            return 0;

        }

    }
}
