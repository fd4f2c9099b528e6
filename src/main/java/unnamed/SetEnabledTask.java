/*
 * Runnable that completes the held App Center future with true on whatever thread runs it.
 */
package unnamed;

import com.microsoft.appcenter.AbstractAppCenterService;

public class SetEnabledTask implements Runnable {

    public final AppCenterFutureImpl target;

    public SetEnabledTask(AbstractAppCenterService abstractAppCenterService, AppCenterFutureImpl future) {
        this.target = future;
    }

    @Override
    public void run() {
        this.target.complete(true);
    }
}
