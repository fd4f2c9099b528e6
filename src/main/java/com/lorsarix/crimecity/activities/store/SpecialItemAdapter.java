/*
 * Fills one store cell for entries that can be commerce products, crates or gold-priced items.
 * populateLayout first resets the stat, rarity and info-button visibility and the title colors. It
 * then takes one of three branches chosen by the entry's flags, and each branch shows its own
 * parts, hides others and stores the entry as the cell frame's tag. Items here are locked only by
 * the unlocking building's level, and their price is always shown in gold. Crates show rarity
 * percentages and an info button that opens a loot dialog.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Crate;
import com.lorsarix.crimecity.dialog.CrateLootDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;

import java.util.Date;

import jp.talveren.modernwar.R;

public class SpecialItemAdapter extends ItemAdapter {

    /**
     * Title colors copied once, from the first title this adapter binds, before any change is made
     * to it. They are reapplied at the start of every bind, so the orange of a locked item does
     * not stay on the next entry bound into that view.
     */
    private ColorStateList mTitleColors;

    public SpecialItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void populateLayout(final ItemViewHolder holder, int position) {
        // position must be a valid index into mItemList; populateData bounds-checks the bottom
        // cell, and getCount limits the top cell.
        final EquipmentItem equipmentItem = mItemList.get(position);

        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;

        // Set Stat Layout
        holder.statLayout.setVisibility(View.VISIBLE);
        holder.crateRarityLayout.setVisibility(View.INVISIBLE);
        holder.crateInfoButton.setVisibility(View.INVISIBLE);
        if (mTitleColors == null) {
            mTitleColors = holder.equipmentTitle.getTextColors();
        }
        holder.equipmentTitle.setTextColor(mTitleColors);

        // Commerce products show only the second image layout, the name and the gold cost; the
        // stat layout stays visible from the reset above.
        if (equipmentItem.isCommerce) {
            CCCommerceProduct mProduct = equipmentItem.commerceProduct;

            holder.commerceItemLayout.setVisibility(View.VISIBLE);
            Drawable energyIcon = null;
            // The product type picks the icon. Any other type leaves energyIcon null, and that
            // null is passed to the image view.
            if ("energy".equals(mProduct.mType)) {
                energyIcon = mContext.getResources().getDrawable(R.drawable.icon_energy_90);
            } else if ("neighbor".equals(mProduct.mType)) {
                energyIcon = mContext.getResources().getDrawable(R.drawable.congrats_mafia);
            } else if ("stamina".equals(mProduct.mType)) {
                energyIcon = mContext.getResources().getDrawable(R.drawable.icon_stamina_90);
            }
            holder.equipmentImageSecond.setImageDrawable(energyIcon);
            holder.equipmentImageSecond.setPaused(false);

            holder.equipmentTitle.setText(mProduct.mName);
            // The gold cost is shown as a plain number, without the locale formatting used for
            // items. The currency icon is left as it already is.
            holder.currencyValue.setText(String.valueOf(mProduct.mGoldCost));
            holder.lock.setVisibility(View.INVISIBLE);
            holder.equipmentCount.setVisibility(View.INVISIBLE);
            holder.equipmentItemLayout.setVisibility(View.INVISIBLE);
            holder.limitedBanner.setVisibility(View.INVISIBLE);

            // Assign Tag
            holder.item.setTag(equipmentItem);

        } else {

            holder.commerceItemLayout.setVisibility(View.INVISIBLE);

            if (!equipmentItem.isCrate) {

                holder.equipmentItemLayout.setVisibility(View.VISIBLE);

                // Level of the unlocking building, not counting a rank still under construction or upgrade
                int relevantBuildingLevel = 0;
                // The last building with a matching id decides the level, because each match
                // overwrites it.
                for (CCPlayerBuilding building : CCGameInformation.getInstance().mPlayerBuildings) {
                    if (building.mBuildingId == equipmentItem.item.mUnlockBuildingId) {
                        relevantBuildingLevel = building.mUpgradeRank;

                        if (building.isConstructing() || building.isUpgrading()) {
                            relevantBuildingLevel--;
                        }
                    }
                }

                // Only the building level gates items here. There is no clan-size check, so no
                // clan-size message is shown.
                if (relevantBuildingLevel >= equipmentItem.item.mUnlockBuildingUpgradeRank) {
                    holder.item.setBackgroundResource(R.drawable.panel_store);
                    holder.lock.setVisibility(View.INVISIBLE);
                    holder.equipmentTitle.setText(equipmentItem.item.mName);
                } else {

                    holder.lock.setVisibility(View.VISIBLE);

                    holder.equipmentTitle.setText(mContext.getResources().getString(R.string.store_equipment_needs_level) + " "
                            + equipmentItem.item.mUnlockBuildingUpgradeRank + " "
                            + Building.getStoreDataFromIdAndTypeString(equipmentItem.item.mUnlockBuildingId, "building").getName());
                    holder.equipmentTitle.setTextColor(mContext.getResources().getColor(R.color.mw_mafia_orange));
                }

                // The item price is always shown in gold, even when the item's gold cost is 0.
                holder.currencyIcon.setImageResource(R.drawable.icon_gold_currency_small);
                holder.currencyValue.setTextColor(Color.WHITE);

                holder.currencyValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.getGoldCost()));

                holder.defenseSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.mDefense));
                holder.attackSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.mAttack));

                // Set Item Image
                holder.equipmentImageFirst.setUrl(AssetUtils.getStoreItemImagePath(equipmentItem.item.mBaseCacheKey));
                // Only list indexes 0 to 7 unpause the item image, while crate images below are
                // always unpaused.
                if (position < 8) {
                    holder.equipmentImageFirst.setPaused(false);
                }

                // Item quantity
                int itemQuantity = activePlayer.getItemQuantity(equipmentItem.item.mId);
                if (itemQuantity > 0) {
                    holder.equipmentCount.setVisibility(View.VISIBLE);
                    holder.equipmentCount.setText("x" + FormatUtil.formatNumberToLocalCurrency(itemQuantity));
                } else {
                    holder.equipmentCount.setVisibility(View.INVISIBLE);
                }

                if (equipmentItem.item.mIsLimited) {
                    Date currentDate = new Date(Game.time().inMillis());
                    Date availbleFrom = equipmentItem.item.mLimitedItemStartDate;
                    // The window matches EquipmentItemAdapter: the duration is in hours, so 2 adds
                    // 7,200,000 ms, and both ends are exclusive.
                    Date availbleTo = new Date(availbleFrom.getTime() + (equipmentItem.item.mLimitedItemDuration * 60 * 60 * 1000));
                    if (currentDate.after(availbleFrom) && currentDate.before(availbleTo)) {
                        holder.limitedBanner.setVisibility(View.VISIBLE);
                    } else {
                        holder.limitedBanner.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.limitedBanner.setVisibility(View.INVISIBLE);
                }

                // Assign Tag
                holder.item.setTag(equipmentItem);

                // Small fix to scale text
                Handler handler = new Handler();
                // Posted 100 ms later on the calling thread's looper. Crates and commerce products
                // get no such rescale.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FormatUtil.scaleTextInView(holder.equipmentTitle, 0, (int) mContext.getResources().getDimension(R.dimen.pixel_1dp));
                        holder.equipmentTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                }, 100);
            } else {
                final Crate crate = equipmentItem.crate;

                holder.crateRarityLayout.setVisibility(View.VISIBLE);

                holder.crateInfoButton.setVisibility(View.VISIBLE);

                // The listener captures this crate, so a later bind of another crate to the same
                // button replaces it.
                holder.crateInfoButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CrateLootDialog crateLootDialog = new CrateLootDialog(mContext);

                        // The tag strings Rare, Common and Uncommon also label the rarity
                        // percentages below, so renaming a tag means changing both places.
                        crateLootDialog.setRareItemSet(crate.getPossibleCrateItemsForTag("Rare"));
                        crateLootDialog.setCommonItemSet(crate.getPossibleCrateItemsForTag("Common"));
                        crateLootDialog.setUncommonItemSet(crate.getPossibleCrateItemsForTag("Uncommon"));

                        crateLootDialog.show();
                    }

                });

                holder.equipmentImageFirst.setVisibility(View.VISIBLE);
                holder.equipmentImageFirst.setUrl(AssetUtils.getStoreItemImagePath(crate.mBaseCacheKey));
                holder.equipmentImageFirst.setPaused(false);

                holder.currencyValue.setText(String.valueOf(crate.mGoldCost));

                holder.equipmentTitle.setText(crate.mName);

                TextView uncommonRarityTextView = ((TextView) holder.crateRarityLayout.findViewById(R.id.uncommon_value_tv));
                // %d needs getRarityForTag to return an integer type; a value of 25 is shown as
                // 25%.
                uncommonRarityTextView.setText(String.format("%d%%", crate.getRarityForTag("Uncommon")));

                TextView commonRarityTextView = ((TextView) holder.crateRarityLayout.findViewById(R.id.common_value_tv));
                commonRarityTextView.setText(String.format("%d%%", crate.getRarityForTag("Common")));

                TextView rareRarityTextView = ((TextView) holder.crateRarityLayout.findViewById(R.id.rare_value_tv));
                rareRarityTextView.setText(String.format("%d%%", crate.getRarityForTag("Rare")));

                // Hide stats, lock, count and banner for crates
                holder.statLayout.setVisibility(View.INVISIBLE);
                holder.lock.setVisibility(View.INVISIBLE);
                holder.equipmentCount.setVisibility(View.INVISIBLE);
                holder.limitedBanner.setVisibility(View.INVISIBLE);

                // Assign Tag
                holder.item.setTag(equipmentItem);

            }
        }
    }

}
