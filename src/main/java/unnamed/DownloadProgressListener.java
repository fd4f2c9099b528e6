/*
 * Turns the byte counts of a download into whole-percent progress events on the default EventBus
 * pipeline. The provider database posts every change; other files post only on multiples of five.
 */
package unnamed;

import jp.talveren.rpgplus.services.assets.impl.RequestWrapper;

public final class DownloadProgressListener implements RequestWrapper.ProgressListener {
    public final String path;
    public final EventBus.NamedCount progress;
    public final FileType reporter;
    /**
     * Starts at 0, so a first reading of 0 percent posts nothing.
     */
    public int lastPercent;

    public DownloadProgressListener(final String path, final EventBus.NamedCount progress, final FileType reporter) {
        this.path = path;
        this.progress = progress;
        this.reporter = reporter;
    }

    @Override
    public void update(final long bytesRead, final long contentLength, final boolean done) {
        if (contentLength == 0) {
            return;
        }
        // Integer division truncates, so 150 of 1000 bytes gives 15. A zero length has already
        // returned, which avoids division by zero.
        final int percent = (int) (100 * bytesRead / contentLength);

        if (lastPercent != percent) {
            lastPercent = percent;

            if (path.contains("RpgPlusProvider.db")) {
                // The database download reports every percent change through the shared progress event.
                progress.count = lastPercent;
                EventBus.post(EventBus.DEFAULT_PIPELINE, progress);
            }
            else {
                // With readings of 14, 15 and 16 percent, only 15 posts a TimedBinding, with sizes
                // in kilobytes.
                if (lastPercent % 5 == 0) {
                    EventBus.post(EventBus.DEFAULT_PIPELINE, new EventBus.TimedBinding(path, lastPercent, (int) bytesRead / 1024, (int) contentLength / 1024, reporter));
                }
            }
        }
    }
}
