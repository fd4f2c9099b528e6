/*
 * Welcome-screen entry for limited edition items. getListItemView inflates a list row with a fixed
 * icon, title and description and attaches a click listener. isUsed reports whether the data
 * manager holds a "limited_edition_items" popup. A click starts a database task only when a
 * limited item set exists, is available and lists at least three ids. The task resolves the ids in
 * order, loads the items of the set of the last item resolved, and shows the limited items dialog
 * only when every id resolved.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedItems;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class LimitedItemsWelcomeAdapter implements EventManager.WelcomeAdapter {
    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        // Inflated with no parent, so the row's root layout parameters from XML are not applied.
        View welcomeEventListItem = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        LimitedItemsClickListener clickListener = new LimitedItemsClickListener();
        ImageView icon = (ImageView) welcomeEventListItem.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) welcomeEventListItem.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) welcomeEventListItem.findViewById(R.id.description);
        icon.setImageResource(R.drawable.icon_limited_time_text);
        title.setText(R.string.limited_edition_items);
        description.setText(R.string.limited_edition_items_description);
        welcomeEventListItem.setOnClickListener(clickListener);
        return welcomeEventListItem;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("limited_edition_items");
    }

    private class LimitedItemsClickListener implements View.OnClickListener {
        public LimitedItemsClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Because of the double negation, this runs only when sLimitedItems is non-null, is
            // available and holds 3 or more ids.
            if (!(LimitedItems.sLimitedItems == null || !LimitedItems.sLimitedItems.isAvailable() || LimitedItems.sLimitedItems.mItems.size() < 3)) {
                List<Integer> itemIds = LimitedItems.sLimitedItems.mItems;
                new LoadLimitedItemsTask(v.getContext(), itemIds).execute();
            }
        }

        private class LoadLimitedItemsTask extends DatabaseAgent.DatabaseTask {
            public final WeakReference<Context> contextRef;
            public final List<Integer> itemIds;
            /**
             * Stays null when no id resolves, since doInBackground then returns before loading the
             * set.
             */
            public List<Item> loadedSetItems;
            public final List<Item> resolvedItems = new ArrayList();

            public LoadLimitedItemsTask(Context context, List<Integer> itemIds) {
                // DatabaseTask is an inner class, so its super constructor needs an enclosing
                // DatabaseAgent instance. RPGPlusApplication.getDatabaseAgent() supplies it.
                RPGPlusApplication.getDatabaseAgent().super();
                // Held weakly; onPostExecute skips the dialog once the context has been cleared.
                this.contextRef = new WeakReference(context);
                this.itemIds = itemIds;
            }

            @Override
            public void doInBackground(DatabaseAdapter adapter) {
                // Stops at the first null id or the first id with no item, so resolvedItems is
                // always a prefix of itemIds. Example: with ids [10, 11, 12] and 11 missing, only
                // [10] is kept.
                for (Integer itemId : this.itemIds) {
                    if (itemId == null) {
                        break;
                    }
                    Item item = RPGPlusApplication.database.getItem(adapter, itemId.intValue());
                    if (item == null) {
                        break;
                    }
                    this.resolvedItems.add(item);
                }
                if (this.resolvedItems.isEmpty()) {
                    return;
                }
                // The set is taken from the last resolved item, which is item 10 in the example
                // above.
                this.loadedSetItems = RPGPlusApplication.database.getItems(adapter, this.resolvedItems.get(this.resolvedItems.size() - 1).mSetId);
            }

            @Override
            public void onPostExecute() {
                Context context = this.contextRef.get();
                if (context != null) {
                    // The sizes match only when every id resolved, so a partial prefix like [10]
                    // shows no dialog.
                    if (this.resolvedItems.size() == this.itemIds.size()) {
                        new LimitedItemsDialog(context, this.resolvedItems, this.loadedSetItems).show();
                    }
                }
            }
        }
    }
}
