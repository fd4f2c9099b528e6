package unnamed;

/**
 * Built with a CantConstructPopup, refreshes its construction progress every second. Built with
 * a download listener, progress and holder, records the progress in the shared static, then shows
 * it on the holder's bar; the listener argument is not kept.
 */
public class ProgressUpdater implements Runnable
{
    public final CantConstructPopup timer;

    public final int progress;
    public final AreaPagerAdapter.AreaViewHolder holder;

    public ProgressUpdater(CantConstructPopup timer) {
        this.timer = timer;
        this.progress = 0;
        this.holder = null;

    }

    public ProgressUpdater(MapDownloadListener listener, int progress, AreaPagerAdapter.AreaViewHolder holder) {
        this.timer = null;
        this.progress = progress;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder != null) {
            // remember the latest progress before showing it
            int value = AreaPagerAdapter.count = progress;
            this.holder.downloadProgressBar.setProgress(value);
            return;
        }
        // Removes any pending tick before reposting, so only one refresh stays queued; it repeats
        // every 1000 ms.
        CantConstructPopup.getHandler(timer).removeCallbacks(CantConstructPopup.getRefreshTask(timer));
        PlayerBuildingState buildingState = CantConstructPopup.getBuildingInfo(timer).buildingInstance;

        long remainingSeconds = buildingState.getRemainingSeconds();
        // Progress counts elapsed seconds; for example 600 construction seconds with 150 remaining
        // gives 450.
        CantConstructPopup.getProgressBar(timer).setProgress((int)(timer.constructionSeconds - remainingSeconds));
        CantConstructPopup.getGoldCostView(timer).setText(String.valueOf(timer.calculateGoldCost()));
        CantConstructPopup.getHandler(timer).postDelayed(CantConstructPopup.getRefreshTask(timer), 1000);
    }
}
