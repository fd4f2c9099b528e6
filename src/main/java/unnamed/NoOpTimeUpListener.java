/*
 * Lets a TimerTextView run down with no action taken when it expires.
 */
package unnamed;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Time-up listener that does nothing.
 */
public class NoOpTimeUpListener implements TimerTextView.OnTimeUpListener {

    public NoOpTimeUpListener(TimerOwner owner) {}

    @Override
    public void onTimeUp() {

    }

}
