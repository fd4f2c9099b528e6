/*
 * Throttled click handler for a raid boss history row. It opens a victory dialog showing the
 * quantity, item id, level and timestamp captured when the listener was built.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Opens the {@link RaidBossVictoryDialog}
 */
public class DialogOpenClickListener extends ThrottleOnClickListener {
    public final Context context;
    public final int quantity;
    public final int itemId;
    public final int level;
    public final long timeMillis;

    public DialogOpenClickListener (RaidBossHistoryFragment.HistoryAdapter holder, Context context, int quantity, int itemId, int level, long timeMillis) {
        this.context = context;
        this.quantity = quantity;
        this.itemId = itemId;
        this.level = level;
        this.timeMillis = timeMillis;
    }

    @Override
    public void doOnClick(View v) {
        // A fresh dialog is built for each accepted click rather than reusing one instance.
        new RaidBossVictoryDialog(context, quantity, itemId, level, timeMillis).show();
    }
}
