package unnamed;

import android.app.Activity;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Closes the tier packs screen when the countdown of a tier pack fragment runs out; a fragment
 * that is no longer attached does nothing.
 */
public class TierPackTimeUpListener implements TimerTextView.OnTimeUpListener {
    public final TierPackFragment fragment;

    public TierPackTimeUpListener(TierPackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeUp() {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
