/*
 * When a booster timer runs out, marks the shared BoosterItemHolder observer as changed and
 * notifies its observers with a null argument; the constructor keeps nothing.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;
import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeUpListener4 implements TimerTextView.OnTimeUpListener{
    public BoosterTimeUpListener4(BoosterStatusPopupActivity activity)
    {
    }

    @Override
    public void onTimeUp()
    {
        // Tell the item holder to tell everyone something has changed
        BoosterItemHolder.mBoosterItemObserver.setChanged();
        BoosterItemHolder.mBoosterItemObserver.notifyObservers(null);
    }
}
