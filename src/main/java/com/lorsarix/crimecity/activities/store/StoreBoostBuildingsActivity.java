/*
 * Shows a horizontally scrolling store page of buyable enhancement buildings, two to a column, and
 * returns the player's pick to the calling activity. onCreate binds the views first, then
 * buildList loads the buildings from game data. It drops any building already owned up to its
 * limit, along with level-locked ones that need no clan, and sorts the rest by display order
 * before handing them to the adapter. The adapter draws column n from flat list indexes 2n and
 * 2n+1. Tapping an item checks level, clan size, current construction and funds, then finishes
 * with result code 1005 carrying the building id.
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
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.talveren.modernwar.R;

public class StoreBoostBuildingsActivity extends CCActivity implements FontUser,
        DialogInterface.OnClickListener {
    private static final String DEBUG_TAG = StoreUnitBuildingsActivity.class.getName();
    private boolean mDisableActivity;
    /**
     * Flat list in display order; the adapter holds this same reference and derives its columns
     * from it.
     */
    private List<BoostBuildingListItem> mBuildingList;
    private BoostBuildingAdapter mAdapter;
    public HorizontalListView mListView;
    private TextView mTitleTop;
    private TextView mTitleBottom;
    private StoreActivity.MoneyBarUtil mMoneyBarUtil;
    /**
     * Kept in a field so the popup for a building already under construction stays referenced
     * after the click handler returns.
     */
    private ConstructionDeniedPopup mConstructionDeniedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_unit_buildings);
        // bindViews must run first, because populateViews uses the mListView and mAdapter it
        // creates.
        bindViews();
        populateViews();
    }

    private void bindViews() {
        mTitleTop = (TextView) findViewById(R.id.title_top_textview);
        mTitleTop.setText("Boost");
        mTitleBottom = (TextView) findViewById(R.id.title_bottom_textview);
        mTitleBottom.setText("BUILDINGS");
        applyFontToLayout();
        mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);
        // Registers the money bar for player updates; onDestroy removes it, so the two calls must
        // stay paired or the player keeps a reference to a finished activity.
        CCGameInformation.getInstance().mActivePlayer.addObserver(mMoneyBarUtil);

        // The three -1 arguments are only stored by the adapter constructor; nothing shown here
        // reads them.
        mAdapter = new BoostBuildingAdapter(this, -1, -1, -1);

        mListView = (HorizontalListView)findViewById(R.id.listview);
        // The helper gets both image view ids because every column holds a top and a bottom image.
        mListView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this)
                .setHorizontalListview(mListView)
                .setTopAndBottomAsyncViewId(R.id.building_image_top_asyncimageview, R.id.building_image_bottom_asyncimageview));
    }

    private void populateViews() {
        // The adapter is attached before its list is set; getCount returns 0 for a null list, so
        // the list view stays valid in between.
        mListView.setAdapter(mAdapter);
        mBuildingList = buildList();
        mAdapter.setList(mBuildingList);
        // setList only stores the reference, so this call is what makes the list view query the
        // new count.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.lorsarix.crimecity.extras.type", 15);
            this.setResult(1005, returnIntent);
            this.finish();
            // Still runs after finish, because finish only schedules the activity's teardown and
            // does not end this method.
            dialog.dismiss();
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        }
    }

    /**
     * Builds the list from a query, removes level-locked entries and returns the rest sorted by
     * display order.
     */
    public List<BoostBuildingListItem> buildList() {
        List<BoostBuildingListItem> lockedBuildingList = new ArrayList<BoostBuildingListItem>();
        List<BoostBuildingListItem> buildingList = new ArrayList<BoostBuildingListItem>();
        Building building = null;
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        // The query matches rows that are available, in store and have output type "enhancement",
        // all three combined with equality checks.
        Iterator<Building> buildingsItr = Game.data().getList(Building.class,
                new Criteria(ModernWarContent.DbBuilding.COLUMNS.IS_AVAILABLE, 1).addEq(ModernWarContent.DbBuilding.COLUMNS.IS_IN_STORE, 1).addEq(ModernWarContent.DbBuilding.COLUMNS.OUTPUT_TYPE, "enhancement")).iterator();
        BoostBuildingListItem item;
        while (buildingsItr.hasNext()) {
            building = buildingsItr.next();
            // isInStore is checked again in memory, and mMaxOwnable must be strictly above the
            // owned count; for example, a limit of 3 with 3 owned leaves the building out.
            if (building.isInStore() && building.mMaxOwnable > CCPlayerBuilding.getBuildingCount(building)) {
                item = new BoostBuildingListItem();
                item.buildingItem = building;
                buildingList.add(item);
                // Marked locked only when the level is too low and no clan is required. A building
                // with mUnlockLevel 10 and mMinClanSize 5 stays listed for a level 4 player, and
                // the adapter shows it with its lock.
                if (player.getLevel() < building.mUnlockLevel && building.mMinClanSize <= 0)
                    lockedBuildingList.add(item);
            }
        }

        if (!lockedBuildingList.isEmpty()) {
            Collections.sort(lockedBuildingList, new Comparator<BoostBuildingListItem>() {

                @Override
                public int compare(BoostBuildingListItem lhs,
                        BoostBuildingListItem rhs) {
                    // Ascending by unlock level.
                    return lhs.buildingItem.mUnlockLevel < rhs.buildingItem.mUnlockLevel ? -1
                            : lhs.buildingItem.mUnlockLevel > rhs.buildingItem.mUnlockLevel ? 1
                                    : 0;
                }

            });
            // removeAll matches by equals, which BoostBuildingListItem does not override, so this
            // depends on the same instances being in both lists; the sort above does not change
            // which items are removed.
            buildingList.removeAll(lockedBuildingList);
        }

        // Ascending by mDisplayOrder; Collections.sort is stable, so buildings with equal order
        // keep the query's order.
        Collections.sort(buildingList, new Comparator<BoostBuildingListItem>() {

            @Override
            public int compare(BoostBuildingListItem lhs,
                    BoostBuildingListItem rhs) {
                return lhs.buildingItem.mDisplayOrder > rhs.buildingItem.mDisplayOrder ? 1
                        : lhs.buildingItem.mDisplayOrder < rhs.buildingItem.mDisplayOrder ? -1
                                : 0;
            }

        });

        return buildingList;
    }





    public void onBackImageButtonClick(View target) {
        finish();
    }

    @Override
    public void applyFontToLayout() {
        mTitleTop.setTypeface(FontManager.getRubberFont());
        mTitleBottom.setTypeface(FontManager.getRubberFont());
    }

    /**
     * Turns the flat building list into columns of two, each filled through a ViewHolder built in
     * getView.
     */
    private class BoostBuildingAdapter extends BaseAdapter {

        private Context mContext;
        private List<BoostBuildingListItem> buildingList;
        private int mDisableFrom;
        private int mDisableTo;
        private int mEnable;

        public BoostBuildingAdapter(Context context, int disableFrom,
                int disableTo, int enabled) {
            mContext = context;
            buildingList = null;
            mDisableFrom = disableFrom;
            mDisableTo = disableTo;
            mEnable = enabled;
        }

        /**
         * Keeps the caller's list without copying it; after changing that list,
         * notifyDataSetChanged must be called.
         */
        public void setList(List<BoostBuildingListItem> list) {
            this.buildingList = list;
        }

        @Override
        public int getCount() {
            // Rounds half the size up: 5 buildings give 3 columns, and 4 give 2.
            return buildingList == null ? 0
                    : buildingList.size() % 2 == 0 ? buildingList.size() / 2
                            : buildingList.size() / 2 + 1;
        }

        @Override
        public Object getItem(int position) {
            return buildingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void populateTopLayout(final ViewHolder holder,
                final CCActivePlayer player, final int position) {
            // The top slot uses the even index; because getCount rounds up, index position*2
            // exists for every valid position.
            BoostBuildingListItem item = buildingList.get(position * 2);
            final Building building = item.buildingItem;
            holder.topBuildingTitle.setText(building.mName);
            holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            holder.topDescription.setText(building.mDescription);
            // A locked building replaces its name with "Needs Level N" in orange and shows the
            // lock, though its description is still set.
            if (player.getLevel() < building.mUnlockLevel) {
                holder.topItemLayout
                        .setBackgroundResource(R.drawable.panel_store);
                holder.topLock.setVisibility(View.VISIBLE);
                holder.topBuildingTitle.setText("Needs Level "
                        + building.mUnlockLevel);
                holder.topBuildingTitle.setTextColor(getResources().getColor(
                        R.color.mw_mafia_orange));
            } else {
                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.topDescription.setVisibility(View.VISIBLE);
                holder.topLock.setVisibility(View.INVISIBLE);
            }
            // A positive gold cost takes priority and shows the gold icon in white; otherwise the
            // money cost is shown in the money color.
            if (building.getGoldCost() > 0) {
                holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getGoldCost()));
                holder.topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
                holder.topCashValue.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getMoneyCost()));
                holder.topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
                holder.topCashValue.setTextColor(getResources().getColor(R.color.money_green));
            }

            holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            // Only the first eight columns unpause their image here; later ones keep whatever
            // paused state the view starts with.
            if (position < 8) {
                holder.topBuildingImage.setPaused(false);
            }
            // onUnitBoostBuildingItemClick casts the clicked view's tag back to Building, so the
            // view it receives must carry this tag.
            holder.topItemLayout.setTag(item.buildingItem);
            final Handler handler = new Handler();
            // Sets centering again 100 ms later, after the view has been laid out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.topBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100);
        }

        private void populateBottomLayout(final ViewHolder holder,
                final CCActivePlayer player, final int position) {
            // Odd flat index; getView calls this only when that index is inside the list.
            BoostBuildingListItem item = buildingList.get(position * 2 + 1);
            final Building building = item.buildingItem;
            holder.bottomBuildingTitle.setText(building.mName);
            holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            holder.bottomDescription.setText(building.mDescription);
            if (player.getLevel() < building.mUnlockLevel) {
                holder.bottomItemLayout
                        .setBackgroundResource(R.drawable.panel_store);
                holder.bottomLock.setVisibility(View.VISIBLE);
                holder.bottomBuildingTitle.setText("Needs Level "
                        + building.mUnlockLevel);
                holder.bottomBuildingTitle.setTextColor(getResources().getColor(
                        R.color.mw_mafia_orange));
            } else {
                holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);
                holder.bottomDescription.setVisibility(View.VISIBLE);
                holder.bottomLock.setVisibility(View.INVISIBLE);
            }
            holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            if (position < 8) {
                holder.bottomBuildingImage.setPaused(false);
            }
            // Uses the same currency choice as the top slot, but with literal ARGB colors: opaque
            // white for gold and opaque green for cash.
            if (building.getGoldCost() > 0) {
                holder.bottomCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
                holder.bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getGoldCost()));
                holder.bottomCashValue.setTextColor(0xFFFFFFFF);
            } else {
                holder.bottomCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
                holder.bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getMoneyCost()));
                holder.bottomCashValue.setTextColor(0xFF00FF00);
            }
            holder.bottomItemLayout.setTag(item.buildingItem);
            final Handler handler = new Handler();
            // Same delayed re-centering as the top title.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.bottomBuildingTitle
                            .setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
            final ViewHolder holder = new ViewHolder();

            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.unit_boost_building_item, null);
            holder.topBuildingTitle = (TextView) convertView.findViewById(R.id.building_title_top_textview);
            holder.topBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.topBuildingImage = (AsyncImageView) convertView.findViewById(R.id.building_image_top_asyncimageview);
            holder.topDescription = (TextView) convertView.findViewById(R.id.unit_building_top_description);
            holder.topDescription.setTypeface(FontManager.getVonnesFont());
            holder.topCashIcon = (ImageView) convertView.findViewById(R.id.currency_image_top_imageview);
            holder.topCashValue = (TextView) convertView.findViewById(R.id.currency_value_top_textview);
            holder.topCashValue.setTypeface(FontManager.getVonnesFont());
            holder.topLock = (ImageView) convertView.findViewById(R.id.lock_top_imageview);
            holder.topItemLayout = convertView.findViewById(R.id.top_item);
            holder.bottomBuildingTitle = (TextView) convertView.findViewById(R.id.building_title_bottom_textview);
            holder.bottomBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.bottomBuildingImage = (AsyncImageView) convertView.findViewById(R.id.building_image_bottom_asyncimageview);
            holder.bottomDescription = (TextView) convertView.findViewById(R.id.unit_building_bottom_description);
            holder.bottomDescription.setTypeface(FontManager.getVonnesFont());
            holder.bottomCashIcon = (ImageView) convertView.findViewById(R.id.currency_image_bottom_imageview);
            holder.bottomCashValue = (TextView) convertView.findViewById(R.id.currency_value_bottom_textview);
            holder.bottomCashValue.setTypeface(FontManager.getVonnesFont());
            holder.bottomLock = (ImageView) convertView.findViewById(R.id.lock_bottom_imageview);
            holder.bottomItemLayout = convertView.findViewById(R.id.bottom_item);
            convertView.setTag(holder);

            // Fills the bottom slot only if index 2n+1 exists; for 5 buildings, column 2 needs
            // index 5, so its bottom slot is hidden.
            if (buildingList.size() > position * 2 + 1) {

                populateBottomLayout(holder, player, position);
                holder.bottomItemLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the top item in the
                // last column stays aligned with the others.
                holder.bottomItemLayout.setVisibility(View.INVISIBLE);
            }
            populateTopLayout(holder, player, position);
            return convertView;
        }

        private class ViewHolder {
            TextView topBuildingTitle;
            TextView topCashValue;
            ImageView topCashIcon;
            AsyncImageView topBuildingImage;
            TextView topDescription;
            ImageView topLock;
            View topItemLayout;
            TextView bottomBuildingTitle;
            TextView bottomCashValue;
            ImageView bottomCashIcon;
            AsyncImageView bottomBuildingImage;
            TextView bottomDescription;
            ImageView bottomLock;
            View bottomItemLayout;
        }

    }

    /**
     * Wraps a Building for the list; list removal compares these wrappers by identity.
     */
    public static class BoostBuildingListItem {
        Building buildingItem;
        Bitmap incomeImage;
    }

    /**
     * Reads the Building from the tapped view's tag, then either shows a blocking dialog or
     * returns the purchase to the caller.
     */
    public void onUnitBoostBuildingItemClick(View target) {
        final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
        final Building building =(Building)target.getTag();
        final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        // A tap on a building whose level or clan size is not yet met is ignored without feedback.
        if (activePlayer.getLevel() >= building.mUnlockLevel
                && activePlayer.getClanSize() >= building.mMinClanSize) {
            // Only one building can be under construction; if one exists, a popup describing it is
            // shown instead of buying.
            CCMapPlayerBuilding possibleBuildingUnderConstruction = CCMapCity.getInstance().mPlayerAreaMgr.getConstructingBuilding();

            if ( possibleBuildingUnderConstruction != null) {
                mConstructionDeniedDialog  = new ConstructionDeniedPopup(this, possibleBuildingUnderConstruction);
                mConstructionDeniedDialog.show();
            } else {
                // Funds come from the money bar, which observes the active player.
                long cashOnHand = mMoneyBarUtil.getCash();
                long goldOnHand = mMoneyBarUtil.getGold();

                // When the gold cost is positive, only gold is checked and cash is ignored; the
                // money cost is checked only when the gold cost is 0 or less.
                if (building.getGoldCost() > 0) {
                    if (goldOnHand < building.getGoldCost()) {
                        CCNeedMoreGoldDialog needGoldDialog = new CCNeedMoreGoldDialog(this, building.getGoldCost(), goldOnHand);
                        needGoldDialog.show();
                        return;
                    }
                }
                else if (cashOnHand < building.getMoneyCost()) {
                    CCNeedMoreMoneyDialog needMoneyDialog =  new CCNeedMoreMoneyDialog(this, building.getMoneyCost(), cashOnHand);
                    needMoneyDialog.show();
                    return;
                }

                // close the listing activity
                Intent returnIntent = new Intent();
                // Type 10 marks a building purchase; the building's mId travels under the itemType
                // key, and itemId holds the literal "building".
                returnIntent.putExtra("com.lorsarix.crimecity.extras.type",           10);
                returnIntent.putExtra("com.lorsarix.crimecity.extras.itemId",           "building");
                returnIntent.putExtra("com.lorsarix.crimecity.extras.itemType",  building.mId);

                // Uses the same result code 1005 as the positive dialog button, and the caller
                // tells the two apart by the type extra.
                StoreBoostBuildingsActivity.this.setResult(1005, returnIntent);

                StoreBoostBuildingsActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in bindViews.
        CCGameInformation.getInstance().mActivePlayer.deleteObserver(mMoneyBarUtil);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Centers the top title again once the window has focus and the layout is measured.
        mTitleTop.setGravity(Gravity.CENTER_HORIZONTAL);
    }

}
