package jp.talveren.uilib.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import unnamed.TimerRefreshTask;

/**
 * A timer text view that can reflect a certain time period in a textual form up to seconds. It is calculated from a given UNIX timestamp (in milliseconds) until a given date. The format
 * of the output can be customized if needed. The refresh rate of this text view is adjustable.
 */
public class TimerTextView
    extends CustomTextView {

    /**
     * Format string for days, hours, minutes and seconds.
     */
    public static final String DAY_HOUR_MIN_SEC_FORMAT = "%1$dd:%2$02dh:%3$02dm:%4$02ds";

    /**
     * Format string for hours, minutes and seconds.
     */
    public static final String HOUR_MIN_SEC_FORMAT = "%2$02dh:%3$02dm:%4$02ds";

    /**
     * Format strings for the days, hours, minutes and seconds, to be used individually.
     */
    public static final String DAY_FORMAT = "%1$dd";
    /**
     * Arguments are positional: 1 is days, 2 hours, 3 minutes and 4 seconds, so all four values
     * must be passed in that order even when a format shows only some. For example, 1, 2, 3, 4
     * gives "1d:02h:03m:04s" with DAY_HOUR_MIN_SEC_FORMAT and "02h:03m:04s" with
     * HOUR_MIN_SEC_FORMAT.
     */
    public static final String HOUR_FORMAT = "%2$02dh";
    public static final String MIN_FORMAT = "%3$02dm";
    public static final String SEC_FORMAT = "%4$02ds";

    /**
     * Same positions without the unit letters.
     */
    public static final String DAY_FORMAT_SHORT = "%1$d";
    public static final String HOUR_FORMAT_SHORT = "%2$02d";
    public static final String MIN_FORMAT_SHORT = "%3$02d";
    public static final String SEC_FORMAT_SHORT = "%4$02d";

    /**
     * Handles the scheduling of our updates.
     */
    public Handler handler;

    /**
     * The unix timestamp in milliseconds when the time up event happens.
     */
    public long endTime = -1;

    /**
     * The update interval in milliseconds.
     */
    public int intervalMs = 1000;

    /**
     * The text which should be displayed instead of the timer text if it's done. May be null.
     */
    public String doneText;

    /**
     * The refresh task of the time view. Can only run once at a time.
     */
    public final RefreshTask updateTask = new RefreshTask();

    /**
     * The listener to trigger events on time update.
     */
    public OnTimeChangedListener timeChangedListener;

    /**
     * The listener to trigger events on time-up.
     */
    public OnTimeUpListener timeUpListener;

    /**
     * Interface to communicate with a listener on time changes
     */
    public interface OnTimeChangedListener {
        /**
         * Gets called whenever the remaining time changes. This happens after the update has been done.
         * 
         * @param timeRemainingMs The time span in milliseconds. This is the remaining time.
         */
        public void onTimeChanged(long timeRemainingMs);
    }

    /**
     * Interface to communicate with a listener on time up
     */
    public interface OnTimeUpListener {
        /**
         * Gets called whenever the time up event occurs.
         */
        public void onTimeUp();
    }

    public TimerTextView(Context context) {
        super(context, null, 0);
        this.initHandler();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.initHandler();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initHandler();
    }

    public static int getIntervalMs(TimerTextView view) {
        return view.intervalMs;
    }

    public static Handler getTimerHandler(TimerTextView view) {
        return view.handler;
    }

    /**
     * The clock used by tick(); a subclass can override it to supply another time source.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public long getEndTime() {
        return this.endTime;
    }

    public final void initHandler() {
        // new Handler() binds to the looper of the constructing thread, so the view must be
        // created on a thread with a looper, and ticks run on that thread.
        this.handler = new Handler();
    }

    /**
     * Stops a pending timer updates.
     */
    public void stopTimer() {
        this.updateTask.running = false;
        this.handler.removeCallbacks(this.updateTask);
    }

    /**
     * Performs a refresh the text to reflect the new time and in case it reaches zero stops and notifies the time up listener.
     */
    public void tick() {
        // With endTime left at -1 the remaining time is negative and clamps to 0. The timer then
        // stops on its first tick without calling onTimeUp or showing doneText.
        long timeRemaining = this.endTime - this.getCurrentTime();
        if (timeRemaining < 0) {
            timeRemaining = 0;
        }

        final String remainingTime = formatTime(timeRemaining);

        // Sets the text only when it changed; a null result is always set.
        if (remainingTime == null || !remainingTime.equals(getText())) {
            setText(remainingTime);
        }

        // Called on every tick, even when the text did not change, always with a value of 0 or
        // more.
        if (this.timeChangedListener != null) {
            this.timeChangedListener.onTimeChanged(timeRemaining);
        }

        if (timeRemaining <= 0) {
            // This runs inside RefreshTask.run, which still posts the task once more afterwards;
            // that run does nothing because running is now false.
            stopTimer();

            // Set the text to the done text in case its set (only when the time is actually set)
            if (this.endTime != -1) {
                if (this.timeUpListener != null) {
                    this.timeUpListener.onTimeUp();
                }
                if (this.doneText != null) {
                    setText(this.doneText);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // When detaching the view remove it from the update task, to prevent further calls.
        this.stopTimer();
    }

    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public void setOnTimeUpListener(OnTimeUpListener listener) {
        this.timeUpListener = listener;
    }

    /**
     * Starts a timer that refreshes with the given interval.
     * 
     * @param intervalMs new ticker interval
     */
    public void startTimer(int intervalMs) {
        // intervalMs is read on every reschedule, so calling this again changes the rate of a
        // running timer.
        if (intervalMs < 10) {
            throw new IllegalArgumentException("Timer interval below 10ms is not reasonable");
        }
        this.intervalMs = intervalMs;

        // Update task runs right away and then schedules itself
        this.updateTask.running = true;
        // Removing first keeps a single update chain when startTimer is called while already
        // running. The first tick happens on the next handler turn, not inside this call.
        this.handler.removeCallbacks(this.updateTask);
        this.handler.post(this.updateTask);
    }

    /**
     * Format a time.
     */
    public String formatTime(long timeRemaining) {
        // By default the output is the remaining milliseconds as a number; subclasses override
        // this to apply one of the formats above.
        return Long.toString(timeRemaining);
    }

    /**
     * Runs the time update task, it will call tick() and schedules itself for the next call again.
     */
    private class RefreshTask
        implements Runnable {
        /**
         * Whether the timer should reschedule itself.
         */
        public boolean running = false;

        @Override
        public void run() {
            // running is checked before tick(), so a post queued before stopTimer does nothing.
            if (this.running) {
                TimerTextView.this.tick();
                TimerTextView.getTimerHandler(TimerTextView.this).postDelayed(this, TimerTextView.getIntervalMs(TimerTextView.this));
            }
        }
    }

    /**
     * Class for refreshing an adapter, externalizes refreshing logic from a grid view.
     */
    public static class AdapterRefresher {

        /**
         * Runnable that refreshes the adapter.
         */
        public final Runnable refreshRunnable = new TimerRefreshTask(this);
        /**
         * The WeakReference to the adapter, prevents keeping references around, it might leak a view and context.
         */
        public final WeakReference<AdapterView> adapterRef;
        /**
         * The handler on the main thread.
         */
        public final Handler handler;
        /**
         * The item type.
         */
        public final int itemType;
        /**
         * The associated ids.
         */
        public final int[] ids;

        /**
         * Creates a refresher for the passed in adapter.
         * 
         * @param adapter Adapter to refresh.
         * @param itemType Adapter item type.
         * @param associatedIds Associated ids.
         */
        public AdapterRefresher(AdapterView adapter, int itemType, int... associatedIds) {
            this.adapterRef = new WeakReference<AdapterView>(adapter);
            this.itemType = itemType;
            // The varargs array is kept as passed, not copied.
            this.ids = associatedIds;
            // Bound to the main looper whichever thread creates the refresher.
            this.handler = new Handler(Looper.getMainLooper());
        }
    }
}
