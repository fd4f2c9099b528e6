/*
 * Runnable that, when run, calls AboutActivity.refreshDownloadStatus with the activity captured at
 * construction, so the refresh can be posted and run later.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.more.AboutActivity;

public class AboutActivityRunnable implements Runnable{
    public final AboutActivity activity;

    public AboutActivityRunnable(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AboutActivity.refreshDownloadStatus(activity);
    }
}
