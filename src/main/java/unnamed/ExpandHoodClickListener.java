/*
 * Throttled click handler that builds a crate loot popup and runs a MysteryGiftLoadTask for it,
 * carrying a level value set through the constructor or setLevel.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ExpandHoodClickListener extends ThrottleOnClickListener {

    /**
     * Stays 0 when the no-argument constructor is used and setLevel is never called.
     */
    public int level;

    public ExpandHoodClickListener() {}

    public static int getLevel(ExpandHoodClickListener listener) {
        return listener.level;
    }

    @Override
    public void doOnClick(View view) {
        CrateLootPopup popup = new CrateLootPopup(view.getContext());
        // The listener is both the task's owner and its execute argument; a null database agent
        // makes requireNonNull throw before the task is created.
        new MysteryGiftLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), popup).execute(this);

    }

    public ExpandHoodClickListener(int level) {
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
