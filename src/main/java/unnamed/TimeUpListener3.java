/*
 * When a raid boss fight timer runs out, posts a CallbackRemover to the UI thread through the
 * owning adapter's fragment; nothing happens if the fragment has no activity.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.uilib.text.TimerTextView;

public class TimeUpListener3 implements TimerTextView.OnTimeUpListener {

    public final RaidBossSelectFragment.ActiveFightAdapter owner;
    public final RaidBossEntry entry;

    public TimeUpListener3(RaidBossSelectFragment.ActiveFightAdapter owner, RaidBossEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onTimeUp() {

        Activity activity = this.owner.fragment.getActivity();
        if(activity == null) return;
        activity.runOnUiThread(new CallbackRemover(this));
    }    
}
