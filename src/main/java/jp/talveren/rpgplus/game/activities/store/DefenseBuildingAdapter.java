/*
 * Lays out defence buildings for a store list two to a row, a left slot and a right slot. setList
 * supplies the items, getCount turns them into rows, and getView inflates a fresh row for each
 * call and fills it through a holder. Each slot shows the building's name, or a locked message
 * below its unlock level, along with its defence value, its iso radius, an image and a price in
 * gold or cash.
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

import unnamed.BuildingViewHolder;

public class DefenseBuildingAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * Stays null until setList is called, and getCount reports zero rows while it is.
     */
    private List<DefenseBuildingListItem> items = null;

    public DefenseBuildingAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // determine count based on pairs of data.
        return this.items == null ? 0 : this.items.size() % 2 == 0 ? this.items.size() / 2 : (this.items.size() / 2) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the list entry at the index given.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        final BuildingViewHolder holder = new BuildingViewHolder(this, null);

        // A new row is inflated on every call and convertView is not reused, so no styling carries
        // over from an earlier row.
        convertView = this.inflater.inflate(R.layout.defensebuildingslistitem, null);

        holder.leftNameText = (TextView) convertView.findViewById(R.id.defenses_list_left_name);
        holder.leftNameText.setTypeface(FontManager.getEuroTileFont());

        holder.leftImage = (AsyncImageView) convertView.findViewById(R.id.defenses_list_left_image);

        holder.leftDefenseLabel = (TextView) convertView.findViewById(R.id.defenses_list_left_defense_label);
        holder.leftDefenseIcon = (ImageView) convertView.findViewById(R.id.defenses_list_left_defense_icon);
        holder.leftDefenseValue = (TextView) convertView.findViewById(R.id.defenses_list_left_defense_value);
        holder.leftDefenseValue.setTypeface(FontManager.getVonnesFont());

        holder.leftPriceIcon = (ImageView) convertView.findViewById(R.id.defenses_list_left_price_icon);
        holder.leftPriceText = (TextView) convertView.findViewById(R.id.defenses_list_left_price);
        holder.leftPriceText.setTypeface(FontManager.getVonnesFont());
        holder.leftIsoIcon = (ImageView) convertView.findViewById(R.id.defenses_list_left_iso_icon);
        holder.leftIsoText = (TextView) convertView.findViewById(R.id.defenses_list_left_iso);
        holder.leftIsoText.setTypeface(FontManager.getVonnesFont());

        holder.leftLockIcon = (ImageView) convertView.findViewById(R.id.defenses_list_left_lock);
        holder.leftSlot = convertView.findViewById(R.id.defenses_list_left);

        holder.rightNameText = (TextView) convertView.findViewById(R.id.defenses_list_right_name);
        holder.rightNameText.setTypeface(FontManager.getEuroTileFont());
        holder.rightImage = (AsyncImageView) convertView.findViewById(R.id.defenses_list_right_image);

        holder.rightDefenseLabel = (TextView) convertView.findViewById(R.id.defenses_list_right_defense_label);
        holder.rightDefenseIcon = (ImageView) convertView.findViewById(R.id.defenses_list_right_defense_icon);
        holder.rightDefenseValue = (TextView) convertView.findViewById(R.id.defenses_list_right_defense_value);
        holder.rightDefenseValue.setTypeface(FontManager.getVonnesFont());

        holder.rightPriceIcon = (ImageView) convertView.findViewById(R.id.defenses_list_right_price_icon);
        holder.rightPriceText = (TextView) convertView.findViewById(R.id.defenses_list_right_price);
        holder.rightPriceText.setTypeface(FontManager.getVonnesFont());
        holder.rightIsoIcon = (ImageView) convertView.findViewById(R.id.defenses_list_right_iso_icon);
        holder.rightIsoText = (TextView) convertView.findViewById(R.id.defenses_list_right_iso);
        holder.rightIsoText.setTypeface(FontManager.getVonnesFont());

        holder.rightLockIcon = (ImageView) convertView.findViewById(R.id.defenses_list_right_lock);
        holder.rightSlot = convertView.findViewById(R.id.defenses_list_right);
        convertView.setTag(holder);

        // Determine both of the object # we need and determine if using them
        // will go out of bounds.
        if (this.items.size() > position * 2 + 1) {
            bindRightSlot(holder, activePlayer, position);
            holder.rightSlot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty right half's space, so the left slot
            // keeps its position.
            holder.rightSlot.setVisibility(View.INVISIBLE);
        }

        // Load up the left slot.
        bindLeftSlot(holder, activePlayer, position);

        return convertView;

    }

    /**
     * Bind any data to the right slot.
     */
    private void bindRightSlot(final BuildingViewHolder holder, CCActivePlayer activePlayer, int position) {
        DefenseBuildingListItem defense = this.items.get(position * 2 + 1);
        Building databaseBld = defense.building;

        // Below the unlock level the name becomes the level message followed by the required
        // level, in the locked colour, with the lock icon shown. The unlocked branch sets no
        // colour because each row is freshly inflated.
        if (activePlayer.getLevel() < databaseBld.mUnlockLevel) {
            String unlockText = this.resources.getString(R.string.StoreAdapter_PlayerLevel_MESSAGE);
            holder.rightNameText.setText(unlockText + databaseBld.mUnlockLevel);
            int locked = this.resources.getColor(R.color.store_text_locked);
            holder.rightNameText.setTextColor(locked);
            holder.rightLockIcon.setVisibility(View.VISIBLE);
            holder.rightSlot.setBackgroundResource(R.drawable.purchase_bar);
        } else {
            holder.rightNameText.setText(Game.localize(databaseBld.mName));
            holder.rightLockIcon.setVisibility(View.INVISIBLE);
            holder.rightSlot.setBackgroundResource(R.drawable.purchase_bar);
        }

        holder.rightDefenseLabel.setText(this.resources.getString(R.string.StoreAdapter_DefenceLabel_TEXT));
        holder.rightDefenseIcon.setVisibility(View.VISIBLE);
        holder.rightDefenseValue.setText(FormatUtil.formatNumberToLocalCurrency(databaseBld.mItemDefense));
        holder.rightIsoIcon.setVisibility(View.VISIBLE);
        holder.rightIsoText.setText(Integer.toString(databaseBld.mItemDefenseIsoRadius));

        // A positive gold price is shown in white with the gold icon. Otherwise the cash price is
        // shown in green with the cash icon.
        if (CCGameInformation.getInstance().getGoldPrice(databaseBld) > 0) {
            holder.rightPriceIcon.setImageResource(R.drawable.gold_icon);
            holder.rightPriceText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(databaseBld)));
            holder.rightPriceText.setTextColor(Color.WHITE);
        } else {
            holder.rightPriceIcon.setImageResource(R.drawable.jp_android_store_costs_cash_icon);
            holder.rightPriceText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(databaseBld)));
            holder.rightPriceText.setTextColor(Color.GREEN);
        }

        holder.rightImage.setUrl(AssetUtils.getStoreBuildingImagePath(defense.building.mBaseCacheKey));

        // only start auto updating images for the first rows
        if (position < 8) {
            holder.rightImage.setPaused(false);
        }

        // Tags the slot view with its Building, so anything reading the tag gets the building
        // shown in that slot.
        holder.rightSlot.setTag(defense.building);
        holder.rightNameText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Sets up the left slot data.
     */
    private void bindLeftSlot(final BuildingViewHolder holder, final CCActivePlayer activePlayer, int position) {
        // The left slot always exists because every row p below getCount has an item at index 2p.
        DefenseBuildingListItem defense = this.items.get(position * 2);
        Building databaseBld = defense.building;

        if (activePlayer.getLevel() < databaseBld.mUnlockLevel) {
            String unlockText = this.resources.getString(R.string.StoreAdapter_PlayerLevel_MESSAGE);
            holder.leftNameText.setText(unlockText + databaseBld.mUnlockLevel);
            int locked = this.resources.getColor(R.color.store_text_locked);
            holder.leftNameText.setTextColor(locked);
            holder.leftLockIcon.setVisibility(View.VISIBLE);
            holder.leftSlot.setBackgroundResource(R.drawable.purchase_bar);
        } else {
            holder.leftNameText.setText(Game.localize(databaseBld.mName));
            holder.leftLockIcon.setVisibility(View.INVISIBLE);
            holder.leftSlot.setBackgroundResource(R.drawable.purchase_bar);
        }

        holder.leftDefenseLabel.setText(this.resources.getString(R.string.StoreAdapter_DefenceLabel_TEXT));
        holder.leftDefenseIcon.setVisibility(View.VISIBLE);
        holder.leftDefenseValue.setText(FormatUtil.formatNumberToLocalCurrency(databaseBld.mItemDefense));
        holder.leftIsoIcon.setVisibility(View.VISIBLE);
        holder.leftIsoText.setText(Integer.toString(databaseBld.mItemDefenseIsoRadius));

        if (CCGameInformation.getInstance().getGoldPrice(databaseBld) > 0) {
            holder.leftPriceIcon.setImageResource(R.drawable.gold_icon);
            holder.leftPriceText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(databaseBld)));
            holder.leftPriceText.setTextColor(Color.WHITE);
        } else {
            holder.leftPriceIcon.setImageResource(R.drawable.jp_android_store_costs_cash_icon);
            holder.leftPriceText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(databaseBld)));
            holder.leftPriceText.setTextColor(Color.GREEN);
        }

        holder.leftImage.setUrl(AssetUtils.getStoreBuildingImagePath(defense.building.mBaseCacheKey));

        // only start auto updating images for the first rows
        if (position < 8) {
            holder.leftImage.setPaused(false);
        }

        holder.leftSlot.setTag(defense.building);
        holder.leftNameText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setList(List<DefenseBuildingListItem> events) {
        // Keeps the list reference as given; getCount and getView read it directly.
        this.items = events;
    }
}
