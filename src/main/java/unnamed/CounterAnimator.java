package unnamed;

import android.os.Handler;
import android.widget.TextView;

/**
 * Animates two counters in TextViews towards the player's current values,
 * moving them a step every 10ms until they reach their targets.
 */
public class CounterAnimator implements Runnable {
    /** Time the animation aims to take */
    private static final int ANIMATION_MILLIS = 250;
    /**
     * We update the numbers every 10ms, so 250/10 gives us the number of
     * steps in one animation.
     */
    private static final long DELTA_CALCULATOR = ANIMATION_MILLIS / 10;
    /** The handler to trigger a new frame */
    public final Handler handler;
    /**
     * Our target values, according to the game, refreshed whenever the
     * value in the game changes
     */
    public long lastTargetA, lastTargetB;
    /**
     * The value we show to the user, we move it step by step until it
     * reaches the target above.
     */
    public long currentA, currentB;
    /**
     * What we add to the current value on each frame until it reaches the target
     */
    public long stepA, stepB;
    /**
     * The TextViews we display the values in.
     */
    public final TextView primaryView;
    public final TextView secondaryView;

    public CounterAnimator(Handler handler, TextView primaryView, TextView secondaryView) {
        this.handler = handler;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public void run() {
        // The shown values start at 0, so the first run counts up from zero.
        AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
        long targetA = playerState.getMoney();
        long targetB = playerState.getGold();
        // The step is recomputed only when the target changes, so a change mid-animation restarts
        // from the value now shown.
        if (lastTargetA != targetA) {
            lastTargetA = targetA;
            // A gap of 1010 gives a step of 1010 / 25 = 40. Gaps under 25 divide to 0 and are
            // forced to ±1 per frame.
            stepA = (targetA - currentA) / DELTA_CALCULATOR;
            if (stepA == 0) {
                stepA = (targetA > currentA) ? 1 : -1;
            }
        }
        if (currentA != lastTargetA) {
            currentA += stepA;
            // Integer division makes 25 steps fall short: after 25 frames the value is at 1000 of
            // 1010. The 26th step reaches 1040, which is clamped to 1010.
            if (stepA > 0 && currentA > lastTargetA || stepA < 0 && currentA < lastTargetA) {
                // Overshot, set a good value
                currentA = lastTargetA;
            }
            primaryView.setText(NumberFormatter.format(currentA));
            // Schedule the next frame
            handler.removeCallbacks(this);
            // Both counters post the same runnable; the earlier removeCallbacks keeps only one
            // frame queued. Once both values reach their targets nothing is posted, so a later
            // change needs an outside call to run().
            handler.postDelayed(this, 10);
        }
        if (lastTargetB != targetB) {
            lastTargetB = targetB;
            stepB = (targetB - currentB) / DELTA_CALCULATOR;
            if (stepB == 0) {
                stepB = (targetB > currentB) ? 1 : -1;
            }
        }
        if (currentB != lastTargetB) {
            currentB += stepB;
            if (stepB > 0 && currentB > lastTargetB || stepB < 0 && currentB < lastTargetB) {
                // Overshot, set a good value
                currentB = lastTargetB;
            }
            secondaryView.setText(NumberFormatter.format(currentB));
            // Schedule the next frame
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10);
        }
    }
}
