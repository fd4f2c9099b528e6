/*
 * Forwards a TimerTextView time-up event to the listener that
 * TemporaryBoostActiveAdapter.getTimeupListener returns for the adapter given at construction,
 * looking that listener up again on each event.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostActiveAdapter;
import jp.talveren.uilib.text.TimerTextView;

public class TemporaryBoostTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final TemporaryBoostActiveAdapter adapter;

    public TemporaryBoostTimeUpListener(TemporaryBoostActiveAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onTimeUp() {
        TemporaryBoostActiveAdapter.getTimeupListener(adapter).onTimeup();
    }
}
