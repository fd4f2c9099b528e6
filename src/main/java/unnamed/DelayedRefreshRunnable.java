/*
 * Runnable that, when run, tells the renderer's map activity that travel is complete.
 */
package unnamed;

public class DelayedRefreshRunnable implements Runnable {
    public final ParticleMapRenderer target;

    public DelayedRefreshRunnable(ParticleMapRenderer target) {
        this.target = target;
    }

    @Override
    public void run() {
        ParticleMapRenderer.getMapActivity(target).onTravelComplete();
    }
}
