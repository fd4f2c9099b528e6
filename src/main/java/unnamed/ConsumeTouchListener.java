/*
 * Consumes every touch on its view by returning true. The ticker argument is not kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import jp.talveren.uilib.text.Ticker;

public class ConsumeTouchListener implements View.OnTouchListener {

    public ConsumeTouchListener(Ticker ticker) {}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
