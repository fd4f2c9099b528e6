/*
 * Runnable holding a progress bar and a value fixed at construction; each run sets the bar to that
 * value, whichever thread runs it.
 */
package unnamed;

import android.widget.ProgressBar;

/**
 * Sets the progress of a progress bar when run.
 */
public class ProgressUpdater2 implements Runnable {
    public final ProgressBar progressBar;
    public final int progress;

    public ProgressUpdater2(HardCoreBossSquadFragment squadFragment,
                           ProgressBar progressBar, int progress) {
        this.progressBar = progressBar;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.progressBar.setProgress(progress);
    }
}
