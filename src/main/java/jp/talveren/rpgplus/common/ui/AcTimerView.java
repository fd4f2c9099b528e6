package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import jp.talveren.uilib.text.TimerTextView;

import unnamed.AcTimerChangeListener;
import unnamed.GameServices;
import unnamed.ResourceIds;

/**
 * Timer view with a progress bar and a formatted countdown text.
 *
 */
public class AcTimerView extends FrameLayout {

    /**
     * The positional arguments follow the default pattern in FormattingTimerTextView: 1 is days, 2
     * is hours, 3 is minutes and 4 is seconds. This format leaves out the seconds.
     */
    public static final String DAY_HOUR_MIN_FORMAT = "%1$dd:%2$02dh:%3$02dm";
    /**
     * This format skips argument 1, the days, so durations of a day or more show only their hour
     * remainder.
     */
    public static final String HOUR_MIN_SEC_FORMAT = "%2$02dh:%3$02dm:%4$02ds";
    /**
     * Epoch milliseconds, taken from GameServices.messageCenter. secondsToComplete is counted from this
     * moment.
     */
    public long startTime = 0;
    public long secondsToComplete = 0;
    public long initSecondsToComplete = 0;
    public FormattingTimerTextView timerText;
    public ProgressBar progressBar;
    /**
     * Starts as true, so the first update made with less than a day remaining switches to
     * HOUR_MIN_SEC_FORMAT.
     */
    public boolean showingDays = true;

    public final TimerTextView.OnTimeChangedListener timeChangedListener = new AcTimerChangeListener(this);

    public AcTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AcTimerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets the time the timer starts from.
     *
     * @param startTime The date the timer begins.
     */
    public void setStartDate(String startTime) {
        this.startTime = GameServices.messageCenter.parse(startTime).getTime();
    }

    /**
     * Sets the total seconds until the timer completes.
     */
    public void setSecondsToComplete(long secondsRemaining) {
        this.secondsToComplete = secondsRemaining;
    }

    /**
     * Returns the total seconds until the timer completes.
     */
    public long getSecondsToComplete() {
        return secondsToComplete;
    }

    /**
     * Sets the initial number of seconds until the timer completes.
     */
    public void setInitSecondsToComplete(long initSecondsToComplete) {
        this.initSecondsToComplete = initSecondsToComplete;
    }

    /**
     * Sets the action to take when the timer runs out.
     */
    public void setOnTimeUpListener(TimerTextView.OnTimeUpListener timeUpListener) {
        timerText.setOnTimeUpListener(timeUpListener);
    }

    /**
     * Sets the drawable of the progress bar.
     */
    public void setProgressBarDrawable(Drawable progressBarDrawable) {
        progressBar.setProgressDrawable(progressBarDrawable);
    }

    /**
     * Sets the text color of the timer text view.
     */
    public void setTextColor(int color) {
        timerText.setTextColor(color);
    }

    /**
     * Sets the visibility of the progress bar. This can be used to show or hide the progress bar.
     *
     * @param visibility The visibility to use, e.g. View.GONE etc.
     */
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Sets the background of the timer text.
     */
    public void setTimerBackgroundResource(int resId) {
        timerText.setBackgroundResource(resId);
    }

    /**
     * Recomputes the end time and format, then refreshes the timer text.
     */
    public void restartTimer() {
        // Redraws the text once without starting the periodic ticking that startTimer sets up.
        updateTimerDisplay();
        timerText.tick();
    }

    /**
     * Starts the timer.
     */
    public void startTimer() {
        // The text ticks every 1000 ms, which matches the one-second resolution of the formats.
        updateTimerDisplay();
        // Set up and start timer
        timerText.startTimer(1000);
    }

    /**
     * Stops the timer.
     */
    public void stopTimer() {
        timerText.stopTimer();
    }

    public void initView(Context context) {
        // In the layout editor only a static bar at 67 is shown. timerText and progressBar stay
        // null there, so the setters cannot be used.
        if (isInEditMode()) {
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setProgress(67);
            addView(progressBar);
            return;
        }

        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(ResourceIds.getLayout("ac_timer"), this, true);

        // Inflating children into an existing view does not trigger this view's onFinishInflate,
        // so it is called here by hand.
        onFinishInflate();

        progressBar = (ProgressBar) findViewById(ResourceIds.getId("timer_progress"));
        timerText = (FormattingTimerTextView) findViewById(ResourceIds.getId("timer_text"));
        timerText.setOnTimeChangedListener(timeChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop updates while detached.
        stopTimer();
    }

    // Sets the end time of the timer and picks the time format depending on whether
    // less than a day remains.
    public final void updateTimerDisplay() {
        // Example: startTime 1,000,000 ms and secondsToComplete 90 give an end time of 1,090,000
        // ms.
        long endTime = (secondsToComplete * DateUtils.SECOND_IN_MILLIS) + startTime;
        timerText.setEndTime(endTime);

        // The remaining time is measured with timerText's clock, which is GameServices.messageCenter, the
        // same clock setStartDate parses with.
        long timeRemaining = timerText.getEndTime() - timerText.getCurrentTime();

        // HOUR_MIN_SEC_FORMAT is chosen whenever less than a day remains.
        // Otherwise DAY_HOUR_MIN_FORMAT is selected.
        if (timeRemaining < DateUtils.DAY_IN_MILLIS) {
            showingDays = false;
            timerText.setTimeFormat(HOUR_MIN_SEC_FORMAT);
        } else {
            showingDays = true;
            timerText.setTimeFormat(DAY_HOUR_MIN_FORMAT);
        }
    }

}
