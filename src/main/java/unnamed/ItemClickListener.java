/*
 * Forwards each click to the LimitedItemsDialog's buyItem with the context, view and item captured
 * at construction. The stored view is passed rather than the clicked one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Click listener for an item view in the limited items dialog.
 */
public class ItemClickListener implements View.OnClickListener {

    public final View view;
    public final Context context;
    public final Item item;
    public final LimitedItemsDialog dispatcher;

    public ItemClickListener(LimitedItemsDialog dispatcher, Context context, View view, Item item) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View arg0) {
        dispatcher.buyItem(context, view, item);
    }
}
