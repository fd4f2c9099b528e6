package jp.talveren.rpgplus.game.activities.raidboss.manager;

import java.util.HashSet;
import java.util.Set;

import jp.talveren.uilib.text.TimerTextView;

public class TimerTextViewManager {
    /**
     * A set, so adding the same view twice holds it once. Iteration order is unspecified.
     */
    private final Set<TimerTextView> timerTextViews;

    public TimerTextViewManager() {
        timerTextViews = new HashSet<TimerTextView>();
    }

    public Set<TimerTextView> getTimerTextViews() {
        return timerTextViews;
    }

    /**
     * Call stopTimer() on all the contained timerTextViews
     */
    public void stopAll() {
        // Views stay in the set after stopping. stopTimer() must not add to or remove from this set
        // while the loop runs.
        for (TimerTextView timerTextView : timerTextViews) {
            timerTextView.stopTimer();
        }
    }
}
