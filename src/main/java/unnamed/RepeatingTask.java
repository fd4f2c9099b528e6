package unnamed;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task that runs a runnable on each tick: posted to the handler's thread when a handler is given, otherwise
 * directly on the timer thread.
 */
public class RepeatingTask extends TimerTask {
    public final Runnable runnable;
    public final Handler handler;

    public RepeatingTask(Runnable runnable, Handler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
