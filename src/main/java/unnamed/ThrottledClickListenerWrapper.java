/*
 * Adapts a plain click listener to ThrottleOnClickListener by forwarding each doOnClick to it; the
 * wrapped listener must be non-null.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ThrottledClickListenerWrapper extends ThrottleOnClickListener {
    public final View.OnClickListener listener;

    // Constructor
    public ThrottledClickListenerWrapper(MapViewController controller, View.OnClickListener l) {
        this.listener = l;
    }

    public void doOnClick(View v) {
        this.listener.onClick(v);
    }

}
