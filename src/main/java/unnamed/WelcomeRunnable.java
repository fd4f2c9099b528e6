/*
 * Runnable that, when run, asks the welcome activity to populate its events, on whichever thread
 * runs it.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;

public class WelcomeRunnable implements Runnable {
	public final WelcomeActivity activity;

	public WelcomeRunnable(final WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
        activity.populateEvents();
    }
}
