/*
 * Reacts to each tick of an AcTimerView countdown. Once the time left drops below one day, it
 * switches the text from a format with days to hours, minutes and seconds. On every tick it sets
 * the view's progress bar to the share of the initial duration that has passed.
 */
package unnamed;

import android.text.format.DateUtils;

import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.uilib.text.TimerTextView;

public class AcTimerChangeListener implements TimerTextView.OnTimeChangedListener {
    public final AcTimerView timerView;

    public AcTimerChangeListener(AcTimerView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void onTimeChanged(long timeRemainingMs) {
        // Despite its name, this holds the initial duration in milliseconds, because
        // initSecondsToComplete is multiplied by 1000 to match timeRemainingMs.
        long initialTimeRemainingSeconds = this.timerView.initSecondsToComplete * 1000L;

        // If we're showing days and the time remaining is less than one day, display only hours, minutes, and seconds.
        if (timerView.showingDays && timeRemainingMs < DateUtils.DAY_IN_MILLIS) {
            // Clearing the flag makes the format switch happen once. tick() then redraws right
            // away in the new format.
            timerView.showingDays = false;
            timerView.timerText.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            timerView.timerText.tick();
        }

        // Update the progress bar
        float waitProgress;
        // A zero initial duration would divide by zero, so the bar stays at 0.
        if (initialTimeRemainingSeconds == 0) {
            waitProgress = 0f;
        } else {
            // Elapsed share of the total. For example, an initial 100 s (100000 ms) with 25000 ms
            // left gives 75000 / 100000 = 0.75, which becomes 75.
            waitProgress = ((float) (initialTimeRemainingSeconds - timeRemainingMs)) / initialTimeRemainingSeconds;
        }
        int progress = (int) (waitProgress * 100);
        // Caps the bar at 100 when more time has passed than the initial duration.
        progress = progress > 100 ? 100 : progress;
        timerView.progressBar.setProgress(progress);
    }
}
