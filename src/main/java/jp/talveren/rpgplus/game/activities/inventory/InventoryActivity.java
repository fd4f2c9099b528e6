/*
 * Builds the tabbed inventory screen and keeps a currency observer attached to the player state
 * while it is visible. onCreate sets the layout, then creates an InventoryViewUpdater that holds
 * only a weak reference to the activity. Its prepare call sets the title, the tab color listener,
 * four tabs and the close button. A CurrencyCounter is added as an observer of playerState in
 * onResume and removed in onPause. update does nothing, so the onResume call to it has no effect.
 */
package jp.talveren.rpgplus.game.activities.inventory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

import unnamed.CloseButtonListener;
import unnamed.CurrencyCounter;
import unnamed.GameDataManager;
import unnamed.InventoryFragment;
import unnamed.InventoryFragment2;
import unnamed.RecycleFragment;
import unnamed.ResourceIds;
import unnamed.TabColorChangeListener;
import unnamed.UnitInventoryFragment;

public class InventoryActivity extends TabFragmentActivity {
    public ViewUpdater viewUpdater;
    /**
     * Registered only between onResume and onPause.
     */
    public CurrencyCounter inventoryObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_inventory);
        // prepare looks up views, so it has to run after setContentView.
        viewUpdater = new InventoryViewUpdater(this);
        viewUpdater.prepare();
        inventoryObserver = new CurrencyCounter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addObserver in onResume. Without it, the observer would keep receiving
        // player-state changes after the screen leaves the foreground, and each resume would
        // register it again.
        GameDataManager.INSTANCE.playerState.deleteObserver(inventoryObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewUpdater.update();
        GameDataManager.INSTANCE.playerState.addObserver(inventoryObserver);
    }

    private static class InventoryViewUpdater implements ViewUpdater {
        /**
         * A weak reference, so the updater does not keep a destroyed activity in memory.
         */
        public final WeakReference<TabFragmentActivity> activityRef;

        public InventoryViewUpdater(TabFragmentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void prepare() {
            TabFragmentActivity activity = activityRef.get();

            // Skips setup when the activity has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                ((TextView) activity.findViewById(R.id.title_top_textview)).setText("INVENTORY");
                activity.setOnTabChangeListener(new TabColorChangeListener(activity));
                // Tabs are added in this order: units, buildings, specials, recycle. They use the
                // left, center, center and right tab backgrounds, so two tabs share
                // tabstore_center.
                PlaybackStateCompatApi21.addTab(activity, "store_units_text", "tabstore_left", UnitInventoryFragment.class);
                PlaybackStateCompatApi21.addTab(activity, "store_buildings", "tabstore_center", InventoryFragment.class);
                PlaybackStateCompatApi21.addTab(activity, "specials", "tabstore_center", InventoryFragment2.class);
                PlaybackStateCompatApi21.addTab(activity, "recycle", "tabstore_right", RecycleFragment.class);
                // The close button is found through a lookup by resource name, and its listener
                // also holds the activity only weakly.
                activity.findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(
                        new WeakReference<Activity>(activity)));
            }
        }

        @Override
        public void update() {
            // no-op
        }
    }
}
