/*
 * Click listener that can lock a view after a click: onClick calls onOneClick only for views not
 * recorded as disabled, then records the result through enable or disable, which also call the
 * overridable onEnable and onDisable hooks.
 */
package jp.talveren.uilib.button;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Disables a view after it is clicked, unless {@link #onOneClick(View)}
 * returns true.  Clicks on a disabled view are ignored.
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {

    public final Map<View, Boolean> states = new HashMap<View, Boolean>();
    
    public void onDisable(View v) {
        v.setEnabled(false);
    }
    
    public void onEnable(View v) {
        v.setEnabled(true);
    }
    
    public abstract boolean onOneClick(View v);
    
    public final void disable(View v) {
        states.put(v, false);
        onDisable(v);
    }
    
    public final void enable(View v) {
        states.put(v, true);
        onEnable(v);
    }
    
    @Override
    public final void onClick(View v) {
        Boolean enabled = states.get(v);
        // A view never seen before counts as enabled.
        if (enabled == null || enabled) {
            if (onOneClick(v)) {
                enable(v);
            } else {
                disable(v);
            }
        }
    }
}
