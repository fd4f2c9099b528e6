/*
 * Registers itself as a pre-draw listener only while work is pending, and unregisters once the
 * queue drains.
 */
package unnamed;

import android.view.ViewTreeObserver;

import java.util.LinkedList;

/** Runs queued Runnables one per pre-draw pass of the ViewTreeObserver. */
public class PreDrawQueue implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTreeObserver observer;
    public final LinkedList<Runnable> pending = new LinkedList<>();

    public PreDrawQueue(ViewTreeObserver observer) {
        this.observer = observer;
    }

    public void enqueue(Runnable runnable) {
        // With a dead observer the runnable is dropped.
        if (!this.observer.isAlive()) {
            return;
        }
        // Registering only when the queue goes from empty to non-empty keeps the listener from
        // being added twice.
        if (this.pending.isEmpty()) {
            this.observer.addOnPreDrawListener(this);
        }
        this.pending.addLast(runnable);
    }

    @Override
    public boolean onPreDraw() {
        if (!this.observer.isAlive()) {
            return true;
        }
        boolean draw = false;
        if (!this.pending.isEmpty()) {
            this.pending.removeFirst().run();
            draw = true;
        }
        if (this.pending.isEmpty()) {
            this.observer.removeOnPreDrawListener(this);
        }
        // Returning false cancels the draw that ran a runnable. With three queued, three passes
        // are cancelled and the listener is removed after the third.
        return !draw;
    }
}
