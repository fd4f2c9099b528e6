package unnamed;

public class DeferredRefreshRunnable implements Runnable {
    public final MapViewLoader.MapViewActivityTask presenter;

    public DeferredRefreshRunnable(MapViewLoader.MapViewActivityTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Data is refreshed before views so the views draw the new data.
        MapViewLoader.MapViewActivityTask.getActivity(presenter).refreshData();
        MapViewLoader.MapViewActivityTask.getActivity(presenter).refreshViews();
    }
}
