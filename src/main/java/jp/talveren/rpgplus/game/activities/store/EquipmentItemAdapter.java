/*
 * Fills one store row for an equipment item: its name or unlock requirement, price badge, attack
 * and defense figures, icon, owned count, and a limited-time marker with a set button. The row
 * state depends on the active player's unlock building rank, which is derived from the player's
 * local buildings, and on the clan size. Two database lookups run through the database agent's
 * DatabaseTask: one fetches the unlocking building's name, and one fetches a set's items when the
 * set button is clicked. holder.frame's tag records which item the row currently shows, so an
 * async result that lands on a recycled row can be dropped.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.dialog.LimitedSetDialog;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.util.DBUtils.RequiredItems;

public class EquipmentItemAdapter extends ItemAdapter {
    /**
     * Created once per adapter and shared by every row; each set-button click refills it with that
     * set's items before showing it.
     */
    final LimitedSetDialog limitedSetDialog;
    final Resources resources;

    public EquipmentItemAdapter(Context context) {
        super(context);
        this.limitedSetDialog = new LimitedSetDialog(context);
        resources = context.getResources();
    }

    @Override
    protected void populateLayout(final ItemViewHolder holder, final int position) {

        EquipmentItem item = null;
        try {
            item = mItemList.get(position);
        } catch (Exception e) {
        }
        final EquipmentItem finalItem = item;
        // Each row reads the active player's clan size and item counts when it is drawn, so a row
        // reflects the player's state at draw time.
        CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;
        int clanSize = mActivePlayer.getClanSize();

        // Stays 0 when the player has no building matching the unlock building id, so such an item
        // only counts as unlocked if its required rank is 0 or less.
        int currentRank = 0;

        String playerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();

        // If several buildings share the unlock id, the last match in the list sets the rank.
        for (LocalPlayerBuilding lpb : PlayerListData.getInstance().getPlayerById(playerId).getLocalPlayerBuildings()) {
            PlayerBuilding pb = lpb.getPlayerBuilding();
            if (pb.mBuildingId == item.item.mUnlockBuildingId) {
                currentRank = pb.mUpgradeRank;
                // A building still under construction or upgrade has not reached its listed rank
                // yet, so one is subtracted; for example, an upgrade to rank 3 counts as rank 2.
                if (lpb.isConstructing() || lpb.isUpgrading()) {
                    currentRank--;
                }
            }
        }

        // Three mutually exclusive name states follow: locked, where the item's own lock text is
        // shown; unlocked, shown with the purchased style; and not yet unlocked, where a
        // requirement is shown in the cannot-buy colour.
        if (item.isLocked) {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.lockText);
            holder.nameText.setTextColor(resources.getColor(R.color.cannot_buy_text_color));

        } else if (currentRank >= item.item.mUnlockBuildingUpgradeRank) {
            holder.frame.setBackgroundResource(R.drawable.shared_item_background_title_purchased);
            holder.iconImage.setVisibility(View.INVISIBLE);
            holder.nameText.setText(Game.localize(item.item.mName));
            holder.nameText.setTextColor(resources.getColor(R.color.purchased_text_color));

        } else {
            holder.iconImage.setVisibility(View.VISIBLE);

            // The clan size requirement is checked before the building requirement, so a player
            // who fails both sees only the clan size message.
            if (clanSize < item.item.mMinClanSize) {
                holder.nameText.setText(String.format(resources.getString(R.string.locked_clan_size), item.item.mMinClanSize));

            } else {
                // Look up the name of the building that unlocks the item
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    DatabaseRow requiredItems;

                    @Override
                    public void doInBackground(DatabaseAdapter adapter) {
                        requiredItems = RequiredItems.get(adapter, finalItem.item.mUnlockBuildingId, "building");
                    }

                    @Override
                    public void onPostExecute() {
                        // The row may have been recycled for another item while the query ran; the
                        // tag is set synchronously further down, so a mismatch here means the text
                        // now belongs to a different item.
                        if (holder.frame.getTag() != finalItem) {
                            return;
                        }
                        // With an unlock rank of 3, the text becomes the rank_requirement string,
                        // then 3, then the building name, joined by spaces.
                        holder.nameText.setText(resources.getString(R.string.rank_requirement) + " " + finalItem.item.mUnlockBuildingUpgradeRank + " " + RequiredItems.getName(requiredItems));
                    }
                }.execute();
            }
            holder.nameText.setTextColor(resources.getColor(R.color.cannot_buy_text_color));
        }

        holder.nameText.invalidate();

        // The price currency is chosen in order: gold if its price is above 0, otherwise respect
        // if above 0, otherwise the money price in the blue button colour.
        if (CCGameInformation.getInstance().getGoldPrice(item.item) > 0) {
            holder.badgeImage.setImageDrawable(resources.getDrawable(R.drawable.shared_gold_icon));
            holder.labelText.setTextColor(Color.WHITE);
            holder.labelText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(item.item)));
        } else if (CCGameInformation.getInstance().getRespectPrice(item.item) > 0) {
            holder.badgeImage.setImageDrawable(resources.getDrawable(R.drawable.shared_respect_icon));
            holder.labelText.setTextColor(Color.WHITE);
            holder.labelText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getRespectPrice(item.item)));
        } else {
            holder.badgeImage.setImageDrawable(resources.getDrawable(R.drawable.shared_cash_icon));
            holder.labelText.setTextColor(resources.getColor(R.color.blue_button_text_color));
            holder.labelText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getMoneyPrice(item.item)));
        }

        // countText shows the item's defense and priceText its attack.
        holder.countText.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mDefense));
        holder.priceText.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mAttack));

        holder.asyncIcon.setUrl(AssetUtils.getStoreItemImage2xPath(item.item.mBaseCacheKey));
        // Only rows at positions 0 to 7 are unpaused here; the other rows keep whatever paused
        // state their icon already had.
        if (position < 8) {
            holder.asyncIcon.setPaused(false);
        }

        int num_items = mActivePlayer.getItemQuantity(item.item.mId);
        if (num_items > 0) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            // For example, a quantity of 3 is shown as x3, with the number in the local number
            // format.
            holder.subtitleText.setText("x" + FormatUtil.formatNumberToLocalCurrency(num_items));
        } else {
            holder.subtitleText.setVisibility(View.INVISIBLE);
        }

        // If the item is a limited item, make sure to signify it
        if (item.item.mIsLimited) {
            Date current = new Date(Game.time().getCurrentTimeInMillis());
            Date startDate = item.item.mStartDate;
            // The duration is in hours and is converted to milliseconds; for example, 48 hours
            // adds 172,800,000 ms to the start time.
            Date end = new Date(startDate.getTime() + (item.item.mDuration * 3600 * 1000));

            // Only show the limited marker while within the time range
            if (current.after(startDate) && current.before(end)) {
                holder.statusImage.setVisibility(View.VISIBLE);

                // Only show the set button if the item is part of a set
                if (item.item.mSetId > 0) {
                    holder.actionButton.setVisibility(View.VISIBLE);

                    // Load the set data when the button is clicked and display the dialog
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                                List<Item> items;

                                @Override
                                public void doInBackground(DatabaseAdapter adapter) {
                                    // The item is looked up again by position when the button is
                                    // clicked, so this uses whatever mItemList holds at that index
                                    // at that moment.
                                    EquipmentItem item = mItemList.get(position);
                                    items = RPGPlusApplication.database().getItems(adapter, item.item.mSetId);
                                }

                                @Override
                                public void onPostExecute() {
                                    limitedSetDialog.setLimitedItems(items);
                                    limitedSetDialog.show();
                                }
                            }.execute();
                        }
                    });
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
            } else {
                holder.statusImage.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            }

        } else {
            holder.statusImage.setVisibility(View.INVISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        }

        // Marks which item this row now shows; the building-name callback compares against this
        // tag.
        holder.frame.setTag(item);

        // Scale the name text after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scales the name text to fit within the frame width set by the
                // text_view_frame_width dimension, then centres it horizontally.
                FormatUtil.scaleTextInView(holder.nameText, 0, (int) resources.getDimension(R.dimen.text_view_frame_width));
                holder.nameText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }, 100);

        holder.frame.invalidate();
    }
}
