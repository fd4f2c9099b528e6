/*
 * Shows the active player's items of one category in a grid, with four toggle buttons (infantry,
 * ground, air, sea) acting as a single choice. selectedButtonId holds the chosen button's view id;
 * onCreate restores it from saved state, and each change runs updateToggleButtonState and then
 * updateItemList. updateItemList filters the global CCPlayerItem sparse array by the type string
 * for that button and reloads the adapter. Its view holders show each item's name, icon, attack,
 * defense and quantity.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.datamodel.CCPlayerItem;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class ProfileInventoryActivity extends CCActivity implements FontUser, View.OnClickListener, AbsListView.OnScrollListener {

    private static final String SAVED_STATE_SELECTED_BUTTON_RES_ID = "savedStateSelectedButtonResId";

    protected ProfileInventoryArrayAdapter adapter;

    /**
     * Infantry is selected on first start and whenever saved state lacks the key.
     */
    protected int selectedButtonId = R.id.infantry_togglebutton;

    private LayoutInflater mLayoutInflater;

    private GridView mGridViewItems;

    private ToggleButton mToggleButtonInfantry;
    private ToggleButton mToggleButtonGround;
    private ToggleButton mToggleButtonAir;
    private ToggleButton mToggleButtonSea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_inventory);

        mLayoutInflater = getLayoutInflater();

        // Views must be bound before fonts and toggle states are applied, since those steps use
        // the fields bindViews sets; the saved choice is read before the list is built so the grid
        // opens on the restored category.
        bindViews();
        applyFontToLayout();

        // Restore the state.
        if (savedInstanceState != null) {
            selectedButtonId = savedInstanceState.getInt(SAVED_STATE_SELECTED_BUTTON_RES_ID, R.id.infantry_togglebutton);
        }

        updateToggleButtonState();
        updateItemList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back, with infantry as the fallback.
        outState.putInt(SAVED_STATE_SELECTED_BUTTON_RES_ID, selectedButtonId);
    }

    private void bindViews() {
        mToggleButtonInfantry = (ToggleButton) findViewById(R.id.infantry_togglebutton);
        mToggleButtonInfantry.setOnClickListener(this);
        mToggleButtonGround = (ToggleButton) findViewById(R.id.ground_togglebutton);
        mToggleButtonGround.setOnClickListener(this);
        mToggleButtonAir = (ToggleButton) findViewById(R.id.air_togglebutton);
        mToggleButtonAir.setOnClickListener(this);
        mToggleButtonSea = (ToggleButton) findViewById(R.id.sea_togglebutton);
        mToggleButtonSea.setOnClickListener(this);

        mGridViewItems = (GridView) findViewById(R.id.items_gridview);
        adapter = new ProfileInventoryArrayAdapter(this);
        mGridViewItems.setAdapter(adapter);
        mGridViewItems.setOnScrollListener(this);
    }

    /*
     * (non-Javadoc)
     * @see jp.talveren.rpgplus.common.callbacks.FontUser#applyFontToLayout()
     */
    @Override
    public void applyFontToLayout() {
        mToggleButtonInfantry.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonGround.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonAir.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonSea.setTypeface(FontManager.getAardvarkFont());
    }

    /**
     * Exactly one button ends checked when selectedButtonId matches one of the four ids, and none
     * if it matches no button.
     */
    private void updateToggleButtonState() {
        mToggleButtonInfantry.setChecked(selectedButtonId == R.id.infantry_togglebutton);
        mToggleButtonGround.setChecked(selectedButtonId == R.id.ground_togglebutton);
        mToggleButtonAir.setChecked(selectedButtonId == R.id.air_togglebutton);
        mToggleButtonSea.setChecked(selectedButtonId == R.id.sea_togglebutton);
    }

    protected void updateItemList() {
        ArrayList<CCPlayerItem> itemList = null;

        // An id matching no case leaves itemList null, and the grid is then cleared and left
        // empty.
        switch (selectedButtonId) {
            case R.id.infantry_togglebutton:
                itemList = getItemArrayList("infantry");
                break;
            case R.id.ground_togglebutton:
                itemList = getItemArrayList("ground");
                break;
            case R.id.air_togglebutton:
                itemList = getItemArrayList("air");
                break;
            case R.id.sea_togglebutton:
                itemList = getItemArrayList("sea");
                break;
        }

        // Adds are made without notifying; the single notifyDataSetChanged at the end redraws once
        // and turns notification back on.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        if (itemList != null && itemList.size() > 0) {
            for (CCPlayerItem playerItem : itemList) {
                adapter.add(playerItem);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The active player's items of one type, as copies so the shared entries stay untouched.
     */
    private ArrayList<CCPlayerItem> getItemArrayList(String itemType) {
        final ArrayList<CCPlayerItem> itemList = new ArrayList<CCPlayerItem>();
        // Entries are visited in SparseArray index order, which is ascending key order; with items
        // keyed 3 (infantry), 7 (air) and 9 (infantry), "infantry" yields copies of 3 and 9 in
        // that order. Each copy shares the same mItem object, while mItemId and mQuantity are
        // copied by value.
        for (int i = 0; i < CCPlayerItem.sPlayerItemSparseArray.size(); i++) {
            final CCPlayerItem playerItem = CCPlayerItem.sPlayerItemSparseArray.valueAt(i);
            if (itemType.equals(playerItem.mItem.type)) {
                final CCPlayerItem copy = new CCPlayerItem();
                copy.mItemId = playerItem.mItemId;
                copy.mItem = playerItem.mItem;
                copy.mQuantity = playerItem.mQuantity;
                itemList.add(copy);
            }
        }
        return itemList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // A tap on the category already chosen changes nothing here; a different one becomes the
        // choice, and the toggles and grid are refreshed.
        switch (view.getId()) {
            case R.id.infantry_togglebutton:
            case R.id.ground_togglebutton:
            case R.id.air_togglebutton:
            case R.id.sea_togglebutton:

                final int viewId = view.getId();
                if (viewId != selectedButtonId) {
                    selectedButtonId = viewId;
                    updateToggleButtonState();
                    updateItemList();
                }
                break;
        }
    }

    // /////////////////////////////////////////
    // ARRAY ADAPTER
    // /////////////////////////////////////////
    public class ProfileInventoryArrayAdapter extends ArrayAdapter<CCPlayerItem> {

        /**
         * The -1 layout is never used, because getView inflates profile_inventory_item itself.
         */
        public ProfileInventoryArrayAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProfileInventoryViewHolder viewHolder;
            // Rows are inflated only when no recycled view is given; a recycled view already
            // carries its holder as its tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.profile_inventory_item, null);
                viewHolder = new ProfileInventoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProfileInventoryViewHolder) convertView.getTag();
            }

            final CCPlayerItem playerItem = getItem(position);

            viewHolder.populateViews(playerItem);

            return convertView;
        }
    }// end ProfileInventoryArrayAdapter

    // /////////////////////////////////////////
    // VIEW HOLDER
    // /////////////////////////////////////////
    private class ProfileInventoryViewHolder {

        private TextView mTextViewTitle;
        private AsyncImageView mAsyncImageViewIcon;
        private TextView mTextViewAttack;
        private TextView mTextViewDefense;
        private TextView mTextViewQuantity;

        public ProfileInventoryViewHolder(View view) {
            mTextViewTitle = (TextView) view.findViewById(R.id.title_textview);
            mAsyncImageViewIcon = (AsyncImageView) view.findViewById(R.id.icon_imageview);
            mTextViewAttack = (TextView) view.findViewById(R.id.attack_textview);
            mTextViewDefense = (TextView) view.findViewById(R.id.defense_textview);
            mTextViewQuantity = (TextView) view.findViewById(R.id.quantity_textview);
        }

        public void populateViews(CCPlayerItem playerItem) {
            mTextViewTitle.setText(playerItem.mItem.name);

            mAsyncImageViewIcon.setUrl(AssetUtils.getStoreItemImagePath(playerItem.mItem.baseCacheKey));

            // The numbers become strings first, since TextView.setText(int) would read an int as a
            // string resource id.
            mTextViewAttack.setText("" + playerItem.mItem.attack);
            mTextViewDefense.setText("" + playerItem.mItem.defense);

            // The quantity is filled into the profile_inventory_tv_quantity_format string
            // resource.
            mTextViewQuantity.setText(getString(R.string.profile_inventory_tv_quantity_format, playerItem.mQuantity));
        }
    }// end ProfileInventoryViewHolder
}
