/*
 * List adapter for temporary boost entries. Each row shows a title, an icon, a bonus percent, a
 * time text, a locked or unlocked background and up to four required items with check or cross
 * marks; clicking a row runs a TemporaryBoostClickListener2 built for that entry. Rows are
 * recycled through a ViewHolder stored as the view's tag, so child lookups happen once per
 * inflated row. TimelineEntry fields carry the boost data: priority is the bonus, startOffset the
 * required building level, and each span's startTime and endTime the required and owned counts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public class TemporaryBoostAdapter extends BaseAdapter {
	/**
	 * Number of required-item slots in the row layout; ids with suffixes 0 to 3 must exist for the
	 * icon, check and label of each slot.
	 */
	public static final int REQUIRED_MAX_ITEM = 4;
	public final List<TimelineEntry> items;
	public final TemporaryBoostFragment ownerFragment;
	
	/**
	 * Caches a row's child views; each of the three arrays has one cell per slot.
	 */
	private static class ViewHolder {
		public ImageView background;
		public CustomTextView title;
		public RPGPlusAsyncImageView firstItemIcon;
		public CustomTextView bonusLabel;
		public CustomTextView timeLabel;
		public CustomTextView requireLevelLabel;
		public RPGPlusAsyncImageView lockedIcon;
		public RPGPlusAsyncImageView[] requireIcons;
		public ImageView[] requireCheckIcons;
		public CustomTextView[] requireLabels;
	}

	public TemporaryBoostAdapter(TemporaryBoostFragment ownerFragment, List<TimelineEntry> items) {
		this.ownerFragment = ownerFragment;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		ViewHolder holder;
		// Unlike getCount, this indexes items directly; it is reached only for positions below
		// getCount, so only when the list has rows.
		final TimelineEntry item = items.get(position);
		final TemporaryBoostBuildingActivity ownerActivity = (TemporaryBoostBuildingActivity) ownerFragment.getActivity();

		// Only a fresh view is inflated and has its children looked up. A recycled view reuses the
		// holder from its tag, so every field below is set on each call to replace the previous
		// row's data.
		if (rootView == null) {
			final LayoutInflater inflater = (LayoutInflater) ownerFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(ResourceIds.getLayout("ac_temporary_boost_building_selectable_item"), parent, false);
			holder = new ViewHolder();
			holder.requireIcons = new RPGPlusAsyncImageView[REQUIRED_MAX_ITEM];
			holder.requireCheckIcons = new ImageView[REQUIRED_MAX_ITEM];
			holder.requireLabels = new CustomTextView[REQUIRED_MAX_ITEM];
			holder.background = (ImageView) rootView.findViewById(ResourceIds.getId("temporary_boost_background"));
			holder.title = (CustomTextView) rootView.findViewById(ResourceIds.getId("temporary_boost_title"));
			holder.firstItemIcon = (RPGPlusAsyncImageView) rootView.findViewById(ResourceIds.getId("item_resource0"));
			holder.bonusLabel = (CustomTextView) rootView.findViewById(ResourceIds.getId("temporary_boost_bonus_label"));
			holder.timeLabel = (CustomTextView) rootView.findViewById(ResourceIds.getId("temporary_boost_time_label"));
			holder.requireLevelLabel = (CustomTextView) rootView.findViewById(ResourceIds.getId("require_building_level"));
			holder.lockedIcon = (RPGPlusAsyncImageView) rootView.findViewById(ResourceIds.getId("boost_locked_icon"));
			for (int i = 0; i < REQUIRED_MAX_ITEM; ++i) {
				// Slot ids are a prefix plus the slot number; slot 2 uses item_require2,
				// item_require_check2 and item_require_label2.
				holder.requireIcons[i] = (RPGPlusAsyncImageView) rootView.findViewById(ResourceIds.getId(CommonUtils.newStringBuilder("item_require").append(String.valueOf(i)).toString()));
				holder.requireCheckIcons[i] = (ImageView) rootView.findViewById(ResourceIds.getId(CommonUtils.newStringBuilder("item_require_check").append(String.valueOf(i)).toString()));
				holder.requireLabels[i] = (CustomTextView) rootView.findViewById(ResourceIds.getId(CommonUtils.newStringBuilder("item_require_label").append(String.valueOf(i)).toString()));
			}
			rootView.setTag(holder);
		} else {
			holder = (ViewHolder) rootView.getTag();
		}
		
		holder.title.setText(item.title);
		holder.firstItemIcon.loadImage(item.subtitle);
		// Bonus text comes from priority, so 15 gives Bonus: 15%.
		holder.bonusLabel.setText(CommonUtils.newStringBuilder("Bonus: ").append(String.valueOf(item.priority)).append("%").toString());
		holder.timeLabel.setText(item.category);
		holder.requireLevelLabel.setText(CommonUtils.newStringBuilder("Building Lv").append(String.valueOf(item.startOffset)).toString());

		// set background
		if (item.endOffset >= item.startOffset) {
			holder.background.setImageResource(ResourceIds.getDrawable("panel_temporaryboost_ac"));
			holder.requireLevelLabel.setVisibility(View.GONE);
			holder.lockedIcon.setVisibility(View.GONE);
		} else {
			holder.background.setImageResource(ResourceIds.getDrawable("panel_store_unitdetail"));
			holder.requireLevelLabel.setVisibility(View.VISIBLE);
			holder.lockedIcon.setVisibility(View.VISIBLE);
		}

		// set up required items
		final int requireItemsSize = item.spans.size();
		// Slots past the entry's span count are hidden but keep their space, so two spans fill
		// slots 0 and 1 and hide 2 and 3; spans beyond the fourth are not shown.
		for (int i = 0; i < REQUIRED_MAX_ITEM; ++i) {
			if (i >= requireItemsSize) {
				holder.requireIcons[i].setVisibility(View.INVISIBLE);
				holder.requireLabels[i].setVisibility(View.INVISIBLE);
				holder.requireCheckIcons[i].setVisibility(View.INVISIBLE);
			} else {
				final TimelineEntry.TimeSpan span = item.spans.get(i);
				final long requiredCount = span.startTime;
				final long ownedCount = span.endTime;
				holder.requireIcons[i].loadImage(span.label);
				holder.requireIcons[i].setVisibility(View.VISIBLE);
				holder.requireLabels[i].setText(CommonUtils.newStringBuilder("x").append(String.valueOf(requiredCount)).toString());
				holder.requireLabels[i].setVisibility(View.VISIBLE);
				// Owning at least the required count shows a check, as with 3 owned of 3 required;
				// fewer shows a cross.
				if (ownedCount >= requiredCount) {
					holder.requireCheckIcons[i].setImageResource(ResourceIds.getDrawable("icon_checkmark"));
				} else {
					holder.requireCheckIcons[i].setImageResource(ResourceIds.getDrawable("icon_crossmark"));
				}
				holder.requireCheckIcons[i].setVisibility(View.VISIBLE);
			}
		}
		
		// A new listener on each bind ties a recycled row to the entry it now shows, not the one
		// it showed before.
		rootView.setOnClickListener(new TemporaryBoostClickListener2(this, item, ownerActivity));
		
		return rootView;
	}

}
