package com.lorsarix.crimecity.activities.profile;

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

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

/**
 * Grid of the active player's items in one of four categories. The toggle buttons act as a single
 * choice.
 */
public class ProfileInventoryActivity extends CCActivity implements FontUser, View.OnClickListener, AbsListView.OnScrollListener {

    private static final String SAVED_STATE_SELECTED_BUTTON_RES_ID = "savedStateSelectedButtonResId";

    protected ProfileInventoryArrayAdapter mAdapter;

    /**
     * The category is stored as the id of its toggle button, with infantry as the default.
     */
    protected int mSelectedButtonResId = R.id.infantry_togglebutton;

    private LayoutInflater mLayoutInflater;

    private GridView mGridViewItems;

    private ToggleButton mToggleButtonInfantry;
    private ToggleButton mToggleButtonGround;
    private ToggleButton mToggleButtonAir;
    private ToggleButton mToggleButtonSea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_inventory);

        mLayoutInflater = getLayoutInflater();

        bindViews();
        applyFontToLayout();

        // Restore the state.
        if (savedInstanceState != null) {
            // Restored after bindViews and before the first refresh, so the grid opens on the
            // category saved before recreation.
            mSelectedButtonResId = savedInstanceState.getInt(SAVED_STATE_SELECTED_BUTTON_RES_ID, R.id.infantry_togglebutton);
        }

        updateToggleButtonState();
        updateAdapterContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_STATE_SELECTED_BUTTON_RES_ID, mSelectedButtonResId);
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
        mAdapter = new ProfileInventoryArrayAdapter(this);
        mGridViewItems.setAdapter(mAdapter);
        mGridViewItems.setOnScrollListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.lorsarix.crimecity.font.FontUser#applyFontToLayout()
     */
    @Override
    public void applyFontToLayout() {
        mToggleButtonInfantry.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonGround.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonAir.setTypeface(FontManager.getAardvarkFont());
        mToggleButtonSea.setTypeface(FontManager.getAardvarkFont());
    }

    private void updateToggleButtonState() {
        // A ToggleButton flips its own checked state when tapped. This forces exactly the selected
        // one on and the rest off.
        mToggleButtonInfantry.setChecked(mSelectedButtonResId == R.id.infantry_togglebutton);
        mToggleButtonGround.setChecked(mSelectedButtonResId == R.id.ground_togglebutton);
        mToggleButtonAir.setChecked(mSelectedButtonResId == R.id.air_togglebutton);
        mToggleButtonSea.setChecked(mSelectedButtonResId == R.id.sea_togglebutton);
    }

    protected void updateAdapterContent() {
        ArrayList<CCPlayerItem> itemList = null;

        // An id that matches no case leaves itemList null, and the grid ends up empty.
        switch (mSelectedButtonResId) {
            case R.id.infantry_togglebutton:
                // These strings are the category keys passed to getItemArrayList.
                itemList = CCGameInformation.getInstance().mActivePlayer.getItemArrayList("infantry");
                break;
            case R.id.ground_togglebutton:
                itemList = CCGameInformation.getInstance().mActivePlayer.getItemArrayList("ground");
                break;
            case R.id.air_togglebutton:
                itemList = CCGameInformation.getInstance().mActivePlayer.getItemArrayList("air");
                break;
            case R.id.sea_togglebutton:
                itemList = CCGameInformation.getInstance().mActivePlayer.getItemArrayList("sea");
                break;
        }

        // Change notifications are held off during clear and refill, so the grid redraws once.
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();

        // A null list and an empty list both end with an empty grid.
        if (itemList != null && itemList.size() > 0) {
            for (CCPlayerItem playerItem : itemList) {
                mAdapter.add(playerItem);
            }
        }

        mAdapter.notifyDataSetChanged();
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
        switch (view.getId()) {
            case R.id.infantry_togglebutton:
            case R.id.ground_togglebutton:
            case R.id.air_togglebutton:
            case R.id.sea_togglebutton:

                final int viewId = view.getId();
                // Tapping the category already shown reloads nothing.
                if (viewId != mSelectedButtonResId) {
                    mSelectedButtonResId = viewId;
                    updateToggleButtonState();
                    updateAdapterContent();
                }
                break;
        }
    }

    // /////////////////////////////////////////
    // ARRAY ADAPTER
    // /////////////////////////////////////////
    public class ProfileInventoryArrayAdapter extends ArrayAdapter<CCPlayerItem> {

        public ProfileInventoryArrayAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProfileInventoryViewHolder viewHolder;
            if (convertView == null) {
                // Uses the inflater cached in onCreate. The holder rides in the view tag so
                // recycled cells skip findViewById.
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
            mTextViewTitle.setText(playerItem.mItem.mName);

            mAsyncImageViewIcon.setUrl(AssetUtils.getStoreItemImagePath(playerItem.mItem.mBaseCacheKey));

            // The empty-string concatenation matters, because setText(int) would treat the number
            // as a string resource id.
            mTextViewAttack.setText("" + playerItem.mItem.mAttack);
            mTextViewDefense.setText("" + playerItem.mItem.mDefense);

            // Quantity is formatted through a string resource, so the wording lives in the
            // resources.
            mTextViewQuantity.setText(getString(R.string.profile_inventory_tv_quantity_format, playerItem.mQuantity));
        }
    }// end ProfileInventoryViewHolder
}
