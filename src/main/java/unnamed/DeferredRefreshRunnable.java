/*
 * When run, refreshes a map activity's data and then its views, reaching the activity through the
 * presenter, so the views redraw from fresh data.
 */
package unnamed;

public class DeferredRefreshRunnable implements Runnable {
    public final ParticleMapRenderer.MapViewActivityTask presenter;

    public DeferredRefreshRunnable(ParticleMapRenderer.MapViewActivityTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ParticleMapRenderer.MapViewActivityTask.getActivity(presenter).refreshData();
        ParticleMapRenderer.MapViewActivityTask.getActivity(presenter).refreshViews();
    }
}
