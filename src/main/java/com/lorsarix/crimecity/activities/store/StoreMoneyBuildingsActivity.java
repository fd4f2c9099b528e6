/*
 * Shows the store's money-producing buildings as a horizontal list of two-item columns and hands
 * the chosen building back to the calling activity as a result. onCreate reads the locked-item
 * lookahead, registers the money bar with the active player, and fills the adapter from buildList.
 * buildList queries available in-store buildings with money output, drops those owned up to their
 * cap, hides locked ones beyond the lookahead and sorts by display order. Each item layout carries
 * its Building as a tag, which onMoneyBuildingItemClick reads to check level, allies, ongoing
 * construction and currency before setting result 1005 and finishing. disableViews, usable only
 * after onCreate, swaps in an adapter that leaves only the Supply Depot's item enabled.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.dialog.CCNeedMoreGoldDialog;
import com.lorsarix.crimecity.dialog.CCNeedMoreMoneyDialog;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.HorizontalListView;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;
import com.lorsarix.crimecity.util.ViewUtil;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.modernwar.R;

public class StoreMoneyBuildingsActivity extends CCActivity implements FontUser, DialogInterface.OnClickListener {
    private static final String DEBUG_TAG = StoreMoneyBuildingsActivity.class.getName();

    /**
     * Replaced by disableViews with a restricting adapter; the one built in onCreate disables
     * nothing.
     */
    private MoneyBuildingAdapter mAdapter;
    /**
     * onCreate attaches a lazy-load helper to this list that works with the top and bottom
     * building image view ids.
     */
    public HorizontalListView mListView;
    private TextView mTitleTop;
    private TextView mTitleBottom;
    /**
     * Flat item list in display order; the adapter draws index 2p on the top and 2p+1 on the
     * bottom of column p, and findBarracks searches it by index.
     */
    private List<MoneyBuildingListItem> mBuildingList;
    private StoreActivity.MoneyBarUtil mMoneyBarUtil;
    private ConstructionDeniedPopup mConstructionDeniedDialog;
    /**
     * Number of the lowest-unlock-level locked buildings that buildList keeps visible.
     */
    private int mStoreBuildingLookaheadOnLockedItems;

    /**
     * Set by disableViews; once true, onMoneyBuildingItemClick ignores every building except the
     * one named "Supply Depot".
     */
    private boolean mDisableActivity;
    /**
     * Layout of the Supply Depot item, assigned by whichever populate call drew it last; stays
     * null until such an item is drawn.
     */
    public View mBarracksButton;
    private int mBarracksPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_money_buildings);

        // Must be read before buildList runs below, because buildList uses it to decide how many
        // locked items to keep.
        mStoreBuildingLookaheadOnLockedItems = CCGameInformation.getInstance().mSharedGameProperties.mStoreBuildingLookahead;

        mTitleTop = (TextView)findViewById(R.id.title_top_textview);
        mTitleTop.setText("MONEY");

        mTitleBottom = (TextView)findViewById(R.id.title_bottom_textview);
        mTitleBottom.setText("BUILDINGS");

        applyFontToLayout();

        mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);
        // This registration is undone in onDestroy; the same MoneyBarUtil also supplies the cash
        // and gold that purchase checks compare against.
        CCGameInformation.getInstance().mActivePlayer.addObserver(mMoneyBarUtil);

        // With -1 for every argument no position is disabled: -1/2 is 0 in Java integer division,
        // but the mEnable >= 0 test rejects it, and no position is both >= -1 and <= -1.
        mAdapter = new MoneyBuildingAdapter(this, -1, -1 , -1);

        mListView = (HorizontalListView)findViewById(R.id.listview);
        mListView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this).
              setHorizontalListview(mListView).setTopAndBottomAsyncViewId(
                      R.id.building_image_top_asyncimageview,
                      R.id.building_image_bottom_asyncimageview));
        mListView.setAdapter(mAdapter);

        mBuildingList = buildList();

        // The list is set before notifying, so getCount sees the items when the list view asks for
        // the count.
        mAdapter.setList(mBuildingList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles buttons of any dialog that has this activity as its listener: positive returns
     * result 1005 with extra type 15 and closes the store, negative only dismisses, and other
     * buttons do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int buttonPushed) {
        switch (buttonPushed) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent();
                intent.putExtra("com.lorsarix.crimecity.extras.type", 15);
                // The result is set before finish so the caller receives it when this activity
                // closes.
                this.setResult(1005, intent);
                this.finish();
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
        return;
    }

    /**
     * Builds the displayed list. Example: lookahead 2 and five locked buildings with unlock levels
     * 9, 7, 12, 7, 15 sort to 7, 7, 9, 12, 15; the two level-7 ones stay, the other three are
     * dropped, and the rest is then ordered by display order.
     */
    private List<MoneyBuildingListItem> buildList() {
        List<MoneyBuildingListItem> lockedBuildingList = new ArrayList<MoneyBuildingListItem>();
        List<MoneyBuildingListItem> buildingList = new ArrayList<MoneyBuildingListItem>();

        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        for(Building building : Game.data().getList(Building.class,
                new Criteria(ModernWarContent.DbBuilding.COLUMNS.IS_AVAILABLE, 1)
                        .addEq(ModernWarContent.DbBuilding.COLUMNS.IS_IN_STORE, 1)
                        .addEq(ModernWarContent.DbBuilding.COLUMNS.OUTPUT_TYPE,
                                "money"))) {
            // Besides the query filters, skips any building whose owned count has already reached
            // mMaxOwnable, so capped buildings vanish from the store.
            if (building.isInStore()
                    && (building.mMaxOwnable > CCPlayerBuilding
                            .getBuildingCount(building))) {
                MoneyBuildingListItem item = new MoneyBuildingListItem();
                item.buildingItem = building;
                buildingList.add(item);
                // Only level-locked buildings with no ally requirement can be hidden; a building
                // with mMinClanSize above 0 stays listed even when it is also level-locked.
                if (player.getLevel() < building.mUnlockLevel
                        && building.mMinClanSize <=0) {
                    lockedBuildingList.add(item);
                }
            }
        }
        
        if (!lockedBuildingList.isEmpty()) {
            // Collections.sort is stable, so buildings with equal unlock levels keep query order,
            // which decides which of a tie falls inside the lookahead.
            Collections.sort(lockedBuildingList,
                    new Comparator<MoneyBuildingListItem>() {
                        public int compare(MoneyBuildingListItem object1,
                                MoneyBuildingListItem object2) {
                            if (object1.buildingItem.mUnlockLevel < object2.buildingItem.mUnlockLevel) {
                                return -1;
                            } else if (object1.buildingItem.mUnlockLevel > object2.buildingItem.mUnlockLevel) {
                                return 1;
                            }
                            return 0;
                        }
                    });
    
            // keep the first few locked buildings visible as a lookahead
            int numItemsToRemove = (mStoreBuildingLookaheadOnLockedItems <= lockedBuildingList
                    .size() ? mStoreBuildingLookaheadOnLockedItems
                    : lockedBuildingList.size());
    
            // Removing from the front spares the lowest-level locked items; whatever is left in
            // lockedBuildingList is what gets hidden.
            for (int i = 0; i < numItemsToRemove; i++) {
                lockedBuildingList.remove(0);
            }
    
            // MoneyBuildingListItem does not override equals, so removal matches by identity,
            // which works because the same instances were added to both lists.
            buildingList.removeAll(lockedBuildingList);
        }

        // Final ascending order by mDisplayOrder; equal values keep their previous relative order.
        Collections.sort(buildingList, new Comparator<MoneyBuildingListItem>() {
            @Override
            public int compare(MoneyBuildingListItem object1,
                    MoneyBuildingListItem object2) {
                if (object1.buildingItem.mDisplayOrder > object2.buildingItem.mDisplayOrder) {
                    return 1;
                } else if (object1.buildingItem.mDisplayOrder < object2.buildingItem.mDisplayOrder) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return buildingList;
    }

    public void onBackImageButtonClick(View target) {
        // go back one level
        finish();
    }

    public void applyFontToLayout(){
        mTitleTop.setTypeface(FontManager.getRubberFont());
        mTitleBottom.setTypeface(FontManager.getRubberFont());
    }

    /**
     * Click handler for an item layout; the tag is the Building set by populateTopLayout or
     * populateBottomLayout. Checks run in order: disabled mode, level, allies, ongoing
     * construction, currency.
     */
    public void onMoneyBuildingItemClick(View target) {
        Building item = (Building)target.getTag();
        // This name match is case-sensitive, whereas findBarracks and the adapter match "Supply
        // Depot" ignoring case.
        if (mDisableActivity && !item.mName.equals(
                "Supply Depot")) {
            return;
        }

        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        Intent intent;

        // Level- and ally-locked items return silently; their locked appearance comes from the
        // adapter.
        if (player.getLevel() < item.mUnlockLevel){
            return;
        }

        if (player.getClanSize() < item.mMinClanSize) {
            return;
        }

        CCMapPlayerBuilding possibleBuildingUnderConstruction =
                CCMapCity.getInstance().mPlayerAreaMgr.getConstructingBuilding();

        // Only one construction at a time: while any building is under construction a popup
        // explains it and nothing is returned to the caller.
        if (possibleBuildingUnderConstruction != null){
            mConstructionDeniedDialog = new ConstructionDeniedPopup(this,
                    possibleBuildingUnderConstruction);
            mConstructionDeniedDialog.show();
        } else {
            long cashOnHand  = mMoneyBarUtil.getCash();
            long goldOnHand  = mMoneyBarUtil.getGold();

            // A positive gold cost makes the building gold-priced and money cost is not checked;
            // otherwise money cost applies. Example: gold cost 0, money cost 5000, cash 3000 shows
            // the need-money dialog with 5000 and 3000.
            if (item.getGoldCost() > 0) {
                if (goldOnHand < item.getGoldCost()) {
                    CCNeedMoreGoldDialog needGoldDialog =
                            new CCNeedMoreGoldDialog(this,
                            item.getGoldCost(), goldOnHand);
                    needGoldDialog.show();
                    return;
                }
            } else {
                if (cashOnHand < item.getMoneyCost()) {
                    CCNeedMoreMoneyDialog needMoneyDialog = new CCNeedMoreMoneyDialog(this,
                            item.getMoneyCost(), cashOnHand);
                    needMoneyDialog.show();
                    return;
                }
            }

            // The caller receives result 1005 with type 10, item id "building" and the building's
            // id as item type.
            intent = new Intent();
            intent.putExtra("com.lorsarix.crimecity.extras.type", 10);
            intent.putExtra("com.lorsarix.crimecity.extras.itemId", "building");
            intent.putExtra("com.lorsarix.crimecity.extras.itemType", item.mId);
            this.setResult(1005, intent);

            // finish only schedules the close, so the tutorial notification below still runs.
            this.finish();
            // notify tutorial
            Tutorial.getInstance().notifyComplete(21, this);
        }
    }

    /**
     * Requires onCreate to have run, since it uses mBuildingList and mListView; disables the
     * header controls and swaps the adapter for a restricting one.
     */
    public void disableViews() {
        ViewUtil.enableView(findViewById(R.id.title_back_button), false);
        ViewUtil.enableView(findViewById(R.id.cash_title_ll), false);
        ViewUtil.enableView(findViewById(R.id.gold_title_ll), false);
        ViewUtil.enableView(findViewById(R.id.respect_title_ll), false);

        mDisableActivity = true;

        mBarracksPosition = findBarracks();
        // disable_to is the item count rather than the column count, so the range covers every
        // column. Example: Supply Depot at index 3 is in column 1; 3 is odd, so only that column's
        // top item (index 2) is disabled and the depot stays enabled.
        mAdapter = new MoneyBuildingAdapter(this, 0, mBuildingList.size() , mBarracksPosition);
        mAdapter.setList(mBuildingList);
        mListView.setAdapter(mAdapter);
        // Scrolling is turned off so the user stays on the columns currently shown.
        mListView.setScrollEnabled(false);

        mListView.invalidate();
    }

    /**
     * Returns the index of the first item named Supply Depot ignoring case; when none exists it
     * returns 0, the first item's index.
     */
    private int findBarracks() {
        int position = 0;
        int size = mBuildingList.size();

        for (int i=0; i<size; i++) {
            if (mBuildingList.get(i).buildingItem.mName.equalsIgnoreCase(
                    "Supply Depot")) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver from onCreate so the active player stops notifying this screen's
        // money bar.
        CCGameInformation.getInstance().mActivePlayer.deleteObserver(mMoneyBarUtil);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-centers the top title on every focus change, gained or lost.
        mTitleTop.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Maps the flat item list onto columns of two, column p holding items 2p and 2p+1.
     */
    private class MoneyBuildingAdapter extends BaseAdapter {

        private Context mContext;
        private List<MoneyBuildingListItem> buildingList;
        /**
         * mDisableFrom..mDisableTo is an inclusive column range to disable wholly; mEnable is an
         * item index whose column is only partly disabled.
         */
        private int mDisableFrom;
        private int mDisableTo;
        private int mEnable;

        public MoneyBuildingAdapter(Context context, int disable_from,
            int disable_to, int enable) {
            mContext = context;
            buildingList = null;
            this.mDisableFrom = disable_from;
            this.mDisableTo   = disable_to;
            this.mEnable = enable;
        }

        private void disableListItems(View view, int position) {
            // In the column holding item mEnable, the other item of the pair is disabled: an even
            // mEnable is a top item, so the bottom is disabled, and an odd one is a bottom item,
            // so the top is. That column is exempt from the full-range rule.
            if ((position == (mEnable/2)) && (mEnable >= 0)) {
                if (mEnable%2 == 0) {
                    View bottomItem = view.findViewById(R.id.bottom_item);
                    ViewUtil.enableView(bottomItem, false);
                } else {
                    View topItem = view.findViewById(R.id.top_item);
                    ViewUtil.enableView(topItem, false);
                }
            } else if ((position >= mDisableFrom) && (position <= mDisableTo)) {
                ViewUtil.enableView(view, false);
            }
        }

        public void setList(List<MoneyBuildingListItem> listItems) {
            buildingList = listItems;
        }

        class ViewHolder {
            TextView topBuildingTitle;
            AsyncImageView topBuildingImage;
            TextView topIncomeTitle;
            ImageView topIncomeIcon;
            TextView topIncomeValue;
            ImageView topCashIcon;
            TextView topCashValue;
            TextView topCollectTime;
            TextView topCollectTitle;
            ImageView topLock;
            TextView bottomBuildingTitle;
            AsyncImageView bottomBuildingImage;
            TextView bottomIncomeTitle;
            ImageView bottomIncomeIcon;
            TextView bottomIncomeValue;
            ImageView bottomCashIcon;
            TextView bottomCashValue;
            TextView bottomCollectTime;
            TextView bottomCollectTitle;
            ImageView bottomLock;
            View topItemLayout;
            View bottomItemLayout;
        }

        public int getCount() {
            Integer buildingListSize = 0;


            // Rounds up to whole columns: 6 items give 3 columns, 5 items give 3 with the last
            // bottom slot empty, and a null or empty list gives 0.
            if (buildingList == null) {
                buildingListSize = 0;
            } else if(buildingList.size()%2 == 0) {
                buildingListSize = buildingList.size()/2;
            } else {
                buildingListSize = buildingList.size()/2 + 1;
            }

            return buildingListSize;
        }

        public Object getItem(int position) {
            return buildingList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Fills the top of column position from item 2*position. The locked checks take priority
         * in order, so a building failing both the level and ally tests shows the level message.
         */
        private void populateTopLayout(final ViewHolder holder,
                CCActivePlayer player, int position) {
            MoneyBuildingListItem item = buildingList.get(position*2);
            Building building = item.buildingItem;

            holder.topBuildingTitle.setText(building.mName);
            if (building.mName.equalsIgnoreCase("Supply Depot")) {
                mBarracksButton = holder.topItemLayout;
            }

            holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));

            if (player.getLevel() < building.mUnlockLevel){
                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.topLock.setVisibility(View.VISIBLE);
                holder.topBuildingTitle.setText("Needs Level " + building.mUnlockLevel);
                holder.topBuildingTitle.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.mw_mafia_orange));

                holder.topIncomeValue.setText(
                        FormatUtil.formatNumberToLocalCurrency((int)building.mBaseOutputQty));
                // Under an hour the time is shown in minutes; the added 0.1 absorbs float error,
                // so 1/6 hour becomes floor(9.9999 + 0.1) = 10 minutes, and 0.25 gives 15. An hour
                // or more is truncated, so 2.5 shows "2 hours".
                float time = building.mBaseHoursToOutput;
                if (time < 1) {
                    time = (float) Math.floor(time*60 + 0.1f);

                    holder.topCollectTime.setText("" + ((int) time) + " minutes");
                } else {
                    holder.topCollectTime.setText(String.valueOf((int)
                            (building.mBaseHoursToOutput)) + " hours");
                }
            } else if (player.getClanSize() < building.mMinClanSize) {
                // The ally-locked look sets no income or collect text, leaving those views as the
                // freshly inflated layout has them.
                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.topLock.setVisibility(View.VISIBLE);
                holder.topBuildingTitle.setText("Needs " + building.mMinClanSize + " Allies");
                holder.topBuildingTitle.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.mw_mafia_orange));
            } else if (player.getLevel() >= building.mUnlockLevel) {
                // Only this branch makes the income and collect views visible and hides the lock;
                // the locked branches leave their visibility as the layout defines it.
                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.topIncomeTitle.setVisibility(View.VISIBLE);
                holder.topIncomeIcon.setVisibility(View.VISIBLE);
                holder.topIncomeValue.setVisibility(View.VISIBLE);
                holder.topCollectTime.setVisibility(View.VISIBLE);
                holder.topCollectTitle.setVisibility(View.VISIBLE);
                holder.topLock.setVisibility(View.INVISIBLE);
                holder.topIncomeValue.setText(
                        FormatUtil.formatNumberToLocalCurrency((int)building.mBaseOutputQty));
                float time = building.mBaseHoursToOutput;
                if (time < 1) {
                    time = (float) Math.floor(time*60 + 0.1f);
                    holder.topCollectTime.setText("" + ((int) time) + " minutes");
                } else {
                    holder.topCollectTime.setText(String.valueOf((int)
                            (building.mBaseHoursToOutput)) + " hours");
                }
            }
            
            // The shown price follows the same rule as the purchase check: gold with a white value
            // when gold cost is positive, otherwise money in green.
            if(building.getGoldCost() > 0) {
                holder.topCashValue.setText(
                        FormatUtil.formatNumberToLocalCurrency(
                                building.getGoldCost()));
                holder.topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_gold_currency_small);

                holder.topCashValue.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.white));
            } else {
                holder.topCashValue.setText(
                        FormatUtil.formatNumberToLocalCurrency(
                                building.getMoneyCost()));
                holder.topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_cash_currency_small);

                holder.topCashValue.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.money_green));
            }

            // Only columns 0 to 7 have their image unpaused here; later columns are not unpaused
            // by this method.
            if (position<8) {
                holder.topBuildingImage.setPaused(false);
            }

            // onMoneyBuildingItemClick reads this tag to know which building was tapped.
            holder.topItemLayout.setTag(item.buildingItem);

            // The Handler binds to the current thread's looper, the UI thread for adapter calls,
            // and the runnable captures the final holder to reach the title 100 ms later.
            Handler mHandler = new Handler();
            
            // re-apply the title centering shortly after the item is populated
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    holder.topBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100);
        }

        private void populateBottomLayout(final ViewHolder holder,
                CCActivePlayer player, int position) {
            // Item 2*position + 1; getView calls this only when that index exists.
            MoneyBuildingListItem item = buildingList.get(position*2 + 1);
            Building building = item.buildingItem;

            holder.bottomBuildingTitle.setText(building.mName);
            holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            if (building.mName.equalsIgnoreCase("Supply Depot")) {
                mBarracksButton = holder.bottomItemLayout;
            }
            
            // Same locked, ally-locked and unlocked rules as the top item, applied to the bottom
            // views.
            if (player.getLevel() < building.mUnlockLevel){
                holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.bottomLock.setVisibility(View.VISIBLE);
                holder.bottomBuildingTitle.setText("Needs Level " + building.mUnlockLevel);
                holder.bottomBuildingTitle.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.mw_mafia_orange));

                holder.bottomIncomeValue.setText(
                        FormatUtil.formatNumberToLocalCurrency((int)building.mBaseOutputQty));
                float time = building.mBaseHoursToOutput;
                // Same conversion as the top item: under an hour rounds to whole minutes with a
                // 0.1 margin, otherwise hours truncated.
                if (time < 1) {
                    time = (float) Math.floor(time*60 + 0.1f);
                    holder.bottomCollectTime.setText("" + ((int) time) + " minutes");
                } else {
                    holder.bottomCollectTime.setText(String.valueOf((int)
                            (building.mBaseHoursToOutput)) + " hours");
                }
            } else if (player.getClanSize() < building.mMinClanSize) {
                holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.bottomLock.setVisibility(View.VISIBLE);
                holder.bottomBuildingTitle.setText("Needs " + building.mMinClanSize + " Allies");
                holder.bottomBuildingTitle.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.mw_mafia_orange));
            } else if (player.getLevel() >= building.mUnlockLevel) {
                holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.bottomIncomeTitle.setVisibility(View.VISIBLE);
                holder.bottomIncomeIcon.setVisibility(View.VISIBLE);
                holder.bottomIncomeValue.setVisibility(View.VISIBLE);
                holder.bottomCollectTime.setVisibility(View.VISIBLE);
                holder.bottomCollectTitle.setVisibility(View.VISIBLE);
                holder.bottomLock.setVisibility(View.INVISIBLE);
                holder.bottomIncomeValue.setText(
                        FormatUtil.formatNumberToLocalCurrency((int)building.mBaseOutputQty));
                float time = building.mBaseHoursToOutput;
                if (time < 1) {
                    time = (float) Math.floor(time*60 + 0.1f);
                    holder.bottomCollectTime.setText("" + ((int) time) + " minutes");
                } else {
                    holder.bottomCollectTime.setText(String.valueOf((int)
                            (building.mBaseHoursToOutput)) + " hours");
                }
            }
        
            // Same gold-or-money price display as the top item.
            if(building.getGoldCost() > 0) {
                holder.bottomCashValue.setText(
                        FormatUtil.formatNumberToLocalCurrency(
                                building.getGoldCost()));
                holder.bottomCashValue.invalidate();
                holder.bottomCashIcon.setImageResource(R.drawable.icon_gold_currency_small);

                holder.bottomCashValue.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.white));
            } else {
                holder.bottomCashValue.setText(
                        FormatUtil.formatNumberToLocalCurrency(
                                building.getMoneyCost()));
                holder.bottomCashValue.invalidate();
                holder.bottomCashIcon.setImageResource(R.drawable.icon_cash_currency_small);

                holder.bottomCashValue.setTextColor(
                        StoreMoneyBuildingsActivity.this.getResources().getColor(R.color.money_green));
            }
            
            if (position<8) {
                holder.bottomBuildingImage.setPaused(false);
            }
            
            holder.bottomItemLayout.setTag(item.buildingItem);
            
            Handler mHandler = new Handler();
            
            // re-apply the title centering shortly after the item is populated
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    holder.bottomBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100);
        }

		/**
		 * Inflates a new view on every call and never uses convertView, so no state carries over
		 * between columns; the holder is kept as the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
			
			final ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.money_building_item, null);
            holder.topBuildingTitle = (TextView)
                    view.findViewById(R.id.building_title_top_textview);
            holder.topBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.topBuildingImage = (AsyncImageView)
                    view.findViewById(R.id.building_image_top_asyncimageview);
            holder.topIncomeTitle = (TextView)
                    view.findViewById(R.id.income_title_top_textview);
            holder.topIncomeIcon = (ImageView)
                    view.findViewById(R.id.income_icon_top_imageview);
            holder.topIncomeValue = (TextView)
                    view.findViewById(R.id.income_value_top_textview);
            holder.topIncomeValue.setTypeface(FontManager.getVonnesFont());

            holder.topCashIcon = (ImageView)
                    view.findViewById(R.id.currency_image_top_imageview);
            holder.topCashValue = (TextView)
                    view.findViewById(R.id.currency_value_top_textview);
            holder.topCashValue.setTypeface(FontManager.getVonnesFont());

            holder.topCollectTime = (TextView)
                    view.findViewById(R.id.collect_time_top_textview);
            holder.topCollectTitle = (TextView)
                    view.findViewById(R.id.collect_time_title_top_textview);
            holder.topLock = (ImageView )
                    view.findViewById(R.id.lock_top_imageview);
            holder.topItemLayout = view.findViewById(R.id.top_item);

            holder.bottomBuildingTitle = (TextView)
                    view.findViewById(R.id.building_title_bottom_textview);
            holder.bottomBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.bottomBuildingImage = (AsyncImageView)
                    view.findViewById(R.id.building_image_bottom_asyncimageview);
            holder.bottomIncomeTitle = (TextView)
                    view.findViewById(R.id.income_title_bottom_textview);
            holder.bottomIncomeIcon = (ImageView)
                    view.findViewById(R.id.income_icon_bottom_textview);
            holder.bottomIncomeValue = (TextView)
                    view.findViewById(R.id.income_value_bottom_textview);
            holder.bottomIncomeValue.setTypeface(FontManager.getVonnesFont());

            holder.bottomCashIcon = (ImageView)
                    view.findViewById(R.id.currency_image_bottom_imageview);
            holder.bottomCashValue = (TextView)
                    view.findViewById(R.id.currency_value_bottom_textview);
            holder.bottomCashValue.setTypeface(FontManager.getVonnesFont());

            holder.bottomCollectTime = (TextView)
                    view.findViewById(R.id.collect_time_bottom_textview);
            holder.bottomCollectTitle = (TextView)
                    view.findViewById(R.id.collect_time_title_bottom_textview);
            holder.bottomLock = (ImageView)
                    view.findViewById(R.id.lock_bottom_imageview);
            holder.bottomItemLayout = view.findViewById(R.id.bottom_item);
            
            view.setTag(holder);
           
            //Check to see whether we need to disable any listitems?
            disableListItems(view, position);

            // Example: with 5 items, column 2 needs index 5, and 5 > 5 is false, so the bottom
            // slot is hidden.
            if (buildingList.size()>(position*2 + 1)) {
                populateBottomLayout(holder, player, position);
                holder.bottomItemLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomItemLayout.setVisibility(View.INVISIBLE);
            }
            
            // The top item always exists for a valid column because getCount rounds up only when
            // there is an odd leftover top item.
            populateTopLayout(holder, player, position);

            return view;
		}
    }
    /**
     * Wrapper for one store entry; buildList relies on instance identity when removing hidden
     * items.
     */
    public static class MoneyBuildingListItem {
        Building buildingItem;
        Bitmap incomeImage;
    }



}
