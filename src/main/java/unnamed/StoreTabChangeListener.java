package unnamed;

import android.widget.TabHost;

import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;

/**
 * On a tab change, points the list at the activity's adapter and shows that tab's cached
 * equipment. When the cached list is empty, it starts a load task instead.
 */
public class StoreTabChangeListener implements TabHost.OnTabChangeListener {

    public final StoreEquipmentActivity activity;

    public StoreTabChangeListener(StoreEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        StoreEquipmentActivity.getListView(this.activity).setAdapter(StoreEquipmentActivity.getAdapter(this.activity));
        List storeEquipmentList = (List) StoreEquipmentActivity.getTabItems(this.activity).get(tabId);
        // An empty cached list starts a StoreEquipmentLoadTask for this tab id, and the method
        // returns without touching the adapter's items.
        if (storeEquipmentList.isEmpty()) {
            StoreEquipmentLoadTask storeLoadTask = new StoreEquipmentLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), tabId);
            storeLoadTask.execute(this.activity);
            return;
        }
        BaseCardSubjectAdapter adapter = StoreEquipmentActivity.getAdapter(this.activity);
        // The adapter's items are replaced rather than appended to, so only the selected tab's
        // entries remain.
        adapter.items.clear();
        adapter.items.addAll(storeEquipmentList);
        adapter.notifyDataSetChanged();
        StoreEquipmentActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
}
