/*
 * Lays out store buildings two per list row, with the building at index 2·row on the left and
 * 2·row+1 on the right. setList supplies the list and getCount turns its size into a row count.
 * getView inflates a row and then binds both cells from the active player's level and each
 * building's gold or money price. disableAllViews and enableView change the enabled state of cells
 * on the next redraw, and mBarracksButton is completed with the cell that shows the building named
 * Barracks.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.util.NonBlockingFuture;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.BuildingViewHolder2;

public class UnitBuildingAdapter extends BaseAdapter {

    /**
     * Completed with the cell layout of any building whose name equals "Barracks" ignoring case,
     * so other code can get that view once a row containing it is bound.
     */
    public final NonBlockingFuture<View> mBarracksButton;
    private final LayoutInflater inflater;
    private final Resources resources;
    private List<Building> buildings;
    /**
     * Once set by disableAllViews, it disables every row except the one that enableView targets.
     */
    private boolean allViewsDisabled = false;
    /**
     * A building index, not a row index; -1 means no single cell is singled out.
     */
    private int enabledViewPosition = -1;

    public UnitBuildingAdapter(Context context) {
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBarracksButton = new NonBlockingFuture<View>();
        buildings = null;
    }


    public void disableAllViews() {
        allViewsDisabled = true;
        notifyDataSetChanged();
    }


    /**
     * The argument is a building index; updateEnabledState maps it to row index/2 and cell
     * index%2.
     */
    public void enableView(int enabledViewPosition) {
        this.enabledViewPosition = enabledViewPosition;
        notifyDataSetChanged();
    }


    /**
     * For the targeted row only the other cell is disabled, and that rule takes precedence over
     * allViewsDisabled. For example, enabledViewPosition 3 targets row 1, cell 1 (right), so row
     * 1's left layout is disabled and the right one is left untouched.
     */
    private void updateEnabledState(View view, int position) {

        // Handle the cases where we need to enable or disable a specific view.
        if (position == enabledViewPosition / 2 && enabledViewPosition >= 0) {
            final int whichCell = enabledViewPosition % 2;
            // An even position is the left cell, so the right cell gets disabled, and vice versa.
            if (whichCell == 0) {
                ViewUtil.enableView(view.findViewById(R.id.building_bottom_layout_2), false);
            } else {
                ViewUtil.enableView(view.findViewById(R.id.building_details_layout_1), false);
            }
        } else if (allViewsDisabled) {
            ViewUtil.enableView(view, false);
        }
    }

    /**
     * Rounds up so an odd building leaves a half-filled last row; 5 buildings give 3 rows, and 0
     * rows before setList.
     */
    @Override
    public int getCount() {
        if (buildings == null) {
            return 0;
        } else if (buildings.size() % 2 == 0)
            return buildings.size() / 2;
        else
            return buildings.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns a view of one or two buildings; with 5 buildings, position 2 gives subList(4,5).
        return buildings.subList(position * 2, Math.min((position * 2) + 2, buildings.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated on every call and convertView is not used, so each cell starts from
     * the layout defaults. getView relies on setList having supplied a list, which getCount
     * guarantees by reporting 0 rows until then.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuildingViewHolder2 holder = new BuildingViewHolder2(this, null);
        View v = inflater.inflate(R.layout.building_unlockablelist_cell, null);
        holder.leftNameText = (TextView) v.findViewById(R.id.building_details_name_text_1);
        holder.leftNameText.setTypeface(FontManager.getEuroTileFont());
        holder.leftImage = (AsyncImageView) v.findViewById(R.id.building_details_image_1);
        holder.leftDescriptionText = (TextView) v.findViewById(R.id.building_details_description_text_1);
        holder.leftDescriptionText.setTypeface(FontManager.getVonnesFont());
        holder.leftCostIcon = (ImageView) v.findViewById(R.id.building_details_cost_icon_1);
        holder.leftCostText = (TextView) v.findViewById(R.id.building_details_cost_text_1);
        holder.leftCostText.setTypeface(FontManager.getVonnesFont());
        holder.leftLevelIndicator = (ImageView) v.findViewById(R.id.building_details_level_indicator_1);
        holder.leftLayout = v.findViewById(R.id.building_details_layout_1);
        holder.rightNameText = (TextView) v.findViewById(R.id.building_details_name_text_2);
        holder.rightNameText.setTypeface(FontManager.getEuroTileFont());
        holder.rightImage = (AsyncImageView) v.findViewById(R.id.building_details_image_2);
        holder.rightDescriptionText = (TextView) v.findViewById(R.id.building_details_description_text_2);
        holder.rightDescriptionText.setTypeface(FontManager.getVonnesFont());
        holder.rightCostIcon = (ImageView) v.findViewById(R.id.building_details_cost_icon_2);
        holder.rightCostText = (TextView) v.findViewById(R.id.building_details_cost_text_2);
        holder.rightCostText.setTypeface(FontManager.getVonnesFont());
        holder.rightLevelIndicator = (ImageView) v.findViewById(R.id.building_details_level_indicator_2);
        holder.rightLayout = v.findViewById(R.id.building_bottom_layout_2);

        v.setTag(holder);
        // Applied before binding; the bind methods set visibility, text and tags but never the
        // enabled state.
        updateEnabledState(v, position);

        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

        // A right cell exists only when index 2·position+1 is in range. Otherwise it is made
        // INVISIBLE rather than GONE, so the left cell keeps its half-width.
        if (buildings.size() > (position * 2) + 1) {
            bindRightCell(holder, activePlayer, position);
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }

        bindLeftCell(holder, activePlayer, position);

        return v;
    }


    /**
     * Binds building 2·position+1. A player below the building's unlock level sees the level
     * indicator and a grey name made from the unlock tag followed by the level. For example, a
     * level 4 player sees the tag plus "6" for an unlock level of 6.
     */
    private void bindRightCell(BuildingViewHolder2 holder, CCActivePlayer activePlayer, int position) {
        final Building building = buildings.get((position * 2) + 1);

        holder.rightNameText.setText(Game.localize(building.mName));
        holder.rightImage.setUrl(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));
        holder.rightDescriptionText.setText(building.mDescription);
        if (building.mName.equalsIgnoreCase("Barracks")) {
            mBarracksButton.complete(holder.rightLayout);
        }
        if (activePlayer.getLevel() < building.mUnlockLevel) {
            holder.rightLayout.setBackgroundResource(R.drawable.grey_button_background_selector);
            holder.rightLevelIndicator.setVisibility(View.VISIBLE);
            holder.rightNameText.setText(resources.getString(R.string.unlock_level_tag_unlockable_list) + building.mUnlockLevel);
            holder.rightNameText.setTextColor(resources.getColor(R.color.grey_text));
        } else {
            holder.rightLayout.setBackgroundResource(R.drawable.grey_button_background_selector);
            holder.rightDescriptionText.setVisibility(View.VISIBLE);
            holder.rightLevelIndicator.setVisibility(View.INVISIBLE);
        }

        holder.rightImage.setUrl(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));
        // Only images in the first 8 rows (the first 16 buildings) are unpaused here.
        if (position < 8)
            holder.rightImage.setPaused(false);

        // A positive gold price takes precedence; otherwise the money price is shown, even if it
        // is zero.
        if (CCGameInformation.getInstance().getGoldPrice(building) > 0) {
            holder.rightCostIcon.setImageResource(R.drawable.resource_gold_icon);
            holder.rightCostText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(building)));
            holder.rightCostText.setTextColor(Color.WHITE);
        } else {
            holder.rightCostIcon.setImageResource(R.drawable.resource_money_icon);
            holder.rightCostText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(building)));
            holder.rightCostText.setTextColor(Color.GREEN);
        }

        // The building is stored as the cell's tag so click handling on the cell can find what was
        // tapped.
        holder.rightLayout.setTag(building);

        holder.rightNameText.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    /**
     * Binds building 2·position, which always exists for a valid row. It applies the same lock,
     * image and price rules as the right cell, but takes its price colours from resources.
     */
    private void bindLeftCell(BuildingViewHolder2 holder, CCActivePlayer activePlayer, int position) {
        final Building building = buildings.get(position * 2);

        holder.leftNameText.setText(Game.localize(building.mName));
        if (building.mName.equalsIgnoreCase("Barracks")) {
            mBarracksButton.complete(holder.leftLayout);
        }
        holder.leftImage.setUrl(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));
        holder.leftDescriptionText.setText(building.mDescription);
        if (activePlayer.getLevel() < building.mUnlockLevel) {
            holder.leftLayout.setBackgroundResource(R.drawable.grey_button_background_selector);
            holder.leftLevelIndicator.setVisibility(View.VISIBLE);
            holder.leftNameText.setText(resources.getString(R.string.unlock_level_tag_unlockable_list) + building.mUnlockLevel);
            holder.leftNameText.setTextColor(resources.getColor(R.color.grey_text));

        } else {
            holder.leftLayout.setBackgroundResource(R.drawable.grey_button_background_selector);
            holder.leftDescriptionText.setVisibility(View.VISIBLE);
            holder.leftLevelIndicator.setVisibility(View.INVISIBLE);
        }

        // Gold is shown whenever its price is positive, and the money price is shown otherwise.
        if (CCGameInformation.getInstance().getGoldPrice(building) > 0) {
            holder.leftCostText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(building)));
            holder.leftCostText.invalidate();
            holder.leftCostIcon.setImageResource(R.drawable.resource_gold_icon);
            holder.leftCostText.setTextColor(resources.getColor(R.color.orange_text));
        } else {
            holder.leftCostText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(building)));
            holder.leftCostText.invalidate();
            holder.leftCostIcon.setImageResource(R.drawable.resource_money_icon);
            holder.leftCostText.setTextColor(resources.getColor(R.color.green_text));
        }

        holder.leftImage.setUrl(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));

        if (position < 8)
            holder.leftImage.setPaused(false);

        holder.leftLayout.setTag(building);

        holder.leftNameText.setGravity(Gravity.CENTER_HORIZONTAL);

    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * after the next notifyDataSetChanged.
     */
    public void setList(List<Building> buildings) {
        this.buildings = buildings;
        notifyDataSetChanged();
    }

}
