/*
 * On timer expiry, marks the shared booster item observer as changed and notifies its observers
 * with a null argument. The constructor's activity is not kept.
 */
package unnamed;

import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;
import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeUpListener3 implements TimerTextView.OnTimeUpListener {

   public BoosterTimeUpListener3(BoosterStatusPopupActivity activity) {}

   @Override
   public void onTimeUp() {
      BoosterItemHolder.mBoosterItemObserver.setChanged();
      BoosterItemHolder.mBoosterItemObserver.notifyObservers((Object)null);
   }
}
