/*
 * Post-login setup step whose start runs a VoidAsyncTask built around this task, without using the
 * activity reference it is given.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;

public class PostLoginSetupTask implements PostLoginSetupManager.SetupTask {
	
	static {
		PostLoginSetupTask.class.getSimpleName();
	}

	public PostLoginSetupTask() {
	}

	@Override
	public void start(WeakReference<Activity> context) {
		new VoidAsyncTask(this).execute();
	}
}
