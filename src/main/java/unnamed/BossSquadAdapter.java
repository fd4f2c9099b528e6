/*
 * Feeds a list of item entries into a list widget as rows that can't be clicked, each showing an
 * item image and an optional "x" count. The adapter inflates a row layout looked up by name
 * through ResourceIds and keeps the row's two child views in a ViewHolder stored as the row's tag.
 * Every getView call refills those views, so a recycled row skips the lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

public class BossSquadAdapter extends BaseAdapter {
	public final List<ItemEntry> items;
	public final LayoutInflater inflater;

	public BossSquadAdapter(final Context context, final List<ItemEntry> items) {
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no getView call is made for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(final int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(final int index) {
		return index;
	}

	@Override
    public boolean isEnabled(final int position) {
        return false;
    }
	
	@Override
	public View getView(final int index, final View recycledView, final ViewGroup parent) {
		// Reuse the ViewHolder if there is one or create a new one.
		final View currentView;
		final ViewHolder viewHolder;
		if (recycledView == null) {
			viewHolder = new ViewHolder();
			currentView = inflater.inflate(ResourceIds.getLayout("hard_core_boss_info_squad_item"), parent, false);
			viewHolder.quantityText = (TextView)currentView.findViewById(ResourceIds.getId("quantity"));
			viewHolder.itemImage = (RPGPlusAsyncImageView)currentView.findViewById(ResourceIds.getId("item_imageview"));
			currentView.setTag(viewHolder);
		} else {
			currentView = recycledView;
			viewHolder = (ViewHolder)currentView.getTag();
		}
		final ItemEntry itemEntry = items.get(index);
		// A positive expiresAt of 3 shows "x3", while zero or less shows nothing; the text is set
		// each time so a recycled row never keeps an older count.
		final String quantity = itemEntry.expiresAt > 0 ? 
				CommonUtils.newStringBuilder("x").append(itemEntry.expiresAt).toString() : "";
		viewHolder.quantityText.setText(quantity);
		viewHolder.itemImage.loadImage(itemEntry.itemName);

        return currentView;
	}

	/**
	 * Holds a row's child views so a recycled row needs no findViewById calls.
	 */
	protected static class ViewHolder {
		public TextView quantityText;
		public RPGPlusAsyncImageView itemImage;

		public ViewHolder() {}
	}
}
