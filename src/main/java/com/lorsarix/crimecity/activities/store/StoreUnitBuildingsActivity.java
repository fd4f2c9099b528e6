/*
 * Shows a store screen of buildings that produce units, laid out two per column in a horizontal
 * list, and returns the chosen building to the calling activity as a result. onCreate reads the
 * locked-item lookahead first, then bindViews creates the money bar observer and adapter, and
 * populateViews fills the adapter from buildList. UnitBuildingAdapter maps each list position to a
 * pair of buildings, top at index 2p and bottom at 2p+1, and tags each cell with its Building so
 * onUnitBoostBuildingItemClick can run level, clan, construction and currency checks before
 * finishing with result code 1005. disableViews swaps in an adapter that disables every column
 * except the Barracks cell, and sets a flag so only Barracks taps are acted on.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

/**
 * Also serves as a dialog click listener; a positive button ends the screen with result code 1005
 * and extras type 15, a negative button only dismisses.
 */
public class StoreUnitBuildingsActivity extends CCActivity implements FontUser, DialogInterface.OnClickListener {
    private static final String DEBUG_TAG = StoreUnitBuildingsActivity.class.getName();

    /**
     * List entry wrapping one Building; it does not override equals, so list removal matches
     * entries by reference.
     */
    public static class UnitBuildingListItem {

        Building buildingItem;

        Bitmap incomeImage;

    }

    private TextView mTitleTop;

    private TextView mTitleBottom;

    public HorizontalListView mListView;

    private UnitBuildingAdapter mAdapter;

    private StoreActivity.MoneyBarUtil mMoneyBarUtil;

    private List<UnitBuildingListItem> mBuildingList;

    private ConstructionDeniedPopup mConstructionDeniedDialog;

    /**
     * Set by the adapter to the last top or bottom cell whose building is named Barracks in any
     * letter case; stays null if no such cell has been drawn.
     */
    public View mBarracksButton;

    /**
     * Set only by disableViews; once true, taps on any building not named exactly Barracks are
     * ignored.
     */
    private boolean mDisableActivity;

    /**
     * Index of Barracks in mBuildingList as found by findBarracks, which gives 0 when there is
     * none.
     */
    private int mBarracksPosition;

    /**
     * How many locked buildings, lowest unlock level first, buildList keeps visible; the rest of
     * the locked ones are hidden.
     */
    private int mStoreBuildingLookaheadOnLockedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_unit_buildings);

        // Must be read before populateViews, because buildList uses it to prune locked items.
        mStoreBuildingLookaheadOnLockedItems = CCGameInformation.getInstance().mSharedGameProperties.mStoreBuildingLookahead;
        bindViews();
        populateViews();
    }

    private void bindViews() {

        mTitleTop = (TextView)findViewById(R.id.title_top_textview);
        mTitleTop.setText("UNIT");
        mTitleBottom = (TextView)findViewById(R.id.title_bottom_textview);
        mTitleBottom.setText("BUILDINGS");
        applyFontToLayout();

        mMoneyBarUtil = new StoreActivity.MoneyBarUtil(this);
        // The observer is removed again in onDestroy; the two calls must stay paired so the player
        // does not keep a reference to a finished screen.
        CCGameInformation.getInstance().mActivePlayer.addObserver(mMoneyBarUtil);

        // With all three values at -1 nothing is disabled: mEnable fails the non-negative check
        // and no position lies in the range -1 to -1.
        mAdapter = new UnitBuildingAdapter(this, -1, -1, -1);
        mListView = (HorizontalListView)findViewById(R.id.listview);
        // The lazy loader is given both image view ids because each list cell holds a top and a
        // bottom image.
        mListView.setLazyLoaderHelper(new StoreActivity.LazyLoadOnFlingHelper(this)
                .setHorizontalListview(mListView)
                .setTopAndBottomAsyncViewId(
                        R.id.building_image_top_asyncimageview,
                        R.id.building_image_bottom_asyncimageview));

    }

    private void populateViews() {

        // Setting the adapter before its list is safe, since getCount returns 0 while the list is
        // null.
        mListView.setAdapter(mAdapter);

        mBuildingList = buildList();
        mAdapter.setList(mBuildingList);
        mAdapter.notifyDataSetChanged();
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent i = new Intent();
                i.putExtra("com.lorsarix.crimecity.extras.type", 15);
                setResult(1005, i);
                finish();
                dialog.dismiss();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Queries available, in-store buildings with unit output, keeps those the player may still own
     * more of, then hides locked buildings beyond the lookahead and sorts by display order.
     * Example: lookahead 2 and locked unlock levels 12, 8, 20, 15 sort to 8, 12, 15, 20; the first
     * two are dropped from the locked list, so 15 and 20 are removed from the result and 8 and 12
     * stay shown.
     */
    public List<UnitBuildingListItem> buildList() {
        List<UnitBuildingListItem> lockedBuildingList = new ArrayList<UnitBuildingListItem>();
        List<UnitBuildingListItem> buildingList = new ArrayList<UnitBuildingListItem>();
        Building building;
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        for (final Building item : Game.data().getList(Building.class,
                new Criteria(ModernWarContent.DbBuilding.COLUMNS.IS_AVAILABLE, 1)
                        .addEq(ModernWarContent.DbBuilding.COLUMNS.IS_IN_STORE, 1)
                        .addEq(ModernWarContent.DbBuilding.COLUMNS.OUTPUT_TYPE, "unit"))) {

            building = item;
            // A building is listed only while the owned count is below mMaxOwnable; with a maximum
            // of 1 and one already owned it is left out.
            if (building.isInStore()
                    && building.mMaxOwnable > CCPlayerBuilding.getBuildingCount(building)) {
                final UnitBuildingListItem bli = new UnitBuildingListItem();
                bli.buildingItem = building;
                buildingList.add(bli);

                // Did not make the level requirement. Place this in the locked list.
                if (player.getLevel() < building.mUnlockLevel && building.mMinClanSize <= 0) {
                    lockedBuildingList.add(bli);
                }
            }
        }

        if (!lockedBuildingList.isEmpty()) {
            Collections.sort(lockedBuildingList, new Comparator<UnitBuildingListItem>() {
                public int compare(final UnitBuildingListItem lhs, final UnitBuildingListItem rhs) {
                    // Ascending unlock level; Collections.sort is stable, so equal levels keep
                    // their query order.
                    return lhs.buildingItem.mUnlockLevel < rhs.buildingItem.mUnlockLevel ? -1
                            : lhs.buildingItem.mUnlockLevel > rhs.buildingItem.mUnlockLevel ? 1 : 0;
                }
            });

            // Prune the table if necessary.
            int numItemsToRemove = (mStoreBuildingLookaheadOnLockedItems <= lockedBuildingList.size()) ? mStoreBuildingLookaheadOnLockedItems : lockedBuildingList.size();
            // The count is the smaller of the lookahead and the locked list size; a zero or
            // negative lookahead removes nothing here, so every locked building is then hidden.
            for (int i = 0; i < numItemsToRemove; ++i) {
                lockedBuildingList.remove(0);
            }

            // Works by reference because the same entry objects were added to both lists.
            buildingList.removeAll(lockedBuildingList);
        }

        // Ascending display order; this final order decides which buildings share a column in the
        // adapter.
        Collections.sort(buildingList, new Comparator<UnitBuildingListItem>() {
            public int compare(final UnitBuildingListItem lhs, final UnitBuildingListItem rhs) {
                return (lhs.buildingItem.mDisplayOrder > rhs.buildingItem.mDisplayOrder) ? 1
                        : ((lhs.buildingItem.mDisplayOrder < rhs.buildingItem.mDisplayOrder) ? -1
                                : 0);
            }
        });
        return buildingList;
    }

    public void onBackImageButtonClick(View target) {
        finish();
    }

    public void applyFontToLayout() {
        mTitleTop.setTypeface(FontManager.getRubberFont());
        mTitleBottom.setTypeface(FontManager.getRubberFont());
    }

    /**
     * The tapped cell's tag is the Building set by populateTopLayout or populateBottomLayout.
     */
    public void onUnitBoostBuildingItemClick(View target) {
        Building building = (Building)target.getTag();
        // The Barracks match here is case-sensitive, while the adapter and findBarracks ignore
        // letter case.
        if (!mDisableActivity || (building.mName.equals("Barracks")))
        {
            final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

            // If the level or clan size is short, the tap does nothing and shows no message.
            if (activePlayer.getLevel() >= building.mUnlockLevel && activePlayer.getClanSize() >= building.mMinClanSize) {
                CCMapPlayerBuilding possibleBuildingUnderConstruction = CCMapCity
                        .getInstance().mPlayerAreaMgr.getConstructingBuilding();
                // Only one building may be under construction; if one is, a popup about it is
                // shown and nothing is bought.
                if (possibleBuildingUnderConstruction != null) {
                    mConstructionDeniedDialog = new ConstructionDeniedPopup(this,
                            possibleBuildingUnderConstruction);
                    mConstructionDeniedDialog.show();
                } else {

                    // Check if player has sufficient cash
                    long cashOnHand = mMoneyBarUtil.getCash();
                    long goldOnHand = mMoneyBarUtil.getGold();
                    // A positive gold cost means the building is priced in gold and the money cost
                    // is not checked. Example: gold cost 10 with 4 gold on hand shows the
                    // need-gold dialog with 10 and 4 and returns.
                    if (building.getGoldCost() > 0) {
                        if(goldOnHand < building.getGoldCost()){
                            final CCNeedMoreGoldDialog needGoldDialog = new CCNeedMoreGoldDialog(
                                    StoreUnitBuildingsActivity.this, building.getGoldCost(), goldOnHand);
                            needGoldDialog.show();
                            return;
                        }
                    } else {
                        if (cashOnHand < building.getMoneyCost()) {
                            final CCNeedMoreMoneyDialog needMoneyDialog = new CCNeedMoreMoneyDialog(
                                    StoreUnitBuildingsActivity.this, building.getMoneyCost(), cashOnHand);
                            needMoneyDialog.show();
                            return;
                        }
                    }
                    // The result carries type 10, the fixed item id "building" and the building's
                    // id as item type, under result code 1005.
                    Intent i = new Intent();
                    i.putExtra("com.lorsarix.crimecity.extras.type", 10);
                    i.putExtra("com.lorsarix.crimecity.extras.itemId", "building");
                    i.putExtra("com.lorsarix.crimecity.extras.itemType", building.mId);

                    setResult(1005, i);
                    finish();
                    // Tutorial step 21 is reported only after a purchase passed every check.
                    Tutorial.getInstance().notifyComplete(21,
                            StoreUnitBuildingsActivity.this);
                }
            }
        }
    }

    /**
     * Each adapter position is one column holding up to two buildings from the shared list.
     */
    private class UnitBuildingAdapter extends BaseAdapter {
        private Context mContext;

        private List<UnitBuildingListItem> buildingList;

        private int mDisableFrom;

        private int mDisableTo;

        private int mEnable;

        public UnitBuildingAdapter(Context context, int disableFrom, int disableTo, int enabled) {
            mContext = context;
            buildingList = null;
            mDisableFrom = disableFrom;
            mDisableTo = disableTo;
            mEnable = enabled;
        }

        private class ViewHolder {
            TextView bottomBuildingTitle;

            AsyncImageView bottomBuildingImage;

            TextView bottomDescription;

            ImageView bottomLock;

            ImageView bottomCashIcon;

            TextView bottomCashValue;

            View bottomItemLayout;

            TextView topBuildingTitle;

            AsyncImageView topBuildingImage;

            TextView topDescription;

            ImageView topLock;

            ImageView topCashIcon;

            TextView topCashValue;

            View topItemLayout;
        }

        /**
         * Inside the Barracks column only the other cell is disabled; all other columns in the
         * range are disabled whole. Example: mEnable 5 gives column 2, and since 5 is odd Barracks
         * is the bottom cell, so the top cell is disabled.
         */
        private void disableListItems(View view, int position) {
            // Disable this item
            if (position == mEnable / 2 && mEnable >= 0) {
                if (mEnable % 2 == 0) {
                    View v = view.findViewById(R.id.bottom_item);
                    ViewUtil.enableView(v, false);
                } else {
                    View v = view.findViewById(R.id.top_item);
                    ViewUtil.enableView(v, false);
                }

            } else if (position >= mDisableFrom && position <= mDisableTo) {
                ViewUtil.enableView(view, false);
            }
        }

        public void setList(List<UnitBuildingListItem> list) {
            buildingList = list;
        }

        /**
         * Column count rounds up: 5 buildings give 3 columns, the last holding only a top cell.
         */
        public int getCount() {
            return (buildingList == null) ? 0
                    : (buildingList.size() % 2 == 0) ? buildingList.size() / 2
                            : buildingList.size() / 2 + 1;
        }

        /**
         * Returns the one or two buildings of the column; the end index is capped at the list size
         * for a final single item.
         */
        public Object getItem(int position) {
            return buildingList.subList(position * 2, Math.min((position * 2) + 2, buildingList.size()));
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills the top cell from list index 2p; a building above the player's level shows its
         * lock and its title becomes the required level.
         */
        private void populateTopLayout(final ViewHolder holder,
                final CCActivePlayer player, int position) {
            final UnitBuildingListItem item = buildingList.get(position * 2);
            final Building building = item.buildingItem;

            holder.topBuildingTitle.setText(building.mName);
            // Records this cell for outside use; a later Barracks cell overwrites it.
            if (building.mName.equalsIgnoreCase("Barracks")) {
                mBarracksButton = holder.topItemLayout;
            }

            holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));

            holder.topDescription.setText(building.mDescription);
            if(player.getLevel() < building.mUnlockLevel){

                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);


                holder.topLock.setVisibility(View.VISIBLE);
                holder.topBuildingTitle.setText("Needs Level " + building.mUnlockLevel);
                holder.topBuildingTitle.setTextColor(getResources().getColor(R.color.mw_mafia_orange));
            }
            else{

                holder.topItemLayout.setBackgroundResource(R.drawable.panel_store);

                holder.topDescription.setVisibility(View.VISIBLE);
                holder.topLock.setVisibility(View.INVISIBLE);
            }

            // Gold cost takes precedence in the display too, matching the purchase check, with
            // white text for gold and green for cash.
            if(building.getGoldCost() > 0){
                holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getGoldCost()));
                holder
                    .topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
                holder.topCashValue.setTextColor(getResources().getColor(R.color.white));
            }
            else{
                holder.topCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getMoneyCost()));
                holder
                    .topCashValue.invalidate();
                holder.topCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
                holder.topCashValue.setTextColor(getResources().getColor(R.color.money_green));

            }
            // only display the first few loaded images
            holder.topBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
            // Only images in the first 8 columns are unpaused here.
            if (position < 8) {
                holder.topBuildingImage.setPaused(false);
            }

            holder.topItemLayout.setTag(item.buildingItem);

            // The title gravity is set again 100 ms later through a posted Runnable, after the
            // cell has been laid out.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    holder.topBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100L);
        }

        /**
         * Fills the bottom cell from list index 2p+1; getView calls it only when that index
         * exists.
         */
        private void populateBottomLayout(final ViewHolder holder,
                final CCActivePlayer player, int position) {
            final UnitBuildingListItem item = buildingList.get(position * 2 + 1);
            final Building building = item.buildingItem;

            holder.bottomBuildingTitle.setText(building.mName);

            holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));

            holder.bottomDescription.setText(building.mDescription);
            if (building.mName.equalsIgnoreCase("Barracks")) {
                mBarracksButton = holder.bottomItemLayout;
            }

             if(player.getLevel() < building.mUnlockLevel){
                 holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);

                 holder.bottomLock.setVisibility(View.VISIBLE);

                 holder.bottomBuildingTitle.setText("Needs Level "+ building.mUnlockLevel);
                 holder.bottomBuildingTitle.setTextColor(getResources().getColor(R.color.mw_mafia_orange));
             }
             else{

                 holder.bottomItemLayout.setBackgroundResource(R.drawable.panel_store);

                 holder.bottomDescription.setVisibility(View.VISIBLE);


                 holder.bottomLock.setVisibility(View.INVISIBLE);
             }


             holder.bottomBuildingImage.setUrl(AssetUtils.getStoreBuildingImagePath(item.buildingItem.mBaseCacheKey));
             if (position < 8) {
                 holder.bottomBuildingImage.setPaused(false);
             }

            if(building.getGoldCost() > 0){
                holder.bottomCashIcon.setImageResource(R.drawable.icon_gold_currency_small);
                holder.bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getGoldCost()));
                holder.bottomCashValue.setTextColor(Color.WHITE);
            }
            else{
                holder.bottomCashIcon.setImageResource(R.drawable.icon_cash_currency_small);
                holder
                .bottomCashValue.setText(FormatUtil.formatNumberToLocalCurrency(building.getMoneyCost()));
                holder.bottomCashValue.setTextColor(Color.GREEN);
            }
            holder.bottomItemLayout.setTag(item.buildingItem);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    holder.bottomBuildingTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }, 100L);
        }

        /**
         * Inflates a fresh cell and holder on every call and does not reuse convertView, so no
         * state carries over between columns.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

            final ViewHolder holder = new ViewHolder();

            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.unit_boost_building_item, null);
            holder.topBuildingTitle = (TextView)view.findViewById(R.id.building_title_top_textview);
            holder.topBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.topBuildingImage = (AsyncImageView)view
                    .findViewById(R.id.building_image_top_asyncimageview);
            holder.topDescription = (TextView)view
                    .findViewById(R.id.unit_building_top_description);
            holder.topDescription.setTypeface(FontManager.getVonnesFont());
            holder.topCashIcon = (ImageView)view
                    .findViewById(R.id.currency_image_top_imageview);
            holder.topCashValue = (TextView)view
                    .findViewById(R.id.currency_value_top_textview);
            holder.topCashValue.setTypeface(FontManager.getVonnesFont());
            holder.topLock = (ImageView)view
                    .findViewById(R.id.lock_top_imageview);
            holder.topItemLayout = (View)view
                    .findViewById(R.id.top_item);

            holder.bottomBuildingTitle = (TextView)view
                    .findViewById(R.id.building_title_bottom_textview);
            holder.bottomBuildingTitle.setTypeface(FontManager.getEuroTileFont());
            holder.bottomBuildingImage = (AsyncImageView)view
                    .findViewById(R.id.building_image_bottom_asyncimageview);
            holder.bottomDescription = (TextView)view
                    .findViewById(R.id.unit_building_bottom_description);
            holder.bottomDescription.setTypeface(FontManager.getVonnesFont());
            holder.bottomCashIcon = (ImageView)view
                    .findViewById(R.id.currency_image_bottom_imageview);
            holder.bottomCashValue = (TextView)view
                    .findViewById(R.id.currency_value_bottom_textview);
            holder.bottomCashValue.setTypeface(FontManager.getVonnesFont());
            holder.bottomLock = (ImageView)view
                    .findViewById(R.id.lock_bottom_imageview);
            holder.bottomItemLayout = (View)view
                    .findViewById(R.id.bottom_item);

            view.setTag(holder);

            // Disabling is applied before the cells are filled, using the adapter's range and
            // enable index.
            disableListItems(view, position);
            // The bottom cell exists only if the list is longer than 2p+1; with 5 buildings,
            // column 2 has 5 > 5 false, so its bottom is hidden.
            if (buildingList.size() > (position * 2 + 1)) {

                populateBottomLayout(holder, player, position);
                holder.bottomItemLayout.setVisibility(View.VISIBLE);
            }  else {
                holder.bottomItemLayout.setVisibility(View.INVISIBLE);
            }
            populateTopLayout(holder, player, position);

            return view;
        }
    }

    /**
     * Locks the screen to the Barracks: disables the back button and currency bars, sets the click
     * flag and stops scrolling.
     */
    public void disableViews() {
        ViewUtil.enableView(this.findViewById(R.id.title_back_button), false);
        ViewUtil.enableView(this.findViewById(R.id.cash_title_ll), false);
        ViewUtil.enableView(this.findViewById(R.id.gold_title_ll), false);
        ViewUtil.enableView(this.findViewById(R.id.respect_title_ll), false);

        mDisableActivity = true;
        mBarracksPosition = findBarracks();
        // The range 0 to list size covers every column, since columns never outnumber buildings;
        // the Barracks index selects the one cell left enabled. Example: Barracks at index 2
        // leaves column 1 with its top cell enabled and bottom disabled.
        mAdapter = new UnitBuildingAdapter(this, 0, (mBuildingList.size()), mBarracksPosition);
        mAdapter.setList(mBuildingList);
        mListView.setAdapter(mAdapter);
        mListView.setScrollEnabled(false);
        mListView.invalidate();
    }

    /**
     * Case-insensitive search by name; returning 0 when absent makes the result the same as
     * Barracks at index 0.
     */
    private int findBarracks() {
        for (int i = 0, size = mBuildingList.size(); i < size; ++i) {
            if (mBuildingList.get(i).buildingItem.mName
                    .equalsIgnoreCase("Barracks")) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in bindViews.
        CCGameInformation.getInstance().mActivePlayer.deleteObserver(mMoneyBarUtil);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the centred gravity on the top title whenever window focus changes.
        mTitleTop.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
