/*
 * Once a timer text view runs out, this marks the shared booster item observer as changed and
 * notifies its observers with a null argument.
 */
package unnamed;

import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeUpListener2 implements TimerTextView.OnTimeUpListener {

    public BoosterTimeUpListener2(BoosterAdapter adapter) {
        // do nothing
    }

    @Override
    public void onTimeUp() {
        BoosterItemHolder.mBoosterItemObserver.setChanged();
        BoosterItemHolder.mBoosterItemObserver.notifyObservers(null);
    }
}
