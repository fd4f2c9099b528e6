package unnamed;

import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks until the observed view tree's next layout pass, then runs them once, in the order
 * they were queued.
 */
public class ViewTreeRunner implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewTreeObserver observer;
    public final List<Runnable> tasks = new ArrayList<Runnable>();
    public boolean listening;

    public ViewTreeRunner(ViewTreeObserver observer) {
        this.observer = observer;
    }

    /** Queues a task for the next layout pass. */
    public void enqueue(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            if (!listening && observer.isAlive()) {
                observer.addOnGlobalLayoutListener(this);
                listening = true;
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        List<Runnable> toRun;
        synchronized (tasks) {
            toRun = new ArrayList<Runnable>(tasks);
            tasks.clear();
            if (listening && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
            listening = false;
        }
        for (Runnable task : toRun) {
            task.run();
        }
    }
}
