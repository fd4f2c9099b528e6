/*
 * Two instances are linked to each other, and units move between them one at a time. moveOne takes
 * one unit off a container here, and receive adds it to the linked list, merging by item id. Each
 * adapter keeps every container in items and rebuilds shown from it in applyFilter, and the list
 * view only ever reads shown. After a move both sides rebuild, and the linked side is also sorted
 * by refreshItems. setLinkedAdapter must be called before any row is tapped or recallAll runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.kingofthehill.activity.SelectItemsActivity;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;
import jp.talveren.uilib.common.IndexChangeListener;
import jp.talveren.uilib.common.SpeedListener;

/**
 * One of SelectItemsActivity's two unit lists: the player's army or the units chosen to deploy. A
 * tap on a unit moves one of it to the linked list; the army list gives no more than the maximum
 * units of a deploy. The army list shows the units of the chosen tab only (all for the filter ""),
 * and only the units in the army while the activity's box is checked.
 */
public class ItemSelectAdapter extends BaseAdapter implements IndexChangeListener, SpeedListener {

    private final Context context;
    private final SelectItemsActivity activity;
    /**
     * items holds every container, and shown holds the filtered subset that getCount, getItem and
     * getView index into, so row positions always refer to shown.
     */
    private final List<ItemContainer> items = new ArrayList<ItemContainer>();
    private final List<ItemContainer> shown = new ArrayList<ItemContainer>();
    private ItemSelectAdapter linkedAdapter;
    private Comparator<ItemContainer> comparator;
    private String filter = "";
    /**
     * This limit is checked against the linked list's total quantity and only on moves out of the
     * army list; left at 0, it blocks every such move.
     */
    private int maximumUnits;
    /**
     * When this is true, the tab and in-army filters are skipped and the unit cap is lifted.
     */
    private boolean deployList;

    public ItemSelectAdapter(Context context, SelectItemsActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public static String getFilter(ItemSelectAdapter adapter) {
        return adapter.filter;
    }

    public void setLinkedAdapter(ItemSelectAdapter linkedAdapter) {
        this.linkedAdapter = linkedAdapter;
    }

    public void setMaximumUnits(int maximumUnits) {
        this.maximumUnits = maximumUnits;
    }

    public void setDeployList(boolean deployList) {
        this.deployList = deployList;
    }

    public void setComparator(Comparator<ItemContainer> comparator) {
        this.comparator = comparator;
    }

    /**
     * Every unit in this list, whatever the filter shows.
     */
    public List<ItemContainer> getList() {
        return items;
    }

    public void addItem(ItemContainer container) {
        items.add(container);
    }

    /**
     * The linked adapter calls this after each move, so a container that was just created takes
     * its place in the sort order before shown is rebuilt.
     */
    public void refreshItems() {
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
        applyFilter(filter);
    }

    public void applyFilter(String filter) {
        this.filter = filter;
        // typeOfTab returns null for "" and for any text that matches no tab, so both keep every
        // type.
        final String type = typeOfTab(filter);
        // The activity's box is read once per call, so toggling it only takes effect on the next
        // applyFilter.
        final boolean inArmyOnly = !deployList && activity.shouldShowInArmy();
        shown.clear();
        for (ItemContainer container : items) {
            final Item item = container.getItem();
            if (!deployList && type != null && !type.equals(item.mType)) {
                continue;
            }
            // A unit counts as in the army when its id is among the player state's attacking or
            // defending ids.
            if (inArmyOnly && !GameDataManager.INSTANCE.playerState.attackingIds.contains(item.mId)
                    && !GameDataManager.INSTANCE.playerState.defendingIds.contains(item.mId)) {
                continue;
            }
            shown.add(container);
        }
        notifyDataSetChanged();
    }

    /**
     * The item type a tab's text stands for; null for "" (all).
     */
    private String typeOfTab(String tab) {
        if (tab.equals(context.getString(R.string.king_of_the_hill_items_tab_infantry))) {
            return "infantry";
        } else if (tab.equals(context.getString(R.string.king_of_the_hill_items_tab_vehicles))) {
            return "ground";
        } else if (tab.equals(context.getString(R.string.king_of_the_hill_items_tab_ships))) {
            return "sea";
        } else if (tab.equals(context.getString(R.string.king_of_the_hill_items_tab_aircraft))) {
            return "air";
        }
        return null;
    }

    /**
     * Moves every unit of this list back to the linked list.
     */
    public void recallAll() {
        // Each container's whole quantity goes over in one receive, which merges by id: for
        // example, 3 here and 2 already there become 5 there.
        for (ItemContainer container : items) {
            linkedAdapter.receive(container.getItem(), container.quantity, container.getBonusText());
        }
        // The list is cleared after the loop rather than inside it, because removing during the
        // for-each would throw ConcurrentModificationException.
        items.clear();
        applyFilter(filter);
        linkedAdapter.refreshItems();
    }

    private void moveOne(ItemContainer container) {
        // For example, with a maximum of 10 and the linked list holding 4 + 6 units, the tap is
        // ignored.
        if (!deployList && linkedAdapter.unitCount() >= maximumUnits) {
            return;
        }
        container.quantity--;
        // A container going from 1 to 0 is dropped, and the rebuild below then removes its row.
        if (container.quantity <= 0) {
            items.remove(container);
        }
        // The bonus text is only used if the linked list has no container for this item yet.
        linkedAdapter.receive(container.getItem(), 1, container.getBonusText());
        applyFilter(filter);
        linkedAdapter.refreshItems();
    }

    private void receive(Item item, int quantity, String bonusText) {
        for (ItemContainer container : items) {
            // On a match only the quantity grows, and the existing container's bonus text is kept.
            if (container.getItem().mId == item.mId) {
                container.quantity += quantity;
                return;
            }
        }
        items.add(new ItemContainer(item, quantity, bonusText));
    }

    private int unitCount() {
        int count = 0;
        for (ItemContainer container : items) {
            count += container.quantity;
        }
        return count;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ItemContainer getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in shown, so it changes whenever the filter or contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, including a new click listener, so it never keeps
        // acting on its old container.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceIds.getLayout("king_of_the_hill_add_unit_button"), parent, false);
        final ItemContainer container = shown.get(position);
        final Item item = container.getItem();
        ((TextView) view.findViewById(ResourceIds.getId("name"))).setText(item.mName);
        ((TextView) view.findViewById(ResourceIds.getId("count"))).setText("x" + container.quantity);
        ((RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("portrait"))).loadImage(ImagePaths.rowImagePath(item));
        // The listener captures the container rather than the position, so it acts on the unit
        // that was bound even after shown is rebuilt.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveOne(container);
            }
        });
        return view;
    }

    /**
     * Rows are bound as they are shown; nothing is held for rows scrolled away or while scrolling fast.
     */
    @Override
    public void onSomeIndexRemoved(int index) {
    }

    @Override
    public void onFast() {
    }

    @Override
    public void onSlow() {
    }
}
