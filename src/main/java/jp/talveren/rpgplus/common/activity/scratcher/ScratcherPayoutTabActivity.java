/*
 * Shows the payout table as a list whose rows each hold up to six item card panels. onCreate takes
 * items from the intent, falls back to the manager's list, and hands the adapter and list view to
 * a payout task. PayoutComparator orders cards by match count and then card type. ItemPanelHolder
 * binds one row through a cached chain of populators, and list scroll state is broadcast through
 * an Observable so item populators can tell when the list is flinging.
 */
package jp.talveren.rpgplus.common.activity.scratcher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.ScratcherItem;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.image.ResampleImageView;

import unnamed.AttackDefenseArrowPopulator;
import unnamed.CardBonusPopulator;
import unnamed.CardLayoutPopulator;
import unnamed.CardPopulatorList;
import unnamed.GameDataManager;
import unnamed.ItemCardPopulator;
import unnamed.ItemStatsCardPopulator;
import unnamed.ResourceIds;
import unnamed.ScratcherPayoutTask2;
import unnamed.ScratcherRewardPopulator;
import unnamed.StatsCardPopulator;

public class ScratcherPayoutTabActivity extends CCActivity {

	public static final String INTENT_EXTRA_SCRATCHER_ITEMS = "ScratcherPayoutTabActivity.ScratcherItems";

	public List<ScratcherItem> scratcherItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayout("scratcher_info_payout_table"));

		scratcherItems = this.getIntent().getParcelableArrayListExtra(INTENT_EXTRA_SCRATCHER_ITEMS);
		if (scratcherItems == null) {
			scratcherItems = GameDataManager.INSTANCE.outfitUnlockState.scratcherItems;
		}

		ListView listView = (ListView) findViewById(ResourceIds.getId("payout_table_list"));
		PayoutAdapter adapter = new PayoutAdapter(this, listView);
		// With automatic notify off, adding items does not refresh the list each time; the list
		// redraws only when notifyDataSetChanged is called.
		adapter.setNotifyOnChange(false);
		new ScratcherPayoutTask2(this, Objects.requireNonNull(RPGPlusApplication.getInstance()), adapter, listView)
				.execute(this);
	}

	/**
	 * Sorts cards with more matches first and breaks ties by type rank, with unknown types taking
	 * the "default" rank of 6. Example: two 3-match cards typed "sea" (3) and "air" (5) give 3 - 5
	 * = -2, so sea comes first.
	 */
	public static class PayoutComparator implements Comparator<CardSubject> {
		public final Map<String, Integer> typeOrder = new HashMap<>();

		// Preferred card type order
		public PayoutComparator() {
			this.typeOrder.put("infantry", 0);
			this.typeOrder.put("respect", 1);
			this.typeOrder.put("ground", 2);
			this.typeOrder.put("sea", 3);
			this.typeOrder.put("money", 4);
			this.typeOrder.put("air", 5);
			this.typeOrder.put("default", 6);
		}

		@Override
		public int compare(CardSubject cs1, CardSubject cs2) {
			// The second count minus the first gives descending order: 5 matches against 3 gives
			// -2, so the 5-match card sorts first.
			int compare = cs2.scratcherItem.numMatches - cs1.scratcherItem.numMatches;
			// same number of matches: compare by card type order
			if (compare == 0) {
				Integer order1 = this.typeOrder.get(cs1.scratcherItem.type) != null ?
						this.typeOrder.get(cs1.scratcherItem.type) : this.typeOrder.get("default");
				Integer order2 = this.typeOrder.get(cs2.scratcherItem.type) != null ?
						this.typeOrder.get(cs2.scratcherItem.type) : this.typeOrder.get("default");
				if (order1 != null) {
					if (order2 != null) {
						return order1 - order2;
					} else {
						return 1;
					}
				} else {
					if (order2 != null) {
						return -1;
					} else {
						return 0;
					}
				}
			}
			return compare;
		}
	}

	/**
	 * Turns list scroll-state changes into Observable notifications whose argument is true when a
	 * fling starts and false for any other state.
	 */
	private static class ScrollObservable extends Observable implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.setChanged();
			this.notifyObservers(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// no op
		}
	}

	public class PayoutAdapter extends ArrayAdapter<CardSubject> {
		public final ScrollObservable scrollObservable = new ScrollObservable();

		public PayoutAdapter(Context context, ListView listView) {
			// No row layout id is given because getView inflates its own panel layout.
			super(context, -1);
			if (listView != null) {
				listView.setOnScrollListener(scrollObservable);
			}
		}

		/**
		 * Ceiling division of items by panels per row: 13 items give (13 + 5) / 6 = 3 rows, and 0
		 * items give 0 rows.
		 */
		@Override
		public int getCount() {
			// Number of rows of panels
			return (super.getCount() + ItemPanelHolder.ITEMS_PER_PANEL - 1) / ItemPanelHolder.ITEMS_PER_PANEL;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemPanelHolder holder;
			// Recycled rows keep their holder in the view tag, so the panel lookups happen once
			// per row view.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(ResourceIds.getLayout("scratcher_info_panel"),
						parent, false);
				holder = new ItemPanelHolder(convertView, this.scrollObservable);
				convertView.setTag(holder);
			} else {
				holder = (ItemPanelHolder) convertView.getTag();
			}

			// startIndex is the first cardsubject to fit on this row
			int startIdx = position * ItemPanelHolder.ITEMS_PER_PANEL;

			// endIdx is the last cardsubject to fit on this row, capped by the item count
			int endIdx = Math.min(
					startIdx + ItemPanelHolder.ITEMS_PER_PANEL - 1,
					super.getCount() - 1);

			List<CardSubject> rowItems = new ArrayList<>();
			for (int i = startIdx; i <= endIdx; i++) {
				rowItems.add(getItem(i));
			}

			holder.bindItems(rowItems);
			return convertView;
		}
	}

	/**
	 * Holds one row's six panel views, its corner sticker and the shared scroll observable passed
	 * on to item populators.
	 */
	private static class ItemPanelHolder {

		// there are 6 payout panels one each row
		private static final int ITEMS_PER_PANEL = 6;

		public final List<View> panelViews;
		public final ResampleImageView cornerSticker;
		public final Observable scrollObservable;

		public ItemPanelHolder(View v, Observable scrollObservable) {
			cornerSticker = (ResampleImageView) v.findViewById(ResourceIds.getId("corner_sticker"));
			this.scrollObservable = scrollObservable;
			panelViews = new ArrayList<>();
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_1")));
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_2")));
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_3")));
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_4")));
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_5")));
			panelViews.add(v.findViewById(ResourceIds.getId("include_scratcher_panel_item_6")));
		}

		/**
		 * Binds up to six cards, one per panel in order, so a list longer than the panel count
		 * would overrun panelViews. Each panel's populator chain is built once, stored in the
		 * panel's tag and reused when the row is recycled.
		 */
		public void bindItems(List<CardSubject> items) {
			AbstractCardPopulator current;

			final int numBound = items.size();
			for (int i = 0; i < numBound; i++) {
				View panel = panelViews.get(i);
				if (panel != null) {
					panel.setVisibility(View.VISIBLE);
					if (panel.getTag() != null && panel.getTag() instanceof AbstractCardPopulator) {
						current = (AbstractCardPopulator) panel.getTag();
					} else {
						List<AbstractCardPopulator> allCardPopulators = new ArrayList<>();
						allCardPopulators.add(new ItemCardPopulator(panel, scrollObservable));
						allCardPopulators.add(new StatsCardPopulator(panel));
						allCardPopulators.add(new AttackDefenseArrowPopulator(panel));
						allCardPopulators.add(new ItemStatsCardPopulator(panel));
						allCardPopulators.add(new CardBonusPopulator(panel, false));
						allCardPopulators.add(new ScratcherRewardPopulator(panel));
						allCardPopulators.add(new CardLayoutPopulator(panel));
						current = new CardPopulatorList<>(panel, allCardPopulators);
						panel.setTag(current);
					}
					current.populate(items.get(i));
				}
			}

			// Hide any unused panels in this row
			final int numViews = panelViews.size();
			// Unused panels become invisible rather than gone, so the row keeps its six-slot
			// layout.
			for (int i = numBound; i < numViews; i++) {
				View panel = panelViews.get(i);
				if (panel != null) {
					panel.setVisibility(View.INVISIBLE);
				}
			}

			if (numBound > 0) {
				// The sticker shows the match count of the first card in the row.
				cornerSticker.setDrawablePath("scratchers/graphic_x" + items.get(0).scratcherItem.numMatches
						+ ".png");
			} else {
				cornerSticker.setDrawablePath("");
			}
		}
	}

}
