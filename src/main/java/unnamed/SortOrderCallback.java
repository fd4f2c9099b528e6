package unnamed;

import jp.talveren.rpgplus.common.Callback;

/**
 * A tab of SelectItemsActivity's army list: when chosen, the list shows the units of its filter.
 */
public class SortOrderCallback implements Callback {

    public final String filter;
    public final ItemSelectAdapter adapter;

    public SortOrderCallback(String filter, ItemSelectAdapter adapter) {
        this.filter = filter;
        this.adapter = adapter;
    }

    @Override
    public void onCallback() {
        adapter.applyFilter(filter);
    }
}
