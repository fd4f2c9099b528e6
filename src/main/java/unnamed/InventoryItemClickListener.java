/*
 * On click, takes the first entry of the list as the item to use, shows a wait dialog and builds a
 * "use_inventory_item" command with that item's id. The result goes to a CommandResultHandler2
 * that wraps this listener.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;

public class InventoryItemClickListener implements View.OnClickListener {
	public final NeedStaminaSaleDialog parentView;
	public final List items;

	public InventoryItemClickListener(NeedStaminaSaleDialog parentView,
			List items) {
		this.parentView = parentView;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// The list must hold at least one PlayerItemComparable; only index 0 is ever used.
		Item item = ((PlayerItemComparable) this.items.get(0)).item;
		if (item != null) {
			WaitDialog.show(this.parentView.getContext());
			new Command(new WeakReference(this.parentView.getContext()),
					"use_inventory_item", "items.items", Command
							.makeParams(Integer.valueOf(item.mId)),
					new CommandResultHandler2(this));
		} else
			InventoryFragment2.class.getSimpleName();
	}
}
