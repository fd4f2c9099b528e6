/*
 * Completes the given result holder with the argument captured at construction, on whatever thread
 * runs this.
 */
package unnamed;

import com.microsoft.appcenter.AbstractAppCenterService;

public class ServiceCallbackRunnable implements Runnable {
    public final ResultHolder target;
    public final Object argument;

    public ServiceCallbackRunnable(AbstractAppCenterService service, ResultHolder target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        this.target.complete(this.argument);
    }
}
