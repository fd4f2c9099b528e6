package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Run on the UI thread when the device is shaken on the map: every loot item still lying on the
 * current area is picked up, then onDone (may be null) runs.
 */
public class ShakeCommand implements Runnable {
    public final MapViewActivity activity;
    public final Runnable onDone;

    public ShakeCommand(MapViewActivity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        GameHolder gameHolder = GameHolder.instance;
        if (activity != null && gameHolder != null && gameHolder.map != null && gameHolder.map.mAreaView != null) {
            List<MapLootItem> lying;
            synchronized (gameHolder.map.mAreaView.objects) {
                // A copy, since pickUp removes each item from the list.
                lying = new ArrayList<MapLootItem>(gameHolder.map.mAreaView.objects);
            }
            for (MapLootItem item : lying) {
                if (!item.finished) {
                    item.pickUp(activity);
                }
            }
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
