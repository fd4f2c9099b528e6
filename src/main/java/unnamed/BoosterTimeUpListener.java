/*
 * When a booster timer reaches zero, marks the static observer held by BoosterItemHolder as
 * changed and notifies its observers with a null argument; the adapter passed to the constructor
 * is ignored.
 */
package unnamed;

import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeUpListener implements TimerTextView.OnTimeUpListener {

        public BoosterTimeUpListener(final BoosterAdapter boosterAdapter){

        }
        /**
         * Called when the timer runs out
         */
        @Override
        public void onTimeUp() {
            BoosterItemHolder.mBoosterItemObserver.setChanged();
            BoosterItemHolder.mBoosterItemObserver.notifyObservers(null);
        }

    }
