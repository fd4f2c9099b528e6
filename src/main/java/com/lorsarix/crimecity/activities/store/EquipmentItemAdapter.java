/*
 * Fills one store cell with an equipment item for the two-per-row grid that ItemAdapter builds.
 * ItemAdapter.populateData calls populateLayout with an index into the sorted list. This class
 * then reads the item and the global player state in CCGameInformation to set the lock state,
 * title, price, stats, owned count and limited banner. The item stays locked until both the
 * player's level of the unlocking building and the clan size reach the item's minimums. The bound
 * entry is stored as the tag of the cell's frame.
 */
package com.lorsarix.crimecity.activities.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.FormatUtil;

import java.util.Date;

import jp.talveren.modernwar.R;

public class EquipmentItemAdapter extends ItemAdapter {

    public EquipmentItemAdapter(Context context) {
        super(context);
    }

    /**
     * position is an index into mItemList, not a row index: top cells receive even indexes and
     * bottom cells odd ones.
     */
    @Override
    protected void populateLayout(final ItemViewHolder holder, int position) {
        EquipmentItem equipmentItem = null;
        try {
            equipmentItem = mItemList.get(position);
        } catch (Exception e) {
        }

        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        int userMafiaCount = activePlayer.getClanSize();

        // Level of the unlocking building, not counting a rank still under construction or upgrade
        int relevantBuildingLevel = 0;
        for (CCPlayerBuilding building : CCGameInformation.getInstance().mPlayerBuildings) {
            // If several buildings share the unlock id, the last match in mPlayerBuildings
            // decides, because each match overwrites the level. Example: a rank-3 building that is
            // upgrading counts as rank 2, so an item needing rank 3 stays locked.
            if (building.mBuildingId == equipmentItem.item.mUnlockBuildingId) {
                relevantBuildingLevel = building.mUpgradeRank;

                if (building.isConstructing() || building.isUpgrading()) {
                    relevantBuildingLevel--;
                }
            }
        }

        // Both conditions must hold. With no matching building the level stays 0, so any item
        // needing rank 1 or more is locked.
        if (relevantBuildingLevel >= equipmentItem.item.mUnlockBuildingUpgradeRank
                && userMafiaCount >= equipmentItem.item.mMinClanSize) {
            holder.item.setBackgroundResource(R.drawable.panel_store);
            holder.lock.setVisibility(View.INVISIBLE);
            holder.equipmentTitle.setText(equipmentItem.item.mName);
            holder.equipmentTitle.setTextColor(mContext.getResources().getColor(R.color.grey));
        } else {

            holder.lock.setVisibility(View.VISIBLE);

            // When both requirements fail, the clan-size message wins; the building-level message
            // appears only once the clan is big enough.
            if (userMafiaCount < equipmentItem.item.mMinClanSize) {
                holder.equipmentTitle.setText(String.format(
                        mContext.getResources().getString(R.string.store_equipment_needs_mafia), equipmentItem.item.mMinClanSize));
            } else {
                holder.equipmentTitle.setText(mContext.getResources().getString(R.string.store_equipment_needs_level) + " "
                        + equipmentItem.item.mUnlockBuildingUpgradeRank + " "
                        + Building.getStoreDataFromIdAndTypeString(equipmentItem.item.mUnlockBuildingId, "building").getName());
            }

            holder.equipmentTitle.setTextColor(mContext.getResources().getColor(R.color.mw_mafia_orange));
        }
        holder.equipmentTitle.invalidate();

        // The currency is chosen in the order gold, respect, cash, and the first cost above zero
        // is shown. Example: gold 0 and respect 50 shows the valor icon and 50. With both at 0 the
        // cash cost is shown in green, even when it is 0.
        if (equipmentItem.item.getGoldCost() > 0) {

            holder.currencyIcon.setImageResource(R.drawable.icon_gold_currency_small);
            holder.currencyValue.setTextColor(Color.WHITE);

            holder.currencyValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.getGoldCost()));
        } else if (equipmentItem.item.getRespectCost() > 0) {

            holder.currencyIcon.setImageResource(R.drawable.icon_large_valor);
            holder.currencyValue.setTextColor(Color.WHITE);

            holder.currencyValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.getRespectCost()));
        } else {
            holder.currencyIcon.setImageResource(R.drawable.icon_cash_currency_small);
            holder.currencyValue.setTextColor(mContext.getResources().getColor(R.color.money_green));

            holder.currencyValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.getMoneyCost()));
        }

        holder.defenseSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.mDefense));
        holder.attackSkillValue.setText(FormatUtil.formatNumberToLocalCurrency(equipmentItem.item.mAttack));

        // Set Item Image
        holder.equipmentImageFirst.setUrl(AssetUtils.getStoreItemImagePath(equipmentItem.item.mBaseCacheKey));
        // Only list indexes 0 to 7, the top and bottom cells of the first four rows, unpause their
        // image here.
        if (position < 8) {
            holder.equipmentImageFirst.setPaused(false);
        }

        // Item quantity
        int itemQuantity = activePlayer.getItemQuantity(equipmentItem.item.mId);
        // A zero or negative quantity hides the count instead of showing x0.
        if (itemQuantity > 0) {
            holder.equipmentCount.setVisibility(View.VISIBLE);
            holder.equipmentCount.setText("x" + FormatUtil.formatNumberToLocalCurrency(itemQuantity));
        } else {
            holder.equipmentCount.setVisibility(View.INVISIBLE);
        }

        if (equipmentItem.item.mIsLimited) {
            Date currentDate = new Date(Game.time().inMillis());
            Date availbleFrom = equipmentItem.item.mLimitedItemStartDate;
            // The duration is multiplied by 3,600,000, so it is read as hours: a duration of 24
            // ends the window 86,400,000 ms after the start. Both bounds are exclusive, so the
            // banner is hidden at exactly the start or end instant.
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
        // The Handler binds to the calling thread's looper, so the title is rescaled and centered
        // on that thread 100 ms after this bind has set its text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FormatUtil.scaleTextInView(holder.equipmentTitle, 0, (int) mContext.getResources().getDimension(R.dimen.pixel_1dp));
                holder.equipmentTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }, 100);

        holder.item.invalidate();
    }
}
