package unnamed;

/**
 * Records the progress in the shared static, then shows it on the holder's bar. The listener
 * argument is not kept.
 */
public class ProgressUpdater implements Runnable {
    public final int progress;
    public final AreaPagerAdapter.AreaViewHolder holder;
    public ProgressUpdater(MapDownloadListener listener, int progress, AreaPagerAdapter.AreaViewHolder holder) {
        this.progress = progress;
        this.holder = holder;
    }

    @Override
    public void run() {
        // remember the latest progress before showing it
        int value = AreaPagerAdapter.currentProgress = progress;
                this.holder.downloadProgressBar.setProgress(value);
            }



}
