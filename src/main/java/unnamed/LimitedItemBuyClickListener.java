/*
 * Click listener bound to one row of a LimitedItemSetDialog. It passes the row view, item and
 * position captured at construction to onBuyClicked and ignores the view that was actually
 * clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;

public class LimitedItemBuyClickListener implements View.OnClickListener {

    public final LimitedItemSetDialog owner;
    public final View view;
    public final Item item;
    public final int position;

    public LimitedItemBuyClickListener(LimitedItemSetDialog owner, View view, Item item, int position) {

        this.owner = owner;
        this.view = view;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.onBuyClicked(view, item, position);
    }
}
