/*
 * Drives a fixed number of timed steps on an Android Handler and reports start, each later step,
 * end and cancel to an optional listener. start posts the tick runnable after the delay. Each tick
 * advances one step and reposts itself every interval until currentStep reaches totalSteps, then
 * calls finish. totalSteps is duration divided by interval (or duration alone when interval is not
 * positive), and both setters recompute it, so they may be called in either order: 1000 ms at a 50
 * ms interval gives 20 steps.
 */
package jp.talveren.rpgplus.game.activities.vault;

import android.os.Handler;
import android.view.animation.Interpolator;

public abstract class Animator {
    private int duration;
    private boolean running;
    private int delay;
    protected int interval;
    public Interpolator interpolator;
    public int totalSteps;
    public int currentStep;
    public boolean started;
    protected AnimatorListener listener;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the animator.
     */
    final Handler handler = new Handler();
    final Runnable tick = new Runnable() {
        @Override
        public final void run() {
            if (hasMoreSteps()) {
                step();
                // The first step fires onAnimationStart instead of onAnimationStep; stopTicking
                // resets started for the next run.
                if (!started) {
                    started = true;
                    if (listener != null) {
                        listener.onAnimationStart(Animator.this);
                    }
                } else {
                    if (listener != null) {
                        listener.onAnimationStep(Animator.this);
                    }
                }
                if (hasMoreSteps()) {
                    handler.postDelayed(tick, interval);
                } else {
                    finish();
                    if (listener != null) listener.onAnimationEnd(Animator.this);
                }
            }
        }
    };

    public final void setDuration(int duration) {
        this.duration = duration;
        this.totalSteps = this.interval > 0 ? duration / this.interval : duration;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
        this.totalSteps = this.interval > 0 ? this.duration / interval : this.duration;
    }

    public final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public final void start() {
        if (running) {
            // Restarting a running animation first notifies onAnimationCancel.
            cancel();
        }
        currentStep = 0;
        running = true;
        handler.postDelayed(tick, delay);
    }

    public int step() {
        currentStep++;
        return currentStep;
    }

    protected final boolean hasMoreSteps() {
        return currentStep < totalSteps;
    }

    private void stopTicking() {
        if (running) {
            handler.removeCallbacks(tick);
            started = false;
            running = false;
        }
    }

    public void finish() {
        stopTicking();
        // Setting currentStep to totalSteps makes hasMoreSteps false, so any later tick run does
        // nothing.
        currentStep = totalSteps;
    }

    public final void cancel() {
        stopTicking();
        if (listener != null) listener.onAnimationCancel(this);
    }

    public final void setListener(AnimatorListener listener) {
        this.listener = listener;
    }

    public interface AnimatorListener {

        void onAnimationStart(Animator animator);

        void onAnimationStep(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);
    }
}
