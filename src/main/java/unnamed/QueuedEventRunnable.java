package unnamed;

/**
 * QueuedEventRunnable wraps a queueEvent call on the surface into a Runnable.
 */
public class QueuedEventRunnable implements Runnable {
    public final AnimationBaseScene surface;
    public final Runnable event;

    public QueuedEventRunnable(AnimationBaseScene surface, Runnable event) {
        this.surface = surface;
        this.event = event;
    }

    @Override
    public void run() {
        // The event is not run here; it is only handed to surface.queueEvent.
        this.surface.queueEvent( this.event );
    }
}
