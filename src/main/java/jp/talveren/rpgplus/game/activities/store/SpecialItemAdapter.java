/*
 * Binds rows of a store list, choosing one of four layouts for each entry: a gold-priced commerce
 * product with a fixed preview image for the energy, neighbor and stamina types; a crate with its
 * common, uncommon and rare percentages and an info button; a scratcher whose info button opens
 * the scratcher screen for its level; or an equipment item. Equipment rows compare the player's
 * building rank with the item's unlock rank, look up the locked building's name through the
 * database agent, and show attack, defense, owned count and a limited-time marker. That marker's
 * button loads the set's items into one shared dialog. Each binder ends by tagging the row frame
 * with its entry, and the asynchronous name lookup checks that tag before it writes.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.datamodel.RarityType;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherInfoActivity;
import jp.talveren.rpgplus.game.dialog.LimitedSetDialog;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalMysteryGift;
import jp.talveren.rpgplus.model.LocalMysteryGroup;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.PlayerListData;
import jp.talveren.rpgplus.util.DBUtils;

public class SpecialItemAdapter extends ItemAdapter {

    private final CrateInfoOnClickListener crateInfoListener;
    final LimitedSetDialog limitedSetDialog;
    final Resources resources;
    /**
     * Template intent that targets the scratcher info screen; each scratcher row copies it and
     * adds its own level, so this instance never carries a level extra itself.
     */
    final Intent scratcherIntent;
    private final View.OnClickListener scratcherClickListener;

    /**
     * The dialog, resources and template intent are built once per adapter and reused by every row
     * this adapter binds.
     */
    public SpecialItemAdapter(final Context context) {
        super(context);
        this.resources = context.getResources();
        this.crateInfoListener = new CrateInfoOnClickListener(context);
        this.limitedSetDialog = new LimitedSetDialog(context);
        this.scratcherIntent = new Intent();
        this.scratcherIntent.setClass(context, ScratcherInfoActivity.class);

        this.scratcherClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(scratcherIntent);
            }

        };

    }

    @Override
    public void populateLayout(final ItemViewHolder holder, final int position) {
        // Flags are tested in a fixed order, so an entry with more than one flag set is bound by
        // the first match: commerce, then crate, then scratcher, and otherwise equipment.
        EquipmentItem item = mItemList.get(position);

        // Reset to visible for every row because crate and scratcher binders hide the footer, and
        // a reused holder would otherwise keep it hidden.
        holder.footerLayout.setVisibility(View.VISIBLE);

        if (item.isCommerce) {
            bindCommerceItem(holder, item);
        } else if (item.isCrate) {
            bindCrateItem(holder, item);
        } else if (item.isScratcher) {
            bindScratcherItem(holder, item);
        } else {
            bindEquipmentItem(holder, item, position);
        }
    }

    private void bindCommerceItem(final ItemViewHolder holder, final EquipmentItem item) {
        CommerceProduct commerceProduct = item.commerceProduct;
        holder.detailLayout.setVisibility(View.VISIBLE);
        holder.infoButton.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);

        // Product types other than energy, neighbor and stamina get no preview, so the preview
        // view keeps whatever image the holder already had.
        Drawable previewDrawable = null;
        if ("energy".equals(commerceProduct.mType)) {
            previewDrawable = resources.getDrawable(R.drawable.store_energy);
        } else if ("neighbor".equals(commerceProduct.mType)) {
            previewDrawable = resources.getDrawable(R.drawable.store_neighbor_slot);
        } else if ("stamina".equals(commerceProduct.mType)) {
            previewDrawable = resources.getDrawable(R.drawable.store_stamina);
        }

        if (previewDrawable != null) {
            holder.asyncPreview.setImageDrawable(previewDrawable);
            holder.asyncPreview.setPaused(false);
        }

        holder.nameText.setText(Game.localize(commerceProduct.mName));
        holder.labelText.setText(String.valueOf(commerceProduct.mGoldCost));
        holder.iconImage.setVisibility(View.INVISIBLE);
        holder.subtitleText.setVisibility(View.INVISIBLE);
        holder.rowLayout.setVisibility(View.INVISIBLE);
        holder.statusImage.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.GONE);

        holder.frame.setTag(item);
    }

    private void bindCrateItem(final ItemViewHolder holder, final EquipmentItem item) {
        LocalMysteryGroup crate = item.crate;
        holder.detailLayout.setVisibility(View.INVISIBLE);
        holder.buttonLayout.setVisibility(View.VISIBLE);
        holder.infoButton.setVisibility(View.VISIBLE);

        // Set up on click listener to show details for this crate.
        CrateInfoOnClickListener crateListener = new CrateInfoOnClickListener(holder.infoButton.getContext());
        // A new listener is made per bind so the info button always carries the group of the crate
        // currently shown in this holder.
        crateListener.setMysterGroup(crate.getMysteryGroup());
        holder.infoButton.setOnClickListener(crateListener);

        holder.asyncIcon.setVisibility(View.VISIBLE);
        holder.asyncIcon.setUrl(AssetUtils.getStoreItemImage2xPath(crate.getMysteryGroup().mBaseCacheKey));
        holder.asyncIcon.setPaused(false);
        holder.labelText.setText(String.valueOf(crate.getMysteryGroup().mGoldCost));
        holder.nameText.setText(Game.localize(crate.getMysteryGroup().mName));

        TextView commonRarity = (TextView) holder.buttonLayout.findViewById(R.id.rarity_common);
        TextView uncommonRarity = (TextView) holder.buttonLayout.findViewById(R.id.rarity_uncommon);
        TextView rareRarity = (TextView) holder.buttonLayout.findViewById(R.id.rarity_rare);
        commonRarity.setVisibility(View.VISIBLE);
        uncommonRarity.setVisibility(View.VISIBLE);
        rareRarity.setVisibility(View.VISIBLE);

        List<LocalMysteryGift> gifts = crate.getMysteryGifts();
        int common = StoreActivity.getRarity(crate.getMysteryGroup(), RarityType.COMMON, gifts);
        int uncommon = StoreActivity.getRarity(crate.getMysteryGroup(), RarityType.UNCOMMON, gifts);
        int rare = StoreActivity.getRarity(crate.getMysteryGroup(), RarityType.RARE, gifts);
        // Each percentage is the integer from StoreActivity.getRarity followed by a literal
        // percent sign, so 25 is shown as "25%".
        commonRarity.setText(String.format("%d%%", common));
        uncommonRarity.setText(String.format("%d%%", uncommon));
        rareRarity.setText(String.format("%d%%", rare));

        holder.footerLayout.setVisibility(View.INVISIBLE);
        holder.iconImage.setVisibility(View.INVISIBLE);
        holder.subtitleText.setVisibility(View.INVISIBLE);
        holder.statusImage.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.GONE);
        holder.frame.setTag(item);
    }

    private void bindScratcherItem(final ItemViewHolder holder, final EquipmentItem item) {
        ScratcherReward scratcher = item.scratcher;

        holder.detailLayout.setVisibility(View.INVISIBLE);
        holder.buttonLayout.setVisibility(View.GONE);
        holder.infoButton.setVisibility(View.VISIBLE);

        int scratcherLevel = item.scratcher.mScratcherLevel;
        // Copying the template keeps the per-row SCRATCHER_LEVEL extra out of the shared intent,
        // so rows bound with different levels do not overwrite each other.
        final Intent intent = new Intent(this.scratcherIntent);
        intent.putExtra("SCRATCHER_LEVEL", scratcherLevel);

        holder.infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getContext().startActivity(intent);
            }

        });

        holder.asyncIcon.setVisibility(View.VISIBLE);

        holder.asyncIcon.setUrl(AssetUtils.getScratcherImagePath(scratcher.mBaseCacheKey));
        holder.asyncIcon.setPaused(false);
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) holder.asyncIcon.getLayoutParams();
        // Anchors the scratcher image to the bottom centre of its frame by editing the icon's
        // existing layout params in place.
        textParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        holder.asyncIcon.setLayoutParams(textParams);

        holder.labelText.setText(String.valueOf(scratcher.mGoldCost));
        holder.nameText.setText(Game.localize(scratcher.mName));
        // The rarity labels are hidden because the same button layout is used for crates, where
        // they are filled in.
        holder.buttonLayout.findViewById(R.id.rarity_common).setVisibility(View.GONE);
        holder.buttonLayout.findViewById(R.id.rarity_uncommon).setVisibility(View.GONE);
        holder.buttonLayout.findViewById(R.id.rarity_rare).setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);

        holder.footerLayout.setVisibility(View.INVISIBLE);
        holder.iconImage.setVisibility(View.INVISIBLE);
        holder.subtitleText.setVisibility(View.INVISIBLE);
        holder.statusImage.setVisibility(View.INVISIBLE);
        holder.frame.setTag(item);
    }

    private void bindEquipmentItem(final ItemViewHolder holder, final EquipmentItem item, final int position) {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        holder.detailLayout.setVisibility(View.INVISIBLE);
        holder.rowLayout.setVisibility(View.VISIBLE);
        holder.infoButton.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);

        // Set state of item in store based on building upgrade level.
        String id = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
        PlayerListData playerListData = PlayerListData.getInstance();

        // Stays 0 when the player owns no building with the item's unlock id, so only items
        // needing rank 0 or lower show as unlocked.
        int buildingLevel = 0;
        for (LocalPlayerBuilding localPlayerBuilding : playerListData.getPlayerById(id).getLocalPlayerBuildings()) {
            final PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
            // Every building is checked, and if several match the unlock id, the last one in the
            // list sets the level.
            if (playerBuilding.mBuildingId == item.item.mUnlockBuildingId) {
                buildingLevel = playerBuilding.mUpgradeRank;
                if (localPlayerBuilding.isConstructing() || localPlayerBuilding.isUpgrading()) {
                    // A building still under construction or being upgraded counts one rank lower;
                    // for example, rank 3 while upgrading gives 2, so an item that needs rank 3
                    // stays locked until the upgrade ends.
                    buildingLevel = buildingLevel - 1;
                }
            }
        }

        // Unlocked when the effective level reaches the required rank; for example, level 2
        // against a required rank of 2 is unlocked.
        if (buildingLevel >= item.item.mUnlockBuildingUpgradeRank) {
            // Unlocked
            holder.frame.setBackgroundResource(R.drawable.item_store_button_purchased);
            holder.iconImage.setVisibility(View.INVISIBLE);
            holder.nameText.setText(Game.localize(item.item.mName));
        } else {
            // Locked
            holder.iconImage.setVisibility(View.VISIBLE);

            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                private DatabaseRow buildingRow;

                @Override
                public void doInBackground(DatabaseAdapter adapter) {
                    // Runs on the database agent's background path and only stores the row; the
                    // text is written later in onPostExecute.
                    buildingRow = DBUtils.RequiredItems.get(adapter, item.item.mUnlockBuildingId, "building");
                }

                @Override
                public void onPostExecute() {
                    // The holder may have been rebound to another entry before the lookup
                    // finished, so the name is written only if the frame still carries this item.
                    if (holder.frame.getTag() != item) {
                        return;
                    }
                    // Builds text such as the localized "available at level" string, then the
                    // required rank, then the building's name, with spaces between them.
                    holder.nameText.setText(resources.getString(R.string.item_available_at_level) + " " + item.item.mUnlockBuildingUpgradeRank + " " + DBUtils.RequiredItems
                            .getName(buildingRow));
                }
            }.execute();

            holder.nameText.setTextColor(resources.getColor(R.color.red));
        }

        holder.currencyIcon.setImageResource(R.drawable.item_store_button_select);
        holder.labelText.setTextColor(Color.WHITE);
        // The price comes from CCGameInformation.getGoldPrice for this item, not straight from a
        // field on the item.
        holder.labelText.setText(FormatUtil.formatNumberToLocalCurrency(CCGameInformation.getInstance().getGoldPrice(item.item)));
        // countText shows the defense value
        holder.countText.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mDefense));
        // priceText shows the attack value
        holder.priceText.setText(FormatUtil.formatNumberToLocalCurrency(item.item.mAttack));
        holder.asyncIcon.setUrl(AssetUtils.getStoreItemImage2xPath(item.item.mBaseCacheKey));

        // Only the first eight positions unpause the icon here; rows further down leave the paused
        // state untouched.
        if (position < 8) {
            holder.asyncIcon.setPaused(false);
        }

        // Owned count from the active player; for example, 3 is shown as "x3" using the local
        // number format, and 0 hides the subtitle.
        int numberOf = player.getItemQuantity(item.item.mId);
        if (numberOf > 0) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText("x" + FormatUtil.formatNumberToLocalCurrency(numberOf));
        } else {
            holder.subtitleText.setVisibility(View.INVISIBLE);
        }

        if (item.item.mIsLimited) {

            Date currentDate = new Date(Game.time().getCurrentTimeInMillis());
            Date startDate = item.item.mStartDate;
            // The duration is taken as hours and turned into milliseconds; for example, a duration
            // of 48 puts the end 172,800,000 ms after the start.
            Date endDate = new Date(startDate.getTime() + (item.item.mDuration * 3600 * 1000));

            // Both bounds are strict, so the marker is hidden at the exact start and end instants
            // and outside the window.
            if (currentDate.after(startDate) && currentDate.before(endDate)) {
                holder.statusImage.setVisibility(View.VISIBLE);

                if (item.item.mSetId > 0) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                                private List<Item> setItems;

                                @Override
                                public void doInBackground(DatabaseAdapter adapter) {
                                    // The entry is read again from the list by position when the
                                    // button is pressed, so it uses whatever the list holds at
                                    // that position at click time.
                                    EquipmentItem equipmentItem = mItemList.get(position);
                                    setItems = RPGPlusApplication.database().getItems(adapter, equipmentItem.item.mSetId);
                                }

                                @Override
                                public void onPostExecute() {
                                    // Uses the one dialog owned by the adapter, so every set
                                    // button fills and shows the same instance.
                                    limitedSetDialog.setLimitedItems(setItems);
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

        holder.frame.setTag(item);

        // The name is scaled and centred 100 ms later on this thread's looper, after this bind has
        // returned, using the text held by the view at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FormatUtil.scaleTextInView(holder.nameText, 0, (int) resources.getDimension(R.dimen.research_building_textview_size));
                holder.nameText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }, 100);
    }
}
