/*
 * Builds a list of guild bonuses and binds them to table cells. onCreate sets the layout and
 * starts a BonusFactionLoadTask with this activity and the database agent. fillBonusList reads the
 * guild's inventory and alliance city phase through a database adapter and appends BonusEntry
 * items to the shared bonuses list, which getBonusList exposes. BonusAdapter renders each entry as
 * an icon, name, description and optional count, while InventoryEntry pairs a database Item with
 * the guild's quantity during the build.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.BonusFactionLoadTask;
import unnamed.FactionNameComparator;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.ImagePaths;

/**
 * Displays an inventory item listing, including name, quantity, description, and image
 *
 */
public class BonusFactionActivity extends CCActivity {

	/**
	 * Filled by fillBonusList and never cleared here, so a second call appends every entry again.
	 */
	public final List<BonusEntry> bonuses = new ArrayList<>();
	
	/**
	 * Static forwarder that lets code holding only the activity and an adapter run fillBonusList.
	 */
	public static void populateBonusList(BonusFactionActivity activity, DatabaseAdapter adapter) {
		activity.fillBonusList(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonus_individual_table);
		// requireNonNull throws at once if the application has no database agent, instead of
		// handing null to the task.
		new BonusFactionLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
	}

	/**
	 * Returns the live list, not a copy, raw-typed.
	 */
	public static List getBonusList(BonusFactionActivity activity) {
		return activity.bonuses;
	}

	private static class BonusEntry {
        /**
         * A single entry of bonus info
         */
        public final String name;
        public final String description;
        /**
         * Each constructor sets at most one of cacheKey and iconResId; getView uses whichever is
         * present to pick the image source.
         */
        public final String cacheKey;
        public final Integer iconResId;
        public final long quantity;

        /**
         * Used for computed bonus rows; passing quantity -1 hides the count in the cell.
         */
        public BonusEntry(String name, String cacheKey, String description, int quantity) {
            this.name = name;
            this.description = description;
            this.cacheKey = cacheKey;
            this.iconResId = null;
            this.quantity = quantity;
        }

        /**
         * Takes the name and image key from the item and the quantity from the guild inventory.
         */
        public BonusEntry(InventoryEntry invEntry, String description) {
            Item item = invEntry.item;
            this.name = item.mName;
            this.description = description;
            this.cacheKey = item.mBaseCacheKey;
            this.iconResId = null;
            this.quantity = invEntry.quantity;
        }

        /**
         * For rows drawn with a local drawable instead of a cached image.
         */
        public BonusEntry(String name, String description, int quantity, int iconResId) {
            this.name = name;
            this.description = description;
            this.cacheKey = null;
            this.iconResId = iconResId;
            this.quantity = quantity;
        }
    }

	/**
	 * Populates bonus list from the guild inventory and the alliance city phase
	 * 
	 */
	public final void fillBonusList(DatabaseAdapter databaseAdapter) {
		GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
		// Without guild details nothing is added, neither inventory nor city bonuses.
		if (details == null) {
			return;
		}
		final ArrayList<GuildInventory> invlist = details.mInventoryList;
        if (invlist != null && invlist.size() != 0) {
            List<InventoryEntry> items = new ArrayList<>();
            for (GuildInventory element : invlist) {
                // Items with zero or negative quantity are dropped.
                if (element.mQuantity > 0) {
                    Item item = RPGPlusApplication.database.getItem(databaseAdapter, element.mItemId);
                    InventoryEntry entry = new InventoryEntry();
                    entry.item = item;
                    entry.quantity = element.mQuantity;
                    items.add(entry);
                }
            }

            // Sorted before ids are collected, so the bonus rows keep this order.
            Collections.sort(items, new FactionNameComparator(this));
            List<Integer> guildInventoryIds = new ArrayList<>();
            for (InventoryEntry element : items) {
                guildInventoryIds.add(element.item.mId);
            }
            // Generic descriptions for all kept items are fetched in one call, keyed by item id.
            Map<Integer, String> bonusDescription = RPGPlusApplication.database.getBonusDescription(
                    databaseAdapter, guildInventoryIds);

            for (InventoryEntry duh : items) {

                BonusEntry bonus;
                // These three item types build their text from the carrier, group and type chain,
                // and the amount scales with quantity: a percent group of 5 held 3 times gives
                // "+15% " plus the type name, or "-" when the type is not an increase.
                if ("ac_monument_bonus".equals(duh.item.mType) || "ac_boost_bonus".equals(duh.item.mType)
                        || "ac_research_bonus".equals(duh.item.mType)) {
                    BonusCarrier bonusCarrier = RPGPlusApplication.database.getBonusCarrier(databaseAdapter, duh.item.mId);
                    BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(databaseAdapter, bonusCarrier.mBonusGroupId);
                    BonusType bonusType = RPGPlusApplication.database.getBonusTypeById(databaseAdapter, bonusGroup.mBonusTypeId);
                    String description = bonusType.mDisplayName;
                    String bonusText;
                    bonusText = (bonusType.mIsIncrease ? "+" : "-") + (bonusGroup.mBonusAmount * duh.quantity)
                            + (bonusGroup.mIsPercent ? "%" : "") + " " + bonusType.mDisplayName;
                    // The type's display name becomes the title and the computed text the
                    // description; -1 hides the count because the text already includes it.
                    bonus = new BonusEntry(description, duh.item.mBaseCacheKey, bonusText, -1);
                } else {
                    // Other items use their looked-up description, or an empty string when there
                    // is none.
                    String description = bonusDescription.get(duh.item.mId);
                    if (description == null) {
                        description = "";
                    }
                    bonus = new BonusEntry(duh, description);
                }
                bonuses.add(bonus);
            }
        }
        // Only alliance city phases from 1 up to this level produce rows.
        final int level = details.mSummary.city_phase_v05;
        // Alliance city bonuses
        for (AllianceCity_v05 aci : GameServices.allianceCities) {
			// The loop stops at the first phase above the level, so later entries count only if
			// the list is ordered by phase, and phases of zero or below are skipped; with level 2
			// and phases 0, 1, 2, 3, rows come from 1 and 2.
			if (aci.phase > level) {
				break;
			} else if (aci.phase <= 0) {
				continue;
			}
			String name = getString(R.string.alliance_city_bonus_name, aci.phase);
			BonusGroup bg = RPGPlusApplication.database.getBonusGroupById(databaseAdapter, aci.bonusGroupId);
			// A missing bonus group leaves the description empty.
			String desc = bg == null ? "" : bg.mDisplayText;
			// -1 hides the count, and the icon comes from a local drawable.
			BonusEntry bonus = new BonusEntry(name, desc, -1, R.drawable.hud_icon_goto_ac);
			bonuses.add(bonus);
		}
	}

    /**
     * Adapter for binding bonus item info
     */
	public static class BonusAdapter extends ArrayAdapter<BonusEntry> {
        public static final String tagName = "a";
        /**
         * The weak reference keeps the adapter from holding the context alive; if it has been
         * cleared, getView inflates nothing.
         */
        public final WeakReference<Context> contextRef;

		/**
		 * Populates the internal list of bonus items with BonusEntries, through an ArrayAdapter.
		 * 
		 * @param context Context from which bonus info is supplied
		 * @param entries List of BonusEntries from which to populate the list of bonus items contained within BonusAdapter
		 */
		public BonusAdapter(Context context, List<BonusEntry> entries) {
			// Fill the array adapter with the passed-in entries.
			super(context, -1);
			contextRef = new WeakReference<Context>(context);

			for (BonusEntry entry : entries) {
				this.add(entry);
			}
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when entries are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder = new ViewHolder();
			// A recycled view without a tag is treated as new and inflated again.
			if (view == null || view.getTag() == null) {
				Context context = contextRef.get();
				if (context != null) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.bonus_individual_table_cell, parent, false);

					// Populate the view holder
					viewHolder.iconView = (RPGPlusAsyncImageView) view.findViewById(R.id.bonus_icon);
					viewHolder.nameView = (TextView) view.findViewById(R.id.bonus_name);
					viewHolder.descriptionView = (TextView) view.findViewById(R.id.bonus_description);
					viewHolder.quantityView = (TextView) view.findViewById(R.id.quantity_number);
					view.setTag(viewHolder);
				}
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Set up the items in the cell
			BonusEntry bonusEntry = getItem(position);
			RPGPlusAsyncImageView i = viewHolder.iconView;
			String cacheKey = bonusEntry.cacheKey;
			// cacheKey takes precedence; an entry with neither cacheKey nor iconResId leaves the
			// recycled view's previous image in place.
			if (cacheKey != null) {
				String imagePath = ImagePaths.storeItemRetinaPath(cacheKey);
				i.loadImage(imagePath);
			} else if (bonusEntry.iconResId != null) {
				i.setImageDrawable(contextRef.get().getResources().getDrawable(bonusEntry.iconResId));
			} else {
				String logTag = tagName;
			}

			viewHolder.nameView.setText(bonusEntry.name);
			viewHolder.descriptionView.setText(bonusEntry.description);

			// For example, quantity 3 shows "x3"; the text is set even when the view is then
			// hidden.
			viewHolder.quantityView.setText(String.format("x%d", bonusEntry.quantity));
			// Only show quantity amount with quantity > 0
			if (bonusEntry.quantity > 0) {
				viewHolder.quantityView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the space, so cell layout matches rows that
				// show a count.
				viewHolder.quantityView.setVisibility(View.INVISIBLE);
			}

			return view;
		}

        @SuppressWarnings("unused")
        private class ViewHolder {
            public RPGPlusAsyncImageView iconView;
            public TextView nameView;
            public TextView descriptionView;
            public TextView quantityView;
        }
    }

    /**
     * A helper class for organizing inventory, item info data
     *
     */
    public class InventoryEntry {
        /**
         * item comes from the database lookup, quantity from the guild inventory.
         */
        public Item item;
        public long quantity;
    }
}
