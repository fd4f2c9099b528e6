package jp.talveren.rpgplus.util;

import android.os.Handler;
import android.widget.ProgressBar;

/**
 * Utility to update a progressbar asynchronously
 */
public class ProgressBarUpdateUtil {

    /**
     * Updates the progressbar up to max by one incremental value
     * 
     * @param pb progress bar
     * @param updateQueue the update queue to executed incremental update runnable
     * @param max max value
     */
    public static void updateProgressBar(final ProgressBar pb, Handler updateQueue, final int max) {

        updateQueue.post(new Runnable() {
            @Override
            public void run() {
                if (pb.getProgress() < max) {
                    pb.incrementProgressBy(1);
                    pb.invalidate();
                }
            }
        });
    }
}
