/*
 * Runs enabledAction when the App Center service instance is enabled and disabledAction otherwise.
 * When no disabled action was given, the call is dropped after a discard message is built.
 */
package unnamed;

import com.microsoft.appcenter.AbstractAppCenterService;

public class ServiceGatedRunnable implements Runnable {

  public final AbstractAppCenterService service;

  public final Runnable enabledAction;

  public final Runnable disabledAction;

  public ServiceGatedRunnable(AbstractAppCenterService service, Runnable enabledAction, Runnable disabledAction) {
    this.service = service;
    this.enabledAction = enabledAction;
    this.disabledAction = disabledAction;
  }

  @Override
  public void run() {
    if (this.service.isInstanceEnabled()) {
      this.enabledAction.run();
    } else if (disabledAction != null) {
      disabledAction.run();
    } else {
      String message = this.service.getServiceName() + " service disabled, discarding calls.";
      int logLevel = AppLog.logLevel;
    }
  }
}
