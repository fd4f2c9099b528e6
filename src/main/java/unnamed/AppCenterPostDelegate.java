/*
 * Adapts an AppCenterController to the AppCenterHandler interface by passing each post call, with
 * both of its runnables, to AppCenterController.handleOperation.
 */
package unnamed;

import com.microsoft.appcenter.AppCenterHandler;

public class AppCenterPostDelegate implements AppCenterHandler {
	public final AppCenterController delegate;

	public AppCenterPostDelegate(AppCenterController delegate) {
		this.delegate = delegate;
	}

	@Override
	public void post(Runnable runnable, Runnable failureSafeRunnable) {
		AppCenterController.handleOperation(delegate, runnable, failureSafeRunnable);
	}
}
