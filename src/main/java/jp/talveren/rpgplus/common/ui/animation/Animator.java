/*
 * Shared state for timed animations stepped through a Handler: subclasses track time, duration and
 * an integer progress, and cancel removes the pending step runnable and notifies the listener.
 */
package jp.talveren.rpgplus.common.ui.animation;

import android.os.Handler;
import android.view.animation.Interpolator;

import unnamed.AnimatorRunnable;

public abstract class Animator {

    public int duration;
    public boolean running;
    public int currentTime;
    public int progress;
    public int stepCount;
    public int frameCount;
    public boolean active;
    public Interpolator interpolator;
    public AnimatorListener listener;
    public final Handler handler = new Handler();
    public final Runnable stepRunnable = new AnimatorRunnable(this);

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        // Integer division: with duration 1000, currentTime 250 gives progress 0 and 1000 gives 1;
        // with duration 0 progress is the raw time.
        this.progress = duration > 0 ? this.currentTime / duration : this.currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        this.progress = this.duration > 0 ? this.currentTime / this.duration : this.currentTime;
    }

    /**
     * The listener hears the cancel even when nothing was active, so it can be notified more than
     * once.
     */
    public void cancel() {
        if (active) {
            handler.removeCallbacks(stepRunnable);
            running = false;
            active = false;
        }

        if (listener != null) {
            listener.onAnimationCancel(this);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public interface AnimatorListener {
        public void onAnimationStart(Animator animation);

        public void onAnimationEnd(Animator animation);

        public void onAnimationCancel(Animator animation);

        public void onAnimationStep(Animator animation);
    }
}
